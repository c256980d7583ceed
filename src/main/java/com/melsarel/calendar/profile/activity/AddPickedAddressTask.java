package com.melsarel.calendar.profile.activity;

import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;

/** Saves a picked place as the selected one, then shows the list again; nothing when none was found. */
class AddPickedAddressTask implements Runnable {
    private final JZAddressMgrActivity activity;
    private final AddressEntity address;

    AddPickedAddressTask(JZAddressMgrActivity activity, AddressEntity address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        if (address != null) {
            AddressBiz.addAddressOrUpdate(address);
            new LoadAddressesTask(activity).run();
        }
    }
}
