/*
 * Holds the action bar's three text views, each found once by id under the given root, so callers
 * can set them directly.
 */
package com.melsarel.calendar.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsarel.calendar.home.R;

/** Binding of fragment_home_actionbar: the menu button, the title and the today button. */
public class HomeActionbarBinding extends ViewDataBinding {

    public final TextView menuView;
    public final TextView titleView;
    public final TextView todayView;

    /**
     * The root must contain all three ids; if one is missing, its field is left null.
     */
    public HomeActionbarBinding(DataBindingComponent component, View root) {
        super(component, root);
        menuView = root.findViewById(R.id.menu_view);
        titleView = root.findViewById(R.id.title_view);
        todayView = root.findViewById(R.id.today_view);
    }
}
