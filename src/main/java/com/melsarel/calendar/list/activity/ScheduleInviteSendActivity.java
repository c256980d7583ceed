/*
 * Lets the user pick recent contacts to invite to a schedule. initData reads the schedule from the
 * "schedule_json" extra, shows headers and current members at once with fillUsers(null), and asks
 * the presenter to refresh. Recent contacts then arrive as JSON in event 291, and fillUsers
 * rebuilds the list with them added. The adapter reads one flat list of header, divider, member
 * and contact rows, which viewType tells apart. Pressing OK sends only the selected recent
 * contacts.
 */
package com.melsarel.calendar.list.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.melsarel.calendar.list.LayoutIds;
import com.melsarel.calendar.list.ResId;
import com.melsarel.calendar.list.ResString;
import com.melsarel.calendar.list.adapter.InviteUserAdapter;
import com.melsarel.calendar.list.presenter.InviteSendPresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.image.ImageLoader;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/list/scheduleInviteSend")
public class ScheduleInviteSendActivity extends BaseActivity implements View.OnClickListener {

    InviteSendPresenter presenter;
    /**
     * Shared with the adapter and rebuilt in place by fillUsers; this field is never reassigned.
     */
    List<JZUserEntity> users = new ArrayList<>();
    ScheduleEntity schedule;
    InviteUserAdapter adapter;
    ImageLoader imageLoader;

    RecyclerView recyclerView;
    private Button okButton;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_schedule_invite_send;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(ResId.recy_view);
        okButton = findViewById(ResId.ok_btn);
    }

    @Override
    protected String getTitleText() {
        return getString(ResString.invite_user_list_action_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.ok_btn) {
            // schedule stays null when the extra has no JSON, and then OK does nothing.
            if (null == users || null == schedule) {
                return;
            }

            // only selected recent contacts (view type 819) are invited
            List<JZUserEntity> selectedUsers = new ArrayList<>();
            for (JZUserEntity user : users) {
                if (user.userSelected && user.viewType == 819) {
                    selectedUsers.add(user);
                }
            }

            // The callback shows the presenter's result in a dialog whose button goes to
            // InviteSentListener.
            presenter.sendInvites(schedule.getId(), selectedUsers,
                    result -> DialogUtils.show(this, result,
                            new DialogUtils.DialogButton("确定", new InviteSentListener(this))));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new InviteSendPresenter(this);

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
            return;
        }

        imageLoader = new ImageLoader(this);

        String scheduleJson = bundle.getString("schedule_json");
        if (!TextUtils.isEmpty(scheduleJson)) {
            schedule = JsonUtils.fromJson(scheduleJson, ScheduleEntity.class);
        }

        // Built after the schedule is parsed, so that fillUsers can already read its members.
        adapter = new InviteUserAdapter(this, users, false);
        adapter.setSelectListener(new UserSelectListener(this));

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        fillUsers(null);
        presenter.refresh();

    }

    @Override
    public void setListeners() {
        okButton.setOnClickListener(this);
    }

    @Override
    public void handleEvent(int eventId, Object data, Object... extra) {
        switch (eventId) {
            // Event 1638 shows the presenter's message box, and its button is handled by
            // SendMessageListener.
            case 1638: {
                JZMsgBoxEntity msg = (JZMsgBoxEntity) data;
                DialogUtils.show(this, msg,
                        new DialogUtils.DialogButton("确定", new SendMessageListener(this)));
                break;
            }

            // recent contacts as JSON
            case 291: {
                // data.toString() is taken as the JSON text; an empty string leaves the current
                // list as it is.
                String json = data.toString();
                if (!TextUtils.isEmpty(json)) {
                    // UserListTypeToken supplies the generic list type Gson needs to build
                    // JZUserEntity elements.
                    List<JZUserEntity> userList =
                            new Gson().fromJson(json, new UserListTypeToken(this).getType());
                    fillUsers(userList);
                }

                break;
            }
        }
    }

    // view types: 0 section title, 546 current member, 819 recent contact
    private void fillUsers(List<JZUserEntity> userList) {
        // Clears and rebuilds from scratch on each call, so repeated calls do not duplicate rows.
        users.clear();
        JZUserEntity header = new JZUserEntity();
        header.nickname = "邀请好友参与";
        header.viewType = 0;
        users.add(header);

        // A row with viewType 273 and no other fields always follows the first header.
        JZUserEntity divider = new JZUserEntity();
        divider.viewType = 273;
        users.add(divider);

        List<String> scheduleUsers = new ArrayList<>();
        if (null != schedule && null != schedule.getUser_list() && schedule.getUser_list().size() > 0) {
            JZUserEntity header2 = new JZUserEntity();
            header2.nickname = "当前成员";
            header2.viewType = 0;
            users.add(header2);

            // The first member counts as author: sAuchor is set for each member whose trimmed id
            // equals the first member's id, so members [a, b] mark only a.
            String authorId = schedule.getUser_list().get(0).id;

            for (JZUserEntity user : schedule.getUser_list()) {
                user.viewType = 546;
                // Members are marked selected but keep viewType 546, so the OK filter never
                // resends them.
                user.userSelected = true;
                user.sAuchor = user.id.trim().equals(authorId);
                scheduleUsers.add(user.id);
                users.add(user);
            }
        }

        if (null != userList && userList.size() > 0) {

            List<JZUserEntity> shownUsers = new ArrayList<>();
            for (JZUserEntity user : userList) {
                user.viewType = 819;
                user.userSelected = false;
                // Contacts who are already members are dropped by exact id match, although they
                // were still given viewType 819 and unselected state above.
                if (!scheduleUsers.contains(user.id)) {
                    shownUsers.add(user);
                }
            }

            // The recent-contacts header is added only when at least one contact remains after
            // filtering.
            if (shownUsers.size() > 0) {
                JZUserEntity header3 = new JZUserEntity();
                header3.nickname = "最近联系人";
                header3.viewType = 0;
                users.add(header3);
                users.addAll(shownUsers);
            }
        }

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
