/*
 * Report record with identity, title, payment, version and queue state, plus a nested content
 * block. equals compares thirteen fields: the flags and numbers, the id, name and date, both
 * g_name fields and content. It rejects any object whose class is not exactly this one.
 * queue_count and queue_content take part in neither equals nor hashCode, so records that differ
 * only in queue state are equal.
 */
package com.melsarel.calendar.home.model;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class JZDivinationReportEntity {

    public String g_name_0;
    public String g_name_1;
    public boolean is_author;
    public boolean update;
    public String id;
    public String name;
    public String date;
    /**
     * Compared with == as a raw long, so two timestamps match only on the exact same value.
     */
    public long timestamp;
    public int report_type;
    public String title_img;
    public boolean pay;//是否付费
    public int version;

    public JZDivinationReportContentEntity content;
    public boolean complete;
    public int queue_count;          // 排队总数
    public String queue_content;

    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) return true;
        if( obj == null || obj.getClass() != JZDivinationReportEntity.class ) return false;

        JZDivinationReportEntity entity = ( JZDivinationReportEntity ) obj;
        // Primitive fields are compared first, so a mismatch in a flag or number returns false
        // before any reference field is checked.
        return  is_author == entity.is_author &&
                update == entity.update &&
                report_type == entity.report_type &&
                complete == entity.complete &&
                version == entity.version &&
                pay == entity.pay &&
                timestamp == entity.timestamp &&
                ObjectUtil.equals( ( Object ) id, ( Object ) entity.id ) &&
                ObjectUtil.equals( ( Object ) name, ( Object ) entity.name ) &&
                ObjectUtil.equals( ( Object ) date, ( Object ) entity.date ) &&
                ObjectUtil.equals( ( Object ) g_name_0, ( Object ) entity.g_name_0 ) &&
                ObjectUtil.equals( ( Object ) g_name_1, ( Object ) entity.g_name_1 ) &&
                ObjectUtil.equals( content, entity.content );
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash( id, is_author, name, date, update,
                report_type, title_img, version, pay, timestamp, content,
                g_name_0, g_name_1, complete );
    }
}
