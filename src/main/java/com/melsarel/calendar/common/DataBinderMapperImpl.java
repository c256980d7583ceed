/*
 * Resolves a data-binding layout id to its generated binding class for this module, and names the
 * mappers of three other modules that the binding library can also consult. A static table turns
 * each known layout id into a small local type number, and only layout type 1 is handled. For that
 * type, the root view's tag must equal the exact generated tag string, or an exception is thrown.
 * Unknown layout ids give null, and the multi-view overload only checks that a tag exists before
 * returning null.
 */
package com.melsarel.calendar.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsarel.calendar.common.databinding.CommonActionBarBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Sized for the single layout this module binds; the value 1 is the type number the switch below
   * expects.
   */
  private static final SparseIntArray layoutIdToType = new SparseIntArray(1);

  static {
    layoutIdToType.put(R.layout.common_action_bar, 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an id not in the table fails the > 0 test
    // and the method returns null.
    int localizedLayoutId = layoutIdToType.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly, so a view inflated from another layout or layout variant
          // throws rather than getting a wrong binding.
          if("layout/common_action_bar_0".equals(tag)) {
            return new CommonActionBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_action_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToType.get(layoutId);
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
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bratato.payment.DataBinderMapperImpl());
    result.add(new com.bratato.sdk.common.DataBinderMapperImpl());
    return result;
  }
}
