package com.melsarel.calendar.home.activity;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Shows the drawer's menu as it is now (the user may have logged in or out) whenever it opens.
 */
public class DrawerListener extends DrawerLayout.SimpleDrawerListener {

    private final HomeActivity activity;

    public DrawerListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(android.view.View drawerView) {
        activity.menuFragment.refresh();
    }
}
