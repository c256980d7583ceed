/*
 * Fetches the wallpaper list for a BaseActivity: list shows the loading indicator, posts to the
 * wallpaper endpoint and hands the parsed list to handleEvent(0, ...).
 */
package com.melsarel.calendar.list.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.list.model.JZWallpaperEntity;

import java.util.List;

public class WallpaperPresenterImpl implements WallpaperPresenter {
    private final BaseActivity activity;

    public WallpaperPresenterImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void list() {
        // onSuccess hides the indicator again before handing on the list.
        activity.showLoading();
        HttpClient.request(RequestBuilder.post(ApiUrls.WALLPAPER_LIST, null), new ListHttpCallback<JZWallpaperEntity>() {
            @Override
            protected void onSuccess(List<JZWallpaperEntity> list, int code) {
                activity.hideLoading();
                activity.handleEvent(0, list);
            }

            @Override
            protected void onFailure(int code, Object error) {
                // The screen gets the null list before handleRequestFailure receives the code and
                // error.
                activity.handleEvent(0, null);
                activity.handleRequestFailure(code, error);
            }
        });
    }
}
