/*
 * Handles a request to cancel the account, gated by an agreement toggle that enables the button. A
 * tap first queries PaymentService. If the account still holds reports, divinations or balance, an
 * extra warning comes before the confirmation dialog. A failed query shows a server message or a
 * default one. Dialog buttons carry ContinueLogoffAction and ConfirmLogoffAction, and the request
 * outcome comes back through handleEvent with a single acknowledgement button. initData also
 * builds the multi-coloured warning text.
 */
package com.melsarel.calendar.profile.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.PaymentService;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileString;
import com.melsarel.calendar.profile.presenter.BasePresenter;
import com.melsarel.calendar.profile.presenter.LogoffPresenter;

@Route(path = "/profile/logoff")
public class JZLogoffActivity extends BaseActivity3 implements View.OnClickListener {

    private JZHighlightButton logoffButton;
    private LinearLayout protocolLayout;
    private ImageView protocolImage;
    private TextView hintView;

    BasePresenter logoffPresenter;
    /**
     * Assigned from PaymentManager in initData; onClick uses it with no null check.
     */
    private PaymentService paymentService;

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_logoff;
    }

    @Override
    public void initViews() {
        logoffButton = findViewById(ProfileId.apply_logoff_btn);
        protocolLayout = findViewById(ProfileId.agree_protocol_layout);
        protocolImage = findViewById(ProfileId.agree_protocol_img);
        hintView = findViewById(ProfileId.special_hint_view);
    }

    @Override
    protected String getTitleText() {
        return getString(ProfileString.logoff);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ProfileId.apply_logoff_btn) {
            PayData.Param param = new PayData.Param();
            // A callback type of 1 is the success case, where data is a PaymentModel; any other
            // type treats the string form of data as JSON for a JZMsgBoxEntity.
            paymentService.queryAccount(param, (type, data) -> {
                if (type == 1) {
                    PaymentModel paymentModel = (PaymentModel) data;

                    // The counts are summed, so report_count 0 with divination_count 2 still
                    // warns, as does a positive balance with no reports; only all-zero values go
                    // straight to showConfirmDialog.
                    if (paymentModel.report_count + paymentModel.divination_count > 0 || paymentModel.balance > 0) {
                        DialogUtils.show(this,
                                new JZMsgBoxEntity("当前账号内尚有元寳或报告，注销账号将清空并删除。"),
                                new DialogUtils.DialogButton("继续注销", new ContinueLogoffAction(this)),
                                new DialogUtils.DialogButton("放弃注销", null));
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    JZMsgBoxEntity msgBoxEntity = JsonUtils.fromJson(data.toString(), JZMsgBoxEntity.class);
                    // If JsonUtils.fromJson yields null, a fixed failure message is used, so a
                    // dialog still appears.
                    if (msgBoxEntity == null) {
                        msgBoxEntity = new JZMsgBoxEntity("注销失败。");
                    }
                    DialogUtils.show(this, msgBoxEntity);
                }
            });
        } else if (id == ProfileId.agree_protocol_layout) {
            // The image's selected state serves as the agreement flag, and the button's enabled
            // state is copied from it, so un-ticking disables the button again.
            protocolImage.setSelected(!protocolImage.isSelected());
            logoffButton.setEnabled(protocolImage.isSelected());
        }
    }

    /**
     * Final confirmation step; the second button passes a null action.
     */
    final void showConfirmDialog() {
        DialogUtils.show(this,
                new JZMsgBoxEntity("提交申请后，我们将在 7 个工作日内审核并处理，是否确认注销？"),
                new DialogUtils.DialogButton("确认注销", new ConfirmLogoffAction(this)),
                new DialogUtils.DialogButton("放弃注销", null));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        logoffPresenter = new LogoffPresenter(this);
        paymentService = PaymentManager.getService();

        // Each segment is spanned from the length before its append to the length after, so the
        // styles never overlap. The heading covers 0 to start1, which is its own 6 characters, and
        // gets both bold and colour.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("【特别提示】");
        ssb.setSpan(new ForegroundColorSpan(0xFF333333), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int start1 = ssb.length();
        ssb.append("账号注销后，该账号内的所有报告数据、订单记录、元寳、日程、消息记录以及偏好设置有关的任何内容或信息将在未来 7 天内彻底删除，且无法恢复。");
        // Opaque ARGB colours alternate between 0xFF333333 and 0xFFED3A40, segment by segment.
        ssb.setSpan(new ForegroundColorSpan(0xFFED3A40), start1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int start2 = ssb.length();
        ssb.append("7 天后该手机号/微信号可重新作为一个全新账号登录注册使用，注销操作之前购买的报告将需要重新付费购买。");
        ssb.setSpan(new ForegroundColorSpan(0xFF333333), start2, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int start3 = ssb.length();
        ssb.append("注销账号为不可恢复的操作，请您谨慎注销。");
        ssb.setSpan(new ForegroundColorSpan(0xFFED3A40), start3, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hintView.setText(ssb);
    }

    @Override
    public void setListeners() {
        logoffButton.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
    }

    @Override
    public void handleEvent(int requestCode, Object response, Object... parameter) {
        // Only requestCode -1 with a JZMsgBoxEntity is acted on, shown with one button bound to
        // ConfirmAction; other events are ignored, and super.handleEvent is not called.
        if (requestCode == -1) {
            if (response instanceof JZMsgBoxEntity) {
                JZMsgBoxEntity logoffResult = (JZMsgBoxEntity) response;
                DialogUtils.show(this,
                        logoffResult,
                        new DialogUtils.DialogButton("确定", new ConfirmAction(this)));
            }
        }
    }
}
