/*
 * Maps the home module's layout resource ids to their ViewDataBinding classes for the AndroidX
 * data binding runtime. A static table turns each of six layout ids into a local number from 1 to
 * 6. getDataBinder looks up that number, checks the root view's tag against the one tag expected
 * for the layout, and builds the matching binding class. collectDependencies returns the mappers
 * of four other modules, so the runtime can also consult them for layouts this class does not
 * know.
 */
package com.melsarel.calendar.home;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsarel.calendar.home.databinding.HomeActionbarBinding;
import com.melsarel.calendar.home.databinding.HomeAppbarBinding;
import com.melsarel.calendar.home.databinding.HomeFloatingBinding;
import com.melsarel.calendar.home.databinding.HomeFragmentBinding;
import com.melsarel.calendar.home.databinding.HomeMenuBinding;
import com.melsarel.calendar.home.databinding.HomeNavBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 6 matches the six entries added below. SparseIntArray.get returns 0 for an
     * id not in the table, which is why the local numbers start at 1.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(6);

    // 布局资源 id 到本地编号的映射
    static {
        layoutIdMap.put(HomeLayouts.fragment_home, 1);
        layoutIdMap.put(HomeLayouts.fragment_home_actionbar, 2);
        layoutIdMap.put(HomeLayouts.fragment_home_appbar, 3);
        layoutIdMap.put(HomeLayouts.fragment_home_floating, 4);
        layoutIdMap.put(HomeLayouts.fragment_home_menu, 5);
        layoutIdMap.put(HomeLayouts.fragment_home_nav, 6);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        // Example: HomeLayouts.fragment_home yields 1 and enters case 1. A layout id from another
        // module yields 0, skips the whole block and returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root view without a tag cannot be matched to a layout variant, so binding fails
            // immediately instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1:
                {
                    // Only the exact tag "layout/fragment_home_0" is accepted. Any other tag for
                    // this layout id throws rather than building the wrong binding class.
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new HomeFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                // Cases 2 to 6 follow the same pattern, each with its own expected tag and binding
                // class.
                case  2:
                {
                    if ("layout/fragment_home_actionbar_0".equals(tag)) {
                        return new HomeActionbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_actionbar is invalid. Received: " + tag);
                }
                case  3:
                {
                    if ("layout/fragment_home_appbar_0".equals(tag)) {
                        return new HomeAppbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_appbar is invalid. Received: " + tag);
                }
                case  4:
                {
                    if ("layout/fragment_home_floating_0".equals(tag)) {
                        return new HomeFloatingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_floating is invalid. Received: " + tag);
                }
                case  5:
                {
                    if ("layout/fragment_home_menu_0".equals(tag)) {
                        return new HomeMenuBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_menu is invalid. Received: " + tag);
                }
                case  6:
                {
                    if ("layout/fragment_home_nav_0".equals(tag)) {
                        return new HomeNavBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_nav is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not handle the given layout id.
        return null;
    }

    /**
     * Multi-root variant. For a home layout it checks that the first view has a tag, but it never
     * builds a binding, so every path that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        // A null or empty array returns null before any lookup or tag check.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(4);
        // The first is the base adapters mapper from the data binding library itself. The three
        // that follow are the mappers of the other modules this one depends on.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.bratato.payment.DataBinderMapperImpl());
        mappers.add(new com.bratato.sdk.common.DataBinderMapperImpl());
        mappers.add(new com.melsarel.calendar.common.DataBinderMapperImpl());
        return mappers;
    }
}
