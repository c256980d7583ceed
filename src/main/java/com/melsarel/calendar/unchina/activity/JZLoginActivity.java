/*
 * Runs the login screen, which offers phone number plus SMS code, WeChat and Google sign-in.
 * initViews looks up the views, setListeners sends their clicks to onClick, and initData builds
 * the LoginPresenter, the SmsCodeSender, the 60-second resend countdown and the clickable
 * agreement text. SMS and phone-login requests go through LoginPresenter, and replies come back
 * through handleEvent with what == -1. A message box there starts the countdown, and a user entity
 * saves the user and shows a message whose OK closes the screen. Google's result arrives in
 * onActivityResult.
 */
package com.melsarel.calendar.unchina.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity2;
import com.melsarel.calendar.common.span.LinkClickSpan;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.dialog.SmsCodeSender;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.WindowUtil;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.module.ColorRes;
import com.melsarel.calendar.module.IdRes;
import com.melsarel.calendar.module.LayoutRes;
import com.melsarel.calendar.module.StringRes;
import com.melsarel.calendar.module.presenter.LoginPresenter;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;

/**
 * @desc : 登录入口
 */
@Route(path = "/unchina/login")
public class JZLoginActivity extends BaseActivity2 implements View.OnClickListener {


    private EditText codeInput;
    private EditText phoneInput;
    private CheckBox agreeCheckBox;
    private ImageView closeImage;
    private ImageView wechatLoginImage;
    private ImageView googleLoginImage;
    private SmsCodeSender smsCodeSender;
    private Button loginButton;
    /**
     * Holds the last trimmed number, set by requestSmsCode or a login tap. The SMS sender's result
     * listener reads this field, not its own phone argument.
     */
    private String phone;
    /**
     * Set to true on each tick of SmsCountDownTimer and to false when it finishes. Package-private
     * so that timer can write it; onClick reads it to ignore send taps while waiting.
     */
    boolean isCountingDown;
    TextView sendCodeText;
    LinearLayout rootLayout;
    LoginPresenter loginPresenter;
    /**
     * Created in initData and set back to null by finish. While it is null, taps on send_code do
     * nothing.
     */
    private CountDownTimer countDownTimer;


    private void requestSmsCode() {
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity(getString(StringRes.please_fill_in_the_phone_number) , "face_0");
            DialogUtils.showMsgBox(this , msgBoxEntity);
            return;
        }
        // The number was trimmed already, so this counts characters, not digits: "1380013800" has
        // 10 characters and shows the format error.
        if (phone.trim().length() != 11) {
            JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity(getString(StringRes.phone_number_format_incorrect));
            DialogUtils.showMsgBox(this , msgBoxEntity);
            return;
        }
        // The sender exists only after initData. Its send() ends in the result listener set there,
        // which asks the presenter for the code.
        if (smsCodeSender != null) {
            smsCodeSender.send();
        }
    }

    private void loginWithWeChat() {
        // WeChatLoginCallback passes WeChat's auth code to loginPresenter.wechatLogin and shows a
        // failure box on cancel or error. The agreement check is done by the caller in onClick.
        WeChatLoginHelper.getInstance().login(this , new WeChatLoginCallback(this));
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_login;
    }

    @Override
    public void initViews() {
        sendCodeText = findViewById(IdRes.send_code);
        phoneInput = findViewById(IdRes.input_phone_view);
        codeInput = findViewById(IdRes.input_code_view);
        agreeCheckBox = findViewById(IdRes.protocol_cb);
        loginButton = findViewById(IdRes.login_btn);
        rootLayout = findViewById(IdRes.root_layout);
        closeImage = findViewById(IdRes.close_img);
        wechatLoginImage = findViewById(IdRes.wechar_login_view);
        googleLoginImage = findViewById(IdRes.google_login);
    }

    @Override
    public void finish() {
        // The timer is cancelled only while a countdown is running. The field is cleared so later
        // send taps are ignored.
        if (isCountingDown) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                isCountingDown = false;
            }
        }

        // The caller receives RESULT_OK on every close, whether through the close button or after
        // a successful login.
        setResult(RESULT_OK);

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        // Cancelled or empty results are ignored. Request code 1 carries the extras email and
        // idToken, which go to loginPresenter.loginWithGoogle.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                String email = data.getStringExtra("email");
                String idToken = data.getStringExtra("idToken");
                LogUtils.log("登录回调 :" + email);
                loginPresenter.loginWithGoogle(email , idToken);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.close_img) {
            finish();
        } else if (viewId == IdRes.send_code) {
            // This also blocks taps before initData has created the timer, and after finish has
            // cleared it.
            if (isCountingDown || countDownTimer == null) {
                return;
            }

            requestSmsCode();
        } else if (viewId == IdRes.wechar_login_view) {
            // The click event is logged before the agreement check, so refused taps are counted
            // too.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this , "click_login_icon_wechat");
            if (!agreeCheckBox.isChecked()) {
                JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("请先阅读并同意隐私政策和用户协议。");
                DialogUtils.showMsgBox(this , msgBoxEntity);
                return;
            }
            loginWithWeChat();
        } else if (viewId == IdRes.google_login) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this , "click_login_icon_google");
            LogUtils.log("点击登录按钮");
            if (!agreeCheckBox.isChecked()) {
                JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("请先阅读并同意隐私政策和用户协议。");
                DialogUtils.showMsgBox(this , msgBoxEntity);
                return;
            }
            JZGoogleLoginActivity.start(this);
        } else if (viewId == IdRes.login_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this , "click_login_btn_phone");
            phone = phoneInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            // Checks run in this order: phone, then code, then agreement. Unlike requestSmsCode,
            // phone login does not check for 11 characters.
            if (TextUtils.isEmpty(phone)) {
                JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("请正确填写手机号。");
                DialogUtils.showMsgBox(this , msgBoxEntity);
            } else if (TextUtils.isEmpty(code)) {
                JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("请正确填写验证码。");
                DialogUtils.showMsgBox(this , msgBoxEntity);
            } else {
                if (!agreeCheckBox.isChecked()) {
                    JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("请先阅读并同意隐私政策和用户协议。");
                    DialogUtils.showMsgBox(this , msgBoxEntity);
                    return;
                }
                // The loading view stays up until handleEvent receives a JZUserEntity and hides
                // it.
                showLoading();
                loginPresenter.login("phone" , phone , code);
            }
        }
    }

    @Override
    public void setListeners() {
        closeImage.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        wechatLoginImage.setOnClickListener(this);
        googleLoginImage.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle arg0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener runs once and then removes itself, so the padding is not added again on
            // later inset passes. With a display cutout, the top padding grows by the status bar
            // height minus 20 dp. For example, a 48 px bar at density 2 adds 48 − 40 = 8 px.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view , windowInsets) -> {
                if (WindowUtil.getCutout(view) != null) {
                    rootLayout.setPadding(rootLayout.getPaddingLeft() , rootLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(this) - DensityUtils.dp2px(this , 20.0F) , rootLayout.getPaddingRight() , rootLayout.getPaddingBottom());
                }
                getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                return view.onApplyWindowInsets(windowInsets);
            });
        }
        loginPresenter = new LoginPresenter(this);
        smsCodeSender = new SmsCodeSender(this);
        // The lambda's second parameter hides the field, so the field is passed as this.phone,
        // followed by the sender's country code and its own phone value.
        smsCodeSender.setOnResultListener((countryCode , phone) -> loginPresenter.sendSmsCode(this.phone , countryCode , phone));

        WindowUtil.setStatusBarLightMode(JZLoginActivity.this , true);
        // The timer counts 60 s in 1 s ticks. It is not started here: handleEvent starts it when a
        // message box arrives.
        countDownTimer = new SmsCountDownTimer(JZLoginActivity.this , 60 * 1000 , 1000);
        SpannableString span1 = new SpannableString(getString(StringRes.protocol));
        // Each span covers the whole string, so the entire protocol text is one link in colour
        // co_c1.
        span1.setSpan(new LinkClickSpan(new ProtocolClickListener(this)) , 0 , span1.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.co_c1)) , 0 , span1.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString span2 = new SpannableString(getString(StringRes.privacy_policy));
        span2.setSpan(new LinkClickSpan(new PrivacyClickListener(this)) , 0 , span2.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.co_c1)) , 0 , span2.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The transparent highlight keeps a tapped link from flashing a background colour.
        agreeCheckBox.setHighlightColor(Color.TRANSPARENT);
        agreeCheckBox.setText(getString(StringRes.i_agree));
        agreeCheckBox.append(span1);
        agreeCheckBox.append(getString(StringRes.and_));
        agreeCheckBox.append(span2);
        // Without LinkMovementMethod the ClickableSpans in the checkbox text would not receive
        // taps.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void handleEvent(int what , Object obj , Object... arg) {
        super.handleEvent(what , obj , arg);

        if (what == -1) {
            if (obj instanceof JZMsgBoxEntity) {
                // Any message box from the presenter starts the resend wait, not only a successful
                // code send.
                countDownTimer.start();
                JZMsgBoxEntity msgBoxEntity = (JZMsgBoxEntity) obj;
                DialogUtils.showMsgBox(this , msgBoxEntity);
                return;
            }

            if (obj instanceof JZUserEntity) {
                hideLoading();
                JZUserEntity userEntity = (JZUserEntity) obj;

                // The user is saved before the dialog appears. Its OK button runs
                // MessageConfirmListener, which finishes the screen with RESULT_OK.
                UserUtils.saveUser(userEntity);
                DialogUtils.showMsgBoxWithButton(this , userEntity.msg_box, new DialogUtils.DialogButton("确定", new MessageConfirmListener(this)));
            }
        }
    }
}
