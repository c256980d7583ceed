/*
 * Result of a report check: an order id, a free flag, a change flag, six separate integer fields
 * from zyear through zsecond, and a MsgBox. Fields start at Java defaults, except msg_box, which
 * is created up front.
 */
package com.melsarel.calendar.home.model;

import com.bratato.sdk.common.model.MsgBox;

public class ReportCheckModel {

    private String  order_id;
    private boolean is_free;
    /**
     * Each z field stays 0 until set, so a stored 0 cannot be told apart from an unset value.
     */
    private int zsecond;
    private int zyear;
    private int zmonth;
    private int zday;
    private int zhour;
    private int zminute;
    /**
     * Created eagerly, so getMsg_box returns a non-null box unless setMsg_box is given null.
     */
    private MsgBox msg_box = new MsgBox();
    private boolean is_change;

    public MsgBox getMsg_box() {
        return msg_box;
    }

    public void setMsg_box( MsgBox msg_box ) {
        this.msg_box = msg_box;
    }

    /**
     * The getter name repeats the field's is_ prefix, giving isIs_free, and the change flag
     * follows the same pattern with isIs_change.
     */
    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free( boolean is_free ) {
        this.is_free = is_free;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id( String order_id ) {
        this.order_id = order_id;
    }

    public int getZsecond() {
        return zsecond;
    }

    public void setZsecond( int zsecond ) {
        this.zsecond = zsecond;
    }

    public int getZyear() {
        return zyear;
    }

    public void setZyear( int zyear ) {
        this.zyear = zyear;
    }

    public int getZmonth() {
        return zmonth;
    }

    public void setZmonth( int zmonth ) {
        this.zmonth = zmonth;
    }

    public int getZday() {
        return zday;
    }

    public void setZday( int zday ) {
        this.zday = zday;
    }

    public int getZhour() {
        return zhour;
    }

    public void setZhour( int zhour ) {
        this.zhour = zhour;
    }

    public int getZminute() {
        return zminute;
    }

    public void setZminute( int zminute ) {
        this.zminute = zminute;
    }

    public boolean isIs_change() {
        return is_change;
    }

    public void setIs_change( boolean is_change ) {
        this.is_change = is_change;
    }
}
