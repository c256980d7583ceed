/*
 * Lets a user edit one saved report (name, gender, birth time, calendar type and birthplace) and
 * pay for the change when it is not free. The report is loaded by the ID in the launch extras.
 * Every edit changes the shared `report` in place and then calls `requestReportCheck`. That call
 * asks the repository to check the edited report, stores the result in `reportCheckModel`, copies
 * its corrected time into the report and redraws every view. The confirm button acts only on the
 * latest check result: it either submits the edit for free or starts a payment. The payment result
 * comes back through `onActivityResult` with request code 1.
 */
package com.melsarel.calendar.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.LunarUtil;
import com.bratato.payment.PaymentService;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.model.PayData;
import com.bratato.sdk.common.dialog.MsgBoxDialog;
import com.bratato.sdk.common.model.MsgBox;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.payment.ReportPaymentStrategy;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.widget.ImageClockView;
import com.melsarel.calendar.common.widget.JZCenterHighlightButton;
import com.melsarel.calendar.home.R;
import com.melsarel.calendar.home.dialog.EditReportDialogs;
import com.melsarel.calendar.home.repository.ReportRepository;
import com.melsarel.calendar.home.utils.LunarCalendarUtils;
import com.melsarel.calendar.home.utils.LunarDate;
import com.melsarel.calendar.home.model.EditReportModel;
import com.melsarel.calendar.home.model.ReportCheckModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules open it by path. The launch extras
 * must carry "reportID" and "author".
 */
@Route(path = "/home/editReport")
public class EditReportActivity extends BaseActivity3 implements View.OnClickListener {
    private TextView ruleContentView;
    private TextView nameView;
    private TextView editNameView;
    private ImageView manImageView;
    private ImageView womanImageView;
    private TextView manTextView;
    private TextView womanTextView;
    private CheckBox manCheckBox;
    private CheckBox womanCheckBox;
    /**
     * Clock image that shows the birth hour and minute, or the current time when they are unknown.
     */
    private ImageClockView dateClockView;
    private TextView dateView;
    private TextView dateLunarView;
    private TextView addressView;
    private TextView correctDataView;
    /**
     * Group holding the corrected-time row. It is made visible only once the report has a
     * `solar_time` value, and nothing here hides it again.
     */
    private Group correctGroup;
    private TextView editDateView;
    /**
     * Clicking this box converts the stored date between calendars in place, so each click changes
     * the numbers held in `date_time`.
     */
    private CheckBox autoLunarToSolarCheckBox;
    private TextView editAddressView;
    private JZCenterHighlightButton confirmButton;

    private EditReportDialogs dialogs;
    /**
     * Created in `initData` before any report is loaded; `onClick` and `requestReportCheck` depend
     * on it.
     */
    ReportRepository reportRepository;
    /**
     * Stays null until the repository's `loadReport` callback runs. Every `onClick` branch reads
     * it without a null check, so edits made before loading finishes would fail.
     */
    EditReportModel report;
    /**
     * Latest result from `checkReport`. While it is null the confirm button does nothing.
     */
    ReportCheckModel reportCheckModel;

    private final PaymentService paymentService = PaymentManager.getPaymentService();

    /**
     * Price and order data are built inside the asynchronous config callback, so payment starts
     * only after the config returns. The returned object has no effect on the null check above,
     * which only stops a call made before the report has loaded.
     */
    private void payReportFee() {
        if (report == null) {
            return;
        }

        AppConfig.requestInitEntity(entity -> {
            int accountPower = 6;
            try {
                // Any exception while reading or parsing `change_report_fee`, such as a
                // non-numeric string, keeps the default of 6.
                accountPower = Integer.parseInt(entity.app.change_report_fee);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Report type 0 gets the scene suffix "_bazi" and every other type gets "_hepan".
            // `onActivityResult` resets the suffix to "_chabazi" once a payment result arrives.
            PaymentManager2.getInstance().getPayConfig().setSceneSuffix(report.getReport_type() == 0 ? "_bazi" : "_hepan");

            Map<String, Object> orderMap = new HashMap<>();
            orderMap.put("report_id", report.getReport_id());
            // The order's `report_type` is always 4 here, whatever the report's own type is.
            orderMap.put("report_type", 4);
            orderMap.put("author", report.isAuthor());
            orderMap.put("is_renew", report.isExpire());

            PayData.Param param = new PayData.Param();
            param.money = accountPower;
            // The same map object serves as both the payment params and the order data.
            param.params = orderMap;
            param.order = orderMap;
            param.paymentStrategy = new ReportPaymentStrategy();

            // Request code 1 is the code that `onActivityResult` matches for payment results.
            paymentService.pay(this, param, 1);
        });
    }

    /**
     * Sends the current report to the repository. In the callback it stores the check (null
     * included), copies the check's corrected date and time into `solar_time`, and redraws. If the
     * check is null the corrected time is left as it was, but the views are still redrawn.
     */
    private void requestReportCheck() {
        if (report == null) {
            return;
        }

        reportRepository.checkReport(report, model -> {
            reportCheckModel = model;

            if (reportCheckModel != null) {
                // `solar_time` is changed in place. A report without `solar_time` drops the
                // corrected values, and its corrected row stays hidden.
                EditReportModel.DateTime correctDateTime = report.getSolar_time();
                if (correctDateTime != null) {
                    correctDateTime.setYear(reportCheckModel.getZyear());
                    correctDateTime.setMonth(reportCheckModel.getZmonth());
                    correctDateTime.setDay(reportCheckModel.getZday());
                    correctDateTime.setHour(reportCheckModel.getZhour());
                    correctDateTime.setMinute(reportCheckModel.getZminute());
                    correctDateTime.setSecond(reportCheckModel.getZsecond());
                }
            }

            updateReportViews();
        });
    }

    /**
     * Rebuilds every view from `report`. It assumes `report` and `date_time` are non-null and that
     * `getLunar()` has at least four elements. A value of -1 in the hour or minute marks it as
     * unknown.
     */
    private void updateReportViews() {
        nameView.setText(report.getName());

        // Any gender value other than "男", including null or empty, shows the female option as
        // selected.
        if (TextUtils.isEmpty(report.getMale()) || !"男".equals(report.getMale())) {
            manImageView.setImageResource(R.drawable.icon_man_gray);
            manTextView.setTextColor(0xFFC1C1C1);
            manCheckBox.setChecked(false);
            womanImageView.setImageResource(R.drawable.icon_woman);
            womanTextView.setTextColor(0xFF000000);
            womanCheckBox.setChecked(true);
        } else {
            manImageView.setImageResource(R.drawable.icon_man);
            manTextView.setTextColor(0xFF000000);
            manCheckBox.setChecked(true);
            womanImageView.setImageResource(R.drawable.icon_woman_gray);
            womanTextView.setTextColor(0xFFC1C1C1);
            womanCheckBox.setChecked(false);
        }

        EditReportModel.DateTime dateTime = report.getDate_time();

        // Example: with hour -1 and minute 30, the first inner branch passes the stored -1 with
        // the current minute. With hour 14 and minute -1, the clock shows the current hour and
        // minute. With both known, it shows the stored time.
        if (dateTime.getHour() == -1 || dateTime.getMinute() == -1) {
            if (dateTime.getHour() == -1 && dateTime.getMinute() != -1) {
                Calendar now = Calendar.getInstance();
                dateClockView.setTime(dateTime.getHour(), now.get(Calendar.MINUTE));
            } else {
                Calendar now = Calendar.getInstance();
                dateClockView.setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            }
        } else {
            dateClockView.setTime(dateTime.getHour(), dateTime.getMinute());
        }

        // Example: 1990-3-7 with hour -1 reads "公历: 1990-03-07 ??". With hour 8 and minute -1 it
        // reads "公历: 1990-03-07 08:?". Month and day are zero-padded to two digits.
        if (dateTime.getHour() == -1) {
            dateView.setText(String.format(Locale.CHINA, "公历: %d-%02d-%02d ??",
                    dateTime.getYear(),
                    dateTime.getMonth(),
                    dateTime.getDay()
            ));
        } else if (dateTime.getMinute() == -1) {
            dateView.setText(String.format(Locale.CHINA, "公历: %d-%02d-%02d %02d:?",
                    dateTime.getYear(),
                    dateTime.getMonth(),
                    dateTime.getDay(),
                    dateTime.getHour()
            ));
        } else {
            dateView.setText(String.format(Locale.CHINA, "公历: %d-%02d-%02d %02d:%02d",
                    dateTime.getYear(),
                    dateTime.getMonth(),
                    dateTime.getDay(),
                    dateTime.getHour(),
                    dateTime.getMinute()
            ));
        }

        // The fourth lunar element is compared with 1 to give the boolean constructor argument.
        LunarDate lunarDate = new LunarDate(
                report.getLunar()[0],
                report.getLunar()[1],
                report.getLunar()[2],
                report.getLunar()[3] == 1);

        // Uses the same three cases as the solar line, so the two lines always agree on which
        // parts are unknown.
        if (dateTime.getHour() == -1) {
            dateLunarView.setText(String.format(Locale.CHINA, "农历: %s ??", lunarDate.getDisplayText()));
        } else if (dateTime.getMinute() == -1) {
            dateLunarView.setText(String.format(Locale.CHINA, "农历: %s %02d:?",
                    lunarDate.getDisplayText(),
                    dateTime.getHour()
            ));
        } else {
            dateLunarView.setText(String.format(Locale.CHINA, "农历: %s %02d:%02d",
                    lunarDate.getDisplayText(),
                    dateTime.getHour(),
                    dateTime.getMinute()
            ));
        }

        // A null or empty address shows "未知".
        addressView.setText(TextUtils.isEmpty(report.getAddress()) ? "未知" : report.getAddress());

        // Hour and minute are added only when they are non-negative, and the minute only when the
        // hour is present. Example: 2000-1-5 with hour 9 and minute -1 gives "2000-01-05 09".
        EditReportModel.DateTime correctDateTime = report.getSolar_time();
        if (correctDateTime != null) {
            correctGroup.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            builder.append(correctDateTime.getYear());
            builder.append("-");
            builder.append(String.format(Locale.CHINA, "%02d", correctDateTime.getMonth()));
            builder.append("-");
            builder.append(String.format(Locale.CHINA, "%02d", correctDateTime.getDay()));
            if (correctDateTime.getHour() >= 0) {
                builder.append(" ");
                builder.append(String.format(Locale.CHINA, "%02d", correctDateTime.getHour()));
                if (correctDateTime.getMinute() >= 0) {
                    builder.append(":");
                    builder.append(String.format(Locale.CHINA, "%02d", correctDateTime.getMinute()));
                }
            }

            correctDataView.setText(builder.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_edit_report;
    }

    @Override
    public void initViews() {
        ruleContentView = findViewById(R.id.rule_content_view);
        nameView = findViewById(R.id.name_view);
        dateClockView = findViewById(R.id.date_img_view);
        dateView = findViewById(R.id.date_view);
        dateLunarView = findViewById(R.id.date_lunar_view);
        addressView = findViewById(R.id.address_view);
        correctDataView = findViewById(R.id.correct_data_view);
        correctGroup = findViewById(R.id.correct_group);
        editNameView = findViewById(R.id.edit_name_view);
        editDateView = findViewById(R.id.edit_date_view);
        autoLunarToSolarCheckBox = findViewById(R.id.auto_lunar_to_solar_view);
        editAddressView = findViewById(R.id.edit_address_view);
        confirmButton = findViewById(R.id.confirm_button);
        manImageView = findViewById(R.id.man_img_view);
        manTextView = findViewById(R.id.man_text_view);
        manCheckBox = findViewById(R.id.man_checkbox_view);
        womanImageView = findViewById(R.id.woman_img_view);
        womanTextView = findViewById(R.id.woman_text_view);
        womanCheckBox = findViewById(R.id.woman_checkbox_view);
    }

    @Override
    public void setListeners() {
        editNameView.setOnClickListener(this);
        editDateView.setOnClickListener(this);
        autoLunarToSolarCheckBox.setOnClickListener(this);
        editAddressView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Only the two text labels take clicks. The check boxes and images only show the state set
        // in `updateReportViews`.
        manTextView.setOnClickListener(this);
        womanTextView.setOnClickListener(this);
    }

    /**
     * Each branch that changes `report` ends with `requestReportCheck`, so the corrected time and
     * all views come from a fresh check and never from local computation.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.edit_name_view) {
            dialogs.showNameDialog(report.getName(), (value) -> {
                report.setName(value);
                requestReportCheck();
            });
        } else if (id == R.id.man_text_view) {
            report.setMale("男");
            requestReportCheck();
        } else if (id == R.id.woman_text_view) {
            report.setMale("女");
            requestReportCheck();
        } else if (id == R.id.edit_date_view) {
            // Only the hour, minute and daylight-saving flag are edited here. Year, month and day
            // change only through the calendar toggle.
            dialogs.showTimeDialog(report.getDate_time().getHour(), report.getDate_time().getMinute(), report.isDaylightSwitch(), (model) -> {
                report.getDate_time().setHour(model.hour);
                report.getDate_time().setMinute(model.minute);
                report.setDaylightSwitch(model.daylight_time);
                requestReportCheck();
            });
        } else if (id == R.id.auto_lunar_to_solar_view) {
            // `isChecked()` already reflects the state after the click. When checked, `date_time`
            // is read as a lunar date and replaced by its solar date; the month counts as a leap
            // month when it equals that year's leap month. When unchecked, the solar date is
            // replaced by its lunar date.
            if (autoLunarToSolarCheckBox.isChecked()) {
                int[] solar = LunarUtil.lunarToSolar(
                        report.getDate_time().getYear(),
                        report.getDate_time().getMonth(),
                        report.getDate_time().getDay(),
                        LunarCalendarUtils.getLeapMonth(report.getDate_time().getYear()) == report.getDate_time().getMonth()
                );

                report.getDate_time().setYear(solar[0]);
                report.getDate_time().setMonth(solar[1]);
                report.getDate_time().setDay(solar[2]);
            } else {
                int[] lunar = LunarUtil.solarToLunar(
                        report.getDate_time().getYear(),
                        report.getDate_time().getMonth(),
                        report.getDate_time().getDay()
                );
                report.getDate_time().setYear(lunar[0]);
                report.getDate_time().setMonth(lunar[1]);
                report.getDate_time().setDay(lunar[2]);
            }

            // In both branches the lunar array is recomputed by reading the current `date_time`
            // values as a solar date.
            report.setLunar(LunarUtil.solarToLunar(
                    report.getDate_time().getYear(),
                    report.getDate_time().getMonth(),
                    report.getDate_time().getDay()
            ));

            requestReportCheck();
        } else if (id == R.id.edit_address_view) {
            // Each non-empty part is followed by a space, so a non-empty address ends with one.
            // Example: state "A", city "B" and empty other give "A B ". With all parts empty it
            // stores "", which the view shows as "未知".
            dialogs.showAddressDialog(entity -> {
                report.setAddressModel(entity);

                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(entity.getState())) {
                    builder.append(entity.getState());
                    builder.append(" ");
                }
                if (!TextUtils.isEmpty(entity.getCity())) {
                    builder.append(entity.getCity());
                    builder.append(" ");
                }
                if (!TextUtils.isEmpty(entity.getOther())) {
                    builder.append(entity.getOther());
                    builder.append(" ");
                }
                report.setAddress(builder.toString());
                requestReportCheck();
            });
        } else if (id == R.id.confirm_button) {
            // Nothing happens until a check result exists.
            if (reportCheckModel != null) {
                // On the free path the dialog has only a positive button. It copies the check's
                // order id into the report before submitting, so the submission carries that id.
                if (reportCheckModel.isIs_free()) {
                    MsgBoxDialog.Builder builder = new MsgBoxDialog.Builder(reportCheckModel.getMsg_box());
                    builder.setPositiveButton("好的", v -> {
                        report.setOrder_id(reportCheckModel.getOrder_id());
                        reportRepository.submitEdit(reportCheckModel, report);
                    });
                    builder.create().show(this);
                } else {
                    MsgBoxDialog.Builder builder = new MsgBoxDialog.Builder(reportCheckModel.getMsg_box());
                    // The button label names a fixed amount, while the amount actually charged
                    // comes from the config in `payReportFee`.
                    builder.setPositiveButton("支付 6 元宝", v -> payReportFee());
                    builder.setNegativeButton("取消", v -> {});
                    builder.create().show(this);
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("1.修改报告需重新计算，因此报告仅支持免费修改一次，");
        // The spans end at the length reached after the first sentence. With
        // `SPAN_INCLUSIVE_EXCLUSIVE`, text appended at the end stays outside them, so only that
        // sentence is orange and bold.
        builder.setSpan(new ForegroundColorSpan(0xFFFFA61F), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("后续修改若不影响八字排盘，则免费修改；若涉及八字排盘变动，则需支付元宝重新计算生成。（元宝：虚拟道具，可在个人中心充值后使用）");
        builder.append("\n2.状态为待续费及分享给他人的报告不支持修改。");
        builder.append("\n3.本功能仅为用户因误操作导致的损失提供修改机会，若您需要更改为其他出生日期，需要重新解锁新的报告。");
        builder.append("\n4.如您在使用中遇到问题，请添加客服微信 example_support 并留言，我们会在工作日（周一至周五）的白天时段帮您处理。");

        ruleContentView.setText(builder);

        // The repository and dialogs are created before the load starts, because the load callback
        // and the click handlers use them.
        reportRepository = new ReportRepository(this);
        dialogs = new EditReportDialogs(this);

        Bundle bundle = getIntent().getExtras();
        String reportId = bundle.getString("reportID");
        final boolean author = bundle.getBoolean("author");

        // A missing or empty ID shows a failure box, and its button closes the activity.
        if (!TextUtils.isEmpty(reportId)) {
            reportRepository.loadReport(reportId, author, (model) -> {
                report = model;
                // Views stay empty until this first check returns and draws them.
                requestReportCheck();
            });
        } else {
            MsgBoxDialog.Builder builder2 = new MsgBoxDialog.Builder(new MsgBox("数据加载失败。"));
            builder2.setPositiveButton("确定", v -> finish());
            builder2.create().show(this);
        }
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "修改报告";
    }

    /**
     * Results without data, or with any code other than `RESULT_OK`, are ignored. Code 123 carries
     * an address as JSON; code 1 carries a payment result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 123) {
            // 获取地址选择结果
            final String addressJSON = data.getStringExtra("address");
            // 转换为实体类对象
            if (!TextUtils.isEmpty(addressJSON)) {
                AddressEntity addressEntity = JsonUtils.fromJson(addressJSON, AddressEntity.class);
                if (addressEntity != null) {
                    // The address text is built the same way as in the dialog branch of `onClick`,
                    // and a new check follows.
                    report.setAddressModel(addressEntity);

                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(addressEntity.getState())) {
                        builder.append(addressEntity.getState());
                        builder.append(" ");
                    }
                    if (!TextUtils.isEmpty(addressEntity.getCity())) {
                        builder.append(addressEntity.getCity());
                        builder.append(" ");
                    }
                    if (!TextUtils.isEmpty(addressEntity.getOther())) {
                        builder.append(addressEntity.getOther());
                        builder.append(" ");
                    }
                    report.setAddress(builder.toString());
                    requestReportCheck();
                }
            }
        } else if (requestCode == 1) {
            // The suffix is reset as soon as a code 1 result arrives, even if no result object is
            // present.
            PaymentManager2.getInstance().getPayConfig().setSceneSuffix("_chabazi");

            PayData.Result result = (PayData.Result) data.getSerializableExtra("payResult");
            if (result == null) {
                return;
            }

            LogUtils.debug("有没有Orderid: " + String.valueOf(result.params));

            // Code 1 counts as success. The order id comes from the params map when it has
            // "order_id"; otherwise it is parsed from the `msgbox` JSON. A `JSONException` leaves
            // it as "".
            if (result.code == 1) {
                String orderID = "";
                try {
                    if (result.params != null && result.params.containsKey("order_id")) {
                        orderID = (String) result.params.get("order_id");
                    } else {
                        JSONObject paramsObject = new JSONObject(result.msgbox);
                        orderID = paramsObject.optString("order_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JZMsgBoxEntity entity;
                try {
                    // Any exception while parsing `msgbox` falls back to the `unlock_success` text
                    // with "face_1".
                    entity = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                } catch (Exception ignore) {
                    entity = new JZMsgBoxEntity(getString(R.string.unlock_success), "face_1");
                }

                // The confirm button passes this activity and the order id to
                // `UnlockConfirmListener`.
                DialogUtils.showConfirmMsgBox(
                        getActivity(),
                        entity,
                        new DialogUtils.DialogButton("确定", new UnlockConfirmListener(this, orderID))
                );
            } else if (result.code != 0) {
                // 支付失败
                JZMsgBoxEntity entity = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                // Code 0 shows nothing. Any other code shows the parsed message, or the
                // `unlock_fail` text with "face_5" when parsing yields null.
                if (entity == null) {
                    entity = new JZMsgBoxEntity(getString(R.string.unlock_fail), "face_5");
                }
                DialogUtils.showMsgBox(getActivity(), entity);
            }

        }
    }

    /**
     * No event codes are handled here.
     */
    @Override
    public void handleEvent(int eventCode, Object arg1, Object... args) {
    }
}
