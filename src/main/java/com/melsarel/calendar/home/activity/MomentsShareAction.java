package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.home.model.JZDivinationShareEntity;

/** Shares the report's link to WeChat Moments. */
class MomentsShareAction extends WechatShareAction {
    MomentsShareAction(JZDivinationReportActivity activity, JZDivinationShareEntity entity) {
        super(activity, entity, true);
    }
}
