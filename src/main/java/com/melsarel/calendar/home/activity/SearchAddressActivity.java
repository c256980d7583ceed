/*
 * Lets the user search places by keyword and pick one, which is returned to the caller as JSON.
 * Each text change calls searchPlaces, and Enter does the same with failure reporting on.
 * searchPlaces keeps one request in flight through requesting, pendingKeyword and
 * pendingRequestHttp, and every response calls runPendingSearch to send the latest queued keyword.
 * A tap on a result or history row goes to saveAndFinish, which records the pick in a history in
 * Prefs of at most five entries and sets RESULT_OK. setListeners and initData use the views found
 * in initViews, so initViews must run first.
 */
package com.melsarel.calendar.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.Layouts;
import res.ViewIds;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.home.model.SearchAddressBean;

import com.melsarel.calendar.module.adapter.PlaceSearchAdapter;

import com.melsarel.calendar.common.base.BaseActivity;

import com.melsarel.calendar.common.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;



import com.bratato.sdk.common.prefs.Prefs;

import com.melsarel.calendar.common.utils.KeyboardUtil;

import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.UserUtils;

@Route(path = "/home/addressInput")
public class SearchAddressActivity extends BaseActivity {
    private ConstraintLayout rootLayout;
    private LinearLayout backLayout;
    private EditText searchInput;
    private RecyclerView searchResultList;
    private RecyclerView historyList;
    private TextView cancelText;
    private PlaceSearchAdapter searchAdapter;
    private PlaceSearchAdapter historyAdapter;
    /**
     * This is true from sending a request until its success or failure callback. While it is set,
     * new keywords are queued instead of sent.
     */
    private boolean requesting = false;
    /**
     * Holds only the latest keyword typed during a request, since each new one replaces the last.
     * It is cleared when read or when the input becomes empty.
     */
    private String pendingKeyword;
    /**
     * Records whether the queued search came from Enter, so that its failure is reported.
     */
    private boolean pendingRequestHttp;

    @Override
    public int getLayoutId() {
        return Layouts.searchAddress;
    }

    /**
     * A null address is ignored. If the result cannot be built, the exception is printed and the
     * activity stays open.
     */
    private void saveAndFinish(SearchAddressBean address) {
        if (address == null) {
            return;
        }
        try {
            // History is saved before the result is built, so the pick is stored even if building
            // fails. saveToHistory catches its own errors.
            saveToHistory(address);
            AddressEntity entity = new AddressEntity();
            entity.setCountry(address.country);
            entity.setState(address.state);
            entity.setCity(address.city);
            entity.setOther(address.other);
            entity.setName(address.name);
            entity.setTimezone(address.timezone);
            // Without a location, lat and lng are never set on the entity.
            if (address.location != null) {
                entity.setLat(address.location.lat);
                entity.setLng(address.location.lng);
            }
            Intent intent = new Intent();
            // The caller reads the pick from the "address" extra as JSON of an AddressEntity.
            intent.putExtra("address", JsonUtils.toJson(entity));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty stored value, a null parse result or any exception all yield a new empty list, so
     * the adapter never receives null.
     */
    private List<SearchAddressBean> loadHistory() {
        try {
            String json = Prefs.instance.getString("search_address_history", "");
            if (!TextUtils.isEmpty(json)) {
                List<SearchAddressBean> list = JsonUtils.parseList(json, SearchAddressBean.class);
                if (list != null) {
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private void saveToHistory(SearchAddressBean address) {
        try {
            Prefs sp = Prefs.instance;
            String json = sp.getString("search_address_history", "");
            // A LinkedList is used because each save inserts at the head.
            List<SearchAddressBean> history = new LinkedList<>();
            if (!TextUtils.isEmpty(json)) {
                List<SearchAddressBean> list = JsonUtils.parseList(json, SearchAddressBean.class);
                if (list != null) {
                    history.addAll(list);
                }
            }
            // newest first, at most five entries
            history.add(0, address);
            // With four stored entries plus the new one there are five, so nothing is dropped.
            // With five stored, the sixth at index 5, the oldest, is removed. Duplicates are not
            // checked, so picking the same place twice stores it twice.
            if (history.size() > 5) {
                history.remove(5);
            }
            sp.putString("search_address_history", JsonUtils.toJson(history));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // There is no action check, so both the down and up events of Enter reach here. While the
        // first request is pending, the second is queued and then skipped as it repeats the keyword.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            KeyboardUtil.hideKeyboard(v);
            // Empty input is not searched on Enter. The text watcher has already cleared the list
            // in that case.
            if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                searchPlaces(searchInput.getText().toString(), true);
            }
        }
        // Returning false lets the EditText still handle the key itself.
        return false;
    }

    @Override
    public void initViews() {
        rootLayout = findViewById(ViewIds.root);
        backLayout = findViewById(ViewIds.back);
        searchInput = findViewById(ViewIds.searchInput);
        searchResultList = findViewById(ViewIds.resultList);
        historyList = findViewById(ViewIds.historyList);
        cancelText = findViewById(ViewIds.cancel);
    }

    @Override
    public void setListeners() {
        // Back and cancel finish without setResult, so the caller receives RESULT_CANCELED.
        backLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNDClick(View v) {
                finish();
            }
        });

        cancelText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNDClick(View v) {
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit searches with requestHttp false, so a failure while typing only hides
                // the list.
                searchPlaces(s.toString(), false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        ImmersionBar.with(this).titleBar(rootLayout).statusBarDarkFont(true).init();
        SearchAddressActivity activity = this;
        searchAdapter = new PlaceSearchAdapter(this);
        // Both lists share saveAndFinish, so picking a history row adds it at the head again.
        searchAdapter.setOnItemClickListener(address -> activity.saveAndFinish(address));
        searchResultList.setAdapter(searchAdapter);
        historyAdapter = new PlaceSearchAdapter(this);
        historyAdapter.setOnItemClickListener(address -> activity.saveAndFinish(address));
        // History is read only once, here. That is enough because a pick finishes the screen.
        historyAdapter.setData(loadHistory());
        historyList.setAdapter(historyAdapter);
        searchInput.setOnKeyListener((view, i, event) -> activity.onSearchKey(view, i, event));
        KeyboardUtil.showKeyboard(searchInput);
        // Tapping outside the input hides the keyboard.
        rootLayout.setOnClickListener(v -> hideKeyboard(v));
    }

    /**
     * Example: typing "a" sends a request. Typing "ab" and then "abc" before it returns leaves
     * only "abc" queued, and that keyword is sent when the response for "a" arrives.
     */
    private void searchPlaces(String keyword, boolean requestHttp) {
        // An empty keyword clears the queue and the results without sending a request.
        if (TextUtils.isEmpty(keyword)) {
            pendingKeyword = null;
            searchAdapter.setData(new ArrayList<>());
            hideResults();
            return;
        }
        // Only one request is in flight at a time. The latest keyword typed meanwhile is kept and
        // searched once the pending response arrives.
        if (requesting) {
            pendingKeyword = keyword;
            pendingRequestHttp = requestHttp;
            return;
        }
        // The flag is set before enqueue, so any text change during the call is queued.
        requesting = true;
        String token = UserUtils.getToken(this);
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("place", keyword);
        HttpClient.enqueue(RequestBuilder.create(ApiUrls.placeSearch, params), new ListHttpCallback<SearchAddressBean>() {
            @Override
            protected void onSuccess(List<SearchAddressBean> data, int msgId) {
                // The flag is cleared before runPendingSearch so that the queued search can send.
                requesting = false;
                if (data != null && data.size() > 0) {
                    searchResultList.setVisibility(View.VISIBLE);
                    searchAdapter.setData(data);
                } else {
                    hideResults();
                }
                // This request's keyword is passed so a queued identical keyword is skipped.
                runPendingSearch(keyword);
            }

            @Override
            protected void onFailure(int code, Object obj) {
                requesting = false;
                hideResults();
                // Only searches started by Enter report errors through handleRequestFailure.
                if (requestHttp) {
                    handleRequestFailure(code, obj);
                }
                runPendingSearch(keyword);
            }
        });
    }

    private void hideResults() {
        searchResultList.setVisibility(View.GONE);
    }

    /**
     * Reads and clears the queue before searching, so the new request starts with an empty slot. A
     * queued keyword equal to the one just answered is dropped along with its flag.
     */
    private void runPendingSearch(String lastKeyword) {
        String next = pendingKeyword;
        pendingKeyword = null;
        if (next != null && !next.equals(lastKeyword)) {
            searchPlaces(next, pendingRequestHttp);
        }
    }

    /**
     * A static wrapper used as the root view's click handler.
     */
    private static void hideKeyboard(View v) {
        KeyboardUtil.hideKeyboard(v);
    }
}
