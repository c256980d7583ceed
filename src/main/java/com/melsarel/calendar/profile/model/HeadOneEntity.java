/*
 * Header row model that carries a balance count with its row type.
 */
package com.melsarel.calendar.profile.model;

public class HeadOneEntity extends MultiViewType {

    public HeadOneEntity(@Type int type) {
        super(type);
    }

    public int balanceCount;
}
