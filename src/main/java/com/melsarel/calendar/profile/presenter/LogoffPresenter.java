package com.melsarel.calendar.profile.presenter;

import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/** Closes the logged-in account; the server's message box goes to handleEvent(-1, box). */
public class LogoffPresenter extends BasePresenter {

    public LogoffPresenter(BaseActivity activity) {
        super(activity);
    }

    public void logoff() {
        post(ApiUrls.LOGOFF, null, JZMsgBoxEntity.class, -1);
    }
}
