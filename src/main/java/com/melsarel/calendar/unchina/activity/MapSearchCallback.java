package com.melsarel.calendar.unchina.activity;

import android.view.View;

import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.home.model.SearchAddressBean;

import java.util.List;

/**
 * The map screen's place search answer: the places found fill the result list, none hide it; a
 * failed search hides it too and, unless silent, shows the server's message.
 */
class MapSearchCallback extends ListHttpCallback<SearchAddressBean> {
    private final JZMapActivity activity;
    private final boolean silentMode;

    MapSearchCallback(JZMapActivity activity, boolean silentMode) {
        this.activity = activity;
        this.silentMode = silentMode;
    }

    @Override
    protected void onSuccess(List<SearchAddressBean> places, int code) {
        activity.isSearching = false;
        if (places != null && !places.isEmpty()) {
            activity.searchAdapter.setData(places);
            activity.searchResultList.setVisibility(View.VISIBLE);
        } else {
            activity.hideSearchResults();
        }
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.isSearching = false;
        activity.hideSearchResults();
        if (!silentMode) {
            activity.handleRequestFailure(code, error);
        }
    }
}
