/*
 * Lets the user pick a point on a Google map and returns its reverse-geocoded address to the
 * caller as JSON in the "address" result extra. initData reads optional "lat"/"lng" extras and
 * requests the map asynchronously. onMapReady stores the GoogleMap, after which map clicks, search
 * result taps and the two region buttons all go through showLocation. showLocation places one
 * marker, records selectedLat/selectedLng and resolves an address for the info bar. Typing in the
 * search field sends place-search requests scoped by isChinaMode, and the OK button geocodes the
 * last selection again before finishing with RESULT_OK.
 */
package com.melsarel.calendar.unchina.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.GeocodeUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.utils.KeyboardUtil;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.module.ColorRes;
import com.melsarel.calendar.module.DrawableRes;
import com.melsarel.calendar.module.IdRes;
import com.melsarel.calendar.module.LayoutRes;
import com.melsarel.calendar.module.adapter.PlaceSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc : 地图选择界面
 */
@Route(path = "/unchina/map")
public class JZMapActivity extends BaseActivity3 implements View.OnClickListener , TextWatcher , OnMapReadyCallback , GoogleMap.OnMapClickListener {

    PlaceSearchAdapter searchAdapter;
    /**
     * Set true in searchPlaces and not cleared anywhere in this class; while it stays true,
     * further non-empty searches return immediately.
     */
    boolean isSearching;
    /**
     * Null until onMapReady runs; every path that calls showLocation checks isMapReady first.
     */
    private GoogleMap googleMap;
    private TextView cancelText;
    private TextView domesticText;
    private TextView overseasText;
    private Button okButton;
    private EditText searchEdit;
    private LinearLayout mapInfoLayout;
    private TextView addressText;
    RecyclerView searchResultList;
    private ToggleButton mapSwitch;
    /**
     * -1 marks "no coordinate passed"; onMapReady uses these only when both differ from -1, so a
     * real value of exactly -1 is treated as missing.
     */
    private double initLat = -1;
    private double initLng = -1;
    /**
     * Written only by showLocation; the OK button and resolveAddress both read these and convert
     * them to float for the geocoder.
     */
    private double selectedLat; // 用户选择的最终坐标
    private double selectedLng;
    /**
     * Sent as the "china" search parameter; true by default and changed only by the two region
     * buttons together with mapSwitch.
     */
    private boolean isChinaMode = true;

    /** 检查地图是否已经加载 */
    private boolean isMapReady() {
        if (googleMap == null) {
            JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("地图准备中..." , "face_0");
            DialogUtils.showMsgBox(this , msgBoxEntity);
            return false;
        }
        return true;
    }

    final void hideSearchResults() {
        searchResultList.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_map;
    }

    @Override
    public void initViews() {
        searchEdit = findViewById(IdRes.search_edit);
        mapInfoLayout = findViewById(IdRes.mapinfoLine);
        addressText = findViewById(IdRes.address_txt);
        domesticText = findViewById(IdRes.dalu_view);
        overseasText = findViewById(IdRes.haiwai_view);
        searchResultList = findViewById(IdRes.search_res);
        mapSwitch = findViewById(IdRes.map_switch);
        cancelText = findViewById(IdRes.cancel_txt);
        okButton = findViewById(IdRes.ok_btn);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == IdRes.cancel_txt) {
            finish();
        } else if (viewId == IdRes.ok_btn) {
            // Geocodes the current selection instead of reusing the info bar text; the entity is
            // flagged global and serialized to JSON, and a null entity leaves the activity open
            // with no result set.
            GeocodeUtils.reverseGeocode(null , null , null ,
                    null , (float) selectedLng , (float) selectedLat , entity -> {
                        if (entity != null) {
                            entity.global = true;
                            Intent data = new Intent();
                            data.putExtra("address" , JsonUtils.toJson(entity));
                            setResult(RESULT_OK , data);
                            finish();
                        }
                    });
        } else if (viewId == IdRes.dalu_view) {
            if (!isMapReady()) return;
            // Clearing first keeps a single marker, because showLocation adds a new one on every
            // call.
            googleMap.clear();
            // 地图缩放到大陆模式（默认）
            showLocation(10 , null , 39.91092300415039 , 116.41338348388672);
            isChinaMode = true;
            mapSwitch.setChecked(true);
            domesticText.setTextColor(getResources().getColor(ColorRes.colorWhite));
            overseasText.setTextColor(getResources().getColor(ColorRes.co_c1));
        } else if (viewId == IdRes.haiwai_view) {
            if (!isMapReady()) return;
            googleMap.clear();
            showLocation(4 , null , 39.91092300415039 , 116.41338348388672);
            isChinaMode = false;
            mapSwitch.setChecked(false);
            domesticText.setTextColor(getResources().getColor(ColorRes.co_c1));
            overseasText.setTextColor(getResources().getColor(ColorRes.colorWhite));
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity as the text watcher of searchEdit after clearing any markers.
        super.onDestroy();
        if (googleMap != null) {
            googleMap.clear();
        }
        searchEdit.removeTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence , int i , int i1 , int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence , int i , int i1 , int i2) {
        String key = charSequence.toString();
        searchPlaces(key , false);
    }

    @Override
    public void setListeners() {
        domesticText.setOnClickListener(this);
        overseasText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        // Focus swaps the info bar for the result list; losing focus hides the list and keyboard
        // but leaves the info bar hidden until showLocation shows it again.
        searchEdit.setOnFocusChangeListener((view , focus) -> {
            if (focus) {
                searchResultList.setVisibility(View.VISIBLE);
                mapInfoLayout.setVisibility(View.GONE);
            } else {
                searchResultList.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(searchEdit);
            }
        });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initData(Bundle bundle) {
        //初始化 搜索栏
        searchAdapter = new PlaceSearchAdapter(this);
        searchResultList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        searchResultList.setAdapter(searchAdapter);
        // Dropping focus first also hides the keyboard through the focus listener; the map then
        // centres on the place at zoom 15 and shows its name instead of the geocoded text.
        searchAdapter.setOnItemClickListener(jzMapPlace -> {
            searchEdit.clearFocus();
            searchResultList.setVisibility(View.GONE);
            // 点击搜索项 -> 移动地图到该位置 (同时更新底部信息栏)
            if (!isMapReady()) return;
            googleMap.clear();
            showLocation(15 , jzMapPlace.name ,
                    jzMapPlace.location.lat , jzMapPlace.location.lng);
        });
        //监听键盘的回车键触发事件
        searchEdit.setOnKeyListener((view , keyCode , keyEvent) -> {
            // Enter runs a silent search for non-empty text; returning false lets the key event
            // continue to normal handling.
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                KeyboardUtil.hideKeyboard(view);
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchPlaces(searchEdit.getText().toString(), true);
                }
            }
            return false;
        });
        //初始化地图 开始
        Bundle params = getIntent().getExtras();
        if (params != null) {
            // A missing extra keeps the -1 default that onMapReady checks for.
            initLat = params.getDouble("lat" , -1);
            initLng = params.getDouble("lng" , -1);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(IdRes.map_frag);
        // The map arrives later in onMapReady; until then googleMap stays null.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        //结束
    }

    /**
     * Blank keywords reset the adapter and hide the list even while a request is pending;
     * otherwise one request carries the user token, keyword and region flag, and its response goes
     * to MapSearchCallback together with silentMode.
     */
    private void searchPlaces(String keyword , boolean silentMode) {
        if (TextUtils.isEmpty(keyword)) {
            // 清空搜索记录
            searchAdapter.setData(new ArrayList<>());
            hideSearchResults();
            return;
        }
        if (isSearching) return;
        isSearching = true;
        String token = UserUtils.getToken(this);
        Map<String, Object> params = new HashMap<>();
        params.put("token" , token);
        params.put("place" , keyword);
        params.put("china" , isChinaMode);
        HttpClient.enqueue(RequestBuilder.create(ApiUrls.placeSearch , params) , new MapSearchCallback(this , silentMode));
    }


    /**
     * A zoom of -1 only pans and keeps the current zoom, as a map click passes; region buttons
     * pass 10 or 4 and a search result 15. The coordinates become the selection before
     * resolveAddress runs, since it geocodes these fields rather than taking arguments.
     */
    private void showLocation(int zoom , String address , double lat , double lng) {
        googleMap.addMarker(new MarkerOptions().position(new LatLng(lat , lng)).icon(BitmapDescriptorFactory.fromResource(DrawableRes.icon_map_mark)));
        if (zoom != -1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat , lng) , zoom));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat , lng)));
        }
        LogUtils.log("lat: \t" + lat + "\t lng: \t" + lng + "\t def: \t");
        selectedLat = lat;
        selectedLng = lng;
        mapInfoLayout.setVisibility(View.VISIBLE);
        resolveAddress(addressEntity -> {
            try {
                // With all four parts empty the label shows unknown; otherwise an explicit name
                // wins over state, city and other joined with no separator. Any exception, such as
                // a null entity throwing on getCountry, also falls back to unknown.
                if (TextUtils.isEmpty(addressEntity.getCountry()) &&
                        TextUtils.isEmpty(addressEntity.getState()) &&
                        TextUtils.isEmpty(addressEntity.getCity()) &&
                        TextUtils.isEmpty(addressEntity.getOther())) {
                    addressText.setText("未知");
                } else if (!TextUtils.isEmpty(address)) {
                    addressText.setText(address);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(addressEntity.getState());
                    sb.append(addressEntity.getCity());
                    sb.append(addressEntity.getOther());
                    addressText.setText(sb.toString());
                }
                StringBuilder ad = new StringBuilder();
                ad.append("res--").append(JsonUtils.toJson(addressEntity));
                LogUtils.log(ad.toString());
            } catch (Exception e) {
                addressText.setText("未知");
            }
        });

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // 检查地图是否准备完成
        if (!isMapReady()) return;
        // Passing -1 keeps whatever zoom the user has set while moving the marker to the tapped
        // point.
        googleMap.clear();
        showLocation(-1 , null , latLng.latitude , latLng.longitude);
    }

    //初始化地图 开始
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Registers map click handling and hides the map toolbar, then centres at zoom 10 on the
        // caller's coordinates or, if either is missing, the default point.
        this.googleMap = googleMap;
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        // 检查地图是否准备完成
        if (!isMapReady()) return;
        this.googleMap.clear();
        // 地图缩放到大陆模式（默认）
        if (initLat != -1 && initLng != -1) {
            showLocation(10 , null ,
                    initLat , initLng);
        } else {
            showLocation(10 , null , 39.91092300415039 , 116.41338348388672);
        }
    }
    //初始化地图 结束

    /** 反向地理位解析 -> 地址详情 */
    private void resolveAddress(AddressCallback addressCallback) {
        GeocodeUtils.reverseGeocode(null , null , null ,
                null , (float) selectedLng , (float) selectedLat , entity -> {
                    if (addressCallback != null) {
                        addressCallback.onAddress(entity);
                    } else {
                        addressText.setText("未知");
                    }
                });
    }


    /**
     * Receives the geocoder's entity; the OK handler tests it for null, and showLocation's handler
     * falls back to unknown through its catch.
     */
    interface AddressCallback {
        void onAddress(AddressEntity addressEntity);
    }
}
