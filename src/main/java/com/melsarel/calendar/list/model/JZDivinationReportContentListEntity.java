/*
 * Serializable content block of a report: text lines, a symbol, font sizes and color tables keyed
 * by string. Equals and hashCode use the same five fields, so equal instances hash alike.
 */
package com.melsarel.calendar.list.model;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JZDivinationReportContentListEntity implements Serializable {
    public Map<String, Integer> font_size;
    public List<String> lines;
    public String symbol;
    public Map<String, List<Integer>> color;
    public List<Integer> color_default;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never compares equal to
        // this one.
        if (obj == null || JZDivinationReportContentListEntity.class != obj.getClass()) {
            return false;
        }
        JZDivinationReportContentListEntity report = (JZDivinationReportContentListEntity) obj;
        return ObjectUtil.equal(font_size, report.font_size) && ObjectUtil.equal(lines, report.lines) && ObjectUtil.equal(symbol, report.symbol)
                && ObjectUtil.equal(color, report.color) && ObjectUtil.equal(color_default, report.color_default);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares.
        return ObjectUtil.hash(font_size, lines, symbol, color, color_default);
    }
}
