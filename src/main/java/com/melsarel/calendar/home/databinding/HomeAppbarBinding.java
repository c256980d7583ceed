/*
 * Builds the action bar binding and the date strip binding from two child views found under the
 * root, so both parts are reached through one object.
 */
package com.melsarel.calendar.home.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsarel.calendar.home.R;

/** Binding of fragment_home_appbar: the action bar above the date strip. */
public class HomeAppbarBinding extends ViewDataBinding {

    public final HomeActionbarBinding actionbar;
    public final HomeNavBinding nav;

    public HomeAppbarBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Each child binding is made on its own child view, so its ids are looked up only inside
        // that part.
        actionbar = new HomeActionbarBinding(component, root.findViewById(R.id.actionbar));
        nav = new HomeNavBinding(component, root.findViewById(R.id.nav));
    }
}
