/*
 * Binds the home screen's top level. It wraps the app bar and the floating layer, each found by
 * id, in their own bindings and keeps the feed's RecyclerView, so one object reaches every part
 * the fragment uses.
 */
package com.melsarel.calendar.home.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.home.R;

/** Binding of fragment_home: the app bar, the feed list and the floating layer. */
public class HomeFragmentBinding extends ViewDataBinding {

    public final HomeAppbarBinding appbar;
    public final RecyclerView recyView;
    public final HomeFloatingBinding floating;

    /**
     * Nested bindings look up ids inside their own part's root, not across the whole screen.
     */
    public HomeFragmentBinding(DataBindingComponent component, View root) {
        super(component, root);
        appbar = new HomeAppbarBinding(component, root.findViewById(R.id.appbar));
        recyView = root.findViewById(R.id.recy_view);
        floating = new HomeFloatingBinding(component, root.findViewById(R.id.floating));
    }
}
