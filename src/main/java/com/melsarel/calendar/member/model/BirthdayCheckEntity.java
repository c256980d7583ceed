/*
 * Plain data holder with getters and setters for a birthday check result: an id string, a change
 * flag and a message box entity. No value is validated, and each starts as null or false.
 */
package com.melsarel.calendar.member.model;

import com.melsarel.calendar.common.model.JZMsgBoxEntity;

public class BirthdayCheckEntity {
    private String birthday_id;
    private boolean is_change;
    private JZMsgBoxEntity msg_box;

    public String getBirthday_id() {
        return birthday_id;
    }

    public JZMsgBoxEntity getMsg_box() {
        return msg_box;
    }

    public boolean isIs_change() {
        return is_change;
    }

    public void setBirthday_id(String birthday_id) {
        this.birthday_id = birthday_id;
    }

    public void setIs_change(boolean is_change) {
        this.is_change = is_change;
    }

    public void setMsg_box(JZMsgBoxEntity msg_box) {
        this.msg_box = msg_box;
    }
}
