/*
 * Lists divination reports in a RecyclerView backed by ReportAdapter, with a swipe touch listener
 * on the rows and deletion behind a confirmation dialog. The presenter loads reports once
 * initialisation is done and reports trouble through handleEvent and handleRequestFailure.
 * Choosing a report reaches onResult, which refreshes it, opens the report screen under request
 * code 273, or starts a payment under request code 546. Both codes come back through
 * onActivityResult. Every exit goes through the overridden finish, which hands errorMessage to the
 * caller.
 */
package com.melsarel.calendar.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.model.PayData;
import com.melsarel.calendar.feature.LayoutIds;
import com.melsarel.calendar.feature.ResId;
import com.melsarel.calendar.feature.adapter.ReportAdapter;
import com.melsarel.calendar.feature.presenter.DivinationPresenter;
import com.melsarel.calendar.feature.presenter.DivinationPresenterImpl;
import com.melsarel.calendar.common.base.BaseActivity2;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.bratato.payment.strategy.DefaultPaymentStrategy;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.utils.WindowUtil;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.list.model.JZDivinationReportListEntity;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/list/divinationList")
public class JZDivinationListActivity extends BaseActivity2 implements View.OnClickListener, ResultCallback<JZDivinationReportListEntity>, ReportAdapter.Callback {

    private Button backButton;
    RecyclerView recyclerView;
    ReportAdapter adapter;
    private LinearLayout rootLayout;
    DivinationPresenter presenter;
    /**
     * The report most recently passed to onResult, kept even when it is null.
     */
    JZDivinationReportListEntity report;
    FrameLayout noContentLayout;
    /**
     * Stays null unless a network failure sets it; finish passes it on as is.
     */
    String errorMessage;

    @Override
    public void initViews() {
        backButton = findViewById(ResId.back_btn);
        recyclerView = findViewById(ResId.recycler_view);
        noContentLayout = findViewById(ResId.no_content_layout);
        rootLayout = findViewById(ResId.root_layout);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("error_msg", errorMessage);
        intent.putExtra("error_btn", "再试一次");
        intent.putExtra("error_type", "list");
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 273) {
                // Returning from the report screen opened in onResult reloads the whole list.
                presenter.loadReports();
        } else if (requestCode == 546) {
            PayData.Result payResult = (PayData.Result) data.getSerializableExtra("payResult");
            if (payResult == null) {
                return;
            }
            // Code 1 shows a success dialog, using the msgbox JSON if it parses and a default text
            // otherwise. Code 0 does nothing. Any other code is treated as a failure, with the
            // same JSON-or-default rule.
            switch (payResult.code) {
                case 1:  // 支付成功

                    JZMsgBoxEntity msgBox = JsonUtils.fromJson(payResult.msgbox, JZMsgBoxEntity.class);
                    if (msgBox == null) {
                        msgBox = new JZMsgBoxEntity("支付成功。", "face_0");
                    }
                    DialogUtils.show(this, msgBox, new DialogUtils.DialogButton("确定", v -> {
                    }));

                    break;
                case 0:
                    break;
                default:    // 支付失败
                    LogUtils.log("支付失败");
                    JZMsgBoxEntity msgBox2 = JsonUtils.fromJson(payResult.msgbox, JZMsgBoxEntity.class);
                    if (msgBox2 == null) {
                        msgBox2 = new JZMsgBoxEntity("支付失败。", "face_5");
                    }
                    DialogUtils.show(this, msgBox2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.back_btn) {
            finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        WindowUtil.setImmersive(this, true);
        // Immersive mode lets the layout draw under the status bar, so the top padding grows by
        // the status bar height to keep content below it.
        rootLayout.setPadding(
                rootLayout.getPaddingLeft(),
                rootLayout.getPaddingTop() + WindowUtil.getStatusBarHeight(this),
                rootLayout.getPaddingRight(),
                rootLayout.getPaddingBottom());

        presenter = new DivinationPresenterImpl(this);
        adapter = new ReportAdapter(this);
        adapter.setResultCallback(this);
        adapter.setCallback(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));
        recyclerView.setAdapter(adapter);

        // Posting defers the first load until the current initialisation pass on the main thread
        // has finished.
        recyclerView.post(() -> {
            presenter.loadReports();
        });
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_divination_list;
    }

    @Override
    public void onResult(JZDivinationReportListEntity report) {
        this.report = report;
        if (report == null) {
            return;
        }
        if (report.pay) {
            // 已经付过了。

            if (report.update) {
                presenter.updateReport(report.id, report.is_author);
            } else {   // 直接去解读
                Bundle bundle = new Bundle();
                bundle.putString("report_id", report.id);
                bundle.putBoolean("author", report.is_author);
                Router.navigate(this, "/home/divinationReport", bundle, 273);
            }
        } else {   // 未付款，进入付费界面
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(JZDivinationListActivity.this, "baogao_list_btn_unlock");
            Map<String, Object> order = new HashMap<>();
            order.put("report_id", report.id);
            order.put("report_type", report.report_type);
            order.put("author", report.is_author);

            PayData.Param param = new PayData.Param();
            param.money = 6;
            param.order = order;
            param.paymentStrategy = new DefaultPaymentStrategy();
            PaymentManager.getInstance().pay(this, param, 546);
        }
    }

    @Override
    public void handleEvent(int requestCode, Object data, Object... params) {
        super.handleEvent(requestCode, data, params);
        // Beyond the base handling, only code 1 with a String is acted on. A non-empty message
        // goes to NetworkErrorRunnable via ThreadUtils; an empty one sets the network error text
        // and closes the screen.
        if (requestCode != 1 || !(data instanceof String)) {
            return;
        }
        String message = (String) data;
        if (!TextUtils.isEmpty(message)) {
            ThreadUtils.execute(new NetworkErrorRunnable(this, message));
        } else {
            errorMessage = "诶？网络似乎断开了";
            finish();
        }
    }

    @Override
    public void handleRequestFailure(int requestCode, Object data) {
        // Any request failure closes the screen and passes the same error text back to the caller.
        errorMessage = "诶？网络似乎断开了";
        finish();
    }

    @Override
    public void confirmDelete(JZDivinationReportListEntity entity) {
        JZMsgBoxEntity boxEntity = new JZMsgBoxEntity("确认永久删除报告？", "face_5");
        // The presenter deletes only on confirm; the cancel button has no action.
        DialogUtils.show(this, boxEntity, new DialogUtils.DialogButton("确定", v -> {
            presenter.deleteReport(entity);
        }), new DialogUtils.DialogButton("取消", null));
    }
}
