/*
 * Runs one payment request: it lists the allowed payment channels, lets the user pick one, starts
 * the payment and returns the outcome to the caller. onCreate reads the "payParam" extra, shows a
 * loading dialog and asks the processor for the balance. A successful reply stores the
 * PaymentModel and calls renderMethods, which fills the channel list and selects a default row.
 * The confirm action calls prepay; a channel that leaves the app is checked with verifyPay when
 * the activity resumes, and Google Pay reports back through onPayResult. Every exit goes through
 * the overridden finish(), which returns the shared result under "payResult".
 */
package com.bratato.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.bratato.payment.LayoutIds;
import com.bratato.payment.PayMethod;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.PaymentSettings;
import com.bratato.payment.ViewIds;
import com.bratato.payment.callback.PaymentCallback;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.bratato.payment.processor.DefaultPaymentProcessor;
import com.bratato.payment.processor.PaymentProcessor;
import com.bratato.payment.theme.PaymentTheme;
import com.bratato.sdk.common.log.Logger;
import com.bratato.sdk.common.widget.LoadingFragment;
import com.melsarel.calendar.common.utils.WindowUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Implements PaymentCallback so a channel started with pay(this, ...) can report back through
 * onPayResult.
 */
public class PaymentActivity extends FragmentActivity implements PaymentCallback {

    private final Logger logger = Logger.getLogger("MMS:Payment");
    private com.bratato.payment.databinding.PaymentActivityMethodBinding binding;
    /**
     * The empty instance is replaced in onCreate by the "payParam" intent extra, which supplies
     * the amount, params and paymentStrategy.
     */
    private PayData.Param payParam = new PayData.Param();
    /**
     * Created in onCreate. Each exit path sets code before finish(): 1 for success, 2 for failure,
     * 0 for cancel.
     */
    private PayData.Result result;

    private PaymentProcessor processor;
    private final PaymentTheme themeHelper = new PaymentTheme();

    /**
     * Keyed by channel key. The map's iteration order sets the row order and so decides which row
     * is selected by default. "CoinPay" and "GooglePay" are the keys this class treats specially.
     */
    private Map<String, PayMethod> payMethods;

    private PaymentModel paymentModel;
    private LoadingFragment loadingFragment;
    /**
     * Set by selectMethod and by onPayResult. Its paying flag decides whether onResume runs
     * verification.
     */
    private PayMethod selectedMethod;

    /**
     * 渲染支付渠道
     */
    private void renderMethods() {

        // The row filter below reads paymentModel.enough, so without a balance model the activity
        // ends as a failure with the balance-query message.
        if (paymentModel == null) {
            result.code = 2;
            result.msgbox = "{\"ico \": \"face_0\",\"text\": \"获取元宝余额失败！\"}";
            finish();
            return;
        }

        PaymentSettings paymentSettings = PaymentManager2.getInstance().getSettings();

        LayoutInflater inflater = LayoutInflater.from(this);

        // onResume calls this again, so clearing the container first stops rows from being
        // duplicated.
        binding.methodContainer.removeAllViews();

        for (Map.Entry<String, PayMethod> kv : payMethods.entrySet()) {

            // The row is inflated with attachToRoot false because the balance rules below decide
            // whether it is added at all.
            View item = inflater.inflate(LayoutIds.payment_item_method, binding.methodContainer, false);

            ImageView iconView = item.findViewById(ViewIds.icon_view);
            TextView txtView = item.findViewById(ViewIds.txt_view);
            ImageView checkView = item.findViewById(ViewIds.check_view);

            final PayMethod currentPayMethod = kv.getValue();

            iconView.setImageResource(currentPayMethod.getIcon());
            txtView.setText(currentPayMethod.getName());
            checkView.setSelected(false);

            // The row tag holds the channel key, which selectMethod and the default selection read
            // back. The check view's tag lets selectMethod find it with findViewWithTag.
            item.setTag(kv.getKey());
            checkView.setTag("TAGSelectedMethod");

            item.setOnClickListener(v -> {

                if (paymentSettings.getEventListener() != null) {
                    paymentSettings.getEventListener().onEvent("click_pay_jz", currentPayMethod.getEventName());
                }

                selectMethod(kv.getKey());
            });

            // With enough balance, CoinPay is shown only if coinPay() is true and other channels
            // only if enoughVisibleAll() is true. Without enough balance, every channel except
            // CoinPay is shown. Example: enough balance with coinPay true and enoughVisibleAll
            // false gives a single CoinPay row.
            if (paymentModel.enough) {

                if (kv.getKey().equals("CoinPay") && payParam.paymentStrategy.coinPay()) {
                    binding.methodContainer.addView(item);
                } else if (!kv.getKey().equals("CoinPay") && payParam.paymentStrategy.enoughVisibleAll()) {
                    //余额足，展示所有支付
                    binding.methodContainer.addView(item);
                }

            } else {

                if (!kv.getKey().equals("CoinPay")) {
                    binding.methodContainer.addView(item);
                }
            }
        }

        // The recharge row is added after all channel rows, and its click opens the recharge
        // listener instead of selecting a channel.
        if (!paymentModel.enough && payParam.paymentStrategy.visibleJumpRecharge()) {
            /*余额不足，展示去充值入口*/
            View item = inflater.inflate(LayoutIds.payment_item_mehtod_recharge, null);
            item.setOnClickListener(v -> {

                if (paymentSettings.getEventListener() != null) {
                    paymentSettings.getEventListener().onEvent("click_pay_jz", "去充值");
                }

                if (paymentSettings.getRechargeListener() != null) {
                    paymentSettings.getRechargeListener().onRecharge(v.getContext());
                }
            });
            binding.methodContainer.addView(item);
        }

        // The first child becomes the selection only when nothing is selected or the current
        // channel is not paying. This keeps a channel waiting for verification selected across the
        // re-render in onResume. A selected but idle channel is reset to the first row.
        if (binding.methodContainer.getChildCount() > 0) {

            /*默认选择第一个*/
            View firstView = binding.methodContainer.getChildAt(0);

            if (firstView != null) {
                Object firstViewTag = firstView.getTag();

                if (firstViewTag instanceof String) {
                    String firstViewTagS = (String) firstViewTag;

                    //尚未选择渠道，或已选渠道不在支付中
                    if (selectedMethod == null || !selectedMethod.isPaying()) {
                        selectMethod(firstViewTagS);
                    }
                }
            }
        }

        binding.moneyView.setText(String.valueOf(payParam.money));
        binding.contentLayout.setVisibility(View.VISIBLE);

        // Hides the loading dialog that onCreate shows before the balance query.
        loadingFragment.dismiss();
    }

    /**
     * A result with no message gets a fallback: the success text for code 1 and the failure text
     * otherwise, including a cancel with code 0. RESULT_OK is sent whatever the code, so the
     * caller must read the code from "payResult".
     */
    @Override
    public void finish() {

        if (TextUtils.isEmpty(result.msgbox)) {
            logger.debug("PaymentActivity --- Result: 垫底文案。");

            if (result.code == 1) {
                result.msgbox = "{\"ico \": \"face_0\",\"text\": \"支付成功！\"}";
            } else {
                result.msgbox = "{\"ico \": \"face_0\",\"text\": \"支付失败！\"}";
            }
        }

        logger.debug(String.format(Locale.CHINA, "PaymentActivity --- Result: %s", result.toString()));

        loadingFragment.dismiss();
        Intent data = new Intent();
        data.putExtra("payResult", result);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * The theme is applied before super.onCreate and setContentView so the inflated layout uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*初始化主题*/
        themeHelper.apply(this, PaymentManager2.getInstance().getThemeConfig().getTheme());

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, LayoutIds.payment_activity_method);
        binding.setActions(new PaymentActions());

        WindowUtil.setImmersive(this, true);
        // Immersive mode lets content draw under the status bar, so the status bar height is added
        // to the top padding.
        binding.contentLayout.setPadding(
                binding.contentLayout.getPaddingLeft(),
                binding.contentLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(this),
                binding.contentLayout.getPaddingRight(),
                binding.contentLayout.getPaddingBottom());

        loadingFragment = LoadingFragment.create();
        loadingFragment.show(this);

        payParam = (PayData.Param) getIntent().getSerializableExtra("payParam");

        payMethods = PaymentManager2.getInstance().getPayMethods();

        processor = new DefaultPaymentProcessor(this);

        // The request's params are copied into the result so the caller gets them back with the
        // outcome.
        result = new PayData.Result();
        result.params = payParam.params;

        // Code 1 must carry a PaymentModel or it is treated as a failure. Code -1 carries the
        // message as a String. Any other code leaves the activity as it is.
        processor.queryBalance(payParam, (code, other) -> {

            switch (code) {
                case 1:
                    if (other instanceof PaymentModel) {
                        paymentModel = (PaymentModel) other;
                        renderMethods();
                    } else {
                        result.code = 2;
                        result.msgbox = "{\"ico \": \"face_0\",\"text\": \"获取元宝余额失败！\"}";
                        finish();
                    }
                    break;
                case -1:
                    result.code = 2;
                    result.msgbox = (String) other;
                    finish();
                    break;
            }
        });

        /*设置项：确认按钮背景*/
        if (PaymentManager2.getInstance().getThemeConfig().getButtonBackground() != -1) {
            binding.confirmButton.setBackgroundResource(PaymentManager2.getInstance().getThemeConfig().getButtonBackground());
        }

        logger.info(String.format(Locale.CHINA, "PaymentActivity onCreate() --- RequestParam: %s", payParam.toString()));
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.info("PaymentActivity --- OnResume()");

        /*0.重新渲染支付渠道*/
        if (paymentModel != null) {
            renderMethods();
        }

        /*1.谷歌支付结果由支付回调处理，不在此校验*/
        if (selectedMethod == null || selectedMethod.getKey().equals("GooglePay")) {
            return;
        }

        if (selectedMethod.isPaying()) {

            loadingFragment.show(this);
            // Verification starts after 1000 ms on the confirm button's handler. The paying flag
            // is cleared first so a later resume does not verify the same payment again.
            binding.confirmButton.postDelayed(() -> {

                logger.info("PaymentActivity --- 支付校验。");

                selectedMethod.setPaying(false);

                processor.verifyPay(payParam, selectedMethod, (code, msgbox) -> {

                    // -1 means failure; 2 and 1 mean success. For code 1, an empty message is
                    // replaced with the success text.
                    switch (code) {
                        case -1:
                            logger.info("PaymentActivity --- 订单校验支付失败。");

                            result.code = 2;
                            result.msgbox = msgbox;
                            finish();
                            break;
                        case 2:
                            logger.info("PaymentActivity --- 订单校验支付成功201。");

                            result.code = 1;
                            result.msgbox = msgbox;
                            finish();
                            break;
                        case 1:
                            logger.info("PaymentActivity --- 订单校验支付成功。");

                            result.code = 1;

                            if (TextUtils.isEmpty(msgbox)) {
                                logger.info("PaymentActivity --- 支付成功--使用垫底文案。");
                                result.msgbox = "{\"ico \": \"face_0\",\"text\": \"支付成功！\"}";
                            } else {
                                result.msgbox = msgbox;
                            }

                            finish();
                            break;
                    }
                });
            }, 1000);

        }
    }

    /**
     * An instance is passed to the binding in onCreate, and onPayResult creates one to reuse
     * confirmPay.
     */
    public class PaymentActions {

        public void cancel() {
            result.code = 0;
            finish();
        }

        /**
         * Does nothing when no channel is selected, for example when the container is empty.
         */
        public void confirmPay() {

            if (PaymentManager2.getInstance().getSettings().getEventListener() != null) {
                PaymentManager2.getInstance().getSettings().getEventListener().onEvent("btn_pay_confirm", "去充值");
            }

            if (selectedMethod != null) {

                // A prepay result of 1 for CoinPay completes the payment at once. For any other
                // channel, msgbox is handed to pay() to start the external flow, and an exception
                // there ends the activity as a failure. -1 means failure and 2 means success.
                processor.prepay(payParam, selectedMethod, (code, msgbox) -> {

                    switch (code) {

                        case 1:

                            /*预支付单创建成功：*/
                            logger.info("PaymentActivity --- 预支付订单创建成功。");

                            if (selectedMethod.getKey().equals("CoinPay")) {
                                //自有渠道支付成功
                                result.code = 1;
                                result.msgbox = msgbox;
                                finish();
                            } else {
                                try {
                                    //需要后续跳转的渠道
                                    selectedMethod.pay(PaymentActivity.this, msgbox);
                                } catch (Exception e) {
                                    //跳转异常
                                    result.code = 2;
                                    result.msgbox = "{\"ico \": \"face_0\",\"text\": \"支付异常！\"}";
                                    finish();
                                }
                            }
                            break;
                        case -1:

                            /*预支付单创建失败：*/
                            logger.info("PaymentActivity --- 预支付订单创建失败。");

                            result.code = 2;
                            result.msgbox = msgbox;
                            finish();
                            break;
                        case 2:

                            /*预支付单创建成功201：*/
                            logger.info("PaymentActivity --- 预支付订单创建成功201。");

                            result.code = 1;
                            result.msgbox = msgbox;
                            finish();
                            break;
                    }
                });
            }

        }
    }

    /**
     * Sets the unit label from the key ("元宝" for CoinPay, "元" otherwise), then clears every row's
     * check and checks only the row whose tag equals the key. The match also sets selectedMethod
     * from payMethods and enables confirm. With a key that has no row, every check is cleared and
     * selectedMethod keeps its old value.
     */
    private void selectMethod(String key) {

        if (key.equals("CoinPay")) {
            binding.unitView.setText("元宝");
        } else {
            binding.unitView.setText("元");
        }

        for (int i = 0; i < binding.methodContainer.getChildCount(); i++) {
            final View item = binding.methodContainer.getChildAt(i);
            if (item == null) {
                continue;
            }
            try {
                final ImageView checkView = item.findViewWithTag("TAGSelectedMethod");
                if (checkView == null) {
                    continue;
                }

                checkView.setSelected(false);

                Object itemTag = item.getTag();

                if (itemTag instanceof String) {
                    String itemTagS = (String) itemTag;

                    if (itemTagS.equals(key)) {
                        selectedMethod = payMethods.get(itemTagS);

                        checkView.setSelected(true);
                        binding.confirmButton.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Code 0 means the payment succeeded; any other code ends the activity with code 2 and the
     * callback's message.
     */
    @Override
    public void onPayResult(int code, String msgbox) {

        logger.info(String.format(Locale.CHINA, "谷歌支付回调： %d , %s", code, msgbox));

        // The message is stored first so both outcomes keep it. A follow-up CoinPay prepay later
        // replaces it with its own result.
        result.msgbox = msgbox;

        if (code == 0) {
            result.code = 1;

            // When the strategy is neither recharge nor sub and a CoinPay channel exists, a
            // successful payment is followed by a CoinPay prepay after 1000 ms. That prepay's
            // outcome, not this callback's, becomes the final result.
            if (!payParam.paymentStrategy.recharge()
                    && !payParam.paymentStrategy.sub()
                    && payMethods.get("CoinPay") != null) {

                selectedMethod = payMethods.get("CoinPay");
                loadingFragment.show(this);
                binding.confirmButton.postDelayed(() -> {
                    loadingFragment.dismiss();
                    new PaymentActions().confirmPay();
                }, 1000);
            } else {
                finish();
            }
        } else {
            result.code = 2;
            finish();
        }
    }
}
