/*
 * Recharge screen where the user picks one of six top-up tiers, previews the balance before and
 * after, and starts a payment. initData makes the window immersive, sets the default tier and asks
 * the payment service for the balance, which arrives in fen and is shown in whole units. Each tier
 * click stores its yuan amount in the shared payParam and calls refreshSelection, which repaints
 * every tier and the balance preview from that one value. The confirm button passes payParam to
 * the payment service with request code 1. onActivityResult shows a success or failure dialog for
 * results under that code, and closing always reports RESULT_OK.
 */
package com.melsarel.calendar.profile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.PaymentService;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.melsarel.calendar.common.base.BaseActivity2;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.pay.PaymentStrategy;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.WindowUtil;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.profile.ProfileColor;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileString;

import java.util.Locale;

@Route(path = "/profile/recharge")
public class RechargeActivity extends BaseActivity2 implements View.OnClickListener {

    private AppCompatImageView closeIcon;

    private AppCompatTextView selectedText;

    private AppCompatTextView beforeBalance;

    private AppCompatTextView afterBalance;

    private JZHighlightButton confirmPayButton;

    private LinearLayoutCompat rootLayout;

    /**
     * First of six tiers. Each tier has a layout, a coin label and a money label, and onClick maps
     * layouts 1 to 6 to 6, 18, 40, 108, 198 and 328 yuan.
     */
    private LinearLayoutCompat level1Layout;

    private AppCompatTextView level1Coin;

    private AppCompatTextView level1Money;

    private LinearLayoutCompat level2Layout;

    private AppCompatTextView level2Coin;

    private AppCompatTextView level2Money;

    private LinearLayoutCompat level3Layout;

    private AppCompatTextView level3Coin;

    private AppCompatTextView level3Money;

    private FrameLayout level4Layout;

    private AppCompatTextView level4Coin;

    private AppCompatTextView level4Money;

    private FrameLayout level5Layout;

    private AppCompatTextView level5Coin;

    private AppCompatTextView level5Money;

    private FrameLayout level6Layout;

    private AppCompatTextView level6Coin;

    private AppCompatTextView level6Money;

    /**
     * Stays null until initData takes it from PaymentManager, so the confirm click depends on
     * initData having run.
     */
    private PaymentService payment = null;

    /**
     * 余额（单位：分）
     */
    private int balance = 0;

    //支付服务调用的参数（单位：元）
    private final PayData.Param payParam = new PayData.Param();

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_recharge;
    }

    @Override
    public void initViews() {
        closeIcon = findViewById(ProfileId.close_iv);
        selectedText = findViewById(ProfileId.text_selected);
        beforeBalance = findViewById(ProfileId.before_balance);
        afterBalance = findViewById(ProfileId.after_balance);
        confirmPayButton = findViewById(ProfileId.confirm_pay_btn);
        rootLayout = findViewById(ProfileId.root_layout);
        level1Layout = findViewById(ProfileId.level_1_layout);
        level1Coin = findViewById(ProfileId.level_1_coin);
        level1Money = findViewById(ProfileId.level_1_money);
        level2Layout = findViewById(ProfileId.level_2_layout);
        level2Coin = findViewById(ProfileId.level_2_coin);
        level2Money = findViewById(ProfileId.level_2_money);
        level3Layout = findViewById(ProfileId.level_3_layout);
        level3Coin = findViewById(ProfileId.level_3_coin);
        level3Money = findViewById(ProfileId.level_3_money);
        level4Layout = findViewById(ProfileId.level_4_layout);
        level4Coin = findViewById(ProfileId.level_4_coin);
        level4Money = findViewById(ProfileId.level_4_money);
        level5Layout = findViewById(ProfileId.level_5_layout);
        level5Coin = findViewById(ProfileId.level_5_coin);
        level5Money = findViewById(ProfileId.level_5_money);
        level6Layout = findViewById(ProfileId.level_6_layout);
        level6Coin = findViewById(ProfileId.level_6_coin);
        level6Money = findViewById(ProfileId.level_6_money);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        WindowUtil.setImmersive(this, true);
        // Adds the status-bar height to the top padding so content starts below the bar once the
        // window is immersive.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(this), rootLayout.getPaddingRight(),
                rootLayout.getPaddingBottom());
        payment = PaymentManager.getService();
        //初始化支付参数
        payParam.money = 6;//初始化为6元
        payParam.paymentStrategy = new PaymentStrategy();
        // Paints the default tier before the balance is known, so the balance rows show 0 until
        // the query below succeeds.
        refreshSelection();
        payment.queryBalance(new PayData.Param(), (code, result) -> {
            // Code 1 means success, and the result is a PaymentModel whose balance is in fen. Any
            // other code is treated as a failure, and the result's text is parsed as a JSON
            // message box for the dialog.
            if (code == 1) {
                balance = ((PaymentModel) result).balance;
                refreshBalanceText();
            } else {//查询失败
                DialogUtils.show(this, JsonUtils.fromJson(result.toString(), JZMsgBoxEntity.class));
            }
        });
    }

    @Override
    public void setListeners() {
        closeIcon.setOnClickListener(this);
        confirmPayButton.setOnClickListener(this);
        level1Layout.setOnClickListener(this);
        level2Layout.setOnClickListener(this);
        level3Layout.setOnClickListener(this);
        level4Layout.setOnClickListener(this);
        level5Layout.setOnClickListener(this);
        level6Layout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the balance rows from the cached balance and the selected tier without querying
        // the service again.
        refreshBalanceText();
    }

    @SuppressLint("SetTextI18n")
    private void refreshSelection() {
        // Resets all six tiers to unselected with the default name and value colours, then
        // highlights only the tier matching payParam.money.
        int colorName = getResources().getColor(ProfileColor.co_333);
        int colorValue = getResources().getColor(ProfileColor.co_80);
        level1Layout.setSelected(false);
        level2Layout.setSelected(false);
        level3Layout.setSelected(false);
        level4Layout.setSelected(false);
        level5Layout.setSelected(false);
        level6Layout.setSelected(false);
        level1Coin.setTextColor(colorName);
        level2Coin.setTextColor(colorName);
        level3Coin.setTextColor(colorName);
        level4Coin.setTextColor(colorName);
        level5Coin.setTextColor(colorName);
        level6Coin.setTextColor(colorName);
        level1Money.setTextColor(colorValue);
        level2Money.setTextColor(colorValue);
        level3Money.setTextColor(colorValue);
        level4Money.setTextColor(colorValue);
        level5Money.setTextColor(colorValue);
        level6Money.setTextColor(colorValue);
        //根据不同的充值数量，更新UI数据
        refreshBalanceText();
        // An amount outside the six cases falls through to default, so no tier stays highlighted
        // and selectedText keeps its previous text.
        switch (payParam.money) {
            case 6://选择（6 元）
                selectedText.setText("已选： ¥ 6");
                level1Layout.setSelected(true);
                level1Coin.setTextColor(getResources().getColor(ProfileColor.co_f44336));
                // 0xFF000000 is opaque black for the selected tier's price.
                level1Money.setTextColor(0xFF000000);
                break;
            case 18://选择（18 元）
                selectedText.setText("已选： ¥ 18");
                level2Layout.setSelected(true);
                level2Coin.setTextColor(getResources().getColor(ProfileColor.co_f44336));
                level2Money.setTextColor(0xFF000000);
                break;
            case 40://选择（40 元）
                selectedText.setText("已选： ¥ 40");
                level3Layout.setSelected(true);
                level3Coin.setTextColor(getResources().getColor(ProfileColor.co_f44336));
                level3Money.setTextColor(0xFF000000);
                break;
            case 108://选择（108 元）
                selectedText.setText("已选： ¥ 108 送 12 套餐");
                level4Layout.setSelected(true);
                level4Coin.setTextColor(getResources().getColor(ProfileColor.co_f44336));
                level4Money.setTextColor(0xFF000000);
                break;
            case 198://选择（198 元）
                selectedText.setText("已选： ¥ 198 送 42 套餐");
                level5Layout.setSelected(true);
                level5Coin.setTextColor(getResources().getColor(ProfileColor.co_f44336));
                level5Money.setTextColor(0xFF000000);
                break;
            case 328://选择（328 元）
                selectedText.setText("已选： ¥ 328 送 152 套餐");
                level6Layout.setSelected(true);
                level6Coin.setTextColor(getResources().getColor(ProfileColor.co_f44336));
                level6Money.setTextColor(0xFF000000);
                break;
            default:
                break;
        }
    }

    private void refreshBalanceText() {
        // Integer division by 100 drops the fen remainder, so a balance of 1250 fen shows as 12.
        final StringBuilder str = new StringBuilder(String.valueOf(balance / 100)).append(" 元寳");
        beforeBalance.setText(str);
        int afterBalance2 = 0;
        // Adds the chosen yuan amount to the whole-unit balance, plus a bonus for the three
        // largest tiers. For example, 1250 fen with the 108 tier gives 12 + 108 + 12 = 132.
        switch (payParam.money) {
            case 6:
                afterBalance2 = balance / 100 + 6;
                break;
            case 18:
                afterBalance2 = balance / 100 + 18;
                break;
            case 40:
                afterBalance2 = balance / 100 + 40;
                break;
            case 108:
                afterBalance2 = balance / 100 + 108 + 12;
                break;
            case 198:
                afterBalance2 = balance / 100 + 198 + 42;
                break;
            case 328:
                afterBalance2 = balance / 100 + 328 + 152;
                break;
            // An unknown amount leaves the after-balance at 0.
            default:
                break;
        }
        afterBalance.setText(String.format(Locale.CHINA, "%d 元寳", afterBalance2));
    }

    @Override
    public void finish() {
        //关闭页面前，都返回一个成功标志
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return that carries a data intent is examined; anything else is
        // ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Request code 1 is the one passed to payment.pay in onClick, and the PayData.Result is
        // read from the "payResult" extra.
        if (requestCode == 1) {
            PayData.Result result = (PayData.Result) data.getSerializableExtra("payResult");
            if (result == null) {
                return;
            }
            JZMsgBoxEntity defaultMsg = new JZMsgBoxEntity(getString(ProfileString.recharge_success), "face_1");
            // Code 1 shows the parsed message box, or the recharge-success text when msgbox parses
            // to null. The dialog has a confirm button handled by RechargeSuccessListener.
            if (result.code == 1) {
                JZMsgBoxEntity msgBox = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                DialogUtils.showWithButton(this, msgBox == null ? defaultMsg : msgBox,
                        new DialogUtils.DialogButton("确定", new RechargeSuccessListener(this)));
            } else if (result.code != 0) {//充值失败
                JZMsgBoxEntity defaultEntity = new JZMsgBoxEntity(getString(ProfileString.recharge_fail), "face_5");
                JZMsgBoxEntity msgBox = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                defaultEntity = msgBox == null ? defaultEntity : msgBox;
                DialogUtils.show(this, defaultEntity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ProfileId.close_iv) {//关闭充值页面
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","关闭");
            LogUtils.log("CoinPayActivity back");
            finish();
        } else if (v.getId() == ProfileId.confirm_pay_btn) {//确认充值
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","确认充值");
            // Sends the current payParam, whose money is the tier last tapped, with request code 1
            // so onActivityResult can match the result.
            payment.pay(this, payParam, 1);
        } else if (v.getId() == ProfileId.level_1_layout) {//选择（6 元）
            // Each tier branch logs its click, stores the tier's yuan amount and repaints through
            // refreshSelection, which also refreshes the balance preview.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","level_money_6");
            payParam.money = 6;//更新参数
            refreshSelection();
        } else if (v.getId() == ProfileId.level_2_layout) {//选择（18 元）
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","level_money_18");
            payParam.money = 18;//更新参数
            refreshSelection();
        } else if (v.getId() == ProfileId.level_3_layout) {//选择（40 元）
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","level_money_40");
            payParam.money = 40;//更新参数
            refreshSelection();
        } else if (v.getId() == ProfileId.level_4_layout) {//选择（108 元）
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","level_money_108");
            payParam.money = 108;//更新参数
            refreshSelection();
        } else if (v.getId() == ProfileId.level_5_layout) {//选择（198 元）
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","level_money_198");
            payParam.money = 198;//更新参数
            refreshSelection();
        } else if (v.getId() == ProfileId.level_6_layout) {//选择（328 元）
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_pay_center","level_money_328");
            payParam.money = 328;//更新参数
            refreshSelection();
        }
    }

}
