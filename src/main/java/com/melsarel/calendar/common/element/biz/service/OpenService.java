/*
 * Opens an in-app page chosen by the card link's href. After the base check and a non-null link, a
 * switch maps fixed keywords to router paths. The trend and chat cases also record a click event
 * before navigating, and the member page goes through navigateWithCheck instead of navigate.
 */
package com.melsarel.calendar.common.element.biz.service;

import android.os.Bundle;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.element.biz.service.base.Service;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

/**
 * 跳转页面<br/><br/>
 */
public class OpenService extends Service {

    public OpenService(HostActivity activity, CardListModule data) {
        super(activity, data);
    }

    @Override
    public void invoke() {
        if (!super.check()) {
            return;
        }
        if (data.getLink() == null) {
            return;
        }
        // An href that matches none of the cases skips the whole switch, and nothing opens.
        switch (data.getLink().getHref()) {
            case "eyelids":
                Router.navigate("/home/eye");
                break;
            case "divination":
                Router.navigate("/home/divinationMain");
                break;
            case "chabazi":
                Router.navigate("/home/chabazi");
                break;
            case "account":
                Router.navigate("/list/accountList");
                break;
            case "match":
                Router.navigate("/home/chahepan");
                break;
            case "trend":
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_home_vip");
                Router.navigateWithCheck("/member/myMember");
                break;
            case "chat":
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "click_home_chat");
                // Chat uses the same route as divination and differs only by this extra_type
                // string, so the receiving page must read it to tell the two apart.
                Bundle bundle = new Bundle();
                bundle.putString("extra_type", "chat");
                Router.navigate("/home/divinationMain", bundle);
                break;
        }
    }

}
