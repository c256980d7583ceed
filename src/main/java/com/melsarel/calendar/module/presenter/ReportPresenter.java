/*
 * Runs the report screen's requests and its unlock UI. loadReport and createMatchReport both go
 * through request, which shows loading, posts the parameters and hides loading on either outcome.
 * It then hands the activity's handleEvent(-1, ...) a ReportModel on success or a String on
 * failure, so the screen tells the two apart by the argument's type. showUnlockDialog shows its
 * dialog at once with an empty message and fills in the fee and texts only when the start-up
 * config arrives. The constructor casts to BaseActivity, so any other Activity throws
 * ClassCastException.
 */
package com.melsarel.calendar.module.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZInitEntity;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.details.model.ReportModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The report screen's presenter: loads a report, creates the match report of two records, and
 * shows the unlock dialog and bar. Results go to the screen's handleEvent(-1, ReportModel), a
 * failure's text as handleEvent(-1, String).
 */
public class ReportPresenter {
    private final BaseActivity activity;

    public ReportPresenter(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    public void loadReport(String id, boolean author) {
        Map<String, Object> params = new HashMap<>();
        params.put("report_id", id);
        params.put("author", author);
        // The author flag is sent as a boolean next to the report id.
        request(ApiUrls.REPORT_DETAIL, params);
    }

    public void createMatchReport(List<RecordModel.ChildReport> children) {
        Map<String, Object> params = new HashMap<>();
        params.put("child_report", children);
        // The chosen records go in as a single list-valued parameter.
        request(ApiUrls.REPORT_MATCH, params);
    }

    private void request(String url, Map<String, Object> params) {
        activity.showLoading();
        HttpClient.execute(RequestBuilder.post(url, params), new HttpCallback<ReportModel>() {
            @Override
            protected void onSuccess(ReportModel data, int code) {
                activity.hideLoading();
                // The same -1 event is used for success and failure; the data's type is what
                // separates them.
                activity.handleEvent(-1, data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                activity.hideLoading();
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                activity.handleEvent(-1, String.valueOf(JZHttpErrorModel.messageOf(error)));
            }
        });
    }

    /**
     * The unlock confirmation of the start-up config: its texts and the fee. Confirming dismisses
     * it (the dismiss listener pays); cancelling cancels it first.
     */
    public Dialog showUnlockDialog(Activity activity, ReportModel report, DialogInterface.OnDismissListener onDismiss,
                                   DialogInterface.OnCancelListener onCancel) {
        // report_type 0 titles the dialog as a bazi report, and any other type as a match report.
        // Confirming only dismisses, so payment runs in onDismiss. Cancelling also dismisses the
        // dialog, so onDismiss runs after onCancel too and must tell the two cases apart.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(report.report_type == 0 ? "解锁八字报告" : "解锁合盘报告")
                .setPositiveButton("确认解锁", (d, which) -> d.dismiss())
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(onCancel)
                .setOnDismissListener(onDismiss)
                .create();
        // Setting an empty message before show makes the dialog lay out its message area, which
        // the later setMessage fills.
        dialog.setMessage("");
        dialog.show();
        AppConfig.loadInitEntity(entity -> {
            JZInitEntity.UnlockModel unlock = entity.getUnlock();
            // Without app config the fee is "40". An expired report uses the renew fee. Otherwise
            // type 0 uses the fee and other types the match fee; for example, an unexpired type 1
            // report shows getMatch_fee().
            String fee = entity.getApp() == null ? "40" : report.expire ? entity.getApp().getRenew_fee()
                    : report.report_type == 0 ? entity.getApp().getFee() : entity.getApp().getMatch_fee();
            // For example, fee 40 with two confirm lines gives the fee sentence followed by each
            // line on its own row.
            StringBuilder text = new StringBuilder("需支付 " + fee + " 元宝。");
            if (unlock != null && unlock.getConfirm_text() != null) {
                for (String line : unlock.getConfirm_text()) {
                    text.append('\n').append(line);
                }
            }
            dialog.setMessage(text);
            // The positive button keeps its default label unless the config gives a non-empty one.
            if (unlock != null && !TextUtils.isEmpty(unlock.getConfirm_button())) {
                // getButton works here because the dialog was already shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(unlock.getConfirm_button());
            }
        });
        // Returned before the config arrives, so the caller holds the dialog while its text is
        // still empty.
        return dialog;
    }

    /** Slides the unlock bar up into place from height px below. */
    public void showUnlockBar(View bar, int height) {
        bar.setTranslationY(height);
        // Moves from height pixels below its place back to its laid-out position in 300 ms.
        bar.animate().translationY(0).setDuration(300).start();
    }

    public void showMessage(Activity activity, String text) {
        DialogUtils.show(activity, new JZMsgBoxEntity(text, "face_0"));
    }
}
