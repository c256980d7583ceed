/*
 * Robolectric tests, drawn with native graphics, that open screens by route through open(), fill
 * in fields, tap views and wait with StubServer.await for server replies that show up in message
 * boxes read by dialogText(). loggedIn, askSmsCode and sms share the captcha answer and SMS codes
 * that the stub server exposes as the system properties "stub.captcha" and "stub.sms.<phone>".
 * Some tests log in through the screens, and others post straight to the stub with OkHttp and
 * store the user through UserUtils. Each test that logs in uses its own phone number, which keeps
 * their accounts apart on the server. Screens.save records a picture of each screen it is given.
 */
package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.event.SettingChangedEvent;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.model.JZImageCodeEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.AppConfigUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.home.activity.HomeActivity;
import com.melsarel.calendar.unchina.activity.JZLoginActivity;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.StubServer;

/** Login and the profile screens, tried as a user would, each opened by its route. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void loginWithPhoneAndSmsCodeRefusesAWrongCode() {
        Activity login = open(RoutePaths.LOGIN);
        String phone = "13800138000";
        ((EditText) login.findViewById(R.id.input_phone_view)).setText(phone);
        login.findViewById(R.id.protocol_cb).performClick();
        askSmsCode(login, R.id.send_code);
        ((EditText) login.findViewById(R.id.input_code_view)).setText(wrong(sms(phone)));
        login.findViewById(R.id.login_btn).performClick();
        StubServer.await(() -> dialogText().contains("验证码不正确"));
        Screens.save(login, "login-wrong-code");
        Start.click("确定");
        // A refused login leaves the stored token as an empty string.
        assertEquals("", UserUtils.getToken(login));
        login.findViewById(R.id.wechar_login_view).performClick();
        // WeChat login ends in a failure box in this environment.
        assertEquals("微信登录失败。", dialogText());
        Start.click("确定");
        login.findViewById(R.id.google_login).performClick();
        Activity google = Start.next();
        ShadowActivity.IntentForResult signIn;
        // Skips other for-result starts until the one with request code 9001 from the Google
        // screen; if none remains, the null result throws and the test fails.
        do {
            signIn = shadowOf(google).getNextStartedActivityForResult();
        } while (signIn.requestCode != 9001);
        // A cancelled sign-in must show the failure box and then close the Google screen.
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("登录失败。", dialogText());
        Start.click("确定");
        assertTrue(google.isFinishing());

        ((EditText) login.findViewById(R.id.input_code_view)).setText(sms(phone));
        login.findViewById(R.id.login_btn).performClick();
        StubServer.await(() -> dialogText().contains("登录成功"));
        Start.click("确定");
        assertTrue(login.isFinishing());
        Activity userInfo = open("/profile/userInfo");
        // The default nickname is 用户 followed by the phone's last four digits: 13800138000 gives
        // 用户8000.
        assertEquals("用户8000", ((TextView) userInfo.findViewById(R.id.nickname_view)).getText().toString());
        Screens.save(userInfo, "profile-userInfo");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue("the drawer shows the user", shows(home.get().getWindow().getDecorView(), "用户8000"));
        // Taking home through pause, stop and destroy ends its lifecycle before the next test.
        home.pause().stop().destroy();
    }

    /**
     * Depth-first search with no early exit; true when any TextView in the tree holds exactly
     * text, compared character by character through contentEquals so styled text also matches.
     */
    static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void nicknameStaysAfterReopeningAvatarIsCroppedAndLogoutDropsTheUser() throws Exception {
        loggedIn("13800138001");
        Activity userInfo = open("/profile/userInfo");
        userInfo.findViewById(R.id.nickname_view).performClick();
        // The nickname tap opens an AlertDialog, and its first EditText is the name field.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        find(edit, EditText.class).setText("小明");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServer.await(() -> dialogText().contains("修改成功"));
        Start.click("确定");
        userInfo.finish();
        // Reopening the screen shows the name comes back from stored or server data, not from the
        // old view.
        userInfo = open("/profile/userInfo");
        assertEquals("小明", ((TextView) userInfo.findViewById(R.id.nickname_view)).getText().toString());

        // The read permission is granted before the avatar tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(userInfo);
        // Empties the queue of for-result starts so the next one read is the picker opened by the
        // avatar tap.
        while (shadow.getNextStartedActivityForResult() != null) {
            // the screens opened so far
        }
        userInfo.findViewById(R.id.avatar_img).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(userInfo.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300×200 PNG written to the cache dir stands as the picked image.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits until the app starts its next screen for a result, the cropper.
        StubServer.await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Runs the cropper on the app's own intent and returns its result code and intent, as the
        // system would after a real crop.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        StubServer.await(() -> UserUtils.getUser(RuntimeEnvironment.getApplication()).avatar != null);
        Bitmap avatar = BitmapFactory.decodeStream(new URL(UserUtils.getUser(RuntimeEnvironment.getApplication()).avatar).openStream());
        // The 300×200 picture comes back from the stub as a 200×200 avatar, a square crop.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        Start.click("确定");
        Screens.save(userInfo, "profile-userInfo-changed");

        userInfo.findViewById(R.id.logout_btn).performClick();
        Start.click("确定");
        assertTrue(userInfo.isFinishing());
        assertEquals("", UserUtils.getToken(userInfo));
    }

    @Test
    public void bindPhoneToAWeChatAccount() throws Exception {
        OkHttpClient http = new OkHttpClient();
        Map<String, Object> params = new HashMap<>();
        params.put("login_way", "wechat");
        params.put("code", "auth-code-1");
        // Logs in with a WeChat auth code straight against the stub, so the user has no phone
        // number yet.
        UserUtils.saveUser(JsonUtils.fromJson(http.newCall(RequestBuilder.post(ApiUrls.LOGIN, params)).execute().body().string(), JZUserEntity.class));
        Activity userInfo = open("/profile/userInfo");
        // With no phone bound the row reads 绑定; after binding it reads 已绑定.
        assertEquals("绑定", ((TextView) userInfo.findViewById(R.id.phone_bind_txt)).getText().toString());
        userInfo.findViewById(R.id.phone_bind_txt).performClick();
        Activity bind = Start.next();
        ((EditText) bind.findViewById(R.id.phone_edit)).setText("13900139000");
        askSmsCode(bind, R.id.send_code);
        ((EditText) bind.findViewById(R.id.code_edit)).setText(sms("13900139000"));
        bind.findViewById(R.id.submit_btn).performClick();
        StubServer.await(bind::isFinishing);
        assertEquals("13900139000", UserUtils.getUser(bind).phone);
        // Binding adds the phone and keeps the WeChat nickname.
        assertEquals("微信用户", UserUtils.getUser(bind).nickname);
        userInfo.finish();
        assertEquals("已绑定", ((TextView) open("/profile/userInfo").findViewById(R.id.phone_bind_txt)).getText().toString());
    }

    @Test
    public void logoffClosesTheAccount() throws Exception {
        JZUserEntity user = loggedIn("13800138004");
        Activity logoff = open("/profile/logoff");
        // Applying stays disabled until the agreement row is tapped.
        assertFalse(logoff.findViewById(R.id.apply_logoff_btn).isEnabled());
        logoff.findViewById(R.id.agree_protocol_layout).performClick();
        logoff.findViewById(R.id.apply_logoff_btn).performClick();
        StubServer.await(() -> dialogText().contains("是否确认注销"));
        Screens.save(logoff, "profile-logoff");
        Start.click("确认注销");
        StubServer.await(() -> dialogText().contains("账号已注销"));
        Start.click("确定");
        assertTrue(logoff.isFinishing());
        assertNull(UserUtils.getUser(logoff));
        Request messages = new Request.Builder().url(ApiUrls.MESSAGE_LIST).header("token", user.token).post(RequestBody.create(new byte[0])).build();
        // The old token gets 401 on the message list, so the account is closed on the server as
        // well as dropped on the device.
        assertEquals(401, new OkHttpClient().newCall(messages).execute().code());
    }

    @Test
    public void messageFromTheServerOpensItsThread() throws Exception {
        loggedIn("13800138002");
        Activity list = open("/social/messageList");
        RecyclerView rows = list.findViewById(R.id.recy_view);
        // The stub serves two messages; the second row is tapped.
        StubServer.await(() -> rows.getAdapter().getItemCount() == 2);
        Screens.save(list, "social-messageList");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity thread = Start.next();
        RecyclerView messages = thread.findViewById(R.id.recy_view);
        StubServer.await(() -> messages.getAdapter() != null);
        // Lets the thread screen finish setting its title before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("系统消息", ((BaseActivity) thread).titleView.getText().toString());
        assertTrue(((TextView) messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_content)).getText().toString().startsWith("欢迎使用"));
        Screens.save(thread, "social-messageDetails");
    }

    @Test
    public void choosingSourceHanSerifPostsTheFontEventAndInterestsAreKept() {
        Activity preference = open("/profile/preferenceSetting");
        TextView count = preference.findViewById(R.id.interest_count_view);
        // The screen loads with eight interests chosen; tapping the tag at position 1 deselects
        // it, leaving seven.
        StubServer.await(() -> count.getText().toString().contains("已选 8 个"));
        RecyclerView tags = preference.findViewById(R.id.interest_recy);
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(count.getText().toString().contains("已选 7 个"));
        Screens.save(preference, "profile-preferenceSetting");
        preference.findViewById(R.id.medium_font_layout).performClick();
        assertEquals("medium", AppConfigUtils.getFontStyle());
        // Choosing the medium font stores the style and posts a sticky SettingChangedEvent, and
        // HomeActivity is started.
        assertNotNull(EventBus.getDefault().getStickyEvent(SettingChangedEvent.class));
        assertTrue(Start.next() instanceof HomeActivity);
        // Home takes the sticky event off the bus once it has handled it.
        assertNull("home took the event and was recreated", EventBus.getDefault().getStickyEvent(SettingChangedEvent.class));

        preference.finish();
        TextView reopened = open("/profile/preferenceSetting").findViewById(R.id.interest_count_view);
        // Reopening still shows seven, so the deselection was saved.
        StubServer.await(() -> reopened.getText().toString().contains("已选 7 个"));
    }

    @Test
    public void settingsClearTheCacheAndSwitchTheCalendarSync() throws Exception {
        loggedIn("13800138003");
        Activity setting = open("/profile/setting_");
        // Puts 2048 bytes in the cache so clearing has something to remove; the label then reads
        // 0B.
        new FileOutputStream(new File(setting.getCacheDir(), "cached")).write(new byte[2048]);
        setting.findViewById(R.id.clear_cache_layout).performClick();
        Start.click("确定");
        assertEquals("0B", ((TextView) setting.findViewById(R.id.cache_tv)).getText().toString());
        // Both calendar permissions are granted before the sync switch is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        setting.findViewById(R.id.sync_events_layout).performClick();
        assertTrue(((CheckBox) setting.findViewById(R.id.sync_events_cb)).isChecked());
        // The switch is also saved under the SyncScheduleSwitch key.
        assertTrue(SpUtils.get(setting, "SyncScheduleSwitch", false));
        setting.findViewById(R.id.current_version_layout).performClick();
        StubServer.await(() -> dialogText().contains("最新版"));
        Screens.save(setting, "profile-setting");
    }

    @Test
    public void aboutCopiesTheServiceTextAndFeedbackAsksToLogIn() {
        Activity about = open("/profile/about");
        TextView kefu = about.findViewById(R.id.kefu_val_txt);
        // The service text is loaded from the server; copying it puts the same text on the
        // clipboard.
        StubServer.await(() -> kefu.getText().length() > 0);
        about.findViewById(R.id.copy_kefu).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kefu.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", dialogText());
        Screens.save(about, "profile-about");

        Activity feedback = open("/profile/feedback");
        // Opening feedback with no user shows a login prompt, then the screen finishes and the
        // login screen starts.
        assertEquals("请先登录哦。", dialogText());
        Start.click("确定");
        assertTrue(feedback.isFinishing());
        assertTrue(Start.next() instanceof JZLoginActivity);
    }

    /** Logs in through the server stand-in as the login screen does, and keeps the user. */
    static JZUserEntity loggedIn(String phone) throws IOException {
        OkHttpClient http = new OkHttpClient();
        // Fetches a captcha id; its answer is the stub.captcha system property.
        JZImageCodeEntity captcha = JsonUtils.fromJson(http.newCall(RequestBuilder.get(ApiUrls.CAPTCHA, null)).execute().body().string(), JZImageCodeEntity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha_id", captcha.captcha_id);
        params.put("captcha_code", System.getProperty("stub.captcha"));
        // Only the side effect matters, the stub recording a code for this phone, so the response
        // is just closed.
        http.newCall(RequestBuilder.post(ApiUrls.SMS_CODE, params)).execute().close();
        // The same params map is reused, so the captcha fields are sent along with the login
        // fields.
        params.put("login_way", "phone");
        params.put("code", sms(phone));
        JZUserEntity user = JsonUtils.fromJson(http.newCall(RequestBuilder.post(ApiUrls.LOGIN, params)).execute().body().string(), JZUserEntity.class);
        UserUtils.saveUser(user);
        return user;
    }

    /** Taps the send-code button, answers the image captcha and closes the "sent" box. */
    static void askSmsCode(Activity screen, int sendCode) {
        screen.findViewById(sendCode).performClick();
        // Waits until the captcha box with its input field is showing.
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), EditText.class) != null);
        find(ShadowDialog.getLatestDialog(), EditText.class).setText(System.getProperty("stub.captcha"));
        Screens.save(screen, "login-captcha");
        Start.click("确定");
        // After the captcha, a second box reports that the code was sent and is closed too.
        StubServer.await(() -> dialogText().contains("已发送"));
        Start.click("确定");
    }

    /** The SMS code that the server stand-in sent to phone. */
    static String sms(String phone) {
        // Null when the stub has sent nothing to that phone.
        return System.getProperty("stub.sms." + phone);
    }

    private static String wrong(String code) {
        // Gives 000000 unless the real code is 000000, then 111111: a real code of 482913 gives
        // 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Opens a route as the app does and starts the screen it leads to. */
    static Activity open(String path) {
        Router.navigate(path);
        Activity screen = Start.next();
        // The route is the failure message when no screen was started.
        assertNotNull(path, screen);
        return screen;
    }

    /** The text of the message box shown last and still showing, or "". */
    static String dialogText() {
        // Idles the main looper first so pending boxes are shown; the result is "" when there is
        // no dialog, it is dismissed, or it lacks the msgbox_text view.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.bratato.sdk.common.R.id.msgbox_text);
        return text == null ? "" : text.getText().toString();
    }

    static <T extends View> T find(Dialog dialog, Class<T> type) {
        // Searches the dialog's whole window from its decor view.
        return find(dialog.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first in preorder, checking the view itself first; returns the first match or null
     * when none is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
