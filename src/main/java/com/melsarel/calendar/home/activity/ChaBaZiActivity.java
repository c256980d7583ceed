/*
 * Shows a scrollable list with a header model first, then the user's loaded records or an empty
 * placeholder, then fixed image rows. Each refresh rebuilds the whole list in refreshList and
 * hands it to the adapter with submitList. The same headerModel instance is placed first every
 * time, so edits made to it survive rebuilds. onResume asks the presenter to refresh, handleEvent
 * reacts to event -1 by loading records for an id on a background thread, and the loader returns
 * them through deliverRecords. onActivityResult writes a picked address back into the header and
 * turns a payment result into a dialog.
 */
package com.melsarel.calendar.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.model.PayData;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.diff.DiffLinearLayoutManager;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.widget.JZSwipeItemLayout;
import com.melsarel.calendar.home.adapter.BaZiAdapter;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.presenter.BaZiPresenter;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.model.BaseEmptyModel;
import com.melsarel.calendar.home.model.bazi.BaZiImgModel;
import com.melsarel.calendar.home.model.bazi.BaZiModel;
import com.melsarel.calendar.home.model.bazi.BaZiMoreModel;
import com.melsarel.calendar.home.model.bazi.NoContentModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;
import com.melsarel.calendar.details.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/chabazi")
public class ChaBaZiActivity extends BaseActivity implements View.OnClickListener {

    public BaZiPresenter presenter;
    private BaZiAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Kept as a field so every rebuilt list reuses this one header object rather than a fresh one.
     */
    private BaZiModel headerModel;
    /**
     * Static, so it is shared by every instance of this screen; its value is passed into the
     * "more" row each time records are shown.
     */
    static int moreCount;
    ImageView goTopView;

    @Override
    public void setListeners() {
        goTopView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_bazi;
    }

    @Override
    public void initViews() {
        // initData depends on these lookups, since it attaches the adapter and listeners to
        // recyclerView.
        recyclerView  = findViewById(HomeIds.recy_view);
        goTopView = findViewById(HomeIds.go_top_view);
    }

    @Override
    protected String getTitleText() {
        return getString(HomeStrings.chabazi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Address picker result: the extra holds the chosen address as JSON, which is applied
            // to the header row at position 0.
            if (requestCode == 123) {
                String addressJosn = data.getStringExtra("address");
                if (!TextUtils.isEmpty(addressJosn)) {
                    AddressEntity model = JsonUtils.fromJson(addressJosn, AddressEntity.class);
                    List<BaseEmptyModel> lists = adapter.getItems();
                    // Only acts when the first item is a BaZiModel; an empty list or any other
                    // first row leaves everything unchanged.
                    if (lists != null && lists.size() > 0 && lists.get(0) instanceof BaZiModel) {
                        BaZiModel baZiModel = (BaZiModel) lists.get(0);
                        // The timezone is copied to both the header and the presenter so the two
                        // hold the same value.
                        if (model != null) {
                            model.light = true;
                            baZiModel.timezone = model.getTimezone();
                            presenter.timezone = model.getTimezone();
                        }
                        baZiModel.location = model;
                        // Redraws only the header row instead of resubmitting the whole list.
                        adapter.notifyItemChanged(0);
                    }
                }
            } else if (requestCode == 1638) {
                PaymentManager2.getInstance().getConfig().setSource("_calendar");
                PayData.Result result = (PayData.Result) data.getSerializableExtra("payResult");
                if (result == null) return;
                switch (result.code) {
                    case 1:
                        JZMsgBoxEntity entity;
                        // A msgbox that fails to parse, or parses to null below, falls back to a
                        // default success entity with the face_1 icon.
                        try {
                            entity = JsonUtils.fromJson(result.msgbox, JZMsgBoxEntity.class);
                        } catch (Exception e) {
                            entity = new JZMsgBoxEntity(getString(HomeStrings.unlock_success), "face_1");
                        }
                        if (entity == null) {
                            entity = new JZMsgBoxEntity(getString(HomeStrings.unlock_success), "face_1");
                        }
                        // The confirm button's listener gets the activity and the result, so its
                        // follow-up runs only when the user confirms.
                        DialogUtils.show(this, entity, new DialogUtils.DialogButton("确定", new UnlockConfirmListener(this, result)));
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
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == HomeIds.go_top_view) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so a result handled above is followed by
        // this refresh.
        presenter.refresh();
    }

    // Lets the background loader in this package hand its records back to the list.
    static void deliverRecords(ChaBaZiActivity activity, List list) {
        activity.refreshList(list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // presenter and adapter are created before the first refreshList call, which would
        // otherwise return early because adapter is null.
        presenter = new BaZiPresenter(this);
        adapter = new BaZiAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new DiffLinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new JZSwipeItemLayout.SwipeTouchListener(this));
        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
        headerModel = new BaZiModel();
        // Passing null shows the header, the empty placeholder and the image rows until records
        // arrive.
        refreshList(null);
    }

    private void refreshList(List<RecordModel> models) {
        // Guards calls that arrive before initData has created the adapter.
        if (adapter == null) return;
        List<BaseEmptyModel> modelList = new ArrayList<>();
        modelList.add(headerModel);
        // Null and empty lists are treated alike. With 3 records the list is header, 3 records,
        // more row and 11 image rows, 16 items in all; with none it is header, placeholder and 11
        // image rows, 13 items.
        if (models == null || models.size() == 0) {
            modelList.add(new NoContentModel());
        } else {
            modelList.addAll(models);
            modelList.add(new BaZiMoreModel(moreCount));
        }
        // The first image row passes -1 where the next ten pass a drawable; these rows are the
        // same in every rebuild.
        modelList.add(new BaZiImgModel(-1, 1092));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h1, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h2, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h3, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h4, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h5, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h6, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h7, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h8, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h9, 1365));
        modelList.add(new BaZiImgModel(DrawableRes.icon_h10, 1365));
        adapter.submitList(modelList);
    }

    @Override
    public void handleEvent(int event, Object obj, Object... params) {
        switch (event) {
            case -1:
                // Event -1 carries either an id string, which triggers a record load, or a
                // ReportModel, which opens the report details screen.
                if (obj instanceof String) {
                    String openId = obj.toString();
                    if (!TextUtils.isEmpty(openId)) {
                        // Loading runs off the main thread; its records come back through
                        // deliverRecords.
                        ThreadUtils.runInBackground(new LoadRecordsTask(this, openId));
                    } else {
                        // An empty id skips loading and shows the placeholder list.
                        refreshList(null);
                    }
                } else if (obj instanceof ReportModel) {
                    Bundle bundle = new Bundle();
                    // The report's author flag and id go to the details route as bundle extras.
                    bundle.putBoolean("author", ((ReportModel) obj).author);
                    bundle.putString("reportId", ((ReportModel) obj).report_id);
                    Router.navigate("/details/baziReport", bundle);
                }
                break;
        }
    }
}
