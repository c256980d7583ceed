/*
 * Moves a flow on to its next step. After the base check passes, it calls onNext on the attached
 * listener, but only when that listener is a NextListener.
 */
package com.melsarel.calendar.common.element.biz.service;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.element.biz.service.base.Service;
import com.melsarel.calendar.common.element.biz.service.listener.NextListener;

/**
 * 下一流程<br/><br/>
 *
 * 用于处理各流程之间的跳转
 */
public class NextService extends Service {

    public NextService(HostActivity activity, CardListModule data) {
        super(activity, data);
    }

    @Override
    public void invoke() {
        if (!super.check()) {
            return;
        }
        // With no listener, or a listener of another type, the call does nothing.
        if (listener != null && listener instanceof NextListener) {
            ((NextListener) listener).onNext();
        }
    }

}
