/*
 * Holds a payment order: request id, pay type, order id, purchase token, an int purchase state, an
 * acknowledged flag and the raw order JSON. Every field is public and also has a getter and
 * setter, so writes that bypass the setters are possible. Nothing here parses order_json or checks
 * it against the other fields.
 */
package com.melsarel.calendar.common.database.entity;

public class OrderInfoEntity {
    public Long id;
    public String request_id;
    public String pay_type;
    public String order_id;
    public String purchaseToken;
    /**
     * Stored as a bare int; no set of allowed values is defined in this class.
     */
    public int purchaseState;
    public boolean isAcknowledged;
    public String order_json;

    public OrderInfoEntity() {
    }
    /**
     * The four leading strings share a type, so swapping request_id, pay_type, order_id or
     * purchaseToken at a call site compiles silently.
     */
    public OrderInfoEntity(Long id, String request_id, String pay_type, String order_id,
                           String purchaseToken, int purchaseState, boolean isAcknowledged, String order_json) {
        this.id = id;
        this.request_id = request_id;
        this.pay_type = pay_type;
        this.order_id = order_id;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.isAcknowledged = isAcknowledged;
        this.order_json = order_json;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getRequest_id() {
        return this.request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
    public String getPay_type() {
        return this.pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return this.purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    /**
     * The boolean getter and setter use the getIs/setIs naming, not isAcknowledged().
     */
    public boolean getIsAcknowledged() {
        return this.isAcknowledged;
    }

    public void setIsAcknowledged(boolean isAcknowledged) {
        this.isAcknowledged = isAcknowledged;
    }

    public String getOrder_json() {
        return this.order_json;
    }

    public void setOrder_json(String order_json) {
        this.order_json = order_json;
    }
}
