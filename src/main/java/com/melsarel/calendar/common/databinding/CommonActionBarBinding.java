/*
 * Holds direct references to the four views of the common action bar so callers can set the title,
 * the side icons and their clicks without searching the view tree again.
 */
package com.melsarel.calendar.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsarel.calendar.common.R;

/** Binding of common_action_bar. */
public class CommonActionBarBinding extends ViewDataBinding {

    public final FrameLayout leftLayout;
    public final ImageView leftView;
    public final TextView titleView;
    public final ImageView rightView;

    public CommonActionBarBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Each view is looked up once from root; a field stays null if the inflated layout has no
        // view with that id.
        leftLayout = root.findViewById(R.id.left_layout);
        leftView = root.findViewById(R.id.left_view);
        titleView = root.findViewById(R.id.title_view);
        rightView = root.findViewById(R.id.right_view);
    }
}
