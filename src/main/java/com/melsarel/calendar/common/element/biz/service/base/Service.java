/*
 * Base for card actions built from a HostActivity and a CardListModule. check decides whether an
 * action may run from the card's time window, and shows the card's dialog instead when the current
 * time is outside that window. setListener returns this, so a listener can be attached in the same
 * expression as construction.
 */
package com.melsarel.calendar.common.element.biz.service.base;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.dialog.DialogUtils;

public class Service {
    public HostActivity activity;
    protected BaseListener listener;
    protected CardListModule data;

    public Service(HostActivity activity, CardListModule data) {
        this.activity = activity;
        this.data = data;
    }

    public Service setListener(BaseListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean check() {
        if (activity == null || data == null) {
            return false;
        }
        if (data.getDialog() != null) {
            // Current time in seconds, compared against the card's start and end timestamps; both
            // bounds are inclusive. Example: start 1000, end 2000: now 2000 passes, while now 2001
            // shows the dialog and returns false.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (currentTimeMillis < data.getStart_timestamp() || currentTimeMillis > data.getEnd_timestamp()) {
                // The dialog receives the card's start time before it is shown; because
                // start_timestamp takes part in EDialog's equals and hashCode, this write changes
                // the dialog's hash code.
                data.getDialog().setStart_timestamp(data.getStart_timestamp());
                DialogUtils.showDialog(activity, data.getDialog(), data.getCard_id(), data.isShow_clock());
                return false;
            }
            return true;
        }
        return true;
    }

    public void invoke() {

    }
}
