/*
 * Holds an HTTP error code, a message of any type and an optional button label, which stays null
 * when the two-argument constructor is used.
 */
package com.melsarel.calendar.common.model;

public class JZHttpErrorModel {
    private int errCode;
    private Object errMsg;
    private String msgBtnTxt;

    public JZHttpErrorModel(int errCode, Object errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public JZHttpErrorModel(int errCode, Object errMsg, String msgBtnTxt) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.msgBtnTxt = msgBtnTxt;
    }

    /** What a request's failure says: an error model's errMsg, else the error itself. */
    public static Object messageOf(Object error) {
        // A model built as (500, "timeout") yields "timeout"; any other object, such as a plain
        // String, comes back unchanged, and null returns null because instanceof is false for it.
        return error instanceof JZHttpErrorModel ? ((JZHttpErrorModel) error).errMsg : error;
    }

    public int getErrCode() {
        return errCode;
    }

    public Object getErrMsg() {
        return errMsg;
    }

    public String getMsgBtnTxt() {
        return msgBtnTxt;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(Object errMsg) {
        this.errMsg = errMsg;
    }

    public void setMsgBtnTxt(String msgBtnTxt) {
        this.msgBtnTxt = msgBtnTxt;
    }
}
