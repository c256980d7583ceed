/*
 * Exercises bazi records and reports: records are made either on the chabazi screen or directly by
 * create, which posts JSON to ApiUrls.REPORT_CREATE with the user's token, and screens are then
 * opened by route through open. Picker and payment results are fed back with receiveResult, and
 * dialogs are driven by pressing their buttons and idling the main looper. Text on screen is
 * checked through shows, which searches a view or a showing dialog's window with Start.find. Each
 * test logs in under its own token, which the record counts rely on.
 */
package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratato.alipay.AlipayActivity;
import com.bratato.payment.model.PayData;
import com.bratato.payment.view.PaymentActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.details.activity.ReportActivity;
import com.melsarel.calendar.member.activity.JZImportReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.TimeZone;

import server.StubServer;

/** Bazi records and reports: chabazi, the report and its unlock, the match, the edit, the library, the import. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaziTest {
    /**
     * A place as JSON, fed to chabazi under address in place of a map pick, with request code 123.
     */
    private static final String PLACE = "{\"state\":\"北京市\",\"city\":\"北京\",\"lng\":116.4,\"lat\":39.9,\"timezone\":8}";

    @Test
    public void chabaziRefusesAnEmptyNameThenMakesARecordAndOpensItsReport() {
        login("t-create");
        Activity bazi = open("/home/chabazi", null);
        View header = ((RecyclerView) bazi.findViewById(R.id.recy_view)).getChildAt(0);
        // Pressing ok with no name shows a dialog with the name prompt, dismissed before the form
        // is filled.
        header.findViewById(R.id.ok_btn).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), "请输入姓名"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) header.findViewById(R.id.name_edit)).setText("张三");
        // Month 4 counts from 0, so this picks 17 May 1990, shown as 1990-05-17 08:30.
        pickBirth(header, 1990, 4, 17, 8, 30);
        // Feeds PLACE as the place picker's result under request code 123, skipping the map.
        shadowOf(bazi).callOnActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("address", PLACE));
        assertEquals("公历 1990-05-17 08:30", ((TextView) header.findViewById(R.id.date_tv)).getText().toString());
        header.findViewById(R.id.ok_btn).performClick();
        StubServer.await(() -> shadowOf(bazi).peekNextStartedActivity() != null);

        ReportActivity report = (ReportActivity) Start.next();
        StubServer.await(() -> ((RecyclerView) report.findViewById(R.id.recy_view)).getAdapter() != null);
        assertEquals("张三", report.report.name);
        // The report shows a corrected solar time of 08:19 for a clock time of 08:30, eleven
        // minutes earlier, and open_line stays visible while the report is unpaid.
        assertTrue(shows(report.findViewById(R.id.daylight_time_layout), "已按真太阳时 08:19 排盘"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.open_line).getVisibility());

        // Reopening chabazi lists 14 items; row 1 shows the new name with the unlock text, and row
        // 2 a line with the count 1.
        Activity again = open("/home/chabazi", null);
        RecyclerView list = again.findViewById(R.id.recy_view);
        StubServer.await(() -> list.getAdapter().getItemCount() == 14);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(list.getChildAt(1), "张三") && shows(list.getChildAt(1), "解锁"));
        assertTrue(shows(list.getChildAt(2), "查看全部 1 份 >"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placesPickedOnTheMapKeepTheirOwnZoneWhateverThePhonesAndChartThere() {
        // The default zone is switched to London and restored in finally, so the chart has to come
        // from the place's own zone, not the phone's.
        TimeZone phone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            login("t-zone");
            Activity bazi = open("/home/chabazi", null);
            View header = ((RecyclerView) bazi.findViewById(R.id.recy_view)).getChildAt(0);
            ((EditText) header.findViewById(R.id.name_edit)).setText("李四");
            // Month 10 counts from 0: 5 November 1990, 14:10.
            pickBirth(header, 1990, 10, 5, 14, 10);
            header.findViewById(R.id.place_tv).performClick();
            // Each pick hands back its own zone id and offset, Asia/Tokyo 9 and Asia/Shanghai 8,
            // although London is the default zone.
            AddressEntity tokyo = AccountPlacesTest.pickOnMap(bazi, true, "Tokyo", 0, "Tokyo");
            assertEquals("Asia/Tokyo 9", tokyo.getTimezone_id() + " " + tokyo.getTimezone());
            header.findViewById(R.id.place_tv).performClick();
            AddressEntity shanghai = AccountPlacesTest.pickOnMap(bazi, false, "Shanghai", 0, "Shanghai");
            assertEquals("Asia/Shanghai 8", shanghai.getTimezone_id() + " " + shanghai.getTimezone());
            header.findViewById(R.id.ok_btn).performClick();
            StubServer.await(() -> shadowOf(bazi).peekNextStartedActivity() != null);
            ReportActivity report = (ReportActivity) Start.next();
            StubServer.await(() -> ((RecyclerView) report.findViewById(R.id.recy_view)).getAdapter() != null);
            // With Shanghai picked last, 14:10 is charted as 14:32, and imported then reads the
            // record's bazi string.
            assertTrue(shows(report.findViewById(R.id.daylight_time_layout), "已按真太阳时 14:32 排盘"));
            assertTrue(imported().contains("\"bazi\":\"庚午 丙戌 甲戌 辛未\""));
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    @Test
    public void lockedReportOffersTheUnlockWhichComesBackUnpaid() {
        login("t-unlock");
        String id = create("王五", "1985-02-03", 6, 15);
        ReportActivity report = openReport(id);
        report.findViewById(R.id.open).performClick();
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        // the fee comes with the start-up config, which may still be on its way
        StubServer.await(() -> ((TextView) unlock.findViewById(android.R.id.message)).getText().toString().startsWith("需支付 40 元宝。"));
        // The positive button starts the payment sheet for a result; its param asks 40, the fee
        // the dialog showed, for this report id.
        press(unlock, DialogInterface.BUTTON_POSITIVE);

        Intent pay = shadowOf(report).getNextStartedActivityForResult().intent;
        PayData.Param param = (PayData.Param) pay.getSerializableExtra(PayData.PAY_PARAM);
        assertEquals(40, param.money);
        assertEquals(id, param.order.get("report_id"));
        ActivityController<PaymentActivity> sheet = Robolectric.buildActivity(PaymentActivity.class, pay).setup();
        StubServer.await(() -> sheet.get().findViewById(R.id.method_container).findViewWithTag("AliPay") != null);
        while (shadowOf(sheet.get()).getNextStartedActivity() != null) {
            // drops the screens started before this payment
        }
        sheet.get().findViewById(R.id.method_container).findViewWithTag("AliPay").performClick();
        sheet.get().findViewById(R.id.confirm_button).performClick();
        StubServer.await(() -> shadowOf(sheet.get()).peekNextStartedActivity() != null);
        AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, shadowOf(sheet.get()).getNextStartedActivity()).setup().get();
        StubServer.await(alipay::isFinishing);
        // Pausing and resuming the sheet after Alipay finishes, then moving the looper one second,
        // lets the sheet check the payment before it finishes.
        sheet.pause().resume();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        StubServer.await(sheet.get()::isFinishing);
        // The sheet's result is handed to the report, which shows the unpaid dialog and keeps
        // open_line; reloading confirms report.pay is still false.
        shadowOf(report).receiveResult(pay, Activity.RESULT_OK, shadowOf(sheet.get()).getResultIntent());
        assertTrue(shows(ShadowDialog.getLatestDialog(), "支付未完成！"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.open_line).getVisibility());
        assertFalse(openReport(id).report.pay);
    }

    @Test
    public void chahepanMatchesTwoPickedRecords() {
        login("t-match");
        create("甲", "1990-01-01", 9, 0);
        create("乙", "1991-06-06", -1, -1);
        Activity hepan = open("/home/chahepan", null);
        RecyclerView list = hepan.findViewById(R.id.recy_view);
        // Each slot opens the picker and takes the record at the given index; the header then
        // shows a name with its birth time, and the match row joins both names.
        pick(hepan, list.getChildAt(0).findViewById(R.id.one_tv), 0);
        pick(hepan, list.getChildAt(0).findViewById(R.id.two_tv), 1);
        assertTrue(shows(list.getChildAt(0), "甲  1990-01-01 09:00"));
        list.getChildAt(0).findViewById(R.id.ok_btn).performClick();
        // The match is in once the list has four items and item 1 has view type 1.
        StubServer.await(() -> list.getAdapter().getItemCount() == 4 && list.getAdapter().getItemViewType(1) == 1);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(list.getChildAt(1), "乙 & 甲"));
    }

    @Test
    public void matchPickerShowsTheOnlyRecord() {
        login("t-one");
        create("甲", "1990-01-01", 9, 0);
        Activity hepan = open("/home/chahepan", null);
        ((RecyclerView) hepan.findViewById(R.id.recy_view)).getChildAt(0).findViewById(R.id.one_tv).performClick();
        // With one record the picker lists it and keeps no_content_layout gone.
        Activity picker = Start.next();
        RecyclerView records = picker.findViewById(R.id.recycler_view);
        StubServer.await(() -> records.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, picker.findViewById(R.id.no_content_layout).getVisibility());
    }

    @Test
    public void editReportShowsTheCorrectedSolarTimeOfANewBirthTime() {
        login("t-edit");
        String id = create("张三", "1990-05-17", 8, 30);
        Bundle extras = new Bundle();
        extras.putString("reportID", id);
        Activity edit = open("/home/editReport", extras);
        TextView corrected = edit.findViewById(R.id.correct_data_view);
        // Before editing, the corrected time is 08:19 for 08:30, as on the chabazi report.
        StubServer.await(() -> corrected.getText().toString().equals("1990-05-17 08:19"));
        edit.findViewById(R.id.edit_date_view).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Changing the time to 22:10 brings a second AlertDialog, also pressed positive; the
        // corrected time becomes 21:59, again eleven minutes earlier.
        time.updateTime(22, 10);
        press(time, DialogInterface.BUTTON_POSITIVE);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        StubServer.await(() -> corrected.getText().toString().equals("1990-05-17 21:59"));

        // Confirming asks once more, then a done dialog shows; after its button the screen
        // finishes and the stored date reads 22:10.
        edit.findViewById(R.id.confirm_button).performClick();
        click("好的");
        StubServer.await(() -> shows(ShadowDialog.getLatestDialog(), "报告已修改。"));
        click("确定");
        assertTrue(edit.isFinishing());
        assertEquals("1990-05-17 22:10", openReport(id).report.date);
    }

    @Test
    public void recordLibraryListsRecordsByLockState() {
        login("t-library");
        create("甲", "1990-01-01", 9, 0);
        create("乙", "1991-06-06", 9, 0);
        Bundle extras = new Bundle();
        // Type 0 opens the library with three pages, the first listing both records.
        extras.putInt("type", 0);
        Activity library = open("/list/baziList", extras);
        ViewPager2 pages = library.findViewById(R.id.view_pager2);
        StubServer.await(() -> pages.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) pages.findViewById(R.id.recy_view)).getAdapter().getItemCount());
        // unlock_rb moves the pager straight to page 2.
        library.findViewById(R.id.unlock_rb).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void importReturnsTheChosenBirthData() {
        login("t-import");
        create("丙", "1988-08-08", 8, 8);
        String result = imported();
        // The import answer carries the record's name, an empty id and the birth hour 8.
        assertTrue(result, result.contains("\"name\":\"丙\"") && result.contains("\"id\":\"\"") && result.contains("\"hour\":8"));
    }

    private static void login(String token) {
        JZUserEntity user = new JZUserEntity();
        user.id = token;
        user.token = token;
        UserUtils.saveUser(user);
    }

    /** A bazi record of the logged-in user, made on the server stand-in; its report id. */
    private static String create(String name, String date, int hour, int minute) {
        // date is yyyy-MM-dd, split and written as bare numbers with the month counted from 1,
        // unlike pickBirth; hour and minute go in as ints.
        String[] ymd = date.split("-");
        // name is inserted as is, so it must need no JSON escaping.
        String body = String.format("{\"name\":\"%s\",\"male\":\"男\",\"year\":%s,\"month\":%s,\"day\":%s,\"hour\":%d,\"minute\":%d,"
                + "\"address\":\"北京\",\"lng\":116.4,\"lat\":39.9}", name, ymd[0], ymd[1], ymd[2], hour, minute);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.REPORT_CREATE).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("token", UserUtils.getToken(RuntimeEnvironment.getApplication()));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes Scanner return the whole body as one token.
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // Keeps only the report_id value; an answer without report_id comes back unchanged, as
            // replaceAll then matches nothing.
            return answer.replaceAll("(?s).*\"report_id\":\"([^\"]+)\".*", "$1");
        } catch (java.io.IOException e) {
            // IO failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The import screen's answer when the user's one record is tapped: its birth data as JSON. */
    private static String imported() {
        // The pager loads asynchronously; after the adapter appears, idling lets list_layout get
        // its rows.
        JZImportReportActivity screen = Robolectric.buildActivity(JZImportReportActivity.class).setup().get();
        ViewPager2 pages = screen.findViewById(R.id.view_pager2);
        StubServer.await(() -> pages.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        ViewGroup rows = pages.findViewById(R.id.list_layout);
        // Exactly one row is required, so callers must have made one record.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // Tapping the row finishes the screen at once, with the data under resultData.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultIntent().getStringExtra("resultData");
    }

    /** Sets chabazi's birth date (month from 0) and time through the header's pickers. */
    private static void pickBirth(View header, int year, int month, int day, int hour, int minute) {
        header.findViewById(R.id.date_tv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Each dialog is taken as the latest shown; the time dialog is read only after the date's
        // positive press.
        date.updateDate(year, month, day);
        press(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    private static Activity open(String route, Bundle extras) {
        // Takes the started screen, failing with the route as message if none; idling then runs
        // its posted start-up work.
        Router.navigate(route, extras);
        Activity screen = Start.next();
        assertNotNull(route, screen);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static ReportActivity openReport(String id) {
        Bundle extras = new Bundle();
        extras.putString("reportId", id);
        // The report route gets the id under reportId; the adapter appearing means the report has
        // loaded.
        ReportActivity report = (ReportActivity) open("/details/baziReport", extras);
        StubServer.await(() -> ((RecyclerView) report.findViewById(R.id.recy_view)).getAdapter() != null);
        return report;
    }

    /** Picks record number index on the match picker that this view opens, and hands it back. */
    private static void pick(Activity hepan, View slot, int index) {
        slot.performClick();
        // peek leaves the intent queued for Start.next while keeping it to route the result back.
        Intent request = shadowOf(hepan).peekNextStartedActivity();
        Activity picker = Start.next();
        RecyclerView records = picker.findViewById(R.id.recycler_view);
        // Waits for exactly two records, so pick fits only users with two.
        StubServer.await(() -> records.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        // Tapping a row sets the picker's result, fed to hepan with RESULT_OK whatever code the
        // picker set.
        records.getChildAt(index).performClick();
        shadowOf(hepan).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling after the click runs what the button posted, such as the next dialog.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void click(String text) {
        Start.click(text);
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(Dialog dialog, String text) {
        // Only a non-null, showing dialog counts; its decor view is searched.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        return Start.find(view, text) != null;
    }
}
