/*
 * Removes a popover message when its close icon is tapped, by climbing from the icon to the row
 * sitting directly inside activity.daylightTimeLayout.
 */
package com.melsarel.calendar.details.activity;

import android.view.View;
import android.view.ViewGroup;

/** Close of a popover message: removes its row from the report's message area. */
class PopoverCloseListener implements View.OnClickListener {
    private final ReportActivity activity;
    private final View closeIcon;

    PopoverCloseListener(ReportActivity activity, View closeIcon) {
        this.activity = activity;
        this.closeIcon = closeIcon;
    }

    @Override
    public void onClick(View v) {
        View row = closeIcon;
        // Stops once the next parent is the message area, or at the topmost View if a parent is
        // not a View.
        while (row.getParent() != activity.daylightTimeLayout && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        ((ViewGroup) activity.daylightTimeLayout).removeView(row);
    }
}
