/*
 * Wraps a list of MapModel key/value pairs under the BaseReportImageModel type. The list is kept
 * exactly as passed in and can be replaced through the setter.
 */
package com.melsarel.calendar.details.model;

import java.util.List;

public class ReportIndexModel extends BaseReportImageModel{

    private List<MapModel> indexList;

    public ReportIndexModel(List<MapModel> indexList) {
        this.indexList = indexList;
    }

    public List<MapModel> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<MapModel> indexList) {
        this.indexList = indexList;
    }
}
