/*
 * A home-list item that holds a nested list of BaseHome children, a flag for whether that list is
 * enabled, and dayKey and hourKey strings. The only constructor requires a base type code.
 * Equality and hashing add these four fields to the BaseHome fields, so the nested children are
 * part of what makes two entries match.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.List;

public class ExpandEntity  extends BaseHome {

    /**
     * setGroupList stores the given list reference, so later changes to that list also change this
     * entry's equals and hashCode results.
     */
    private List<BaseHome> groupList;
    private boolean groupListEnabled;
    private String dayKey;
    private String hourKey;

    public ExpandEntity(int baseType) {
        super(baseType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match before the base-field check, as in the other home items.
        if (o == null || ExpandEntity.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ExpandEntity that = (ExpandEntity) o;
        return groupListEnabled == that.groupListEnabled &&
                ObjectUtil.equal(dayKey, that.dayKey) &&
                ObjectUtil.equal(hourKey, that.hourKey) &&
                ObjectUtil.equal(groupList, that.groupList);
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() first, which keeps the hash consistent with the super.equals
        // call.
        return ObjectUtil.hash(super.hashCode(), dayKey, hourKey, groupList, groupListEnabled);
    }

    public String getDayKey() {
        return dayKey;
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    public List<BaseHome> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BaseHome> groupList) {
        this.groupList = groupList;
    }

    public boolean isGroupListEnabled() {
        return groupListEnabled;
    }

    public void setGroupListEnabled(boolean groupListEnabled) {
        this.groupListEnabled = groupListEnabled;
    }

    public String getHourKey() {
        return hourKey;
    }

    public void setHourKey(String hourKey) {
        this.hourKey = hourKey;
    }
}
