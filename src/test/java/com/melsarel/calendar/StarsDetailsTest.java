/*
 * Opens the star details screen through its route with a JSON string in "json_data" and checks
 * what it renders. A full profile shows its title, its first block and the ad layout, and clicking
 * that layout leads to ChaBaZiActivity. A second star with cut-off JSON shows the failure box, and
 * that box's first button finishes the activity. open queues the route and then builds and sets up
 * whatever activity the app started, through Start.next.
 */
package com.melsarel.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.details.activity.StarsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** A star's bazi profile: its title, its blocks (text, pictures, article cards); a bad star the failure box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StarsDetailsTest {

    @Test
    public void starShowsItsProfileAndABadOneTheFailureBox() {
        String picture = ApiUrls.CDN_URL + "/ad.png";
        StarsDetailsActivity stars = open("{\"name\":\"李白\",\"head_img\":\"" + picture + "\",\"first_word\":\"诗仙\","
                + "\"info_title\":\"生平\",\"info_content\":[\"字太白\"],\"bazi_info\":[\"辛丑 辛卯 乙亥 丙子\"],"
                + "\"bazi_img\":[\"" + picture + "\"],\"articles\":[{\"title\":\"将进酒\",\"digest\":\"君不见\",\"url\":\"" + picture + "\"}]}");
        RecyclerView blocks = stars.findViewById(R.id.recy_view);
        // Waits on the adapter rather than asserting at once, because the blocks may be filled
        // after setup; seven is the count this JSON yields.
        StubServer.await(() -> blocks.getAdapter().getItemCount() == 7);
        // Lets the RecyclerView lay out its children so that getChildAt(0) exists before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("李白", stars.titleView.getText().toString());
        assertEquals("诗仙", ((TextView) blocks.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, stars.findViewById(R.id.adve_layout).getVisibility());
        stars.findViewById(R.id.adve_layout).performClick();
        StubServer.await(() -> Start.next() instanceof com.melsarel.calendar.home.activity.ChaBaZiActivity);

        // The JSON ends after "name":, so parsing fails and the screen reports the failure instead
        // of a profile.
        StarsDetailsActivity bad = open("{\"name\":");
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView box = ShadowDialog.getLatestDialog().findViewById(R.id.msgbox_text);
        assertEquals("明星信息加载失败。", box.getText().toString());
        // performClick returns true only when a click listener ran, so this also checks that the
        // button has a handler.
        assertTrue(((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.msgbox_buttons)).getChildAt(0).performClick());
        assertTrue(bad.isFinishing());
    }

    private static StarsDetailsActivity open(String json) {
        Bundle extras = new Bundle();
        extras.putString("json_data", json);
        Router.navigate("/details/starsDetails", extras);
        return (StarsDetailsActivity) Start.next();
    }
}
