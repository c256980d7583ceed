package com.bratato.calendar.report.activity

import com.bratato.calendar.report.ReportLayout
import com.bratato.calendar.report.databinding.ReportEditBinding
import core.base.mvvm.ui.activity.BaseActivity

class EditReportActivity : BaseActivity<ReportEditBinding, Any>(ReportLayout.report_edit_report) {

    override fun onBindView(binding: ReportEditBinding) {
        binding.run {
            setAction(CloseAction())
        }
    }

    /**
     * Passed to the binding through setAction; close() finishes the activity.
     */
    inner class CloseAction {
        fun close() {
            finish()
        }
    }
}
