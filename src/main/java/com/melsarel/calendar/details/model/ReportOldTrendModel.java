/*
 * Holds one year and its report_url list under the BaseReportImageModel type, with a getter and
 * setter for each. The list reference is kept as passed, not copied.
 */
package com.melsarel.calendar.details.model;

import java.util.List;

public class ReportOldTrendModel extends BaseReportImageModel{

    private int year;
    private List<String> report_url;

    public ReportOldTrendModel(int year, List<String> report_url){
        this.year = year;
        this.report_url = report_url;
    }

    public List<String> getReport_url() {
        return report_url;
    }

    public void setReport_url(List<String> report_url) {
        this.report_url = report_url;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
