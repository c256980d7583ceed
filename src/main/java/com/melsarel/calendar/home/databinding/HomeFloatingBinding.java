/*
 * Holds the floating layer's views: the layout that takes the surprise bubble, the image for the
 * schedule hint and the add schedule button, each found once by id.
 */
package com.melsarel.calendar.home.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsarel.calendar.home.R;

/** Binding of fragment_home_floating: the surprise bubble, the schedule hint and the add button. */
public class HomeFloatingBinding extends ViewDataBinding {

    public final FrameLayout surpriseLayout;
    public final ImageView popView;
    public final TextView addScheduleView;

    /**
     * The root must contain all three ids; if one is missing, its field is left null and using it
     * later throws.
     */
    public HomeFloatingBinding(DataBindingComponent component, View root) {
        super(component, root);
        surpriseLayout = root.findViewById(R.id.surprise_layout);
        popView = root.findViewById(R.id.pop_view);
        addScheduleView = root.findViewById(R.id.add_schedule_view);
    }
}
