package com.melsarel.calendar.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.R;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/** The login and profile jobs, tried as a user would through the screens' routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkHelper.instance.init(app);
        StubServer.start();
    }

    @Test
    public void loginWithPhoneAndSmsCodeRefusesAWrongCode() throws Exception {
        Activity login = open(RoutePaths.LOGIN);
        String phone = "13800138000";
        ((EditText) login.findViewById(R.id.input_phone_view)).setText(phone);
        ((TextView) login.findViewById(R.id.protocol_cb)).performClick();
        login.findViewById(R.id.send_code).performClick();
        StubServer.await(() -> dialogShowing() && find(dialog(), EditText.class) != null);
        EditText captcha = find(dialog(), EditText.class);
        captcha.setText(System.getProperty("stub.captcha"));
        shot("login_captcha", login);
        find(dialog(), android.widget.Button.class).performClick();
        StubServer.await(() -> dialogText().contains("已发送"));
        clickDialog("确定");

        ((EditText) login.findViewById(R.id.input_code_view)).setText("000000".equals(System.getProperty("stub.sms." + phone)) ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        StubServer.await(() -> dialogText().contains("验证码不正确"));
        shot("login_wrong_code", login);
        clickDialog("确定");
        assertEquals("", UserUtils.getToken(app));

        ((EditText) login.findViewById(R.id.input_code_view)).setText(System.getProperty("stub.sms." + phone));
        login.findViewById(R.id.login_btn).performClick();
        StubServer.await(() -> dialogText().contains("登录成功"));
        clickDialog("确定");
        assertTrue(login.isFinishing());
        assertEquals("用户8000", UserUtils.getUser(app).nickname);
    }

    /** Opens a route as the app does and starts the screen it leads to. */
    private Activity open(String path) {
        Router.navigate(path);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static boolean dialogShowing() {
        return dialog() != null && dialog().isShowing();
    }

    private static String dialogText() {
        TextView text = dialogShowing() ? dialog().findViewById(com.bratato.sdk.common.R.id.msgbox_text) : null;
        return text == null ? "" : text.getText().toString();
    }

    private static void clickDialog(String label) {
        ViewGroup buttons = dialog().findViewById(com.bratato.sdk.common.R.id.msgbox_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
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

    /** Saves the screen, with the dialog showing over it, as target/screens/NAME.png. */
    static void shot(String name, Activity activity) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, 480, 800);
        if (dialogShowing()) {
            canvas.drawColor(0x66000000);
            draw(dialog().getWindow().getDecorView(), canvas, 400, 0);
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int save = canvas.save();
        canvas.translate((480 - view.getMeasuredWidth()) / 2f, (800 - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
