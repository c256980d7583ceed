/*
 * Lists recycled schedules and supports batch editing and deletion. initData hides the action bar,
 * attaches a ScheduleAdapter with RecycleItemListener and swipe handling, and calls
 * presenter.refresh. The result arrives as event 291, which leaves edit mode and either submits
 * the list or shows the empty view. The edit toggle switches the adapter's edit mode and the
 * bottom menu; select-all changes only schedules whose isIs_author is true; delete asks for
 * confirmation first. Events 273, 546 and 819, as well as resetSelection, trigger a new refresh.
 */
package com.melsarel.calendar.list.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.sdk.common.widget.HighlightButton;
import com.melsarel.calendar.list.LayoutIds;
import com.melsarel.calendar.list.ResId;
import com.melsarel.calendar.list.ResString;
import com.melsarel.calendar.listmodule.adapter.ScheduleAdapter;
import com.melsarel.calendar.list.presenter.RecycleListPresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.diff.DiffLinearLayoutManager;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.list.widget.CenterCheckButton;

import java.util.List;

@Route(path = "/list/scheduleRecycleList")
public class ScheduleRecycleListActivity extends BaseActivity implements View.OnClickListener {
    RecycleListPresenter presenter;
    ScheduleAdapter adapter;

    RecyclerView recyclerView;
    TextView emptyView;
    TextView editView;
    LinearLayout bottomMenuLayout;
    CenterCheckButton allCheckButton;

    private LinearLayout backLayout;
    private HighlightButton deleteButton;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_schedule_recycle;
    }

    @Override
    public void initViews() {

        allCheckButton = findViewById(ResId.all_check_btn);
        bottomMenuLayout = findViewById(ResId.bottom_menu_layout);
        editView = findViewById(ResId.edit_view);
        emptyView = findViewById(ResId.no_content_tv);
        recyclerView = findViewById(ResId.recy_view);

        backLayout = findViewById(ResId.back_layout);
        deleteButton = findViewById(ResId.del_btn);
    }

    @Override
    protected String getTitleText() {
        return getString(ResString.schedule_recycle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.back_layout) {
            finish();
        } else if (id == ResId.edit_view) {
            // The view's selected state serves as the edit flag, and the label switches between
            // cancel and batch-edit text.
            editView.setSelected(!editView.isSelected());
            editView.setText(editView.isSelected() ? "取消编辑" : "批量编辑");
            if (!editView.isSelected()) {
                adapter.setEditable(false);
                bottomMenuLayout.setVisibility(View.GONE);
            } else {
                adapter.setEditable(true);
                bottomMenuLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == ResId.del_btn) {
            // The action is built before the dialog and passed to DeleteConfirmListener, which is
            // attached only to the confirm button.
            DeleteAction action = new DeleteAction(this);
            DialogUtils.show(this,
                    new JZMsgBoxEntity(getString(ResString.del_schedule_hint)),
                    new DialogUtils.DialogButton("确定",
                            new DeleteConfirmListener(this, action)),
                    new DialogUtils.DialogButton("取消", null));
        } else if (id == ResId.all_check_btn) {
            // Rows that are not schedules, or whose isIs_author is false, keep their checked
            // state; notifyDataSetChanged redraws the list afterward even when it is empty.
            List<BaseHome> dataList = adapter.getItems();
            if (null != dataList && dataList.size() > 0) {
                for (BaseHome item : dataList) {
                    if (item instanceof ScheduleEntity) {
                        ScheduleEntity schedule = (ScheduleEntity) item;
                        if (schedule.isIs_author()) {
                            schedule.setChecked(allCheckButton.isChecked());
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // getSupportActionBar can return null, hence the check.
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }

        presenter = new RecycleListPresenter(this);

        adapter = new ScheduleAdapter(this);
        adapter.setListener(new RecycleItemListener(this));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new DiffLinearLayoutManager(this));
        // Lets rows be swiped open through JZSwipeItemLayout.
        recyclerView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));

        presenter.refresh();

    }

    @Override
    public void setListeners() {

        backLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        allCheckButton.setOnClickListener(this);

    }

    @Override
    public void handleEvent(int eventId, Object data, Object... extra) {
        switch (eventId) {
            case 273:
            case 546:
            case 819: {
                presenter.refresh();
                break;
            }

            // recycled schedules loaded
            case 291: {
                // Each load ends edit mode, so after a refresh the bottom menu is hidden and the
                // label is reset.
                adapter.setEditable(false);
                bottomMenuLayout.setVisibility(View.GONE);
                editView.setSelected(false);
                editView.setText("批量编辑");

                // Data that is not a List is ignored, although edit mode has already been reset
                // above.
                if (data instanceof List<?>) {
                    List<BaseHome> recycleData = (List<BaseHome>) data;
                    // An empty list hides the RecyclerView and shows the empty text instead.
                    if (recycleData.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                    if (null != adapter) {
                        adapter.submitList(recycleData);
                    }
                }
                break;
            }
        }
    }

    /**
     * Unchecks select-all at once, while the refreshed data arrives later through event 291.
     */
    public void resetSelection() {
        presenter.refresh();
        allCheckButton.setChecked(false);
    }
}
