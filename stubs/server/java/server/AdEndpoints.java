package server;

import com.melsarel.calendar.common.config.ApiUrls;

import java.util.Collections;

/**
 * Stand-in backend endpoint of the daily ad (JZAdsActivity posts the date, place and timezone):
 * answers with the URL of the ad image that this server serves, {"image_url": ".../files/ad.png"}.
 */
public class AdEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on(ApiUrls.AD_URL, request -> Collections.singletonMap("image_url", request.fileUrl("ad.png")));
    }
}
