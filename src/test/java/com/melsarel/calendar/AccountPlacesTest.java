package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.home.activists.AddAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
        StubServer.await(() -> income.getText().length() > 0);

        addEntry(list, "12.50", false);
        StubServer.await(() -> "+12.50".contentEquals(residue.getText()));
        addEntry(list, "3.20", true);
        StubServer.await(() -> "+9.30".contentEquals(residue.getText()));
        assertEquals("12.50", income.getText().toString());
        assertEquals("3.20", outlay.getText().toString());
        Screens.save(list, "account-list");

        Activity empty = addEntry(list, "", false);
        Screens.save(empty, "account-add-empty");
        assertFalse(empty.isFinishing());
        assertTrue(dialogText().contains("请输入金额"));
    }

    /** Opens the add screen from the list's button, saves an amount and hands the result back. */
    private static Activity addEntry(Activity list, String amount, boolean outlay) {
        list.findViewById(R.id.ok_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(AddAccountActivity.class, started.intent).setup().get();
        ((ToggleButton) add.findViewById(R.id.switch_btn)).setChecked(outlay);
        ((EditText) add.findViewById(R.id.money_edit)).setText(amount);
        add.findViewById(R.id.ok_btn).performClick();
        StubServer.await(() -> add.isFinishing() || dialogText().length() > 0);
        if (add.isFinishing()) {
            shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        return add;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog != null && dialog.isShowing() ? dialog.findViewById(com.bratato.sdk.common.R.id.msgbox_text) : null;
        return text == null ? "" : text.getText().toString();
    }
}
