/*
 * Data binding mapper for the profile module that resolves no bindings itself and hands lookups to
 * the mappers from collectDependencies. tagRequiredIds has no entries, so get returns the default
 * 0. As a result the tag check never throws, and both getDataBinder overloads return null.
 */
package com.melsarel.calendar.profile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View v, int layoutId) {
        // check if tag is required
        if (tagRequiredIds.get(layoutId) > 0) {
            if (v.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        // check if tag is required
        if (tagRequiredIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the mappers added: the base adapters library, two SDK modules
        // and the app's common module.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bratato.payment.DataBinderMapperImpl());
        result.add(new com.bratato.sdk.common.DataBinderMapperImpl());
        result.add(new com.melsarel.calendar.common.DataBinderMapperImpl());
        return result;
    }
}
