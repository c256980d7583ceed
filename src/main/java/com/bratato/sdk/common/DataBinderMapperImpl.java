/*
 * Maps a layout resource id and its root view to the generated binding class for this module's two
 * dialog layouts, and names the data binding library's base adapter mapper as its one dependency.
 * A resource id is first turned into a small internal constant through a SparseIntArray. The
 * view's tag is then checked against the tag expected for that layout before the binding is built.
 * Ids that are not in the lookup give null rather than an error.
 */
package com.bratato.sdk.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bratato.sdk.common.databinding.CommonDialogLoadingBinding;
import com.bratato.sdk.common.databinding.CommonLayoutMsgboxDialogBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  private static final int LAYOUT_COMMONDIALOGLOADING = 1;

  private static final int LAYOUT_COMMONLAYOUTMSGBOXDIALOG = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the internal constants start at 1 and
   * callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bratato.sdk.common.R.layout.common_dialog_loading, LAYOUT_COMMONDIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bratato.sdk.common.R.layout.common_layout_msgbox_dialog, LAYOUT_COMMONLAYOUTMSGBOXDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.common_dialog_loading gives 1 and R.layout.common_layout_msgbox_dialog
    // gives 2; any other id gives 0 and drops through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error, not a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONDIALOGLOADING: {
          // The tag must match this string exactly; any other tag throws instead of returning
          // null.
          if ("layout/common_dialog_loading_0".equals(tag)) {
            return new CommonDialogLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLAYOUTMSGBOXDIALOG: {
          if ("layout/common_layout_msgbox_dialog_0".equals(tag)) {
            return new CommonLayoutMsgboxDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_layout_msgbox_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No multi-root layout is listed, so even a known id leaves this empty switch and returns
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
