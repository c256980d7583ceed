/*
 * Address management screen. initData creates the presenter and an empty list, then loads saved
 * addresses on a background task. The add button opens an address picker once both location
 * permissions are held, and shows a hint box otherwise. A picked region is geocoded by name, and
 * the result is added on a background task. When locationRequested is set, the next onResume
 * clears it; if permissions are now granted and a last location exists, it geocodes those
 * coordinates and adds the result the same way.
 */
package com.melsarel.calendar.profile.activity;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.ToolbarActivity;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.GeocodeUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileString;
import com.melsarel.calendar.profile.adapter.AddressAdapter;
import com.melsarel.calendar.profile.presenter.AddressMgrPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理界面
 */
@Route(path = "/profile/addressManager")
public class JZAddressMgrActivity extends ToolbarActivity implements View.OnClickListener {
    List<AddressEntity> addresses;
    RecyclerView addressList;
    AddressAdapter addressAdapter;
    private AddressMgrPresenter addressPresenter;
    private ImageView addButton;
    /**
     * Checked and reset only in onResume in this class. It is package-private, so classes in this
     * package can set it, and it must be true for onResume to do a lookup.
     */
    boolean locationRequested = false;

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_address_mgr;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void setListeners() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        addressList = findViewById(ProfileId.recy_view);
        addButton = findViewById(ProfileId.add_view);
    }

    @Override
    public void initData(Bundle paramBundle) {
        addressPresenter = new AddressMgrPresenter(this);
        addresses = new ArrayList();
        ThreadUtils.execute(new LoadAddressesTask(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ProfileId.add_view) {
            // Below API 23 permissions are granted at install and checkSelfPermission does not
            // exist, so the picker opens directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                selectCurrentLocation();
                return;
            }

            // Both coarse and fine location must be granted. If either is missing, a hint box with
            // confirm and cancel callbacks is shown instead of the picker.
            if (checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

                JZMsgBoxEntity msgGoLocationPage =
                        new JZMsgBoxEntity(getString(ProfileString.hint_weather), "face_0");
                addressPresenter.showMsgBox(msgGoLocationPage,
                        new LocationHintConfirmCallback(this),
                        new LocationHintCancelCallback(this));
                return;
            }

            selectCurrentLocation();
        }
    }

    final void selectCurrentLocation() {
        addressPresenter.showAddressPicker((entity) -> {
            if (entity != null) {
                int sucVal = -1;
                // This call passes the country, province, city and remaining text with -1 for both
                // coordinates. loadAddressByLocation does the opposite: null names and real
                // coordinates. The response goes to a background task.
                GeocodeUtils.geocode("中国",
                        entity.getState(),
                        entity.getCity(),
                        entity.getOther(),
                        sucVal,
                        sucVal,
                        response -> ThreadUtils.execute(new AddPickedAddressTask(this, response)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!locationRequested) {
            return;
        }

        // The flag is cleared before any check, so a return below does not retry on a later
        // resume.
        locationRequested = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Returning to the screen does not mean permission was granted, so both permissions are
        // checked again.
        if (checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        final Location location = GeocodeUtils.getLastLocation(this);
        // A null location ends the lookup with nothing added.
        if (location == null) {
            return;
        }

        // The doubles are narrowed to float. Near 116 degrees a float step is about 8e-6 degrees,
        // which is under a metre.
        loadAddressByLocation((float) location.getLongitude(), (float) location.getLatitude());
    }

    private void loadAddressByLocation(float longitude, float latitude) {
        GeocodeUtils.geocode(null, null, null, null,
                longitude, latitude, response -> ThreadUtils.execute(new AddLocationAddressTask(this, response)));
    }
}
