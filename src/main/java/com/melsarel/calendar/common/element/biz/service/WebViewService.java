/*
 * Opens the common web page route for the card link's href, with goBack false and JavaScript
 * enabled. It also passes the card text's value as tcAgent.
 */
package com.melsarel.calendar.common.element.biz.service;

import android.os.Bundle;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.element.biz.service.base.Service;
import com.melsarel.calendar.common.router.Router;

/**
 * 需要打开WebView<br/><br/>
 *
 */
public class WebViewService extends Service {

    public WebViewService(HostActivity activity, CardListModule data) {
        super(activity, data);
    }

    @Override
    public void invoke() {
        if (!super.check()) {
            return;
        }
        // Without a link there is no URL to load, so nothing is opened.
        if (data.getLink() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", data.getLink().getHref());
        bundle.putBoolean("goBack", false);
        bundle.putBoolean("enableJS", true);

        // This default keeps the tcAgent key in the bundle even when the card has no text.
        String tcAgent = "";
        if(data.getText() != null)
            tcAgent = data.getText().getValue();
        bundle.putString("tcAgent", tcAgent);
        Router.navigate("/common/web", bundle);
    }

}
