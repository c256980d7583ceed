package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

/**
 * One hot news item, parsed by Gson from the stored Weibo news list and shown by its title.
 */
public class News {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * TrendEntity compares its hotNews with this, so two items with the same title are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return ObjectUtil.equal((Object) title, (Object) ((News) o).title);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(title);
    }
}
