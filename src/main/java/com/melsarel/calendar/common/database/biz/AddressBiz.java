/*
 * Static helpers over the address table, reached through the app-wide DAO session. An address is
 * identified by its country, state, city and other values together, and at most one row is meant
 * to carry the selected flag. addAddressOrUpdate is the main path: it looks up the tuple, clears
 * every selected flag with raw SQL, inserts the new row as selected or marks the stored one, and
 * returns the whole table with selected rows first. Raw SQL updates bypass greenDAO's entity
 * cache, so any read that follows them must detach cached entities first, as getListBySelectedDesc
 * does.
 */
package com.melsarel.calendar.common.database.biz;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.database.dao.AddressEntityDao;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.util.LogUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AddressBiz {
    public static long getCount() {
        return AppHolder.AppContext.getDaoSession().getAddressEntityDao().queryBuilder().count();
    }

    /**
     * Matches on all four fields at once, and any stored row with that exact tuple gives true.
     */
    public static boolean isContains(String country, String state, String city, String other) {
        QueryBuilder<AddressEntity> queryBuilder = AppHolder.AppContext.getDaoSession().getAddressEntityDao().queryBuilder();
        queryBuilder.where(AddressEntityDao.Properties.Country.eq(country));
        queryBuilder.where(AddressEntityDao.Properties.State.eq(state));
        queryBuilder.where(AddressEntityDao.Properties.City.eq(city));
        queryBuilder.where(AddressEntityDao.Properties.Other.eq(other));
        return queryBuilder.count() > 0;
    }

    public static List<AddressEntity> getListBySelectedDesc() {
        AbstractDao addressEntityDao = AppHolder.AppContext.getDaoSession().getAddressEntityDao();
        // Clears the session's identity scope so the query builds fresh objects. Without it,
        // entities loaded earlier would still show the selected values that updateAllSelected and
        // updateSelected changed in SQL behind the cache.
        addressEntityDao.detachAll();
        QueryBuilder queryBuilder = addressEntityDao.queryBuilder();
        // Sorting the boolean column in descending order puts selected rows, stored as 1, before
        // unselected rows, stored as 0.
        queryBuilder.orderDesc(AddressEntityDao.Properties.Selected);
        return queryBuilder.list();
    }

    public static AddressEntity getBySelected(boolean isSelected) {
        QueryBuilder<AddressEntity> queryBuilder = AppHolder.AppContext.getDaoSession().getAddressEntityDao().queryBuilder();
        queryBuilder.where(AddressEntityDao.Properties.Selected.eq(isSelected));
        List<AddressEntity> entityList = queryBuilder.list();
        if (entityList != null) {
            // Only an exact single match is returned. With zero matches the loop does nothing and
            // the method returns null. With three matches, rows 1 and 2 are set to unselected and
            // saved, row 0 is left as it was, and the method still returns null.
            if (entityList.size() == 1) {
                return entityList.get(0);
            } else {
                for (int i = 1; i < entityList.size(); i++) {
                    AddressEntity entity = entityList.get(i);
                    entity.setSelected(false);
                    update(entity);
                }
                return null;
            }
        } else {
            return null;
        }
    }

    public static AddressEntity getByCondition(String country, String state, String city, String other) {
        AbstractDao addressEntityDao = AppHolder.AppContext.getDaoSession().getAddressEntityDao();
        QueryBuilder queryBuilder = addressEntityDao.queryBuilder();
        queryBuilder.where(AddressEntityDao.Properties.Country.eq(country));
        queryBuilder.where(AddressEntityDao.Properties.State.eq(state));
        queryBuilder.where(AddressEntityDao.Properties.City.eq(city));
        queryBuilder.where(AddressEntityDao.Properties.Other.eq(other));
        List<AddressEntity> entityList = queryBuilder.list();
        if (entityList != null) {
            // Follows the same one-match rule as getBySelected, but surplus rows are deleted
            // instead of unselected. With two rows for the tuple, the second is deleted by id, the
            // first stays, and the call returns null.
            if (entityList.size() == 1) {
                return entityList.get(0);
            } else {
                for (int i = 1; i < entityList.size(); i++) {
                    AddressEntity entity = entityList.get(i);
                    addressEntityDao.deleteByKey((entity.getId()));
                }
                return null;
            }
        } else {
            return null;
        }
    }


    public static void update(AddressEntity addressEntity) {
        if (addressEntity != null)
            AppHolder.AppContext.getDaoSession().getAddressEntityDao().update(addressEntity);
    }

    public static void updateSelected(boolean isSelected, AddressEntity entity) {
        // The statement is built by hand: the four address values are bound as parameters, while
        // the new flag is written into the SQL as 1 or 0. Every row with the same tuple is
        // updated, not only the entity passed in.
        if (entity == null) return;
        AbstractDao addressEntityDao = AppHolder.AppContext.getDaoSession().getAddressEntityDao();
        StringBuilder s = new StringBuilder();
        s.append("update ");
        s.append("Address");
        s.append(" set ");
        s.append(AddressEntityDao.Properties.Selected.columnName);
        s.append(" = ");
        s.append(isSelected ? 1 : 0);
        s.append(" where ");
        s.append(AddressEntityDao.Properties.Country.columnName);
        s.append(" = ? and ");
        s.append(AddressEntityDao.Properties.State.columnName);
        s.append(" = ? and ");
        s.append(AddressEntityDao.Properties.City.columnName);
        s.append(" = ? and ");
        s.append(AddressEntityDao.Properties.Other.columnName);
        s.append(" = ?");
        LogUtils.d(s.toString());
        addressEntityDao.getDatabase().execSQL(s.toString(),
                new Object[]{entity.getCountry(), entity.getState(), entity.getCity(), entity.getOther()});

    }

    /**
     * There is no where clause, so every row in the table gets the same flag.
     */
    public static void updateAllSelected(boolean isSelected) {
        StringBuilder s = new StringBuilder();
        s.append("update ");
        s.append("Address");
        s.append(" set ");
        s.append(AddressEntityDao.Properties.Selected.columnName);
        s.append(" = ");
        s.append(isSelected ? 1 : 0);
        LogUtils.d(s.toString());
        AppHolder.AppContext.getDaoSession().getAddressEntityDao().getDatabase().execSQL(s.toString());
    }

    public static List<AddressEntity> addAddressOrUpdate(AddressEntity entity) {
        if (entity == null) return new ArrayList<>();
        // Clearing every flag before marking one row leaves at most one row selected after this
        // call.
        if (!isContains(entity.getCountry(), entity.getState(), entity.getCity(), entity.getOther())) {
            updateAllSelected(false);
            entity.setSelected(true);
            AppHolder.AppContext.getDaoSession().getAddressEntityDao().insert(entity);
        } else {
            updateAllSelected(false);
            // If duplicates of the tuple were stored, getByCondition deletes the extras and
            // returns null, so this branch then leaves no row selected.
            AddressEntity dbEntity = getByCondition(entity.getCountry(), entity.getState(), entity.getCity(), entity.getOther());
            if (dbEntity != null) {
                dbEntity.setSelected(true);
                update(dbEntity);
            }
        }
        // Returns the full table, read afresh, with the selected row first.
        return getListBySelectedDesc();
    }

    public static void deleteByKey(long id) {
        AppHolder.AppContext.getDaoSession().getAddressEntityDao().deleteByKey(id);
    }
}
