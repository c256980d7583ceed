/*
 * Drives the payment flows screen by screen: a caller starts PaymentActivity for a result,
 * openSheet builds that sheet and waits for its method rows, payWith taps the row tagged with a
 * channel key and confirms, and deliver hands the PayData.Result from the sheet's result intent
 * back to the caller. Balances are read through PaymentManager's service, and StubServer.await
 * waits on each asynchronous answer. PayTask's paid answer and BillingClient's test purchase token
 * are static switches shared across tests and reset after each one. Every test logs in under its
 * own token.
 */
package com.bratato.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.bratato.googlepay.database.biz.OrderInfoBiz;
import com.bratato.googlepay.database.entity.OrderInfoEntity;
import com.bratato.googlepay.service.OrderCheckService;
import com.bratato.alipay.AlipayActivity;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.bratato.payment.view.PaymentActivity;
import com.melsarel.calendar.R;
import com.melsarel.calendar.Screens;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.annotation.TypeHome;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.pay.PaymentStrategy;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.home.activity.HomeActivity;
import com.melsarel.calendar.home.adapter.HomeAdapter;
import com.melsarel.calendar.list.activity.JZOrderListActivity;
import com.melsarel.calendar.member.activity.JZUserMemberActivity;
import com.melsarel.calendar.profile.activity.RechargeActivity;
import com.melsarel.calendar.profile.activity.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentJobsTest {

    /**
     * Resets both static switches a test may set, so neither a paid answer nor a purchase token
     * carries into the next test.
     */
    @After
    public void unpaid() {
        PayTask.setAnswerPaid(false);
        BillingClient.setTestPurchaseToken(null);
    }

    @Test
    public void rechargeThroughAlipayComesBackUnpaidAndTheBalanceStays() {
        login("pay-recharge");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The balance label is filled from an asynchronous answer; waiting for its text keeps the
        // clicks below from landing on a screen still loading.
        StubServer.await(() -> "6 元寳".equals(text(recharge, R.id.after_balance)));
        recharge.findViewById(R.id.level_1_layout).performClick();
        recharge.findViewById(R.id.confirm_pay_btn).performClick();
        Screens.save(recharge, "payment_recharge");

        // After level_1_layout and confirm_pay_btn the recharge screen has started the sheet for a
        // result; this intent is reused to deliver the result back.
        Intent sheetIntent = shadowOf(recharge).getNextStartedActivityForResult().intent;
        ActivityController<PaymentActivity> sheet = openSheet(sheetIntent);
        // This recharge sheet lists the three tagged channels and no untagged row, unlike the
        // report unlock in the coin test.
        assertEquals(listOf("WxPay", "AliPay", "GooglePay"), rows(sheet.get()));
        Screens.save(sheet.get(), "payment_checkout_recharge");
        // PayTask is not set to answer paid here, so the Alipay run ends FAIL with the message
        // checked below and no coins are added.
        PayData.Result result = payWith(sheet, "AliPay");

        assertEquals(PayData.Result.FAIL, result.code);
        assertTrue(result.msgbox.contains("支付未完成"));
        assertEquals(0, balance());
        deliver(recharge, sheetIntent, result);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.save(recharge, "payment_recharge_unpaid");
    }

    @Test
    public void coinPayPaysAnOrderOnlyWhenTheCoinsCoverIt() {
        // The same ¥6 report unlock is offered three times: with no coins, after giveCoins puts
        // 600 in the balance, and after CoinPay has spent them.
        login("pay-coins");
        PayData.Param unlock = new PayData.Param();
        unlock.money = 6;
        unlock.order.put("report_id", "r1");
        unlock.order.put("report_type", 2);
        ActivityController<PaymentActivity> sheet = openSheet(payIntent(unlock));
        // With no coins the sheet adds an untagged row after the three channels, which rows
        // reports as recharge.
        assertEquals(listOf("WxPay", "AliPay", "GooglePay", "recharge"), rows(sheet.get()));
        sheet.get().findViewById(R.id.close_view).performClick();
        assertEquals(PayData.Result.CANCEL, result(sheet.get()).code);

        giveCoins();
        assertEquals(600, balance());
        sheet = openSheet(payIntent(unlock));
        // With 600 in the balance the same ¥6 order is offered through CoinPay alone.
        assertEquals(listOf("CoinPay"), rows(sheet.get()));
        assertEquals("元宝", text(sheet.get(), R.id.unit_view));
        Screens.save(sheet.get(), "payment_checkout_coins");
        sheet.get().findViewById(R.id.confirm_button).performClick();
        // The sheet finishes once the coin payment is answered; 600 minus the ¥6 order's 600
        // leaves a balance of 0.
        StubServer.await(sheet.get()::isFinishing);

        assertEquals(PayData.Result.SUCCESS, result(sheet.get()).code);
        assertEquals(0, balance());
        sheet = openSheet(payIntent(unlock));
        // The third try taps AliPay and confirms without payWith, which would wait for an Alipay
        // screen to start; the sheet finishes with the message checked below.
        sheet.get().findViewById(R.id.method_container).findViewWithTag("AliPay").performClick();
        sheet.get().findViewById(R.id.confirm_button).performClick();
        StubServer.await(sheet.get()::isFinishing);
        assertTrue(result(sheet.get()).msgbox.contains("该订单已经支付"));
    }

    @Test
    public void walletAndOrderListShowTheBalanceAndTheStoredOrders() {
        login("pay-lists");
        giveCoins();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView rows = wallet.findViewById(R.id.recy_view);
        // One recharge is expected to give the wallet two rows; the asserts read the name of the
        // first and the fee of the second, both from the ¥6 recharge.
        StubServer.await(() -> rows.getAdapter().getItemCount() == 2);
        Screens.save(wallet, "payment_wallet");
        assertEquals("6", text(rows.getChildAt(0), R.id.wallet_name));
        assertEquals("+6", text(rows.getChildAt(1), R.id.wallet_fee));

        JZOrderListActivity orders = Robolectric.buildActivity(JZOrderListActivity.class).setup().get();
        // The recharge row is looked for by its text anywhere in the decor view; findText counts
        // only shown views, so a hidden page cannot match.
        StubServer.await(() -> findText(orders.getWindow().getDecorView(), "充值 6 元宝"));
        Screens.save(orders, "payment_order_list");
        orders.findViewById(R.id.coin_list_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.await(() -> findText(orders.getWindow().getDecorView(), "暂无记录"));
    }

    @Test
    public void vipPurchaseComesBackUnpaidAndOnlyTheFreeTrialMakesAMember() {
        login("pay-member");
        JZUserMemberActivity member = Robolectric.buildActivity(JZUserMemberActivity.class).setup().get();
        // The member screen's info text comes from an asynchronous load, so it is awaited before
        // the commit button's price text is read.
        StubServer.await(() -> "暂未开通会员".equals(text(member, R.id.member_info_view)));
        assertEquals("立即开通：12 元", text(member, R.id.commit_btn));
        Screens.save(member, "payment_member");

        member.findViewById(R.id.commit_btn).performClick();
        Intent vip = shadowOf(member).getNextStartedActivityForResult().intent;
        ActivityController<PaymentActivity> sheet = openSheet(vip);
        assertFalse(rows(sheet.get()).contains("CoinPay"));
        // The AliPay run answers unpaid, so delivering its result leaves the member text as it
        // was.
        deliver(member, vip, payWith(sheet, "AliPay"));
        StubServer.await(() -> "暂未开通会员".equals(text(member, R.id.member_info_view)));

        member.findViewById(R.id.try_btn).performClick();
        // try_btn starts a second sheet, which does list CoinPay; paying there succeeds, and
        // delivering it changes the member text to the one awaited next.
        Intent free = shadowOf(member).getNextStartedActivityForResult().intent;
        PayData.Result trial = payWith(openSheet(free), "CoinPay");
        assertEquals(PayData.Result.SUCCESS, trial.code);
        deliver(member, free, trial);
        StubServer.await(() -> "会员试用中".equals(text(member, R.id.member_info_view)));
        assertEquals(View.GONE, member.findViewById(R.id.try_btn).getVisibility());
        assertTrue(AppConfig.isVip);

        // Saving a null user clears isVip; logging back in and waiting for the home feed to hold a
        // STATE_TREND_VIP item sets the flag again.
        UserUtils.saveUser(null);
        assertFalse(AppConfig.isVip);
        login("pay-member");
        RecyclerView feed = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.recy_view);
        StubServer.await(() -> ((HomeAdapter) feed.getAdapter()).getItems().stream().anyMatch(item -> item.getBaseType() == TypeHome.STATE_TREND_VIP));
        assertTrue(AppConfig.isVip);
    }

    @Test
    public void weChatAndGooglePlayPaymentsAnswerUnpaidHere() {
        login("pay-channels");
        PayData.Param recharge = new PayData.Param();
        recharge.money = 18;
        recharge.paymentStrategy = new PaymentStrategy();
        PayData.Result weChat = payWith(openSheet(payIntent(recharge)), "WxPay");
        assertEquals(PayData.Result.FAIL, weChat.code);
        assertTrue(weChat.msgbox.contains("支付异常"));
        // Google Play also ends FAIL, as no test purchase token is set, and neither channel adds
        // coins to the balance.
        PayData.Result google = payWith(openSheet(payIntent(recharge)), "GooglePay");
        assertEquals(PayData.Result.FAIL, google.code);
        assertEquals(0, balance());
    }

    @Test
    public void aGooglePurchaseTheServerMissedIsHandedToItAgainByTheOrderCheck() throws Exception {
        login("pay-google");
        BillingClient.setTestPurchaseToken("purchase-1");
        PayData.Param recharge = new PayData.Param();
        recharge.money = 6;
        recharge.paymentStrategy = new PaymentStrategy();
        PaymentActivity sheet = openSheet(payIntent(recharge)).get();
        sheet.findViewById(R.id.method_container).findViewWithTag("GooglePay").performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        // Idling runs what the confirm posted; the loop then sleeps 10 ms at a time, at most 500
        // times or about 5 seconds, and stops as soon as the main looper has work queued.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // until the order's answer is in, then the purchase meets a server that is down
        }
        // Going down only now lets the order be created but not the purchase report; the finally
        // brings the server back even when the await fails, so later steps and tests reach it.
        StubServer.setDown(true);
        try {
            StubServer.await(sheet::isFinishing);
        } finally {
            StubServer.setDown(false);
        }
        assertEquals(PayData.Result.FAIL, result(sheet).code);
        // The purchase failed on screen and added no coins, yet it is expected to be kept locally
        // in CONFIRM state for the order check.
        assertEquals(0, balance());

        List<Object> kept = new ArrayList<>();
        // Polls up to 100 times, 20 ms apart (about 2 seconds), each query on a worker thread
        // joined before the check, stopping at the first non-empty answer.
        for (int i = 0; i < 100 && kept.isEmpty(); i++) {
            Thread.sleep(20);
            Thread worker = new Thread(() -> new OrderInfoBiz().query(OrderInfoEntity.State.CONFIRM, kept::addAll));
            worker.start();
            worker.join();
        }
        assertEquals(1, kept.size());
        // onHandleWork is reached through reflection with setAccessible and run on a worker
        // thread, off the main thread as the service's work would be.
        OrderCheckService service = Robolectric.setupService(OrderCheckService.class);
        Method work = OrderCheckService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                work.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        worker.join();
        // Handing the kept ¥6 purchase to the server again credits 600, the same amount a ¥6
        // recharge gives in giveCoins.
        StubServer.await(() -> balance() == 600);
    }

    @Test
    public void aGooglePlayPaymentOfAMemberPlanBuysTheCoinsThatPayIt() {
        login("pay-google-member");
        JZUserMemberActivity member = Robolectric.buildActivity(JZUserMemberActivity.class).setup().get();
        StubServer.await(() -> "暂未开通会员".equals(text(member, R.id.member_info_view)));
        member.findViewById(R.id.commit_btn).performClick();
        Intent vip = shadowOf(member).getNextStartedActivityForResult().intent;
        BillingClient.setTestPurchaseToken("purchase-2");
        PaymentActivity sheet = openSheet(vip).get();
        sheet.findViewById(R.id.method_container).findViewWithTag("GooglePay").performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        // Each round of this await moves the main looper's clock by 100 ms, so about ten rounds
        // pass before the delayed step runs and the sheet finishes.
        StubServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the coin step follows a second later
            return sheet.isFinishing();
        });
        PayData.Result paid = result(sheet);
        assertEquals(PayData.Result.SUCCESS, paid.code);
        deliver(member, vip, paid);
        // The expected text is the date 30 days from now in GMT+8, printed by %tF as yyyy-MM-dd,
        // followed by the fixed suffix.
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        end.add(Calendar.DATE, 30); // the plan's month, once
        String once = String.format(Locale.CHINA, "%tF 到期", end);
        StubServer.await(() -> once.equals(text(member, R.id.member_info_view)));
        // The coins the purchase bought are spent on the plan, so the balance ends where it began,
        // at 0.
        assertEquals(0, balance());
    }

    private static void login(String token) {
        JZUserEntity user = new JZUserEntity();
        user.id = token;
        user.token = token;
        UserUtils.saveUser(user);
    }

    /** The test's own call: a ¥6 recharge that the Alipay stand-in is told to answer paid. */
    private static void giveCoins() {
        // The paid flag is switched off again before returning, so later payments in the calling
        // test answer unpaid.
        PayTask.setAnswerPaid(true);
        PayData.Param recharge = new PayData.Param();
        recharge.money = 6;
        recharge.paymentStrategy = new PaymentStrategy();
        assertEquals(PayData.Result.SUCCESS, payWith(openSheet(payIntent(recharge)), "AliPay").code);
        PayTask.setAnswerPaid(false);
    }

    private static Intent payIntent(PayData.Param param) {
        // A bare Activity acts as caller; PaymentManager.pay with request code 7 starts the sheet
        // for a result, and only its intent is taken here, for openSheet to build later.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentManager.getInstance().pay(caller, param, 7);
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    private static ActivityController<PaymentActivity> openSheet(Intent intent) {
        ActivityController<PaymentActivity> sheet = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        ViewGroup container = sheet.get().findViewById(R.id.method_container);
        // Waits until at least one method row is laid out or the sheet has finished by itself, so
        // callers can read rows or a result straight away.
        StubServer.await(() -> container.getChildCount() > 0 || sheet.get().isFinishing());
        return sheet;
    }

    /** Picks the channel, confirms, lets an Alipay run and the sheet verify; the sheet's result. */
    private static PayData.Result payWith(ActivityController<PaymentActivity> sheet, String key) {
        PaymentActivity activity = sheet.get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the screens started before this payment
        }
        activity.findViewById(R.id.method_container).findViewWithTag(key).performClick();
        activity.findViewById(R.id.confirm_button).performClick();
        // Only AliPay opens a separate screen: it must be AlipayActivity, it is run until it
        // finishes, then the sheet is paused and resumed and the looper moved one second so the
        // sheet's follow-up runs.
        if ("AliPay".equals(key)) {
            StubServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent alipay = shadowOf(activity).getNextStartedActivity();
            assertEquals(AlipayActivity.class.getName(), alipay.getComponent().getClassName());
            AlipayActivity pay = Robolectric.buildActivity(AlipayActivity.class, alipay).setup().get();
            StubServer.await(pay::isFinishing);
            sheet.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        StubServer.await(activity::isFinishing);
        return result(activity);
    }

    private static void deliver(Activity page, Intent request, PayData.Result result) {
        // Feeds the calling page the sheet's outcome as if returned from it: RESULT_OK, with the
        // PayData result under PAY_RESULT, matched to the request intent.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PayData.PAY_RESULT, result));
    }

    private static PayData.Result result(PaymentActivity activity) {
        // Every finished sheet must set RESULT_OK, CANCEL and FAIL included; the outcome is read
        // only from the serialized PayData.Result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (PayData.Result) shadowOf(activity).getResultIntent().getSerializableExtra(PayData.PAY_RESULT);
    }

    private static int balance() {
        // queryBalance answers through a callback, so a one-element array carries the model out of
        // the lambda, and the await holds until the callback has filled it.
        PaymentModel[] model = new PaymentModel[1];
        PaymentManager.getService().queryBalance(new PayData.Param(), (code, data) -> model[0] = (PaymentModel) data);
        StubServer.await(() -> model[0] != null);
        return model[0].balance;
    }

    private static List<String> rows(PaymentActivity sheet) {
        // Collects the rows' tags in order; an untagged row is reported as recharge, so four
        // entries ending in recharge mean three channels plus one untagged row.
        ViewGroup container = sheet.findViewById(R.id.method_container);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            Object tag = container.getChildAt(i).getTag();
            keys.add(tag == null ? "recharge" : tag.toString());
        }
        return keys;
    }

    private static List<String> listOf(String... keys) {
        return new ArrayList<>(java.util.Arrays.asList(keys));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean findText(View view, String text) {
        // Depth-first over the view tree: a matching TextView counts only if shown, and a hidden
        // match returns false, so the search goes on to later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
