/*
 * Data binding mapper for this module. It has no binding layouts, so both getDataBinder overloads
 * return null for every layout id, and real lookups are served by the four mappers that
 * collectDependencies returns.
 */
package com.melsarel.calendar.social;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Empty: this module has no binding layouts of its own
    private static final SparseIntArray tagRequired = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four delegate mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.bratato.payment.DataBinderMapperImpl());
        arrayList.add(new com.bratato.sdk.common.DataBinderMapperImpl());
        arrayList.add(new com.melsarel.calendar.common.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key. Because tagRequired is empty, this is
        // always 0 and the method returns null here.
        int mappedId = tagRequired.get(layoutId);
        if (mappedId <= 0) {
            return null;
        }
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (mappedId) {
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null and empty arrays are rejected before views[0] is read, so the index below cannot
        // fail.
        if (views == null || views.length == 0 || tagRequired.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (tagRequired.get(layoutId)) {
            default:
                return null;
        }
    }
}
