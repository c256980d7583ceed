/*
 * Plain data holder for one report. It carries purchase and state flags, a title map, queue text
 * and count, and the subject's date, address and name. It also holds content URL lists, popover
 * messages, child reports, a SolarTime and past-year entries. The nested SolarTime, PopoverMsg and
 * OldTrend classes are plain groups of fields. toString prints the scalar fields plus report_url,
 * title_list and msg_box. It omits popover_msg, child_report, solar_time and year_trend.
 */
package com.melsarel.calendar.details.model;

import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.List;
import java.util.Map;

public class ReportModel {

    public boolean pay; // 是否购买
    public String report_id; // 报告id
    public Map<String,String> title_list; // title 列表
    public String error; // 报错
    /**
     * Starts as "cn" for every new instance unless overwritten after construction.
     */
    public String language ="cn"; // 语言
    public JZMsgBoxEntity msg_box;
    public boolean author; // 是否作者
    public boolean expire; // 是否过期
    public boolean update; // 是否更新
    public boolean complete; // 是否完成
    public int report_type; // 报告类型
    public String queue_content; // 进入队列的文案
    public int queue_count; // 进入队列人数
    public String address; // 地址
    public String date; // 日期
    public String male; // 男女
    public String name; // 名称
    public List<String> report_url; // 返回的内容
    public List<PopoverMsg> popover_msg; // 弹出的消息
    /**
     * This ChildReport belongs to the RecordModel imported from the home bazi package, not to the
     * RecordModel declared in this package.
     */
    public List<RecordModel.ChildReport> child_report; // 子报告

    public SolarTime solar_time;

    /**
     * Date and time parts kept as separate ints, plus an enable flag.
     */
    public static class SolarTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public boolean enable;
    }


    public static class PopoverMsg{
        public String background_color;
        public String content;
        public String font_color;
    }

    public List<OldTrend> year_trend; // 往年趋势


    /**
     * One past year paired with its own list of report URLs.
     */
    public static class OldTrend{
        public int year;
        public List<String> report_url; // 返回的内容
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null value prints as 'null'.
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
