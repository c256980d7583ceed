package com.melsarel.calendar.home.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in an app store to rate it: in the store app of storePackage, or in any
 * store when it is null or that store is not installed.
 */
public class StoreRateClick implements View.OnClickListener {

    private final HomeActivity activity;
    private final String storePackage;

    public StoreRateClick(HomeActivity activity, String storePackage) {
        this.activity = activity;
        this.storePackage = storePackage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(storePackage == null ? intent : new Intent(intent).setPackage(storePackage));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
