/*
 * Data binding of report_edit_report that exposes no views or variables and only hands the
 * component and root to ViewDataBinding.
 */
package com.bratato.calendar.report.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of report_edit_report. */
public class ReportEditReportBinding extends ViewDataBinding {

    public ReportEditReportBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
