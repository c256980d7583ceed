package com.melsarel.calendar.home.activity;

import android.os.Bundle;

import com.melsarel.calendar.common.database.biz.ScheduleInviteBiz;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.JsonUtils;

/**
 * Asks the user about a schedule shared with them: "查看" opens the invite screen with the share
 * secret and the schedule, "忽略" closes the box. The invite is asked once: its row is removed
 * either way.
 */
public class ShareInviteTask implements Runnable {

    private final HomeActivity activity;
    private final ScheduleEntity schedule;
    private final ScheduleInviteEntity invite;

    public ShareInviteTask(HomeActivity activity, ScheduleEntity schedule, ScheduleInviteEntity invite) {
        this.activity = activity;
        this.schedule = schedule;
        this.invite = invite;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        ScheduleInviteBiz.delete(invite.getShare_secret());
        DialogUtils.showMsgBox(activity, new JZMsgBoxEntity("有人邀请你加入日程「" + schedule.getTitle() + "」", "face_1"),
                new DialogUtils.DialogButton("查看", v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("share_secret", invite.getShare_secret());
                    bundle.putString("schedule_json", JsonUtils.toJson(schedule));
                    Router.navigate(activity, "/list/scheduleInviteAccept", bundle);
                }),
                new DialogUtils.DialogButton("忽略", null));
    }
}
