/*
 * Holds a user's account fields, an embedded JZMsgBoxEntity and three view-state flags, with
 * equals and hashCode spanning all thirteen fields.
 */
package com.melsarel.calendar.common.model;

import com.google.gson.annotations.Expose;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class JZUserEntity {
    public String id;
    public String token;
    public String avatar;
    public JZMsgBoxEntity msg_box;
    public String nickname;
    public String login_way;
    public String openid;
    public int gender;
    public String phone;
    public boolean bind;
    /**
     * With both flags false, Gson drops these three fields only when built with
     * excludeFieldsWithoutExposeAnnotation, which also drops every unannotated field; a default
     * Gson ignores the annotation.
     */
    @Expose(serialize = false, deserialize = false)
    public int viewType;
    @Expose(serialize = false, deserialize = false)
    public boolean userSelected;
    @Expose(serialize = false, deserialize = false)
    public boolean sAuchor;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (JZUserEntity.class != obj.getClass())
            return false;
        JZUserEntity other = (JZUserEntity) obj;
        // The view flags take part, so the same user with userSelected true and with it false
        // gives two unequal objects; msg_box is compared through JZMsgBoxEntity.equals.
        return gender == other.gender && bind == other.bind && viewType == other.viewType && userSelected == other.userSelected && sAuchor == other.sAuchor &&
                ObjectUtil.equal(id, other.id) &&
                ObjectUtil.equal(token, other.token) &&
                ObjectUtil.equal(avatar, other.avatar) &&
                ObjectUtil.equal(msg_box, other.msg_box) &&
                ObjectUtil.equal(nickname, other.nickname) &&
                ObjectUtil.equal(login_way, other.login_way) &&
                ObjectUtil.equal(openid, other.openid) &&
                ObjectUtil.equal(phone, other.phone);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so changing userSelected while the entity is a HashMap
        // key or HashSet member makes it unfindable there.
        return ObjectUtil.hash(id, token, avatar, msg_box, nickname, login_way, openid, gender, phone, bind, viewType, userSelected, sAuchor);
    }
}
