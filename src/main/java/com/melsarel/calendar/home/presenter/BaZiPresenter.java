/*
 * Sends the bazi screen's requests and hands the results to its handleEvent with code -1. That
 * code carries the user's token from refresh or a ReportModel from createReport, so the screen
 * tells them apart by type. createReport checks the name and date, requires a login and posts the
 * birth data. unlock reads the fee from the start-up config and starts a payment tagged with
 * source. Subclasses reuse the protected login, post, fail and message helpers.
 */
package com.melsarel.calendar.home.presenter;

import android.text.TextUtils;

import com.bratato.payment.PaymentManager;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.model.PayData;
import com.bratato.payment.strategy.DefaultPaymentStrategy;
import com.melsarel.calendar.R;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.details.model.ReportModel;
import com.melsarel.calendar.home.activity.ChaBaZiActivity;
import com.melsarel.calendar.home.model.bazi.BaZiModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The bazi screen's presenter: hands the screen the user whose records it lists, creates a report
 * from the header's birth data and starts the unlock payment of a record (result under 1638).
 */
public class BaZiPresenter {
    /**
     * Timezone offset sent when the header has no place set; the field is public, so the screen
     * can change it.
     */
    public int timezone = 8;
    protected final BaseActivity activity;
    /**
     * Tag written into the payment config before each unlock: "_bazi" here, while subclasses pass
     * their own.
     */
    private final String source;

    public BaZiPresenter(ChaBaZiActivity activity) {
        this(activity, "_bazi");
    }

    protected BaZiPresenter(BaseActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    /** The screen gets the user's token: it loads that user's records, or shows none without one. */
    public void refresh() {
        // The token may be empty; the screen then shows no records.
        activity.handleEvent(-1, UserUtils.getToken(activity));
    }

    /** Creates the report of the header's birth data; the screen gets it as a ReportModel. */
    public void createReport(BaZiModel model) {
        // A null or blank name stops the request with a message. The name is trimmed again when it
        // is sent.
        if (TextUtils.isEmpty(model.name == null ? null : model.name.trim())) {
            showMessage(activity.getString(R.string.bazi_name_empty));
        } else if (model.year < 0) {
            showMessage(activity.getString(R.string.bazi_date_empty));
        } else if (loggedIn()) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", model.name.trim());
            // Sex 0 sends one label, and any other value sends the other.
            params.put("male", model.getSex() == 0 ? "女" : "男");
            params.put("year", model.year);
            params.put("month", model.month);
            params.put("day", model.day);
            params.put("hour", model.hour);
            params.put("minute", model.minute);
            params.put("lunar", model.hasLunar);
            // With a place, the header's own timezone is sent; without one, the timezone field is
            // sent instead.
            params.put("timezone", model.location == null ? timezone : model.timezone);
            params.put("daylight_time", model.daylight_time);
            if (model.location != null) {
                params.put("address", placeName(model.location.getState(), model.location.getCity(), model.location.getOther()));
                params.put("lng", model.location.getLng());
                params.put("lat", model.location.getLat());
            }
            // post shows the loading view first; only the success path hides it here before
            // handing on the report.
            post(ApiUrls.REPORT_CREATE, params, new HttpCallback<ReportModel>() {
                @Override
                protected void onSuccess(ReportModel data, int code) {
                    activity.hideLoading();
                    activity.handleEvent(-1, data);
                }

                @Override
                protected void onFailure(int code, Object error) {
                    fail(error);
                }
            });
        }
    }

    /** Pays for a locked record's report: the fee of its type from the start-up config. */
    public void unlock(RecordModel record) {
        if (!loggedIn()) {
            return;
        }
        AppConfig.loadInitEntity(entity -> {
            // The fee stays 40 when the config value is missing or not a number, because parseInt
            // throws on null or non-digit text and the catch keeps the default.
            int fee = 40;
            try {
                fee = Integer.parseInt(record.report_type == 0 ? entity.getApp().getFee() : entity.getApp().getMatch_fee());
            } catch (Exception e) {
                // the default fee
            }
            // The source is set on PaymentManager2's config before the payment starts through
            // PaymentManager.
            PaymentManager2.getInstance().getConfig().setSource(source);
            Map<String, Object> order = new HashMap<>();
            order.put("report_id", record.report_id);
            order.put("report_type", record.report_type);
            order.put("author", record.author);
            order.put("is_renew", record.expire);
            PayData.Param param = new PayData.Param();
            param.money = fee;
            param.order = order;
            // params gets its own copy of order, so later changes to one map do not show in the
            // other.
            param.params = new HashMap<>(order);
            param.paymentStrategy = new DefaultPaymentStrategy();
            // The payment result comes back to the activity under request code 1638.
            PaymentManager.getInstance().pay(activity, param, 1638);
        });
    }

    /**
     * Opens the login screen whenever it returns false, so callers only need to stop.
     */
    protected boolean loggedIn() {
        if (TextUtils.isEmpty(UserUtils.getToken(activity))) {
            Router.navigate(RoutePaths.LOGIN);
            return false;
        }
        return true;
    }

    /**
     * Every request shows the loading view first; the success handlers hide it.
     */
    protected void post(String url, Map<String, Object> params, HttpCallback<?> callback) {
        activity.showLoading();
        HttpClient.execute(RequestBuilder.post(url, params), callback);
    }

    protected void fail(Object error) {
        activity.handleRequestFailure(-1, error);
    }

    protected void showMessage(String text) {
        DialogUtils.show(activity, new JZMsgBoxEntity(text, "face_0"));
    }

    /** "state city other" of a place, its parts that are set. */
    public static String placeName(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(builder.length() == 0 ? "" : " ").append(part);
            }
        }
        return builder.toString();
    }
}
