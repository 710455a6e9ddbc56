/*
 * Robolectric tests for the exchange's own draw video ad built from one parsed bid. They cover
 * rendering and view binding, label choice per action code, defaults for a bare bid, and click
 * handling for download and landing actions. Bids come from a JSON template with the action code
 * filled in, and listener callbacks are recorded in order in one list.
 */
package com.lannevel.adx.sdk.draw;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.union.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DrawVideoAdImplTest extends SdkTestBase {
    /**
     * The %d receives the action code. The single bid carries a title, a description, a 15 s
     * video, and both a landing and a download URL, so any action can be exercised.
     */
    static final String BID = "{\"bids\":[{\"uuid\":\"u-1\",\"ad_system\":\"adx\",\"action\":%d,\"extra_info\":\"x\","
            + "\"landing_url\":\"https://shop.example/landing\",\"download_url\":\"https://shop.example/app.apk\","
            + "\"admnative\":{\"ad_id\":42,\"assets\":[{\"title\":\"Shop\",\"data\":\"Spring sale\",\"duration\":15,"
            + "\"logo_url\":\"\",\"video_url\":\"https://shop.example/v.mp4\"}]}}]}";

    /**
     * It is public static so that the union-side draw test can wrap the same bid, and it returns
     * the first bid of the parsed response.
     */
    public static AdItem.Bid bid(int action) throws Exception {
        return AdItem.parse(String.format(BID, action)).getBids().get(0);
    }

    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback appends its name, with the type for clicks, so tests can compare exact order
     * and count.
     */
    private LiquidDrawVideoAd.InteractionListener listener() {
        return new LiquidDrawVideoAd.InteractionListener() {
            public void onAdClicked(View view, int type) { calls.add("onAdClicked " + type); }
            public void onAdShow(View view, int type) { calls.add("onAdShow"); }
            public void onRenderSuccess(View view, float width, float height) { calls.add("onRenderSuccess"); }
            public void onRenderFail(View view, String msg, int code) { calls.add("onRenderFail"); }
        };
    }

    @Test
    public void renderBindsTheBidOnceAndStartsItsVideo() throws Exception {
        DrawVideoAdImpl ad = new DrawVideoAdImpl(bid(1));
        ad.setInteractionListener(listener());
        ad.render();
        // A second render must not report another success: the bid is bound only once.
        ad.render();
        assertEquals("[onRenderSuccess]", calls.toString());
        View view = ad.getView();
        activity.setContentView(view);
        // The title view shows the asset title followed by the bid's ad system in parentheses.
        assertEquals("Shop(adx)", ((TextView) view.findViewById(R.id.titleView)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.descriptionView)).getText().toString().startsWith("Spring sale"));
        // Action code 1 gives the same label that a bid without an action gets in the next test.
        assertEquals("立即查看 >", ((TextView) view.findViewById(R.id.actionView)).getText().toString());
        DrawVideoPlayer player = view.findViewById(R.id.player);
        assertEquals("https://shop.example/v.mp4", player.jzDataSource.getCurrentUrl().toString());
        // After startVideo and an idle main looper, the player must have left its normal state and
        // exactly one adx_show event must be logged.
        ad.startVideo();
        idleFor(0);
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
        assertEquals(1, events("adx_show").size());
        // A finished video must show the cover view.
        player.onStateAutoComplete();
        assertEquals(View.VISIBLE, view.findViewById(R.id.coverView).getVisibility());
        // Destroyed as its end sequence starts, while its video plays on, the ad is left alone by
        // the sequence's cancel and pending steps and by the video's next end.
        ad.destroy();
        // Running the clock past the sequence's pending steps and ending the video again must not
        // throw once the ad is destroyed.
        idleFor(6000);
        player.onStateAutoComplete();
        // Releases the library's static player state so that later tests don't inherit a playing
        // video.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void actionCodesPickTheLabelAndAnInvalidBidGivesDefaults() throws Exception {
        // Actions 4 and 11 each pick their own label, different from the default.
        assertEquals("立即下载 >", new DrawVideoAdImpl(bid(4)).getActiveText());
        assertEquals("直接开聊 >", new DrawVideoAdImpl(bid(11)).getActiveText());
        // A bid holding only a uuid gives an empty title, the default label, type 0 and the same
        // uuid.
        DrawVideoAdImpl empty = new DrawVideoAdImpl(AdItem.parse("{\"bids\":[{\"uuid\":\"u\"}]}").getBids().get(0));
        assertEquals("", empty.getTitle());
        assertEquals("立即查看 >", empty.getActiveText());
        assertEquals(0, empty.getType());
        assertEquals("u", empty.getUuid());
        DrawVideoAdImpl destroyed = new DrawVideoAdImpl(bid(1));
        // Destroy drops the payload, so getPayload returns null.
        destroyed.destroy();
        assertNull(destroyed.getPayload());
    }

    @Test
    public void aClickOpensWhatTheActionAsksFor() throws Exception {
        final List<String> downloads = new ArrayList<>();
        DrawVideoAdImpl ad = new DrawVideoAdImpl(bid(3));
        ad.setInteractionListener(listener());
        ad.setDownloadListener(url -> downloads.add(url));
        ad.render();
        // With action 3, clicking the action view starts an activity on the download URL, passes
        // that URL to the download listener and reports onAdClicked with type 3.
        ad.getView().findViewById(R.id.actionView).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/app.apk", opened.getDataString());
        assertEquals("[https://shop.example/app.apk]", downloads.toString());
        assertEquals("[onRenderSuccess, onAdClicked 3]", calls.toString());
        DrawVideoAdImpl landing = new DrawVideoAdImpl(bid(1));
        landing.render();
        // With action 1, the detail action view opens the landing URL instead. This ad has no
        // interaction listener, so calls is unchanged.
        landing.getView().findViewById(R.id.detailActionView).performClick();
        assertEquals("https://shop.example/landing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
