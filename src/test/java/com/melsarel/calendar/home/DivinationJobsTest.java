/*
 * Drives the divination screens end to end under Robolectric against the stub server, as a user
 * would. Each test opens a route through Router, starts the activity it leads to, taps views, and
 * waits with StubServer.await for network or animation results before asserting. The helpers keep
 * those waits in step. answer waits until the question view is idle and its title has changed,
 * click finds a view by its text in the tree that all walks, and idle advances the main looper so
 * delayed posts and animations run. Screens.save records the screen at each stage, and login
 * stores a token built from nanoTime.
 */
package com.melsarel.calendar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.Screens;
import com.melsarel.calendar.common.config.ApiUrls;
import com.bratato.payment.view.PaymentActivity;
import com.bratato.sdk.common.widget.AnimatorTextView;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.home.widget.JZQuestionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.time.Duration;

import server.StubServer;

/** The divination area's jobs, tried as a user would from the screens' routes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DivinationJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The share and wallpaper flows write image files, so the storage permissions are granted
        // before any screen opens and no flow stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void leftEyeAtAnHourShowsItsPictureWhichCanBeShared() {
        Activity eye = open("/home/eye", null);
        eye.findViewById(R.id.time_txt).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 09:05 lies in 巳时, the 9 to 11 o'clock double hour, which is the label the time field is
        // expected to show after OK.
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05 巳时", text(eye, R.id.time_txt));
        Screens.save(eye, "eye");

        eye.findViewById(R.id.ok_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The chosen hour picks the picture passed to the image screen as res_img; for 09:05 that
        // is eye_left_5.
        assertEquals(R.drawable.eye_left_5, intent.getIntExtra("res_img", 0));
        Activity image = start(intent);
        ImageView view = image.findViewById(R.id.img_view);
        // The picture loads asynchronously, so the test polls until the view holds a drawable.
        StubServer.await(() -> view.getDrawable() != null);
        assertEquals("眼皮测测", text(image, R.id.title_one_txt));
        Screens.save(image, "eye-image");

        image.findViewById(R.id.share_view).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新浪微博");
        Intent[] chooser = new Intent[1];
        // Picking 新浪微博 in the share dialog leads to a chooser intent. The loop takes started
        // activities off the queue until one carries EXTRA_INTENT, discarding any others on the
        // way.
        StubServer.await(() -> (chooser[0] = shadowOf(image).getNextStartedActivity()) != null && chooser[0].hasExtra(Intent.EXTRA_INTENT));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("眼皮测测", share.getStringExtra(Intent.EXTRA_TEXT));
        // The shared image goes out as a content URI from the app's FileProvider, whose authority
        // is the package name followed by .fileprovider.
        assertEquals(app.getPackageName() + ".fileprovider", share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getAuthority());
    }

    @Test
    public void aWallpaperFromTheListIsSavedToTheGallery() {
        Activity list = open("/list/wallpaperList", null);
        RecyclerView recycler = list.findViewById(R.id.recy_view);
        // The list fills from the server; the stub serves three wallpapers, so a count of 3 means
        // loading has finished.
        StubServer.await(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals("招财进宝", text(recycler.getChildAt(0), R.id.wallpaper_title));
        ImageView thumb = recycler.getChildAt(0).findViewById(R.id.wallpaper_locked);
        StubServer.await(() -> thumb.getDrawable() != null);
        Screens.save(list, "wallpaper-list");

        thumb.performClick();
        Activity wallpaper = start(shadowOf(app).getNextStartedActivity());
        ImageView view = wallpaper.findViewById(R.id.image_view);
        StubServer.await(() -> view.getDrawable() != null);
        wallpaper.findViewById(R.id.wallpaper_save_btn).performClick();
        // Two seconds of main-looper time let the save complete and its message dialog appear
        // before dialogText reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已保存到相册。", dialogText());
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected in the app's external Pictures folder, and a length above
        // 100 bytes shows that image data, not an empty file, was written.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 100);
        Screens.save(wallpaper, "wallpaper-saved");
    }

    @Test
    public void aGiftCardDrawsANumberOnceAndClaimsIt() {
        Bundle extras = new Bundle();
        extras.putString("href", ApiUrls.BASE_URL + "/gift/card");
        // A nanoTime id gives a card not drawn before in this run; the second open reuses these
        // same extras to find the card already drawn.
        extras.putString("id", "gift-" + System.nanoTime());
        Activity gift = open("/home/TemplateCardImg", extras);
        TextView button = gift.findViewById(R.id.get_btn);
        // The button reads 试试手气 before a draw and 开心收下 once a number has been drawn; the first
        // wait also covers the card loading from href.
        StubServer.await(() -> "试试手气".contentEquals(button.getText()));
        Screens.save(gift, "gift");

        button.performClick();
        StubServer.await(() -> "开心收下".contentEquals(button.getText()));
        int number = Integer.parseInt(text(gift, R.id.number_view));
        // The drawn number is expected to lie in 1 to 888.
        assertTrue(number >= 1 && number <= 888);
        Screens.save(gift, "gift-drawn");
        button.performClick();
        assertEquals("领取成功。", dialogText());

        // the same card shows the number drawn, with no second draw
        Activity again = open("/home/TemplateCardImg", extras);
        TextView shown = again.findViewById(R.id.number_view);
        StubServer.await(() -> shown.getText().length() > 0);
        assertEquals(String.valueOf(number), shown.getText().toString());
    }

    @Test
    public void theQuestionFlowEndsInALockedReportThatTheListKeeps() {
        login();
        Activity home = open("/home/divinationMain", null);
        JZQuestionView question = home.findViewById(R.id.choose_question_view);
        answer(question, "我想起一卦");
        Screens.save(home, "divination-time");
        // The title is passed as the failure message, so a wrong step shows the text that was
        // actually on screen.
        assertTrue(title(question), title(question).startsWith("现在是"));
        answer(question, "好的");
        EditText input = find(question, EditText.class);
        input.setText("这次面试能过吗？");
        Screens.save(home, "divination-question");
        answer(question, "写好了");
        // The next title echoes the question typed into the EditText, wrapped in 「」.
        assertEquals("「这次面试能过吗？」——我记下了。起卦讲究心诚，先深呼吸三次。", title(question));
        answer(question, "呼吸好了");
        answer(question, "过好了");
        answer(question, "开始起卦");
        answer(question, "起卦");
        assertEquals("卦起好了。", title(question));
        Screens.save(home, "divination-cast");
        // The 立即开卦 answer appears only after the cast settles. click returns false while no view
        // carries that label, so the click is retried on each poll until it lands.
        StubServer.await(() -> idle(1) && !question.isBusy() && click(question, "立即开卦"));

        // The report screen is started for a result, so its intent is taken from the for-result
        // queue rather than the plain one.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity report = start(intent);
        ViewGroup lines = report.findViewById(R.id.result_txt);
        // The report body is built as four child views once its data arrives; the second child
        // holds the question asked.
        StubServer.await(() -> lines.getChildCount() == 4);
        idle(1);
        assertEquals("所问：这次面试能过吗？", ((TextView) lines.getChildAt(1)).getText().toString());
        // A visible shade and open line are what the test takes as the locked, unpaid state of the
        // report.
        assertEquals(View.VISIBLE, report.findViewById(R.id.shade_iv).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.open_line).getVisibility());
        Screens.save(report, "divination-report");

        Activity list = open("/list/divinationList", null);
        RecyclerView reports = list.findViewById(R.id.recycler_view);
        StubServer.await(() -> reports.getChildCount() == 1);
        assertTrue(text(reports.getChildAt(0), R.id.report_desc).endsWith("这次面试能过吗？"));
        Screens.save(list, "divination-list");
        // an unpaid report goes to the checkout
        reports.getChildAt(0).findViewById(R.id.report_content).performClick();
        ShadowActivity.IntentForResult checkout = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(546, checkout.requestCode);
        // Tapping the unpaid report starts the payment SDK's PaymentActivity for a result instead
        // of opening the report.
        assertEquals(PaymentActivity.class.getName(), checkout.intent.getComponent().getClassName());
    }

    @Test
    public void theChatAnswersATopic() {
        Bundle extras = new Bundle();
        extras.putString("extra_type", "chat");
        login();
        // The chat extra opens the same main screen in chat mode, greeted by 想聊点什么？ rather than
        // the divination prompt.
        Activity chat = open("/home/divinationMain", extras);
        JZQuestionView question = chat.findViewById(R.id.choose_question_view);
        StubServer.await(() -> idle(1) && "想聊点什么？".equals(title(question)));
        answer(question, "你是谁？");
        assertTrue(title(question).startsWith("我是住在日历里的占卜猫"));
        Screens.save(chat, "divination-chat");
        // 不聊了 ends the chat and finishes the activity, which isFinishing then confirms.
        StubServer.await(() -> idle(1) && !question.isBusy() && click(question, "不聊了"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aLostConnectionOffersARetryThatGoesOn() {
        login();
        Activity home = open("/home/divinationMain", null);
        JZQuestionView question = home.findViewById(R.id.choose_question_view);
        // A title starting with 喵 marks the opening greeting as shown, so the first answer taps a
        // settled view.
        StubServer.await(() -> idle(1) && title(question).startsWith("喵"));
        // The server is down only for this one answer. The finally block brings it back even if
        // the assertion fails, so the retry and later tests can reach it.
        StubServer.setDown(true);
        try {
            answer(question, "我想起一卦");
            assertEquals("诶？网络似乎断开了。", title(question));
        } finally {
            StubServer.setDown(false);
        }
        answer(question, "再试一次");
        assertTrue(title(question).startsWith("现在是"));
    }

    @Test
    public void aMissingReportClosesWithTheServersMessage() {
        login();
        Bundle extras = new Bundle();
        // The id none names no report the server knows, so the screen closes with the server's
        // error text in its result intent.
        extras.putString("report_id", "none");
        Activity report = open("/home/divinationReport", extras);
        StubServer.await(report::isFinishing);
        assertEquals("报告不存在。", shadowOf(report).getResultIntent().getStringExtra("error_msg"));
    }

    private static void login() {
        JZUserEntity user = new JZUserEntity();
        // A token made from nanoTime differs between calls; no id or nickname is set on this user.
        user.token = "divination-" + System.nanoTime();
        UserUtils.saveUser(user);
    }

    /** Opens a route as the app does and starts the screen it leads to. */
    private Activity open(String path, Bundle extras) {
        // Router.navigate starts the screen through the application, so the intent is taken from
        // the application's started-activity queue.
        Router.navigate(path, extras);
        return start(shadowOf(app).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        assertNotNull(intent);
        try {
            // Builds the class named in the intent's component with that same intent and runs
            // setup through create, start, resume and visible. Draining the main looper afterwards
            // lets work posted during startup run before the test reads views.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of a checked exception that
            // every caller would have to declare.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read from the message-box text view of the SDK's common layout; the cast
        // and getText fail if the latest dialog has no such view.
        TextView text = dialog.findViewById(com.bratato.sdk.common.R.id.msgbox_text);
        return text.getText().toString();
    }

    /** Taps the answer with this text once it shows, then waits for the next question to settle. */
    private static void answer(JZQuestionView question, String label) {
        // A one-element array holds the title seen at tap time, because the lambda can only
        // capture an effectively final local.
        String[] before = new String[1];
        // The conditions short-circuit in order: advance a second, require the view not busy,
        // record the title, then try the tap. A false from click makes await poll again.
        StubServer.await(() -> idle(1) && !question.isBusy() && (before[0] = title(question)) != null && click(question, label));
        // A title different from the recorded one marks the next question as shown, and waiting
        // for not busy lets its animation finish.
        StubServer.await(() -> idle(1) && !question.isBusy() && !title(question).equals(before[0]));
    }

    private static String title(JZQuestionView question) {
        // The first AnimatorTextView found in pre-order is taken as the title. An empty string is
        // returned when there is none, so callers can use equals and startsWith without null
        // checks.
        AnimatorTextView title = find(question, AnimatorTextView.class);
        return title == null ? "" : title.getText().toString();
    }

    private static boolean idle(int seconds) {
        // Always returns true, so it can sit inside an && chain in an await condition and move
        // time forward on each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return true;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches the pre-order list from all, so the match returned is the first in tree order;
        // null when no view has that type.
        return all(root).stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** root and all the views under it. */
    private static List<View> all(View root) {
        List<View> views = new ArrayList<>(Collections.singletonList(root));
        // Pre-order walk: the root comes first, then each child's whole subtree in child order. A
        // view that is not a ViewGroup yields only itself.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    /** Clicks the view under root with the text label (or its parent, when it is a mere label). */
    private static boolean click(View root, String label) {
        for (View view : all(root)) {
            // contentEquals compares the label with whatever CharSequence the view holds,
            // including spanned text. A non-clickable match passes the click to its parent, as
            // with a label inside a clickable row.
            if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
                (view.isClickable() ? view : (View) view.getParent()).performClick();
                // Draining the looper puts the click's effects in place before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }
}
