/*
 * Holds one row of order_info_table as a mutable bean with an oid, an order ID, the order info
 * text and a state string.
 */
package com.bratato.googlepay.database.entity;

public class OrderInfoEntity {
    private int oid;
    private String orderId;
    private String orderInfo;
    private String state;

    public int getOid() {
        return oid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getState() {
        return state;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setState(@State String state) {
        this.state = state;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    /**
     * These are the values for the state column; OrderCheckService picks rows with CONFIRM, and
     * setState's parameter carries this annotation to point callers at them.
     */
    public @interface State {
        String CREATE = "create";
        String CONFIRM = "confirm";
    }
}
