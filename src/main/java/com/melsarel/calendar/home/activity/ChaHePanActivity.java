/*
 * Shows a list that starts with a header model holding two record slots, followed by loaded
 * records or an empty placeholder, then one image row. refreshList rebuilds itemList around the
 * reused headerModel and submits it to the adapter. itemList is kept as a field so
 * onActivityResult can reach the header at index 0. Request codes 273 and 546 fill the header's
 * first and second slot from a returned JSON record, and 1638 turns a payment result into a
 * dialog. onResume asks the presenter to refresh, and handleEvent starts a background record load
 * for a non-empty id, which returns its records through deliverRecords.
 */
package com.melsarel.calendar.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.model.PayData;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.diff.DiffLinearLayoutManager;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.presenter.HePanPresenter;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.adapter.HePanAdapter;
import com.melsarel.calendar.home.model.BaseEmptyModel;
import com.melsarel.calendar.home.model.bazi.BaZiImgModel;
import com.melsarel.calendar.home.model.bazi.BaZiMoreModel;
import com.melsarel.calendar.home.model.bazi.HePanModel;
import com.melsarel.calendar.home.model.bazi.NoContentModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/chahepan")
public class ChaHePanActivity extends BaseActivity {

    RecyclerView recyclerView;
    public HePanPresenter presenter;
    private HePanAdapter adapter;
    /**
     * Last list submitted by refreshList; it stays null until initData runs refreshList, and the
     * result handlers check for that.
     */
    private List<BaseEmptyModel> itemList;
    private HePanModel headerModel;
    /**
     * Static and shared across instances; its value is handed to the more row whenever records are
     * listed.
     */
    static int moreCount;

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_hepan;
    }

    @Override
    public void initViews() {
        recyclerView  = findViewById(HomeIds.recy_view);
    }

    @Override
    protected String getTitleText() {
        return getString(HomeStrings.chahepan);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Fills the header's first slot from the record JSON in extra_info; case 546 below
                // does the same for the second slot.
                case 273:
                    String recordJson = data.getStringExtra("extra_info");
                    if (!TextUtils.isEmpty(recordJson)) {
                        RecordModel model = JsonUtils.fromJson(recordJson, RecordModel.class);
                        // After any refreshList the list holds at least three items, so the size
                        // check passes whenever itemList is set; a null parse result leaves the
                        // header unchanged.
                        if(itemList != null && itemList.size() > 1 && itemList.get(0) instanceof HePanModel && model != null) {
                            HePanModel baZiModel = (HePanModel) itemList.get(0);
                            baZiModel.oneModel = model;
                            // Puts the same instance back in place; the redraw below is what makes
                            // the change visible.
                            itemList.set(0, baZiModel);
                            RecyclerView.Adapter adapter = this.adapter;
                            if (adapter != null) {
                                // Only the header row is redrawn.
                                adapter.notifyItemChanged(0);
                            }
                        }
                    }
                    break;
                case 546:
                    String recordJson2 = data.getStringExtra("extra_info");
                    if (!TextUtils.isEmpty(recordJson2)) {
                        RecordModel model = JsonUtils.fromJson(recordJson2, RecordModel.class);
                        if(itemList != null && itemList.size() > 1 && itemList.get(0) instanceof HePanModel && model != null) {
                            HePanModel baZiModel = (HePanModel) itemList.get(0);
                            baZiModel.twoModel = model;
                            itemList.set(0, baZiModel);
                            RecyclerView.Adapter adapter = this.adapter;
                            if (adapter != null) {
                                adapter.notifyItemChanged(0);
                            }
                        }
                    }
                    break;
                // Payment result: code 1 shows a success dialog whose confirm button runs
                // HePanUnlockConfirmListener, 0 does nothing, and any other code shows the parsed
                // failure message or a default one with face_5.
                case 1638:
                    PayData.Result result = (PayData.Result) data.getSerializableExtra("payResult");
                    if (result == null) return;
                    switch (result.code) {
                        case 1:
                            JZMsgBoxEntity entity;
                            try {
                                // A msgbox that fails to parse falls back to a default success
                                // message with face_1.
                                entity = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                            } catch (Exception e) {
                                entity = new JZMsgBoxEntity(getString(HomeStrings.unlock_success), "face_1");
                            }
                            DialogUtils.show(this, entity, new DialogUtils.DialogButton("确定", new HePanUnlockConfirmListener(this, result)));
                            break;
                        case 0:
                            break;
                        default:
                            entity = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                            if (entity == null) {
                                entity = new JZMsgBoxEntity(getString(HomeStrings.unlock_fail), "face_5");
                            }
                            DialogUtils.show(this, entity);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Nothing to wire here; list touch and swipe handling is attached in initData.
     */
    @Override
    public void setListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onActivityResult, which Android calls first.
        presenter.refresh();
    }

    // Lets the background loader in this package hand its records back to the list.
    static void deliverRecords(ChaHePanActivity activity, List list) {
        activity.refreshList(list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new HePanPresenter(this);
        adapter = new HePanAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new DiffLinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));
        headerModel = new HePanModel();
        // Shows the header, the placeholder and the image row until records are loaded.
        refreshList(null);
    }

    private void refreshList(List<RecordModel> models) {
        // Returns early if called before initData has created the adapter.
        if (adapter == null) return;
        itemList = new ArrayList<>();
        itemList.add(headerModel);
        // With 2 records the list is header, 2 records, more row and image row, 5 items in all;
        // null or empty gives header, placeholder and image row, 3 items.
        if (models == null || models.size() == 0) {
            itemList.add(new NoContentModel());
        } else {
            itemList.addAll(models);
            itemList.add(new BaZiMoreModel(moreCount));
        }
        itemList.add(new BaZiImgModel(-1, 1092));
        adapter.submitList(itemList);
    }

    @Override
    public void handleEvent(int event, Object obj, Object... params) {
        switch (event) {
            case -1:
                // Only id strings are handled: a non-empty id loads records in the background, and
                // an empty one shows the placeholder list.
                if (obj instanceof String) {
                    String openId = obj.toString();
                    if (!TextUtils.isEmpty(openId)) {
                        ThreadUtils.runInBackground(new HePanLoadRecordsTask(this, openId));
                    } else {
                        refreshList(null);
                    }
                }
                break;
        }
    }
}
