/*
 * Checks the HTTP client's request paths against the local stub server: a built POST to the ad
 * endpoint, a GET of an unknown path, and an enqueued request while the server is down. Each test
 * passes the same callback, which writes the status, the payload or error, and whether it ran on
 * the main looper into the three fields. StubServer.await polls until the result is set, and then
 * the assertions read the fields. The @After method brings the server back up, so a test that
 * takes it down does not leave it down for the next one.
 */
package com.melsarel.calendar.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Filled by answer, and result stays null until a callback arrives, which is the condition
     * every test waits on.
     */
    private Object result;
    private int code;
    private boolean onMain;

    private final HttpCallback<Map<String, String>> callback = new HttpCallback<Map<String, String>>() {
        @Override
        protected void onSuccess(Map<String, String> data, int status) {
            answer(data, status);
        }

        @Override
        protected void onFailure(int status, Object error) {
            answer(error, status);
        }
    };

    private void answer(Object answer, int status) {
        // Comparing loopers lets the tests assert that callbacks are delivered on the main thread
        // rather than on the thread that ran the request.
        onMain = Looper.myLooper() == Looper.getMainLooper();
        code = status;
        result = answer;
    }

    @After
    public void up() {
        StubServer.setDown(false);
    }

    @Test
    public void postAnswersParsedDataOnTheMainThread() {
        // start() returns the stub's base address, and this check makes sure the configured ad URL
        // points at it.
        assertTrue(ApiUrls.AD_URL.startsWith(StubServer.start()));
        HttpClient.request(RequestBuilder.build(ApiUrls.AD_URL, Collections.singletonMap("year", 2026)), callback);
        StubServer.await(() -> result != null);
        assertEquals(200, code);
        assertTrue(onMain);
        assertTrue(((Map<?, ?>) result).get("image_url").toString().endsWith("/files/ad.png"));
    }

    @Test
    public void errorReplyReachesOnFailureWithItsCodeAndText() {
        // The stub answers an unknown path with 404 and a message that the error model exposes
        // through getErrMsg.
        HttpClient.getInstance().get(ApiUrls.BASE_URL + "/nowhere", null, callback);
        StubServer.await(() -> result != null);
        assertEquals(404, code);
        assertEquals("not found: /nowhere", ((JZHttpErrorModel) result).getErrMsg());
    }

    @Test
    public void serverDownIsAFailureWithoutStatus() {
        StubServer.setDown(true);
        HttpClient.enqueue(RequestBuilder.create(ApiUrls.AD_URL, null), callback);
        StubServer.await(() -> result != null);
        // With no reply from the server there is no HTTP status, and the callback receives -1
        // instead.
        assertEquals(-1, code);
        assertTrue(onMain);
    }
}
