/*
 * Pairs two RecordModel entries into one item whose equality and hash cover the base model plus
 * both records. Editing any compared field of either record makes two pairs differ. Order matters,
 * because oneModel is compared only with oneModel.
 */
package com.melsarel.calendar.home.model.bazi;

import com.melsarel.calendar.common.utils.ObjectUtil;
import com.melsarel.calendar.home.model.BaseEmptyModel;

public class HePanModel extends BaseEmptyModel {
    public RecordModel oneModel;
    public RecordModel twoModel;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HePanModel.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        HePanModel that = (HePanModel) obj;
        return ObjectUtil.equal(oneModel, that.oneModel) &&
                ObjectUtil.equal(twoModel, that.twoModel);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(super.hashCode(), oneModel, twoModel);
    }
}
