/*
 * Shows one message thread and lets the user confirm it. initData either parses a thread passed as
 * a "json" extra and binds it at once, or shows loading and requests the thread by its "id" extra,
 * handing the reply to MessageDetailsCallback. bindMessage fills the list from the thread's nested
 * entries, sets the title and decides whether the OK button shows. The OK button sends the bound
 * thread's id to the presenter. Event 819 brings back a schedule and either opens its details
 * screen or explains why it can't be opened.
 */
package com.melsarel.calendar.social.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.community.R;
import com.melsarel.calendar.community.adapter.MessageAdapter;
import com.melsarel.calendar.community.presenter.Presenter;
import com.melsarel.calendar.social.model.MessageModule;

import com.melsarel.calendar.common.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 */
@Route(path = "/social/messageDetails")
public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    Button okButton;
    RecyclerView recyclerView;

    private Presenter presenter;
    /**
     * Set either from the extras or after the detail request, and read by onClick for the id sent
     * to presenter.confirm.
     */
    MessageModule message;

    @Override
    public void setListeners() {
        okButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initViews() {
        okButton = findViewById(R.id.ok_btn);
        recyclerView = findViewById(R.id.recy_view);
    }

    /** A title bar shows the conversation's name once it is loaded. */
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn){
            presenter.confirm(message.getId());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the extras are read, so it exists on both the parse path and the request
        // path.
        presenter = new Presenter(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras at all nothing is parsed or requested, and the list stays empty.
        if (bundle != null){
            String msgId = bundle.getString("id");
            String json = bundle.getString("json");
            // A non-empty "json" extra wins over "id", so no request is made when the caller
            // already has the thread.
            if (!TextUtils.isEmpty(json)){
                message = JsonUtils.fromJson(json, MessageModule.class);
                bindMessage();
            }else {
                showLoading();
                Map<String, Object> params = new HashMap<>();
                params.put("id", msgId);
                HttpClient.getInstance().request(ApiUrls.MESSAGE_DETAIL, params, new MessageDetailsCallback(MessageDetailsActivity.this));
            }
        }
    }

    @Override
    public void handleEvent(int msgId, Object object, Object... objects) {
        // Event 819 carries a ScheduleEntity as its object.
        if (msgId == 819){
            ScheduleEntity schedule = (ScheduleEntity) object;
            // A user who has left the schedule gets a notice instead of navigation; a status of 3
            // marks a deleted schedule and also stops here.
            if (!schedule.isIn_list()){
                DialogUtils.showMessage(this, new JZMsgBoxEntity("已经不是日程成员了哦，重新参与后即可前往查看日程。", "face_0"));
            }else {
                if (schedule.getStatus() == 3){
                    DialogUtils.showMessage(this, new JZMsgBoxEntity("该日程已被删除。", "face_0"));
                    return ;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", schedule.getId());
                Router.navigate("/details/scheduleDetails", bundle);
            }
        }
    }

    /** 绑定消息 */
    final void bindMessage(){
        // A missing thread or missing entry list shows an error dialog whose button is handled by
        // MessageDetailsErrorListener, and nothing is bound.
        if (message == null || message.getData() == null){
            DialogUtils.showMessage(MessageDetailsActivity.this, new JZMsgBoxEntity("异常。", "face_0"), new DialogUtils.DialogButton("确定", new MessageDetailsErrorListener(this)));
            return;
        }
        MessageAdapter adapter = new MessageAdapter(MessageDetailsActivity.this, message);
        recyclerView.setLayoutManager(new LinearLayoutManager(MessageDetailsActivity.this));
        recyclerView.setAdapter(adapter);
        // Jumps to the newest entry, which is at the end of the list: with 5 entries this is
        // position 4.
        recyclerView.scrollToPosition(message.getData().size() - 1);
        titleView.setText(message.getName());
        // Hidden first, so it only shows when the type 1 rule below allows it.
        okButton.setVisibility(View.GONE);
        if (message.getMessage_type() == 1){
            // The button stays hidden only when the thread is exactly one entry with status 0: one
            // entry with status 0 keeps it hidden, while two entries, or one entry with status 2,
            // show it.
            if (message.getData().size() != 1 || message.getData().get(0).getCalendar_message_status() != 0){
                okButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
