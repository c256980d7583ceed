/*
 * Wraps one user entity as a menu item. Equality and hashing delegate to that entity through
 * ObjectUtil, so two wrappers are interchangeable exactly when their entities are.
 */
package com.melsarel.calendar.home.model.menu;

import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.ObjectUtil;

public class HomeMenuUserinfoModel extends BaseMenuModel {

    private JZUserEntity userEntity;

    public JZUserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(JZUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        Class<?> oClass = o.getClass();
        // Exact class match, as in HomeMenuModel, so subclasses never compare equal to this type.
        Class<?> thisClass = HomeMenuUserinfoModel.class;
        if (thisClass != oClass) {
            return false;
        }

        HomeMenuUserinfoModel that = (HomeMenuUserinfoModel) o;
        return ObjectUtil.equal(userEntity, that.userEntity);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(userEntity);
    }
}
