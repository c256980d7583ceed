/*
 * A list item carrying a single count. It equals another only when the class, the base model's
 * equality and the count all match.
 */
package com.melsarel.calendar.home.model.bazi;

import com.melsarel.calendar.common.utils.ObjectUtil;
import com.melsarel.calendar.home.model.BaseEmptyModel;

public class BaZiMoreModel extends BaseEmptyModel {
    public BaZiMoreModel(int count) {
        this.count = count;
    }

    public int count;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BaZiMoreModel.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        BaZiMoreModel that = (BaZiMoreModel) obj;
        return count == that.count;
    }

    @Override
    public int hashCode() {
        // The hash depends on count alone, which equal instances share.
        return ObjectUtil.hash(count);
    }
}
