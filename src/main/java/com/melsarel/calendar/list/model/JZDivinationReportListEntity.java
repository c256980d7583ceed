/*
 * One report entry in a list with author, update, completion and payment flags, a type, version,
 * timestamp, names and a nested content block. Equality compares the scalars first and then the
 * strings and the content through ObjectUtil.equal, stopping at the first mismatch.
 */
package com.melsarel.calendar.list.model;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class JZDivinationReportListEntity {
    public boolean is_author;
    public String id;
    public String name;
    public String date;
    public boolean update;
    public boolean complete;
    public int report_type;
    public String title_img;
    public int version;
    public boolean pay;
    public long timestamp;
    public String g_name_1;
    public String g_name_0;
    public JZDivinationReportContentListEntity content;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class check, so subclasses never equal this type.
        if (obj == null || JZDivinationReportListEntity.class != obj.getClass()) {
            return false;
        }
        JZDivinationReportListEntity report = (JZDivinationReportListEntity) obj;
        // A mismatch in any flag, number or id short-circuits the chain before the string and
        // nested content comparisons run.
        return is_author == report.is_author && update == report.update && complete == report.complete && report_type == report.report_type
                && version == report.version && pay == report.pay && timestamp == report.timestamp && ObjectUtil.equal(id, report.id)
                && ObjectUtil.equal(name, report.name) && ObjectUtil.equal(date, report.date) && ObjectUtil.equal(g_name_0, report.g_name_0)
                && ObjectUtil.equal(g_name_1, report.g_name_1) && ObjectUtil.equal(content, report.content);

    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(id, is_author, name, date, update, complete, report_type, title_img, version, pay, timestamp, content, g_name_0, g_name_1);
    }
}
