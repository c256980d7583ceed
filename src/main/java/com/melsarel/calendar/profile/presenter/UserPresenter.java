package com.melsarel.calendar.profile.presenter;

import android.app.AlertDialog;
import android.util.Base64;
import android.widget.EditText;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.model.JZUserEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The account screens' requests: the SMS code for a phone (its message box goes to
 * handleEvent(-1, box)), binding a phone or WeChat, the nickname and the avatar. The updated user
 * goes to handleEvent(-1, user); on the account screen its message box then goes to
 * handleEvent(1110, null, box), to be confirmed.
 */
public class UserPresenter extends BasePresenter {

    public UserPresenter(BaseActivity activity) {
        super(activity);
    }

    public void requestSmsCode(String phone, String captchaCode, String captchaId) {
        sendSmsCode(phone, captchaCode, captchaId);
    }

    /** Binds phone, proven by its SMS code, to the account that logged in by loginWay. */
    public void bindPhone(String phone, String loginWay, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("login_way", loginWay);
        params.put("code", code);
        post(ApiUrls.BIND_PHONE, params, JZUserEntity.class, -1);
    }

    /** Binds the WeChat account whose auth code WeChat handed back. */
    public void bindWechat(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        postUser(ApiUrls.BIND_WECHAT, params);
    }

    /** Asks for a new nickname, the current one filled in, and saves it. */
    public void updateNickname(String nickname) {
        EditText edit = new EditText(activity);
        edit.setText(nickname);
        edit.setSelection(edit.length());
        new AlertDialog.Builder(activity)
                .setTitle("修改昵称")
                .setView(edit)
                .setPositiveButton("确定", (dialog, which) -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("nickname", edit.getText().toString().trim());
                    postUser(ApiUrls.NICKNAME, params);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Uploads the (cropped) picture as the avatar. */
    public void uploadAvatar(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("avatar", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        activity.showLoading();
        postUser(ApiUrls.AVATAR, params);
    }

    private void postUser(String url, Map<String, Object> params) {
        post(url, params, JZUserEntity.class, (JZUserEntity user) -> {
            activity.hideLoading();
            activity.handleEvent(-1, user);
            if (user.msg_box != null) {
                activity.handleEvent(1110, null, user.msg_box);
            }
        });
    }
}
