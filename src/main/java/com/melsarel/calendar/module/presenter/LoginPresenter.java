package com.melsarel.calendar.module.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.profile.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screens' requests. The server's message box once an SMS code is sent, and the
 * logged-in user (with its token and message box) on login, go to the screen's
 * handleEvent(-1, ...); a refusal (wrong captcha or code) to its handleRequestFailure.
 */
public class LoginPresenter extends BasePresenter {

    public LoginPresenter(BaseActivity activity) {
        super(activity);
    }

    /** Logs in by loginWay ("phone"): the phone and the SMS code sent to it. */
    public void login(String loginWay, String phone, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_way", loginWay);
        params.put("phone", phone);
        params.put("code", code);
        post(ApiUrls.LOGIN, params, JZUserEntity.class, -1);
    }

    /** Logs in with the auth code that WeChat handed back. */
    public void wechatLogin(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_way", "wechat");
        params.put("code", code);
        post(ApiUrls.LOGIN, params, JZUserEntity.class, -1);
    }

    public void loginWithGoogle(String email, String idToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_way", "google");
        params.put("email", email);
        params.put("id_token", idToken);
        post(ApiUrls.LOGIN, params, JZUserEntity.class, -1);
    }
}
