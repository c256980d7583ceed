/*
 * Holds a report response: an id, payment and status flags, report URLs, a title map, an error
 * text, a message box, popovers, queue text and count, and address, date, male and name strings,
 * with child report entries reused from RecordModel. Only toString adds behaviour. There is no
 * equals or hashCode, so instances compare by identity.
 */
package com.melsarel.calendar.home.model.bazi;

import com.melsarel.calendar.common.model.JZMsgBoxEntity;

import java.util.List;
import java.util.Map;

public class ReportModel {
    public String report_id;
    public boolean pay;
    public List<String> report_url;
    public Map<String, String> title_list;
    public String error;
    /**
     * Defaults to "cn" when nothing assigns another value.
     */
    public String language = "cn";
    public JZMsgBoxEntity msg_box;
    public boolean author;// 作者
    public boolean expire;//过期
    public boolean update;//更新
    public boolean complete;//完成

    public List<PopoverMsg> popover_msg;

    public int report_type;

    public String queue_content;
    public int queue_count;
    public String address;
    public String date;
    public String male;
    public String name;
    public List<RecordModel.ChildReport> child_report;

    /**
     * One popover entry: text plus background and font colours, kept as unparsed strings.
     */
    public static class PopoverMsg {

        public String content;
        public String background_color;
        public String font_color;
    }

    @Override
    public String toString() {
        return "ReportModule{" +
                "report_id='" + report_id + '\'' +
                ", pay=" + pay +
                ", report_url=" + report_url +
                ", title_list=" + title_list +
                ", error='" + error + '\'' +
                ", language='" + language + '\'' +
                ", msg_box=" + msg_box +
                ", author=" + author +
                ", expire=" + expire +
                ", update=" + update +
                ", complete=" + complete +
                ", report_type=" + report_type +
                ", queue_content='" + queue_content + '\'' +
                ", queue_count=" + queue_count +
                ", address='" + address + '\'' +
                ", date='" + date + '\'' +
                ", male='" + male + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
