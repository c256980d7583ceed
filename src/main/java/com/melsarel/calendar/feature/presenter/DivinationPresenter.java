package com.melsarel.calendar.feature.presenter;

import com.melsarel.calendar.list.model.JZDivinationReportListEntity;

/**
 * The user's divination reports, shown in the screen's list; a refusal comes back as
 * handleEvent(1, message), a lost connection as handleRequestFailure.
 */
public interface DivinationPresenter {
    void loadReports();

    /** Brings a report to the current version, then opens it. */
    void updateReport(String id, boolean author);

    void deleteReport(JZDivinationReportListEntity report);
}
