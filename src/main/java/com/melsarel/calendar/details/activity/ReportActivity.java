/*
 * Shows a report as a scrolling list of page images and drives its unlock, payment, queue,
 * renewal, sharing and catalog flows. The report arrives in one of two ways: as JSON in the launch
 * extras, which showReport renders at once, or as an id that reloadReport passes to the presenter.
 * handleEvent with code -1 takes a ReportModel, stores it in the report field and renders it. The
 * report field is the state most handlers read, and many return early or skip work while it is
 * null. Payment and partner-selection results come back through onActivityResult under request
 * codes 1638 and 8755, which startPayment and onClick use, and the sharing permission comes back
 * under 111.
 */
package com.melsarel.calendar.details.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.model.PayData;
import com.bratato.sdk.common.json.JsonConverter;
import com.melsarel.calendar.module.ColorRes;
import com.melsarel.calendar.module.DrawableRes;
import com.melsarel.calendar.module.IdRes;
import com.melsarel.calendar.module.LayoutIds;
import com.melsarel.calendar.module.StringIds;
import com.melsarel.calendar.module.adapter.CatalogAdapter;
import com.melsarel.calendar.module.adapter.ReportAdapter;
import com.melsarel.calendar.module.presenter.ReportPresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.bratato.payment.strategy.DefaultPaymentStrategy;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.ShareStyleUtil;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.details.model.BaseReportImageModel;
import com.melsarel.calendar.details.model.MapModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;
import com.melsarel.calendar.details.model.ReportImageModel;
import com.melsarel.calendar.details.model.ReportIndexModel;
import com.melsarel.calendar.details.model.ReportModel;
import com.melsarel.calendar.details.model.ReportOldTrendModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Registered under the same path that the year-trend click in showReport navigates to, so a past
 * year's report opens as a new instance of this screen.
 */
@Route(path = "/details/baziReport")
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    ImageView directoryIcon;
    private LinearLayout backLayout;
    /**
     * Current report. handleEvent replaces it whole, and the click, payment and result handlers
     * read it.
     */
    public ReportModel report;
    RecyclerView recyclerView;

    /**
     * REPORT_ID selects loading by id, REPORT_DATA carries a serialized ReportModel, TITLE
     * overrides the title text and SHOW_HEAD controls the floating buttons and the adapter head;
     * the trend click in showReport writes the last three.
     */
    private static final String REPORT_ID = "reportId";
    private static final String REPORT_DATA = "reportDataJson";
    private static final String TITLE = "titleText";
    private static final String SHOW_HEAD = "showHead";

    private ImageView shareView;
    RelativeLayout titleLayout;
    private String titleText;
    LinearLayout queueLayout;
    TextView queueText;
    TextView titleView;
    Button openButton;
    LinearLayout openLine;
    ImageView holderImageView1;
    ImageView holderImageView2;
    /**
     * Holds the dialog that the presenter returns when the unlock button is tapped for a single
     * report.
     */
    Dialog unlockDialog;
    TextView unlockText;
    ImageView unlockIcon;
    private ImageView floatingOrientationButton;
    private ImageView floatingHepanButton;
    LinearLayout floatingLayout;
    ImageView floatingIndexButton;
    ImageView sharePopIcon;
    public ImageLoader dataHelper;
    LinearLayout daylightTimeLayout;
    public ReportPresenter presenter;
    /**
     * Created in initData, where every draw uses nextInt(5) and so falls in the index range of the
     * five colorIds.
     */
    public Random random;
    ImageView shadeView;
    /**
     * Fades the list from alpha 0 to 1 over 3000 ms. It is built in initData, started 2000 ms
     * after showReport sets the adapter, and ended by reloadReport before the list is hidden
     * again.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Catalog entries sorted by numeric key. updateCatalog refills this same list in place, so the
     * index item and the popup adapter that hold it see every refill.
     */
    private final List<MapModel> catalogList = new ArrayList<>();
    /**
     * Set to false only when the activity is launched with SHOW_HEAD false, as year-trend pages
     * are; this keeps the floating layout hidden and the adapter head off.
     */
    private boolean showHead = true;

    /**
     * Mirrors the last orientation that onConfigurationChanged recorded; the rotate button toggles
     * from this value.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;///屏幕方向
    public int[] colorIds = {ColorRes.co_FFF3E0, ColorRes.co_F1F8E9,
            ColorRes.co_E1F5FE, ColorRes.co_FFEBEE,
            ColorRes.co_fff9c4};

    /**
     * Binds every view field. setListeners and initData use these fields without null checks.
     */
    @Override
    public void initViews() {
        daylightTimeLayout = findViewById(IdRes.daylight_time_layout);
        floatingIndexButton = findViewById(IdRes.floating_index_btn);
        shadeView = findViewById(IdRes.shade_view);
        floatingLayout = findViewById(IdRes.floating_layout);
        sharePopIcon = findViewById(IdRes.share_pop_iv);
        holderImageView2 = findViewById(IdRes.holder_image_view2);
        holderImageView1 = findViewById(IdRes.holder_image_view1);
        titleView = findViewById(IdRes.action_title);
        directoryIcon = findViewById(IdRes.directory_view);
        titleLayout = findViewById(IdRes.title_layout);
        openButton = findViewById(IdRes.open);
        queueText = findViewById(IdRes.queue_txt);
        queueLayout = findViewById(IdRes.queue_layout);
        unlockText = findViewById(IdRes.unlock_txt);
        unlockIcon = findViewById(IdRes.unlock_icon);
        openLine = findViewById(IdRes.open_line);
        recyclerView = findViewById(IdRes.recy_view);
        floatingOrientationButton = findViewById(IdRes.floating_orientation_btn);
        floatingHepanButton = findViewById(IdRes.floating_hepan_btn);
        backLayout = findViewById(IdRes.back_layout);
        shareView = findViewById(IdRes.share_view);
    }

    /**
     * Handles two kinds of result, and ignores both unless the result is RESULT_OK with non-null
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // 8755 is the request code onClick gives the partner picker; the picked record comes
            // back as JSON under extra_info.
            if (requestCode == 8755) {
                ///合盘对象选择结果
                String info = data.getStringExtra("extra_info");
                if (!TextUtils.isEmpty(info)) {
                    RecordModel record = JsonUtils.fromJson(info, RecordModel.class);
                    if (!TextUtils.isEmpty(UserUtils.getToken(this)) && report != null && record != null) {
                        // The match list holds two entries: the current report first and the
                        // picked record second. Nothing is sent without a login token, a loaded
                        // report and a record that parses.
                        List<RecordModel.ChildReport> subList = new ArrayList<>();
                        RecordModel.ChildReport parent = new RecordModel.ChildReport();
                        parent.report_id = report.report_id;
                        parent.author = report.author;
                        RecordModel.ChildReport children = new RecordModel.ChildReport();
                        children.author = record.author;
                        children.report_id = record.report_id;
                        subList.add(parent);
                        subList.add(children);
                        presenter.createMatchReport(subList);
                    }
                }
            } else if (requestCode == 1638) {
                ///支付结果
                PaymentManager2.getInstance().getConfig().setSource("_calendar");
                PayData.Result payResult = (PayData.Result) data.getSerializableExtra("payResult");
                // A missing result object ends handling with no dialog.
                if (payResult == null) {
                    return;
                }
                // Code 1 is success and code 0 is ignored; every other code goes to the failure
                // branch below.
                if (payResult.code == 1) {
                    AppConfig.loadInitEntity(jzInitEntity -> {
                        // The renewal-success event is logged only when the paid report was an
                        // expired one.
                        if (report.expire) {
                            JZServiceLoaderEx.load(ITCAgent.class).onEvent(ReportActivity.this, "续费成功_好");
                        }
                        JZMsgBoxEntity msgBoxEntity;
                        try {
                            // A renewal (update and expire both set) shows the server's
                            // renew_pay_msg, but only when renew_msg has text; otherwise the
                            // msgbox JSON from the payment result is parsed. Any exception on the
                            // way, such as a missing app section, falls back to the generic
                            // unlock-success message.
                            if (report.update && report.expire && jzInitEntity.getApp() != null && jzInitEntity.getApp().getRenew_msg() != null && !TextUtils.isEmpty(jzInitEntity.getApp().getRenew_msg().text)) {
                                msgBoxEntity = jzInitEntity.getApp().getRenew_pay_msg();
                            } else {
                                msgBoxEntity = JsonUtils.fromJson(payResult.msgbox, JZMsgBoxEntity.class);
                            }
                        } catch (Exception e) {
                            msgBoxEntity = new JZMsgBoxEntity(getString(StringIds.unlock_success), "face_1");
                        }
                        // The confirm button hands control to PaySuccessListener with this
                        // activity.
                        DialogUtils.showMessage(this, msgBoxEntity, new DialogUtils.DialogButton("确定", new PaySuccessListener(this)));
                    });
                } else if (payResult.code != 0) {
                    // A failed renewal offers a retry dialog. Other failures show the server's
                    // msgbox, or the unlock-fail string when the msgbox does not parse.
                    if (report.update && report.expire) {
                        DialogUtils.showMessage(this, new JZMsgBoxEntity("支付取消了...", "face_0"),
                                new DialogUtils.DialogButton("再试一次", new PayRetryListener(this)),
                                new DialogUtils.DialogButton("取消", null));
                    } else {
                        JZMsgBoxEntity msgBoxEntity = JsonUtils.fromJson(payResult.msgbox, JZMsgBoxEntity.class);
                        DialogUtils.showMessage(this, msgBoxEntity == null ? new JZMsgBoxEntity(getString(StringIds.unlock_fail), "face_5") : msgBoxEntity);
                    }
                }
            }
        }
    }

    /**
     * Routes each click registered in setListeners by view id; most branches log an ITCAgent event
     * before acting.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.floating_orientation_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_bazibaogao_icon_rotate");
            // Requests the opposite of the tracked orientation; screenOrientation changes only
            // when onConfigurationChanged fires.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (v.getId() == IdRes.floating_hepan_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_report", "hepan_floating");
            // Without a login token the tap is logged but nothing else happens.
            if (TextUtils.isEmpty(UserUtils.getToken(this))) return;
            if (report != null) {
                Bundle bundle = new Bundle();
                bundle.putString("filterReportId", report.report_id);
                // Keeps the current report out of the picker; the choice returns to
                // onActivityResult under 8755.
                Router.navigateForResult(this, "/details/keHePan", bundle, 8755);
            }
        } else if (v.getId() == IdRes.directory_view || v.getId() == IdRes.floating_index_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_report", v.getId() == IdRes.directory_view ? "mulu" : "mulu_floating");
            // Rebuilds the catalog before showing it. The popup drops from the title bar when
            // opened from the directory icon, and from the floating button otherwise.
            updateCatalog();
            showCatalogPopup(v.getId() == IdRes.directory_view);
        } else if (v.getId() == IdRes.back_layout) {
            finish();
        } else if (v.getId() == IdRes.open) {
            // The button doubles as a refresh control. showReport sets its text to the refresh
            // string while the report is queued, and that text selects reloading here.
            if (openButton.getText().equals(getString(StringIds.refresh))) {
                reloadReport();
            } else {
                if (report == null) return;
                // report_type 0 is a single report, unlocked through the presenter's dialog; type
                // 1 is a match report, created again from its child_report list.
                if (report.report_type == 0) {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_report", "bazi_unlock");
                    unlockDialog = presenter.showUnlockDialog(this, report, new UnlockDialogDismissListener(this), new UnlockDialogCancelListener(this));
                } else if (report.report_type == 1) {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_report", "hepan_unlock");
                    presenter.createMatchReport(report.child_report);
                }
            }
        } else if (v.getId() == IdRes.share_view) {
            ///分享风格的 A/B 测试标记
            Boolean hasA = ShareStyleUtil.isShareStyleA();
            if (report == null) return;
            // A null A/B flag counts as variant A. The event name combines report kind and
            // variant, so a match report under variant B logs click_hepanbaogao_share_B.
            if (report.report_type == 0) {
                if (hasA == null || hasA) {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_bazibaogao_share_A");
                } else {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_bazibaogao_share_B");
                }
            } else {
                if (hasA == null || hasA) {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_hepanbaogao_share_A");
                } else {
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_hepanbaogao_share_B");
                }
            }
            // Unpaid reports cannot be shared; paid ones go through the storage-permission step
            // first.
            if (report != null && !report.pay) {
                DialogUtils.showMessage(this, new JZMsgBoxEntity("解锁报告之后才可以分享哦。", "face_0"));
            } else {
                requestSharePermission();
            }
        }
    }

    /**
     * Fills catalogList from title_list and shows both catalog buttons, or hides both buttons when
     * there is no title list.
     */
    private void updateCatalog() {
        catalogList.clear();
        if (report != null && report.title_list != null && report.title_list.size() > 0) {
            directoryIcon.setVisibility(View.VISIBLE);
            floatingIndexButton.setVisibility(View.VISIBLE);
            for (Map.Entry<String, String> entry : report.title_list.entrySet()) {
                catalogList.add(new MapModel(entry.getKey(), entry.getValue()));
            }
            // Keys are compared as integers, so "2" sorts before "10", where string order would
            // put "10" first. Every key must parse as an int, or parseInt throws.
            Collections.sort(catalogList, (o1, o2) -> {
                if (Integer.parseInt(o1.key) < Integer.parseInt(o2.key)) {
                    return -1;
                }
                return 1;
            });
        } else {
            directoryIcon.setVisibility(View.GONE);
            floatingIndexButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and asks the presenter to load the report again by id and author; report must
     * already be set.
     */
    final void reloadReport() {
        // The fade is ended before alpha is forced to 0, so it stops writing alpha and cannot
        // leave the list visible during the reload.
        if (!TextUtils.isEmpty(UserUtils.getToken(this)) && alphaAnimator.isRunning()) {
            alphaAnimator.end();
        }
        recyclerView.setAlpha(0);
        presenter.loadReport(report.report_id, report.author);
    }

    /**
     * Renders the current report in this order: title, banners, unlock, queue or renewal state,
     * then the page list and its delayed fade-in.
     */
    private void showReport() {
        if (report == null) return;
        // A finished report with no pages shows a failure dialog and stops. report_url must be
        // non-null here and in the page loop below.
        if (report.complete && report.report_url.size() == 0) {
            DialogUtils.showMessage(this, new JZMsgBoxEntity(getString(StringIds.report_loading_failure_hint_2), "face_5"),
                    new DialogUtils.DialogButton("确定", new ReportFailureListener(this)));
            return;
        }
        showLoading();
        if (report.report_type == 0) {
            titleView.setText(TextUtils.isEmpty(titleText) ? getString(StringIds.bazi_report) : titleText);
            // The floating buttons appear only for paid single reports with the head shown.
            if (report.pay && showHead)
                floatingLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(TextUtils.isEmpty(titleText) ? getString(StringIds.hepan_report) : titleText);
            unlockText.setText("合盘报告已经完成！");
        }
        // Each popover message with content becomes a banner; old banners are removed first, so
        // rendering again does not duplicate them. Colors that Color.parseColor rejects are
        // caught, and the layout's own color stays.
        if (report.popover_msg != null && report.popover_msg.size() > 0) {
            daylightTimeLayout.removeAllViews();
            for (int i = 0; i < report.popover_msg.size(); i++) {
                ReportModel.PopoverMsg popoverMsg = report.popover_msg.get(i);
                if (popoverMsg == null || TextUtils.isEmpty(popoverMsg.content)) {
                    continue;
                }
                View childView = View.inflate(this, LayoutIds.layout_daylight_layout, null);
                try {
                    childView.setBackgroundColor(Color.parseColor(popoverMsg.background_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextView msgTxt = childView.findViewById(IdRes.txt_view);
                msgTxt.setText(popoverMsg.content);
                try {
                    msgTxt.setTextColor(Color.parseColor(popoverMsg.font_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageView closeIcon = childView.findViewById(IdRes.close_img);
                // The close listener receives the icon it is attached to.
                closeIcon.setOnClickListener(new PopoverCloseListener(this, closeIcon));
                daylightTimeLayout.addView(childView);
            }
        }
        // For an unpaid report, loading hides at once and the unlock bar is shown.
        if (!report.pay) {
            hideLoading();
            presenter.showUnlockBar(openLine, DensityUtils.dp2px(this, 250f));
            openLine.setVisibility(View.VISIBLE);
        } else {
            // A paid single report flagged with both update and expire asks the user to renew. The
            // server's renew_msg replaces the built-in text when it has text, and the three
            // buttons hand control to the renew, skip and detail listeners.
            if (report.report_type == 0 && report.update && report.expire) {
                AppConfig.loadInitEntity(jzInitEntity -> {
                    JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("2021 年运势已推出，本次更新需支付 18 元寳。", "face_0");
                    if (jzInitEntity.getApp() != null && jzInitEntity.getApp().getRenew_msg() != null && !TextUtils.isEmpty(jzInitEntity.getApp().getRenew_msg().text)) {
                        msgBoxEntity = jzInitEntity.getApp().getRenew_msg();
                    }
                    DialogUtils.showMessage(this, msgBoxEntity,
                            new DialogUtils.DialogButton("立即更新", new RenewUpdateListener(this)),
                            new DialogUtils.DialogButton("暂不更新", new RenewSkipListener(this)),
                            new DialogUtils.DialogButton("了解详情", new RenewDetailListener(this)));
                });
            } else {
                // A paid report that is not complete is still in the queue.
                if (!report.complete) {
                    hideLoading();
                    shadeView.setVisibility(View.VISIBLE);
                    unlockText.setVisibility(View.GONE);
                    queueLayout.setVisibility(View.VISIBLE);
                    // queue_content uses "00" as a placeholder for the count. "A 00 B" splits into
                    // "A " and " B", and a queue_count of 12 then gives "A 12 B", with 12 in red
                    // at 1.2 times the size. A split into any other number of parts leaves
                    // queueText as it was.
                    String[] values = report.queue_content.split("00");
                    if (values.length == 2) {
                        SpannableString str1 = new SpannableString(values[0]);
                        SpannableString str2 = new SpannableString(String.valueOf(report.queue_count));
                        str2.setSpan(new RelativeSizeSpan(1.2f), 0, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        str2.setSpan(new ForegroundColorSpan(Color.RED), 0, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        SpannableString str3 = new SpannableString(values[1]);
                        queueText.setText("");
                        queueText.append(str1);
                        queueText.append(str2);
                        queueText.append(str3);
                    }
                    // onClick checks for this text to treat the button as refresh.
                    openButton.setText(getString(StringIds.refresh));
                    presenter.showUnlockBar(openLine, DensityUtils.dp2px(this, 250f));
                    openLine.setVisibility(View.VISIBLE);
                    openButton.setBackground(ShareStyleUtil.createRoundBackground(Color.BLACK, DensityUtils.dp2px(this, 4f)));
                    openButton.setTextColor(Color.WHITE);
                } else {
                    // A complete, paid report hides the unlock bar and the shade.
                    openLine.setVisibility(View.GONE);
                    shadeView.setVisibility(View.GONE);
                }
            }
            ///运行3 秒钟之后关闭锁定屏幕旋转(方向)
            recyclerView.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), 3000);
        }
        // The layout manager and adapter are set on every render, replacing any earlier list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(5);
        // Refreshes catalogList before the index item receives it.
        updateCatalog();
        List<BaseReportImageModel> imageModels = new ArrayList<>();
        for (String url : report.report_url) {
            imageModels.add(new ReportImageModel(url));
        }
        // For a single report with at least two pages, the catalog index goes in at position 1.
        // Four URLs give page 0, the index, pages 1 to 3, and then one item per year trend.
        if (report.report_type == 0 && imageModels.size() > 1) {
            imageModels.add(1, new ReportIndexModel(catalogList));
        }
        if (report.report_type == 0 && report.year_trend != null && report.year_trend.size() > 0) {
            for (ReportModel.OldTrend trend : report.year_trend) {
                imageModels.add(new ReportOldTrendModel(trend.year, trend.report_url));
            }
        }
        ReportAdapter adapter = new ReportAdapter(this, imageModels);
        adapter.setShowHead(showHead);
        adapter.setOnIndexClickListener(model -> jumpToPage(Integer.parseInt(model.key)));
        // A found trend opens this route again with a new report built from it: same id, author,
        // pay and type, the trend's URLs, complete set to true and update and expire set to false,
        // so the new screen skips the renewal and queue branches. The title names the year and
        // showHead is false.
        adapter.setOnTrendClickListener((isFound, model1) -> {
            if (isFound) {
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(ReportActivity.this, String.format(Locale.CHINA, "backto_%d", model1.getYear()));
                ReportModel newReport = new ReportModel();
                newReport.report_id = report.report_id;
                newReport.pay = report.pay;
                newReport.report_url = model1.getReport_url();
                newReport.author = report.author;
                newReport.expire = false;
                newReport.update = false;
                newReport.complete = true;
                newReport.report_type = report.report_type;
                Bundle bundle = new Bundle();
                bundle.putString(REPORT_DATA, JsonConverter.INSTANCE.toJson(newReport));
                bundle.putString(TITLE, String.format(Locale.CHINA, "%d 年运势", model1.getYear()));
                bundle.putBoolean(SHOW_HEAD, false);
                Router.navigate("/details/baziReport", bundle);
            } else {
                DialogUtils.showMessage(this, new JZMsgBoxEntity("那一年您没有续费呐！"));
            }
        });
        recyclerView.setAdapter(adapter);
        // 2000 ms after the adapter is set, the loading view hides and the fade starts.
        openLine.postDelayed(() -> {
            if (openLine == null) return;
            hideLoading();
            if (alphaAnimator != null) {
                alphaAnimator.start();
            }
        }, 2000);
    }

    /**
     * When permission is missing, the request goes out under code 111, which
     * onRequestPermissionsResult handles. When it is already granted, the server's share message
     * appears with a confirm button handled by ShareConfirmListener.
     */
    private void requestSharePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                AppConfig.loadInitEntity(jzInitEntity -> DialogUtils.showMessage(ReportActivity.this, jzInitEntity.getShare().getMsg(),
                        new DialogUtils.DialogButton("确定", new ShareConfirmListener(this))));
            }
        }
    }

    /**
     * Without a token this routes to login. Otherwise it requests the report detail by id and
     * author, and ReportRefreshCallback receives the response; report must be set.
     */
    final void fetchReport() {
        if (TextUtils.isEmpty(UserUtils.getToken(this))) {
            Router.navigate(RoutePaths.LOGIN);
        } else {
            showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("report_id", report.report_id);
            params.put("author", report.author);
            HttpClient.execute(RequestBuilder.create(ApiUrls.REPORT_DETAIL, params), new ReportRefreshCallback(this));
        }
    }

    /**
     * Without a token this routes to login. The fee starts at 40. Single reports use renew_fee
     * when expired and fee otherwise, match reports use match_fee, and a missing or unparsable
     * value keeps 40. A copy of the order map is also sent as params, and 1638 ties the result to
     * onActivityResult.
     */
    final void startPayment() {
        if (TextUtils.isEmpty(UserUtils.getToken(this))) {
            Router.navigate(RoutePaths.LOGIN);
        } else {
            AppConfig.loadInitEntity(jzInitEntity -> {
                int fee = 40;
                try {
                    if (report.report_type == 0) {
                        fee = report.expire ? Integer.parseInt(jzInitEntity.getApp().getRenew_fee()) : Integer.parseInt(jzInitEntity.getApp().getFee());
                    } else {
                        fee = Integer.parseInt(jzInitEntity.getApp().getMatch_fee());
                    }
                } catch (Exception e) {
                }
                // The payment source marks the report kind; onActivityResult sets it back to the
                // calendar value.
                PaymentManager2.getInstance().getConfig().setSource(report.report_type == 0 ? "_bazi" : "_hepan");
                Map<String, Object> order = new HashMap<>();
                order.put("report_id", report.report_id);
                order.put("report_type", report.report_type);
                order.put("author", report.author);
                order.put("is_renew", report.expire);
                PayData.Param param = new PayData.Param();
                param.money = fee;
                param.order = order;
                param.params = new HashMap<>(order);
                param.paymentStrategy = new DefaultPaymentStrategy();
                PaymentManager.getInstance().pay(this, param, 1638);
            });
        }
    }

    /**
     * Scrolls the list to a catalog entry; unpaid reports get a prompt instead.
     */
    private void jumpToPage(int index) {
        ///跳转到特定页
        if (!report.pay) {
            DialogUtils.showMessage(this, new JZMsgBoxEntity("请先解锁哦。", "face_0"));
            return;
        }
        // The target position is index + 3, capped at the page count. Index 2 with 10 pages
        // scrolls to position 5, and index 9 scrolls to 10.
        if (recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(Math.min(index + 3, report.report_url.size()), 0);
        }
    }

    /**
     * Shows catalogList in a focusable popup 300 dp high and dims the window to 0.618 alpha until
     * the popup is dismissed.
     */
    private void showCatalogPopup(boolean showTitle) {
        View view = LayoutInflater.from(this).inflate(LayoutIds.layout_pop_catalog, null, false);
        ListView listView = view.findViewById(IdRes.list_view);
        listView.setAdapter(new CatalogAdapter(this, catalogList));
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(ReportActivity.this, "click_report", "mulu_" + catalogList.get(position).value);
            // The tapped row's tag, parsed as an int, is the page index passed to jumpToPage.
            jumpToPage(Integer.parseInt(view1.getTag().toString()));
        });
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(this, 300f), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        // Because the popup is focusable, has a background set and accepts outside touches, a
        // touch outside dismisses it, and the dismiss listener then restores the window alpha.
        popupWindow.setOutsideTouchable(true);
        DensityUtils.setBackgroundAlpha(this, 0.618f);
        popupWindow.setOnDismissListener(() -> DensityUtils.setBackgroundAlpha(ReportActivity.this, 1.0f));
        if (showTitle) {
            popupWindow.showAsDropDown(titleLayout,
                    DensityUtils.getScreenWidth(this) - view.getWidth(), 0);
        } else {
            popupWindow.showAsDropDown(floatingIndexButton, DensityUtils.getScreenWidth(this) - view.getWidth(), 0);
        }
    }

    /**
     * Sets up the presenter, the fade animator and the placeholder gradients. It then reads the
     * launch extras to load or render the report, and finally applies the server's unlock text,
     * button label and icon.
     */
    @Override
    public void initData(Bundle bundle) {
        presenter = new ReportPresenter(this);
        random = new Random();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ///分享风格的 A/B 测试标记
        Boolean hasA = ShareStyleUtil.isShareStyleA();
        // A null flag counts as variant A, as in the share click.
        if (hasA == null || hasA) {
            sharePopIcon.setImageResource(DrawableRes.report_share_pop_a);
        } else {
            sharePopIcon.setImageResource(DrawableRes.report_share_pop_b);
        }

        dataHelper = new ImageLoader(this);
        alphaAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
        alphaAnimator.setDuration(3000);
        int index1 = random.nextInt(5);
        int index2 = random.nextInt(5);
        int index3 = random.nextInt(5);
        int index4 = random.nextInt(5);
        // Draws again until index2 differs from index1 and index4 differs from index3, each in
        // 0..4. The loop settles index1 and index2 first and only then changes index4.
        while (index1 == index2 || index3 == index4) {
            if (index1 == index2) {
                index2 = random.nextInt(5);
            } else {
                index4 = random.nextInt(5);
            }
        }
        GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                getResources().getColor(ColorRes.co_F8F8F8),
                getResources().getColor(ColorRes.co_eee)
        });
        holderImageView1.setImageDrawable(gDrawable);
        // A second drawable is built rather than sharing the first, since a Drawable holds only
        // one callback view.
        gDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                getResources().getColor(ColorRes.co_F8F8F8),
                getResources().getColor(ColorRes.co_eee)
        });
        holderImageView2.setImageDrawable(gDrawable);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String reportId = extras.getString(REPORT_ID);
            String reportDataJson = extras.getString(REPORT_DATA);
            showHead = extras.getBoolean(SHOW_HEAD, true);
            titleText = extras.getString(TITLE, null);
            // An id takes priority over JSON. With an id, only id and author are known, so
            // reloadReport fetches the full report. With neither extra, no report is loaded.
            if (!TextUtils.isEmpty(reportId)) {
                boolean author = extras.getBoolean("author", false);
                report = new ReportModel();
                report.report_id = reportId;
                report.author = author;
                reloadReport();
            } else if (!TextUtils.isEmpty(reportDataJson)) {
                report = JsonUtils.fromJson(reportDataJson, ReportModel.class);
                showReport();
            }
        }
        openButton.setTextColor(Color.BLACK);
        openButton.setBackground(ShareStyleUtil.createButtonBackground());
        // Resets the unlock bar to the server's unlock text, button label and icon. GIF icons are
        // loaded with Glide's asGif so they animate.
        AppConfig.loadInitEntity(jzInitEntity -> {
            queueLayout.setVisibility(View.GONE);
            unlockText.setVisibility(View.VISIBLE);
            unlockText.setText(jzInitEntity.getUnlock().getText());
            openButton.setText(jzInitEntity.getUnlock().getButton());
            String icon = jzInitEntity.getUnlock().getIco();
            if (!TextUtils.isEmpty(icon)) {
                if (icon.endsWith(".gif")) {
                    Glide.with(this).asGif().load(icon).into(unlockIcon);
                } else {
                    Glide.with(this).load(icon).into(unlockIcon);
                }
            }
        });
    }

    /**
     * Registers this activity as the listener for every view id that onClick handles.
     */
    @Override
    public void setListeners() {
        floatingOrientationButton.setOnClickListener(this);
        floatingHepanButton.setOnClickListener(this);
        floatingIndexButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        openButton.setOnClickListener(this);
        directoryIcon.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_report;
    }

    /**
     * Records the orientation for the rotate button, hiding the title bar in landscape and showing
     * it in portrait. Any other orientation value changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
            LogUtils.log("屏幕旋转。 : 横屏模式");
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            LogUtils.log("屏幕旋转。: 竖屏模式");
        }
    }

    /**
     * Request code 111 matches the request in requestSharePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // When granted, the share message shows as in requestSharePermission but confirms
            // through GrantedShareConfirmListener. A denial the system will no longer prompt for
            // leads to a dialog whose confirm button goes to PermissionSettingsListener.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppConfig.loadInitEntity(jzInitEntity -> DialogUtils.showMessage(ReportActivity.this, jzInitEntity.getShare().getMsg(),
                        new DialogUtils.DialogButton("确定", new GrantedShareConfirmListener(this))));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ///用户拒绝且不再询问时引导去设置
                DialogUtils.showMessage(this, new JZMsgBoxEntity(getString(StringIds.permission_hint), "face_0"),
                        new DialogUtils.DialogButton("确定", new PermissionSettingsListener(this)),
                        new DialogUtils.DialogButton("取消", null));
            }
        }
    }

    /**
     * Handles only code -1: a ReportModel replaces report and renders again, and a String is shown
     * as a message. Any other data is ignored.
     */
    @Override
    public void handleEvent(int code, Object data, Object... extras) {
        if (code == -1) {
            if (data instanceof ReportModel) {
                report = (ReportModel) data;
                showReport();
            }
            if (data instanceof String) {
                presenter.showMessage(this, data.toString());
            }
        }
    }

}
