/*
 * A screen that binds a report-editing layout and hands it a close action, so the layout can end
 * the activity through that action's close().
 */
package com.bratato.calendar.report.activity

import com.bratato.calendar.report.ReportLayout
import com.bratato.calendar.report.databinding.ReportEditReportBinding
import core.base.mvvm.ui.activity.BaseActivity

class EditReportActivity : BaseActivity<ReportEditReportBinding, Any>(ReportLayout.report_edit_report) {

    override fun onBindView(binding: ReportEditReportBinding) {
        binding.run {
            // The layout's action variable gets this inner instance; since it is an inner class,
            // it can finish the enclosing activity.
            setAction(CloseAction())
        }
    }

    inner class CloseAction {
        fun close() {
            finish()
        }
    }
}
