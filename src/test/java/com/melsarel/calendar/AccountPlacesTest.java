/*
 * Drives the bookkeeping list, the address search, the address manager and the map picker from
 * their Router routes, with Start.next returning the screen each route opens and StubServer.await
 * waiting on asynchronous answers. Screens opened for a result are built from the intent left on
 * the caller's shadow, and their result is fed back with receiveResult, which addEntry does for
 * the add screen and pickOnMap for the map. pickOnMap is package-visible and is also used by
 * BaziTest.
 */
package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.home.activity.AddAccountActivity;
import com.melsarel.calendar.unchina.activity.JZMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** Bookkeeping and places, tried as a user would from the screens' routes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPlacesTest {

    @Test
    public void entriesAddUpInTheMonthSummaryAndAnEmptyAmountIsRefused() {
        Router.navigate("/list/accountList");
        Activity list = Start.next();
        TextView income = list.findViewById(R.id.income_txt);
        TextView outlay = list.findViewById(R.id.expenditure_txt);
        TextView residue = list.findViewById(R.id.residue_txt);
        // The summary is filled by an asynchronous load; waiting for income_txt keeps the entries
        // from being added before it arrives.
        StubServer.await(() -> income.getText().length() > 0);

        // 12.50 as income, then 3.20 as outlay: residue goes to +12.50, then to 12.50 - 3.20 =
        // +9.30, each awaited after addEntry has fed the result back.
        addEntry(list, "12.50", false);
        StubServer.await(() -> "+12.50".contentEquals(residue.getText()));
        addEntry(list, "3.20", true);
        StubServer.await(() -> "+9.30".contentEquals(residue.getText()));
        assertEquals("12.50", income.getText().toString());
        assertEquals("3.20", outlay.getText().toString());
        Screens.save(list, "account-list");

        // An empty amount leaves the add screen open with a dialog, and addEntry feeds nothing
        // back, so the summary keeps its totals.
        Activity empty = addEntry(list, "", false);
        Screens.save(empty, "account-add-empty");
        assertFalse(empty.isFinishing());
        assertTrue(dialogText().contains("请输入金额"));
    }

    @Test
    public void swipingBackAddsTheMonthBeforeAndAFailedLoadOffersToRetry() {
        // March 2026 opens with two pages loaded and the month label showing 3.
        Bundle march = new Bundle();
        march.putInt("year", 2026);
        march.putInt("month", 3);
        Router.navigate("/list/accountList", march);
        Activity list = Start.next();
        ViewPager2 pager = list.findViewById(R.id.view_pager2);
        StubServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        assertEquals("3", ((TextView) list.findViewById(R.id.month_txt)).getText().toString());

        // Dragging right by 60% of the width swipes back a page; a month is added in front, so
        // there are three pages, the current one at index 1, showing month 2.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StubServer.await(() -> pager.getAdapter().getItemCount() == 3 && pager.getCurrentItem() == 1);
        assertEquals("2", ((TextView) list.findViewById(R.id.month_txt)).getText().toString());
        // a screen reader's page scroll selects the page as it starts to settle
        pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The accessibility scroll adds month 1 the same way: four pages, still at index 1.
        StubServer.await(() -> pager.getAdapter().getItemCount() == 4 && pager.getCurrentItem() == 1);
        assertEquals("1", ((TextView) list.findViewById(R.id.month_txt)).getText().toString());

        // With StubServer down, today_img's reload is expected to fail and show a dialog; the
        // finally brings the server back before the retry even if the await fails.
        StubServer.setDown(true);
        try {
            list.findViewById(R.id.today_img).performClick();
            StubServer.await(() -> dialogText().length() > 0);
        } finally {
            StubServer.setDown(false);
        }
        // Confirming the dialog retries with the server up, and the pager resets to two pages at
        // index 1 on the current month.
        Start.click("确定");
        StubServer.await(() -> pager.getAdapter().getItemCount() == 2 && pager.getCurrentItem() == 1);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
                ((TextView) list.findViewById(R.id.month_txt)).getText().toString());
    }

    @Test
    public void aPlaceFoundBySearchIsTheScreensAddressResultAndIsRemembered() {
        Router.navigate("/home/addressInput");
        Activity search = Start.next();
        ((EditText) search.findViewById(R.id.searchInput)).setText("Bei");
        // typed on before the first answer: the last keyword is searched too
        ((EditText) search.findViewById(R.id.searchInput)).setText("Beij");
        RecyclerView results = search.findViewById(R.id.resultList);
        StubServer.await(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 1);
        Screens.save(search, "address-search");
        // Tapping the result finishes the screen with the place as JSON under address, decoded
        // here into an AddressEntity.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        AddressEntity picked = JsonUtils.fromJson(shadowOf(search).getResultIntent().getStringExtra("address"), AddressEntity.class);
        assertEquals("Beijing", picked.getName());
        assertEquals("北京", picked.getCity());
        assertEquals(39.9042, picked.getLat(), 1e-6);

        // Reopening the search screen shows the picked place in the first history row once the
        // looper has run its load.
        Router.navigate("/home/addressInput");
        RecyclerView history = Start.next().findViewById(R.id.historyList);
        ShadowLooper.idleMainLooper();
        assertEquals("Beijing", ((TextView) history.getChildAt(0).findViewById(R.id.place_name_txt)).getText().toString());
    }

    @Test
    public void placesPickedOnTheMapAreManagedAsAddresses() {
        Router.navigate("/profile/addressManager");
        Activity manager = Start.next();
        // Beijing from row 0 and Beihai from row 1 of the same Bei search are added; the later one
        // becomes AppConfig's location.
        addOnMap(manager, "Bei", 0, "Beijing");
        addOnMap(manager, "Bei", 1, "Beihai");
        RecyclerView list = manager.findViewById(R.id.recy_view);
        StubServer.await(() -> list.getChildCount() == 2);
        assertEquals("Beihai", AppConfig.getLocation().getName());

        // Tapping the second row makes Beijing the location again and moves it to the first row.
        list.getChildAt(1).performClick();
        StubServer.await(() -> "Beijing".equals(AppConfig.getLocation().getName()) && list.getChildCount() == 2
                && ((TextView) list.getChildAt(0).findViewById(R.id.address_name_txt)).getText().toString().equals("Beijing"));
        Screens.save(manager, "address-manager");
        // Deleting the second row leaves one row on screen and one address in AddressBiz.
        list.getChildAt(1).findViewById(R.id.address_delete_txt).performClick();
        StubServer.await(() -> list.getChildCount() == 1);
        assertEquals(1, AddressBiz.getCount());
    }

    /** Adds a place through the manager's add button: no location, so the map picker. */
    private static void addOnMap(Activity manager, String text, int row, String name) {
        // With no location the add button shows a dialog first; clicking its button leads to the
        // map picker, which pickOnMap takes from the shadow.
        manager.findViewById(R.id.add_view).performClick();
        Start.click("取消");
        pickOnMap(manager, false, text, row, name);
    }

    /** On the map picker that from started: 海外 or not, search, tap result row (name), OK; the place it hands back. */
    static AddressEntity pickOnMap(Activity from, boolean overseas, String text, int row, String name) {
        // The map is built from the intent the caller started, so its result can be fed back under
        // that same intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(JZMapActivity.class, started).setup().get();
        // the map opens on a point whose address is looked up first; a late answer would overwrite the pick's
        TextView label = map.findViewById(R.id.address_txt);
        StubServer.await(() -> label.length() > 0);
        // For an overseas pick the label is cleared first, so the await after haiwai_view waits
        // for the new lookup instead of seeing the old text.
        if (overseas) {
            label.setText("");
            map.findViewById(R.id.haiwai_view).performClick();
            StubServer.await(() -> label.length() > 0);
        }
        ((EditText) map.findViewById(R.id.search_edit)).setText(text);
        RecyclerView results = map.findViewById(R.id.search_res);
        // Waits until the result list has more than row entries, so row is a valid index.
        StubServer.await(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > row);
        results.getChildAt(row).performClick();
        // The label showing the chosen name means the pick has landed; pressing ok earlier could
        // hand back the opening point's address.
        StubServer.await(() -> name.contentEquals(label.getText()));
        Screens.save(map, "map-" + name);
        map.findViewById(R.id.ok_btn).performClick();
        StubServer.await(map::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        return JsonUtils.fromJson(shadowOf(map).getResultIntent().getStringExtra("address"), AddressEntity.class);
    }

    /** Opens the add screen from the list's button, saves an amount and hands the result back. */
    private static Activity addEntry(Activity list, String amount, boolean outlay) {
        list.findViewById(R.id.ok_btn).performClick();
        // The list starts the add screen for a result; the intent is kept to match the result fed
        // back.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(AddAccountActivity.class, started.intent).setup().get();
        ((ToggleButton) add.findViewById(R.id.switch_btn)).setChecked(outlay);
        ((EditText) add.findViewById(R.id.money_edit)).setText(amount);
        add.findViewById(R.id.ok_btn).performClick();
        // Either the add screen finishes or a dialog with text shows; only a finished screen's
        // result reaches the list, so a refused amount adds nothing.
        StubServer.await(() -> add.isFinishing() || dialogText().length() > 0);
        if (add.isFinishing()) {
            shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        return add;
    }

    /**
     * Returns the latest dialog's message only while it shows, else an empty string; the id comes
     * from the sdk's R, so only dialogs built with that layout give text.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog != null && dialog.isShowing() ? dialog.findViewById(com.bratato.sdk.common.R.id.msgbox_text) : null;
        return text == null ? "" : text.getText().toString();
    }
}
