/*
 * Reads the saved addresses, selected ones first, on the calling thread. It then switches to the
 * main thread to store the list on the activity and install a new AddressAdapter over it.
 */
package com.melsarel.calendar.profile.activity;

import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.profile.adapter.AddressAdapter;

import java.util.List;

/** Reads the saved places (selected first) and shows them; a change made in the list reloads. */
class LoadAddressesTask implements Runnable {
    private final JZAddressMgrActivity activity;

    LoadAddressesTask(JZAddressMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The database read happens before the thread switch, so only the view update runs on the
        // main thread.
        List<AddressEntity> list = AddressBiz.getListBySelectedDesc();
        ThreadUtils.runOnMainThread(() -> {
            activity.addresses = list;
            // A new adapter is built on each load rather than updating the old one.
            activity.addressAdapter = new AddressAdapter(list, this);
            activity.addressList.setAdapter(activity.addressAdapter);
        });
    }
}
