/*
 * A list item carrying an image resource id and a type code. It equals another only when the
 * class, the base model's equality and both ints all match.
 */
package com.melsarel.calendar.home.model.bazi;

import com.melsarel.calendar.common.utils.ObjectUtil;
import com.melsarel.calendar.home.model.BaseEmptyModel;

public class BaZiImgModel extends BaseEmptyModel {

    public BaZiImgModel(int img, int type) {
        this.img = img;
        this.type = type;
    }

    public int img;
    public int type;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BaZiImgModel.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        BaZiImgModel that = (BaZiImgModel) obj;
        return img == that.img &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        // The hash uses just the two ints, which equal instances always share.
        return ObjectUtil.hash(img, type);
    }
}
