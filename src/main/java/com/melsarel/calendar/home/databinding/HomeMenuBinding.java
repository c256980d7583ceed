/*
 * Binds the drawer menu, whose layout root is itself the RecyclerView.
 */
package com.melsarel.calendar.home.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of fragment_home_menu: the drawer's list of rows. */
public class HomeMenuBinding extends ViewDataBinding {

    public final RecyclerView menuRecy;

    public HomeMenuBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The cast throws if the root view is not a RecyclerView.
        menuRecy = (RecyclerView) root;
    }
}
