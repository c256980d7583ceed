/*
 * Lets a signed-in user bind a phone number. The number is checked locally, an SMS code is
 * requested through SmsCodeSender and UserPresenter, and the phone and code are then submitted as
 * a bind request. Text watchers on both inputs keep the trimmed phone and code fields current and
 * enable submit only while both are non-empty. A countdown starts once a code request goes out and
 * is cancelled on destroy. A returned user is merged into the stored one and saved before the
 * screen closes.
 */
package com.melsarel.calendar.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.dialog.SmsCodeSender;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileString;
import com.melsarel.calendar.profile.presenter.UserPresenter;

public class JZBindPhoneActivity extends BaseActivity3 implements TextWatcher, View.OnClickListener {


    /**
     * Users without a stored token go to the login route instead of this screen, and
     * TextUtils.isEmpty counts both null and "" as missing.
     */
    public static void start(Context context) {
        String token = UserUtils.getToken(context);
        if (TextUtils.isEmpty(token)) {
            Router.navigate(RoutePaths.LOGIN);
        } else {
            context.startActivity(new Intent(context, JZBindPhoneActivity.class));
        }
    }

    private EditText phoneEdit;
    private EditText codeEdit;
    TextView sendCodeView;
    private Button submitButton;

    /**
     * Trimmed copies of the inputs, refreshed on every text change; the submit click and the SMS
     * callback read these rather than the views.
     */
    private String phone;
    private String code;

    private UserPresenter bindPresenter;

    /**
     * Created in initData and set back to null in onDestroy, after which the null check in onClick
     * stops any further code requests.
     */
    private CountDownTimer countDownTimer;
    boolean isCodeSending;
    private SmsCodeSender codeSender;

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_bind_phone;
    }

    @Override
    public void initViews() {
        phoneEdit = findViewById(ProfileId.phone_edit);
        codeEdit = findViewById(ProfileId.code_edit);
        sendCodeView = findViewById(ProfileId.send_code);
        submitButton = findViewById(ProfileId.submit_btn);
    }

    @Override
    protected String getTitleText() {
        return getString(ProfileString.bind_account);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ProfileId.send_code) {
            if (!isCodeSending && countDownTimer != null) {
                sendCode();
            }
        } else if (id == ProfileId.submit_btn) {
            // Uses the phone and code cached by updateSubmitState, not a fresh read of the views,
            // with the literal "wechat" as the second argument.
            bindPresenter.bindPhone(phone, "wechat", code);
        }
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from reaching a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            isCodeSending = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindPresenter = new UserPresenter(this);
        // The arguments are 60 * 1000 = 60000 and 1000; read as milliseconds, they give a
        // 60-second countdown in one-second steps.
        countDownTimer = new SendCodeTimer(this, 60 * 1000, 1000);
        codeSender = new SmsCodeSender(this);
        // Runs once SmsCodeSender delivers smsCode and smsToken, forwards them with the phone read
        // in sendCode, and then starts the countdown.
        codeSender.setCallback(((smsCode, smsToken) -> {
            bindPresenter.requestSmsCode(phone, smsCode, smsToken);
            countDownTimer.start();
        }));
    }

    @Override
    public void setListeners() {
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Trimming means "  123 " is stored as "123", and a field holding only spaces counts as empty,
     * which keeps submit disabled.
     */
    private void updateSubmitState() {
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();

        boolean submitEnable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);
        submitButton.setEnabled(submitEnable);
    }

    private void sendCode() {
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.show(this, new JZMsgBoxEntity(getString(ProfileString.please_fill_in_the_phone_number), "face_0"));
            return;
        }
        // The trimmed number must be exactly 11 characters long, so "123 4567 8901" (13
        // characters) shows the format dialog and nothing is sent.
        if (phone.trim().length() != 11) {
            DialogUtils.show(this, new JZMsgBoxEntity(getString(ProfileString.phone_number_format_incorrect), "face_0"));
            return;
        }
        if (codeSender != null) {
            codeSender.send();
        }
    }

    @Override
    public void handleEvent(int requestCode, Object response, Object... parameter) {
        super.handleEvent(requestCode, response, parameter);
        // A message-box response also starts the countdown before the message is shown.
        if (response instanceof JZMsgBoxEntity) {
            countDownTimer.start();
            DialogUtils.show(this, (JZMsgBoxEntity) response);
        } else if (response instanceof JZUserEntity) {
            JZUserEntity newUserEntity = (JZUserEntity) response;
            JZUserEntity oldUserEntity = UserUtils.getUser(this);
            JZUserEntity mergeUserEntity;
            // Token, avatar, nickname, login_way and phone replace stored values only when
            // non-empty, and msg_box only when non-null, while gender and bind are always copied.
            // For example, a response with nickname "" and bind false keeps the old nickname but
            // sets bind to false.
            if (oldUserEntity != null) {
                if (!TextUtils.isEmpty(newUserEntity.token)) {
                    oldUserEntity.token = newUserEntity.token;
                }
                if (!TextUtils.isEmpty(newUserEntity.avatar)) {
                    oldUserEntity.avatar = newUserEntity.avatar;
                }
                if (newUserEntity.msg_box != null) {
                    oldUserEntity.msg_box = newUserEntity.msg_box;
                }
                if (!TextUtils.isEmpty(newUserEntity.nickname)) {
                    oldUserEntity.nickname = newUserEntity.nickname;
                }
                if (!TextUtils.isEmpty(newUserEntity.login_way)) {
                    oldUserEntity.login_way = newUserEntity.login_way;
                }
                oldUserEntity.gender = newUserEntity.gender;
                if (!TextUtils.isEmpty(newUserEntity.phone)) {
                    oldUserEntity.phone = newUserEntity.phone;
                }
                oldUserEntity.bind = newUserEntity.bind;
                mergeUserEntity = oldUserEntity;
            } else {
                mergeUserEntity = newUserEntity;
            }
            // Saving before finish lets JZUserInfoActivity, which rebuilds its views from
            // UserUtils in onResume, show the new binding when the user returns.
            UserUtils.saveUser(mergeUserEntity);
            finish();
        }
    }
}
