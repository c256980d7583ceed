package com.melsarel.calendar.details.model;

/** One page of a report: the URL of its image. */
public class ReportImageModel extends BaseReportImageModel {
    public final String url;

    public ReportImageModel(String url) {
        this.url = url;
    }
}
