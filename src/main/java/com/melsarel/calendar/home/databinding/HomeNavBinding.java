package com.melsarel.calendar.home.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of fragment_home_nav: the row that holds the date strip's day columns. */
public class HomeNavBinding extends ViewDataBinding {

    public final LinearLayout tabLayout;

    public HomeNavBinding(DataBindingComponent component, View root) {
        super(component, root);
        tabLayout = (LinearLayout) root;
    }
}
