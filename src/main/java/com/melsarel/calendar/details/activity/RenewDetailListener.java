/*
 * Opens the renewal explanation box. It loads the start-up config asynchronously, takes the app's
 * renew_pay_msg, and shows it with 立即更新 (RenewUpdateListener, which starts the payment) and a 取消
 * button with no action.
 */
package com.melsarel.calendar.details.activity;

import android.view.View;

import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/** "了解详情" of the renew box: the renewal's explanation from the start-up config, with its pay button. */
class RenewDetailListener implements View.OnClickListener {
    private final ReportActivity activity;

    RenewDetailListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig.loadInitEntity(entity -> {
            // A built-in message is used when the config has no app section or no renew message.
            JZMsgBoxEntity box = entity.getApp() == null ? null : entity.getApp().getRenew_pay_msg();
            DialogUtils.show(activity, box == null ? new JZMsgBoxEntity("续费后可查看最新内容。", "face_0") : box,
                    new DialogUtils.DialogButton("立即更新", new RenewUpdateListener(activity)),
                    new DialogUtils.DialogButton("取消", null));
        });
    }
}
