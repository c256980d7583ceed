/*
 * Serializable content block of a divination report: font sizes by key, text lines, a symbol
 * string, color lists by key and a default color list. equals and hashCode both cover exactly
 * these five fields, so two blocks match only when all five match.
 */
package com.melsarel.calendar.home.model;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JZDivinationReportContentEntity implements Serializable {

    public Map< String , Integer >     font_size;
    public List< String >              lines;
    public String                      symbol;       //卦象
    public Map< String , List< Integer > > color;    //颜色
    public List< Integer >                color_default;


    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) return true;
        // The exact-class test makes any subclass instance unequal to a plain instance.
        if( obj == null || obj.getClass() != JZDivinationReportContentEntity.class ) return false;

        JZDivinationReportContentEntity entity = ( JZDivinationReportContentEntity ) obj;
        return  ObjectUtil.equals( font_size, entity.font_size ) &&
                ObjectUtil.equals( lines, entity.lines ) &&
                ObjectUtil.equals( ( Object ) symbol, ( Object ) entity.symbol ) &&
                ObjectUtil.equals( color, entity.color ) &&
                ObjectUtil.equals( color_default, entity.color_default );
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash( font_size, lines, symbol, color, color_default );
    }
}
