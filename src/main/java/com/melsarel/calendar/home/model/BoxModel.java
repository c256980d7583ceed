/*
 * Fetches the app list from the APP_LIST endpoint and hands it to a ResultCallback as BoxModel
 * items. The same class is both the request entry point and the element type Gson fills from the
 * response array. A failed request yields an empty list, while a successful one is parsed inside a
 * ThreadUtils task whose postRun delivers the result.
 */
package com.melsarel.calendar.home.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxModel {
    public String app_id;
    public String name;
    public String icon;
    public int     drawablePadding;
    /**
     * Keeps -1 unless set, because Gson builds items through the no-argument constructor and only
     * overwrites fields whose keys appear in the JSON.
     */
    public int     icon_res = -1;

    public void getAppList( final HostActivity hActivity, final ResultCallback< List< BoxModel > > listener ) {
        hActivity.showLoading();

        HttpClient.send( RequestBuilder.build( ApiUrls.APP_LIST, new HashMap<>() ), new HttpCallback< String >() {
            @Override
            protected void onFailure( int code, Object content ) {
                // On failure the listener is still called once, with an empty list rather than
                // null.
                listener.onResult( new ArrayList< BoxModel >() );
            }

            @Override
            protected void onSuccess( final String json, int code ) {
                ThreadUtils.execute( new ThreadUtils.Task< List< BoxModel > >() {
                    @Override
                    protected List< BoxModel > run() {
                        // A null or empty body returns an empty list instead of being parsed.
                        if( TextUtils.isEmpty( json ) ) {
                            return new ArrayList<>();
                        }
                        Gson parser = new Gson();
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // BoxModel objects rather than maps.
                        return parser.fromJson( json, new TypeToken< ArrayList< BoxModel > >() {}.getType() );
                    }

                    @Override
                    protected void postRun( List< BoxModel > result ) {
                        listener.onResult( result );
                    }
                } );
            }
        } );
    }
}
