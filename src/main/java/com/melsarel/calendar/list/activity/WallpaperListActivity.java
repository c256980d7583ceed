/*
 * Shows a list of wallpapers that WallpaperPresenterImpl loads. initData attaches a
 * WallpaperAdapter to a vertical RecyclerView and calls presenter.list(), and the result comes
 * back as event 0 in handleEvent. initData relies on initViews having already found the
 * RecyclerView.
 */
package com.melsarel.calendar.list.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.list.LayoutIds;
import com.melsarel.calendar.list.ResId;
import com.melsarel.calendar.list.adapter.WallpaperAdapter;
import com.melsarel.calendar.list.presenter.WallpaperPresenter;
import com.melsarel.calendar.list.presenter.WallpaperPresenterImpl;
import com.melsarel.calendar.common.base.BaseActivity3;

import java.util.List;

@Route(path = "/list/wallpaperList")
public class WallpaperListActivity extends BaseActivity3 {

    private WallpaperPresenter presenter;
    private WallpaperAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter receives this activity and reports back through handleEvent.
        presenter = new WallpaperPresenterImpl(this);

        adapter = new WallpaperAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.list();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_wallpaper_list;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(ResId.recy_view);
    }

    @Override
    public void setListeners() {

    }

    @Override
    protected String getTitleText() {
        return "云历风水壁纸";
    }

    @Override
    public void handleEvent(int eventId, Object data, Object... extra) {
        switch (eventId) {
            // wallpaper list loaded
            case 0: {
                // Null or empty results hide the list without submitting anything, so items
                // submitted earlier stay in the adapter.
                if (null == data) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    List dataList = (List) data;
                    if (dataList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        // The raw List is passed to submitList unchecked; the adapter takes its
                        // element type on trust.
                        adapter.submitList(dataList);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected boolean showToolbar() {
        // Returning true keeps the toolbar visible, so the title from getTitleText is shown.
        return true;
    }
}
