/*
 * Bean for one interest list entry: a hide flag, a card group and a name. Equality and hash both
 * use all three fields, so equal objects also hash equally.
 */
package com.melsarel.calendar.profile.model;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class InterestManagerListModel {
    private boolean hide;
    private String card_group;
    private String name;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getCard_group() {
        return card_group;
    }

    public void setCard_group(String card_group) {
        this.card_group = card_group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance is never equal to this class.
        if (o == null || InterestManagerListModel.class != o.getClass()) return false;
        InterestManagerListModel that = (InterestManagerListModel) o;
        return hide == that.hide &&
                ObjectUtil.equals(card_group, that.card_group) &&
                ObjectUtil.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, in a different order, which does not affect
        // consistency.
        return ObjectUtil.hash(card_group, name, hide);
    }
}
