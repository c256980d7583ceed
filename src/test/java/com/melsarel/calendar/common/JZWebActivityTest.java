package com.melsarel.calendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class JZWebActivityTest {

    private JZWebActivity open(Bundle extras) {
        Router.navigate(RuntimeEnvironment.getApplication(), "/common/web", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JZWebActivity activity = Robolectric.buildActivity(JZWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void opensTheServedPageAndShowsItsTitle() throws Exception {
        String url = ApiUrls.CDN_URL + "/about.html";
        Bundle extras = new Bundle();
        extras.putString("url", url);
        JZWebActivity activity = open(extras);

        WebView webView = activity.webView;
        // The shadow records the last URL handed to loadUrl, since this WebView loads nothing
        // itself.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.titleBar.getVisibility());
        // The host's WebView fetches nothing: the page is read here and its title handed on as a
        // browser does.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // stream as one token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // 7 is the length of "<title>"; for "<title>关于我们</title>" this yields 关于我们, and a missing
        // tag gives bad bounds and throws.
        String title = page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        // Calls the Chrome client's callback directly, in place of a browser reporting the title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        assertEquals("关于我们", activity.titleView.getText().toString());
    }

    @Test
    public void emptyUrlShowsTheLoadErrorBoxWhichClosesOnItsButton() {
        JZWebActivity activity = open(new Bundle());

        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertEquals("加载异常。", ((TextView) box.findViewById(R.id.msgbox_text)).getText().toString());
        ImageView face = box.findViewById(R.id.msgbox_face);
        // The face is checked by the resource id its drawable was created from.
        assertEquals(DrawableRes.face_0, shadowOf(face.getDrawable()).getCreatedFromResId());
        ViewGroup buttons = box.findViewById(R.id.msgbox_buttons);
        assertEquals("确定", ((TextView) buttons.getChildAt(0)).getText().toString());

        // The confirm button both dismisses the box and finishes the activity, as the two checks
        // below show.
        buttons.getChildAt(0).performClick();
        assertFalse(box.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedRequestHidesLoadingAndShowsTheServersBox() {
        Bundle extras = new Bundle();
        extras.putString("url", ApiUrls.CDN_URL + "/about.html");
        JZWebActivity activity = open(extras);
        // Loading is shown first so that the failure handler has something visible to hide.
        activity.showLoading();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        // The face name "face_3" in the entity is turned into the matching drawable, which the
        // check at the end compares.
        activity.handleRequestFailure(500, new JZMsgBoxEntity("服务器开小差了", "face_3"));
        // Lets the box posted by the failure handler show before it is looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("服务器开小差了", ((TextView) box.findViewById(R.id.msgbox_text)).getText().toString());
        ImageView face = box.findViewById(R.id.msgbox_face);
        assertEquals(DrawableRes.face_3, shadowOf(face.getDrawable()).getCreatedFromResId());
    }
}
