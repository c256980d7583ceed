/*
 * Shows the message centre list and refreshes it each time the screen resumes. initData wires the
 * presenter, an item list shared with the adapter, swipe-to-reveal touch handling and a scroll
 * listener, and starts with the title invisible. onResume asks the presenter to load messages, and
 * the result comes back through handleEvent. Event 273 carries JSON that replaces the list with a
 * leading header marker followed by the parsed messages. Event 546 shows an error dialog.
 */
package com.melsarel.calendar.social.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.community.R;
import com.melsarel.calendar.community.adapter.MessageListAdapter;
import com.melsarel.calendar.community.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
@Route(path = "/social/messageList")
public class MessageListActivity extends BaseActivity {

    public Presenter presenter;
    private MessageListAdapter adapter;
    /**
     * The same list object the adapter holds, so it is changed in place and never replaced. Once
     * loaded, index 0 is the Integer 273 marker and the messages follow it.
     */
    private List<Object> items;

    LinearLayout emptyLayout;
    RecyclerView recyclerView;

    int counter = 0;

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recy_view);
        emptyLayout = findViewById(R.id.not_message_layout);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.message_center);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initData having already created the presenter.
        presenter.loadMessages();
        if (adapter != null){
            // Redraws only the first row, the header marker, and leaves message rows to the next
            // load.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Starts fully transparent; setHeaderAlpha raises it later.
        titleView.setAlpha(0.0f);
        presenter = new Presenter(this);
        items = new ArrayList<>();
        adapter = new MessageListAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));
        recyclerView.addOnScrollListener(new MessageListScrollListener(this));
    }

    /** 滚动时调整标题透明度，最大为 1 */
    void setHeaderAlpha(float alpha){
        // Only the upper end is clamped: 1.4 becomes 1.0, 0.3 passes unchanged, and a negative
        // value is passed through as is.
        float alphaValue = alpha;
        if (alphaValue >= 1.0f) {
            alphaValue = 1.0f;
        }
        titleView.setAlpha(alphaValue);
    }

    @Override
    public void handleEvent(int msgId, Object object, Object... objects) {
        if (msgId == 273) {
            String json = (String) object;
            // An empty string leaves both the list and the view visibility as they were.
            if (!TextUtils.isEmpty(json)) {
                List list = new Gson().fromJson(json, new MessageListTypeToken(this).getType());
                // When parsing gives null the old items are kept, but the visibility check below
                // still runs on them.
                if (list != null) {
                    items.clear();
                    items.add(273);
                    items.addAll(list);
                }
                // The marker alone gives size 1, so one message gives size 2 and shows the list,
                // while an empty JSON array shows the empty layout.
                if (items.size() > 1) {
                    this.adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (msgId == 546){
            // Event 546 carries a ready-made JZMsgBoxEntity; MessageListErrorListener handles its
            // button.
            DialogUtils.showMessage(MessageListActivity.this, (JZMsgBoxEntity) object, new DialogUtils.DialogButton("确定", new MessageListErrorListener(this)));
        }
    }
}
