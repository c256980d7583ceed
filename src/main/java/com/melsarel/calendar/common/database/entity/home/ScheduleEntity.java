/*
 * Models one schedule item as a BaseHome record, kept both as raw JSON strings (location_json,
 * user_list_json) and as parsed objects built from them on demand. getUser_list parses its JSON
 * once and caches the list, while getLocation parses on every call until a location is set
 * explicitly. equals and hashCode compare the stored strings and flags. They skip the parsed
 * objects, dayKey, dayKeyTime, hourKey, the creation fields, scheduleId, update_timestamp, group,
 * icon and in_list. clone relies on super.clone and returns null instead of throwing when cloning
 * is refused.
 */
package com.melsarel.calendar.common.database.entity.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleEntity extends BaseHome implements Cloneable {

    private String dayKey;

    private long dayKeyTime;

    private int hourKey;

    private Long createTime;

    private String createDate;

    /**
     * scheduleId is a nullable Long kept apart from the String id and android_id; equality ignores
     * it, so two entries with different scheduleId values can still be equal.
     */
    private Long scheduleId;

    private String android_id;

    private String id;

    private String date;

    private String clock;

    private long timestamp;

    private long end_timestamp;

    private long update_timestamp;

    private String title;

    private String content;

    private String info;

    /**
     * location_json is the text form that getLocation parses when location is null; setting one
     * does not update the other.
     */
    private String location_json;

    private String back_color;

    private String font_color;

    private String link;

    private int status;

    /**
     * user_list_json feeds getUser_list. Once the list has been parsed and cached, later changes
     * to this string are not picked up until setUser_list(null) clears the cache.
     */
    private String user_list_json;

    private boolean is_author;

    private boolean hide;

    private int group;

    private String groupTitle;//分组名
    /**
     * checked, icon and action are public and can be written directly, bypassing the setters;
     * checked and action take part in equals, but icon does not.
     */
    public boolean checked;//是否选中
    public String icon;
    public String action;
    private int sType;
    private boolean sevenSchedule;
    private String countdown_str;
    private boolean update;//是否需要修改
    private boolean in_list;
    /**
     * user_list and location hold parsed or explicitly set objects and are left out of equals and
     * hashCode, so only the JSON strings decide equality.
     */
    private List<JZUserEntity> user_list;
    private AddressEntity location;

    /**
     * Requires exactly the same class and a passing BaseHome.equals. It then compares timestamp,
     * end_timestamp, status, sType, the boolean flags including checked, and the String fields
     * including both JSON strings. A mismatch in any one of them makes the result false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ScheduleEntity that = (ScheduleEntity) o;
        return sevenSchedule == that.sevenSchedule &&
                timestamp == that.timestamp &&
                end_timestamp == that.end_timestamp &&
                status == that.status &&
                is_author == that.is_author &&
                update == that.update &&
                hide == that.hide &&
                sType == that.sType &&
                checked == that.checked &&
                ObjectUtil.equal((Object) android_id, (Object) that.android_id) &&
                ObjectUtil.equal((Object) action, (Object) that.action) &&
                ObjectUtil.equal((Object) link, (Object) that.link) &&
                ObjectUtil.equal((Object) countdown_str, (Object) that.countdown_str) &&
                ObjectUtil.equal((Object) id, (Object) that.id) &&
                ObjectUtil.equal((Object) date, (Object) that.date) &&
                ObjectUtil.equal((Object) clock, (Object) that.clock) &&
                ObjectUtil.equal((Object) title, (Object) that.title) &&
                ObjectUtil.equal((Object) content, (Object) that.content) &&
                ObjectUtil.equal((Object) info, (Object) that.info) &&
                ObjectUtil.equal((Object) location_json, (Object) that.location_json) &&
                ObjectUtil.equal((Object) back_color, (Object) that.back_color) &&
                ObjectUtil.equal((Object) user_list_json, (Object) that.user_list_json) &&
                ObjectUtil.equal((Object) groupTitle, (Object) that.groupTitle) &&
                ObjectUtil.equal((Object) font_color, (Object) that.font_color);
    }

    public String getAction() {
        return this.action;
    }

    public String getAndroid_id() {
        return this.android_id;
    }

    public String getBack_color() {
        return this.back_color;
    }

    public String getClock() {
        return this.clock;
    }

    public String getContent() {
        return this.content;
    }

    public String getCountdown_str() {
        return this.countdown_str;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    @Override
    public String getDate() {
        return this.date;
    }

    public String getDayKey() {
        return this.dayKey;
    }

    @Override
    public long getDayKeyTime() {
        return this.dayKeyTime;
    }

    public long getEnd_timestamp() {
        return this.end_timestamp;
    }

    public String getFont_color() {
        return this.font_color;
    }

    public int getGroup() {
        return this.group;
    }

    @Override
    public String getGroupTitle() {
        return this.groupTitle;
    }

    /**
     * getHide and isHide both return hide, just as getIs_author and isIs_author both return
     * is_author, so either name reads the same field.
     */
    public boolean getHide() {
        return this.hide;
    }

    public int getHourKey() {
        return this.hourKey;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getInfo() {
        return this.info;
    }

    public boolean getIs_author() {
        return this.is_author;
    }

    public String getLink() {
        return this.link;
    }

    /**
     * When no location object is stored but location_json has text, this parses the JSON through
     * JsonUtils and returns the result without storing it. Each call therefore builds a new
     * AddressEntity, and edits to it are lost unless passed back through setLocation. A stored
     * location always wins over the JSON, and with neither present the result is null.
     */
    public AddressEntity getLocation() {
        if (this.location == null && !TextUtils.isEmpty(this.location_json)) {
            return JsonUtils.fromJson(this.location_json, AddressEntity.class);
        }
        return this.location;
    }

    public String getLocation_json() {
        return this.location_json;
    }

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdate_timestamp() {
        return this.update_timestamp;
    }

    /**
     * Parses user_list_json with Gson only when no list is stored, then keeps the result in
     * user_list, so later calls return the same list object. An empty or null JSON string leaves
     * the result null.
     */
    public List<JZUserEntity> getUser_list() {
        if (this.user_list == null && !TextUtils.isEmpty(this.user_list_json)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<JZUserEntity> type at
            // runtime, so Gson builds JZUserEntity elements rather than generic maps.
            this.user_list = gson.fromJson(this.user_list_json, new TypeToken<ArrayList<JZUserEntity>>() {

            }.getType());
        }
        return this.user_list;
    }

    public String getUser_list_json() {
        return this.user_list_json;
    }

    public int getsType() {
        return this.sType;
    }

    /**
     * Combines the base hash with every field that equals compares except checked and action.
     * Objects that are equal therefore always hash the same, and toggling checked changes equality
     * without changing the hash.
     */
    @Override
    public int hashCode() {
        return ObjectUtil.hash(super.hashCode(), android_id, sevenSchedule, id, date, clock, timestamp, back_color, font_color, countdown_str, status, user_list_json, is_author, end_timestamp, update, groupTitle, sType, hide, title, content, info, location_json, link);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isHide() {
        return this.hide;
    }

    public boolean isIn_list() {
        return this.in_list;
    }

    public boolean isIs_author() {
        return this.is_author;
    }

    public boolean isSevenSchedule() {
        return this.sevenSchedule;
    }

    public boolean isUpdate() {
        return this.update;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountdown_str(String countdown_str) {
        this.countdown_str = countdown_str;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    public void setDayKeyTime(long dayKeyTime) {
        this.dayKeyTime = dayKeyTime;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setHourKey(int hourKey) {
        this.hourKey = hourKey;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIn_list(boolean in_list) {
        this.in_list = in_list;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_author(boolean is_author) {
        this.is_author = is_author;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(AddressEntity location) {
        this.location = location;
    }

    public void setLocation_json(String location_json) {
        this.location_json = location_json;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setSevenSchedule(boolean sevenSchedule) {
        this.sevenSchedule = sevenSchedule;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUpdate_timestamp(long update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    public void setUser_list(List<JZUserEntity> user_list) {
        this.user_list = user_list;
    }

    public void setUser_list_json(String user_list_json) {
        this.user_list_json = user_list_json;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    /**
     * If super.clone throws CloneNotSupportedException, the stack trace is printed and null is
     * returned, so callers must check for a null copy despite the throws clause. Fields are copied
     * however super.clone copies them; nothing here deep-copies the parsed list or location.
     */
    @Override
    public ScheduleEntity clone() throws CloneNotSupportedException {
        ScheduleEntity clone = null;
        try {
            clone = (ScheduleEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Sets 25 fields in the order given. sType, sevenSchedule, countdown_str, update, in_list,
     * groupTitle, checked, icon, action, user_list and location are not parameters and keep their
     * defaults.
     */
    public ScheduleEntity(String dayKey, long dayKeyTime, int hourKey, Long createTime,
            String createDate, Long scheduleId, String android_id, String id, String date,
            String clock, long timestamp, long end_timestamp, long update_timestamp, String title,
            String content, String info, String location_json, String back_color, String font_color,
            String link, int status, String user_list_json, boolean is_author, boolean hide,
            int group) {
        this.dayKey = dayKey;
        this.dayKeyTime = dayKeyTime;
        this.hourKey = hourKey;
        this.createTime = createTime;
        this.createDate = createDate;
        this.scheduleId = scheduleId;
        this.android_id = android_id;
        this.id = id;
        this.date = date;
        this.clock = clock;
        this.timestamp = timestamp;
        this.end_timestamp = end_timestamp;
        this.update_timestamp = update_timestamp;
        this.title = title;
        this.content = content;
        this.info = info;
        this.location_json = location_json;
        this.back_color = back_color;
        this.font_color = font_color;
        this.link = link;
        this.status = status;
        this.user_list_json = user_list_json;
        this.is_author = is_author;
        this.hide = hide;
        this.group = group;
    }

    /**
     * Leaves every field at its default, so user_list and location stay null until they are set or
     * parsed from their JSON strings.
     */
    public ScheduleEntity() {
    }
}
