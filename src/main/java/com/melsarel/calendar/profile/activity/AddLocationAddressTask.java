package com.melsarel.calendar.profile.activity;

import com.melsarel.calendar.common.database.entity.AddressEntity;

/** Saves the place of the device's last location as the selected one, as a picked place is. */
class AddLocationAddressTask extends AddPickedAddressTask {

    AddLocationAddressTask(JZAddressMgrActivity activity, AddressEntity address) {
        super(activity, address);
    }
}
