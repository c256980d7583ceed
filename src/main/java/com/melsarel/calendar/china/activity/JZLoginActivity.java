/*
 * Runs a sign-in screen with two routes, a phone number with an SMS code or a WeChat session, and
 * both are refused until the agreement checkbox is ticked. For an SMS code, the number is checked
 * and SmsCodeSender is shown; its verified listener passes the image code and SMS code to the
 * presenter. The presenter answers through handleEvent with what -1. A message box there starts
 * the 60-second resend countdown, and a user entity is saved before the screen closes. The phone
 * and code fields are read into the phone and code members on every text change, and the phone
 * login sends those values.
 */
package com.melsarel.calendar.china.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

import com.melsarel.calendar.res.Colors;
import com.melsarel.calendar.res.Ids;
import com.melsarel.calendar.res.Layouts;
import com.melsarel.calendar.res.Strings;

import com.melsarel.calendar.module.presenter.LoginPresenter;

import com.melsarel.calendar.common.base.BaseActivity;

import com.melsarel.calendar.wxapi.WeChatLoginHelper;

import com.melsarel.calendar.common.listener.NoDoubleClickListener;
import com.melsarel.calendar.common.span.LinkClickSpan;

import java.util.Locale;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.dialog.SmsCodeSender;

import com.melsarel.calendar.common.router.Router;

import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.WindowUtil;
import com.melsarel.calendar.common.util.UserUtils;

/**
 * Reached through the router path; finish always sets RESULT_OK, so a caller cannot tell a sign-in
 * from the back button by the result code alone.
 */
@Route(path = "/china/login")
public class JZLoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    private ImageView   backButton;
    private EditText    phoneInput;
    private EditText    codeInput;
    private CheckBox    agreeCheckBox;
    private TextView    sendCodeText;
    private Button      loginButton;
    private ImageView   wechatButton;
    private LinearLayout contentLayout;

    private LoginPresenter     presenter;
    private SmsCodeSender codeSender;
    /**
     * Trimmed copies of the two inputs, refreshed by refreshLoginButton and requestSmsCode; the
     * phone login and the SMS request send these rather than reading the fields again.
     */
    private String          phone;
    private String          code;

    private CountDownTimer countDownTimer;
    /**
     * True from the first tick until onFinish or finish; while set, taps on the send-code text are
     * ignored.
     */
    private boolean        countingDown;

    @Override
    public int getLayoutId() {
        return Layouts.activity_login;
    }

    @Override
    public void initViews() {
        sendCodeText = findViewById(Ids.send_code);
        phoneInput = findViewById(Ids.phone_input);
        codeInput = findViewById(Ids.code_input);
        agreeCheckBox = findViewById(Ids.agree_checkbox);
        loginButton = findViewById(Ids.login_button);
        contentLayout = findViewById(Ids.content_layout);
        backButton = findViewById(Ids.back);
        wechatButton = findViewById(Ids.wechat_login);
    }


    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
    }

    /**
     * Called by SmsCodeSender once its dialog is verified; the presenter's answer arrives later in
     * handleEvent.
     */
    private void verifyLogin(String imgVerifyCode, String smsCode) {
        presenter.sendSmsCode(phone, imgVerifyCode, smsCode);
    }

    /**
     * Insets listener: when the window has a display cutout, the status bar height minus 20dp is
     * added to the content's top padding.
     */
    private WindowInsets applyInsetsPadding(View view, WindowInsets insets) {
        //顶部偏移
        if (WindowUtil.getCutout(view) != null) {
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(JZLoginActivity.this) - DensityUtils.dp2px(JZLoginActivity.this, 20.0F), contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }
        final View decorView = getWindow().getDecorView();
        // Removed after the first call so later inset dispatches do not add the padding again and
        // again.
        decorView.setOnApplyWindowInsetsListener(null);
        // Hands the insets on to the view's default handling, so nothing is consumed here.
        return view.onApplyWindowInsets(insets);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(JZLoginActivity.this::applyInsetsPadding);
        }
        WindowUtil.setStatusBarLightMode(JZLoginActivity.this, true);
        presenter = new LoginPresenter(this);
        codeSender = new SmsCodeSender(this);
        codeSender.setOnVerifiedListener(this::verifyLogin);
        // Counts 60 seconds in 1-second steps; onTick writes whole seconds left, e.g. 59500 ms
        // shows "59s" because integer division drops the remainder.
        countDownTimer = new CountDownTimer(60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countingDown = true;
                sendCodeText.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countingDown = false;
                sendCodeText.setText(getString(Strings.get_code));
            }
        };

        // The whole protocol string is one link that opens the app's web page route with a url and
        // a title; the privacy string below is built the same way.
        SpannableString protocolText = new SpannableString(getString(Strings.user_protocol));
        protocolText.setSpan(new LinkClickSpan(new NoDoubleClickListener() {
            @Override
            public void onNDClick(View view) {
                final Bundle bundle = new Bundle();
                bundle.putString("url", "https://web.app.example/protocol.html");
                bundle.putString("title", "用户服务协议");
                Router.navigate("/common/web", bundle);
            }
        }), 0, protocolText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolText.setSpan(new ForegroundColorSpan(getResources().getColor(Colors.link_color)), 0, protocolText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString privacyText = new SpannableString(getString(Strings.privacy_policy));
        privacyText.setSpan(new LinkClickSpan(new NoDoubleClickListener() {
            @Override
            public void onNDClick(View view) {
                final Bundle bundle = new Bundle();
                bundle.putString("url", "https://web.app.example/web/v4/privacyPolicyADCa.html");
                bundle.putString("title", "隐私政策");
                Router.navigate("/common/web", bundle);
            }
        }), 0, privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ForegroundColorSpan(getResources().getColor(Colors.link_color)), 0, privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The checkbox text is the prefix, protocol link, joiner and privacy link in that order;
        // LinkMovementMethod makes the spans tappable, and the transparent highlight hides the
        // press colour.
        agreeCheckBox.setHighlightColor(Color.TRANSPARENT);
        agreeCheckBox.setText(getString(Strings.agree_prefix));
        agreeCheckBox.append(protocolText);
        agreeCheckBox.append(getString(Strings.agree_and));
        agreeCheckBox.append(privacyText);
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.back) {
            finish();
        } else if (v.getId() == Ids.send_code) {
            // A null timer means finish has already run, so no new code request starts then.
            if (!countingDown && countDownTimer != null) {
                requestSmsCode();
            }
        } else if (v.getId() == Ids.wechat_login) {
            // The click event is logged before the agreement check, so refused taps are counted
            // too.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(JZLoginActivity.this, "click_login_icon_wechat");
            if (!agreeCheckBox.isChecked()) {
                DialogUtils.showMessage(JZLoginActivity.this, new JZMsgBoxEntity("请先阅读并同意隐私政策和用户协议。"));
                return;
            }
            loginWithWechat();
        } else if (v.getId() == Ids.agree_checkbox) {
            refreshLoginButton();
        } else if (v.getId() == Ids.login_button) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(JZLoginActivity.this, "click_login_btn_phone");
            if (!agreeCheckBox.isChecked()) {
                DialogUtils.showMessage(JZLoginActivity.this, new JZMsgBoxEntity("请先阅读并同意隐私政策和用户协议。"));
                return;
            }
            // The loading indicator is hidden again only when a user entity arrives in
            // handleEvent.
            showLoading();
            presenter.login("phone", phone, code);
        }
    }

    private void refreshLoginButton() {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // The button is enabled only when both trimmed fields are non-empty; whitespace alone
        // counts as empty.
        loginButton.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
    }

    private void requestSmsCode() {
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showMessage(JZLoginActivity.this, new JZMsgBoxEntity(getString(Strings.phone_empty), "face_0"));
            return;
        } else if (phone.trim().length() != 11) {
            DialogUtils.showMessage(JZLoginActivity.this, new JZMsgBoxEntity(getString(Strings.phone_invalid)));
            return;
        }
        if (codeSender != null) {
            codeSender.show();
        }
    }

    @Override
    public void handleEvent(int what, Object value, Object... flags) {
        // The base class handles the event first; this screen then reacts only to what -1.
        super.handleEvent(what, value, flags);
        switch (what) {
            case -1:
                if (value instanceof JZMsgBoxEntity) {
                    // A message box here answers the SMS request, so the resend countdown starts
                    // along with the message.
                    countDownTimer.start();
                    DialogUtils.showMessage(JZLoginActivity.this, (JZMsgBoxEntity) value);
                } else if (value instanceof JZUserEntity) {
                    hideLoading();
                    JZUserEntity userEntity = (JZUserEntity) value;
                    // The user is stored before the dialog, so the session is saved even if the
                    // dialog is dismissed without pressing OK.
                    UserUtils.saveUser(userEntity);
                    DialogUtils.showMessage(JZLoginActivity.this, userEntity.msg_box, new DialogUtils.DialogButton("确定", new NoDoubleClickListener() {
                        @Override
                        public void onNDClick(View view) {
                            JZLoginActivity.this.finish();
                        }
                    }));
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshLoginButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void finish() {
        // The timer is cancelled only while counting, so no later tick writes to the views of a
        // finished screen; clearing it also blocks further code requests.
        if (countingDown && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            countingDown = false;
        }
        // Detaching the watchers stops text changes during teardown from calling
        // refreshLoginButton.
        phoneInput.removeTextChangedListener(this);
        codeInput.removeTextChangedListener(this);
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    private void loginWithWechat() {
        WeChatLoginHelper.getInstance().login(this, new WeChatLoginHelper.Callback() {
            @Override
            public void onLoginSuccess(int loginType, String session) {
                // The WeChat session is exchanged by the presenter, and its answer comes back
                // through handleEvent like the phone login.
                presenter.wechatLogin(session);
            }

            @Override
            public void onCancel(int loginType) {
                // Cancel and error show the same failure message with the face_5 icon.
                final JZMsgBoxEntity value = new JZMsgBoxEntity(getString(Strings.wechat_login_failed), "face_5");
                DialogUtils.showMessage(JZLoginActivity.this, value);
            }

            @Override
            public void onError(int loginType) {
                final JZMsgBoxEntity value = new JZMsgBoxEntity(getString(Strings.wechat_login_failed), "face_5");
                DialogUtils.showMessage(JZLoginActivity.this, value);
            }
        });
    }
}
