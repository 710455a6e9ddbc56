/*
 * Robolectric tests for the union draw video wrapper over each of its sources: tt feed and express
 * ads, gdt native data loaded through GdtAdHelper, a ks draw ad, and the adx ad from a parsed bid.
 * Setting the interaction listener triggers the render. Each test then puts the rendered view in
 * the activity and checks its visible texts, countdowns, animations and reported events. The scene
 * set on the slot selects the layout and behaviour. The main looper's clock is moved by hand, and
 * all videos are released after each test.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

import static com.lannevel.adx.sdk.draw.DrawVideoAdImplTest.bid;
import static org.junit.Assert.*;

public class DrawVideoAdImplTest extends SdkTestBase {
    /**
     * Callback names in order, cleared by renderShown before each render.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The view from the latest onRenderSuccess; tests look up widgets in it.
     */
    private View rendered;

    @After
    public void releaseVideos() {
        Jzvd.releaseAllVideos();
    }

    private UnionDrawVideoAd.InteractionListener listener() {
        return new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { calls.add("onAdClick"); }
            public void onAdShow(View view, int type) { calls.add("onAdShow"); }
            public void onRenderFail(View view, String msg, int code) { calls.add("onRenderFail"); }
            public void onRenderSuccess(View view, float width, float height) { calls.add("onRenderSuccess"); rendered = view; }
        };
    }

    /**
     * Walks the tree depth-first and appends the text of each visible TextView followed by a bar,
     * so a title and then a button give "title|button|". Hidden views are skipped.
     */
    private static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            b.append(((TextView) view).getText()).append("|");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Slot 110 with a fixed unit id; the scene picks the draw layout under test.
     */
    private static UnionAdSlot slot(int scene) {
        UnionAdSlot slot = new UnionAdSlot(110);
        slot.setScene(scene);
        slot.setUnitId("draw_unit");
        return slot;
    }

    /**
     * The ad info carries slot 110, the unit id, source tt and the ad's media extra info.
     */
    private DrawVideoAdImpl ttFeed(int scene) {
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "tt_draw");
        return new DrawVideoAdImpl(ad, DrawAdInfo.of(110, "tt_draw", "tt", ad.getMediaExtraInfo()), slot(scene));
    }

    /**
     * The ad arrives through the helper's callback, and the test waits up to the base class's
     * limit for it. onError is ignored, so a failed load ends in the wait's assertion.
     */
    private DrawVideoAdImpl gdt(int scene) throws Exception {
        final List<UnionDrawVideoAd> ads = new ArrayList<>();
        GdtAdHelper.loadDrawVideo(slot(scene), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onLoad(List<UnionDrawVideoAd> list) { ads.addAll(list); }
            public void onError(int code, String msg) { }
        }, "p", false);
        waitFor(() -> !ads.isEmpty());
        return (DrawVideoAdImpl) ads.get(0);
    }

    /**
     * Setting the listener must give exactly one onRenderSuccess once the looper idles. The view
     * is then attached so that show-time code runs before the texts are collected.
     */
    private String renderShown(UnionDrawVideoAd ad) {
        calls.clear();
        ad.setInteractionListener(listener());
        idleFor(0);
        assertEquals("[onRenderSuccess]", calls.toString());
        activity.setContentView(rendered);
        idleFor(0);
        return texts(rendered);
    }

    @Test
    public void everySourceRendersAViewWithTheAdsTexts() throws Exception {
        // The eight sources before adx produce the 8 show events checked at the end: four tt
        // scenes, two gdt, one express and one ks.
        for (int scene = 0; scene < 4; scene++) {
            String texts = renderShown(ttFeed(scene));
            assertTrue(scene + texts, texts.contains("tt ad tt_draw"));
            assertTrue(scene + texts, texts.contains("查看详情"));
        }
        // In scene 2, gdt shows the unit-based title directly followed by the detail label, while
        // scene 0 only has to contain the title.
        assertTrue(renderShown(gdt(2)).contains("gdt ad draw_unit|查看详情"));
        assertTrue(renderShown(gdt(0)).contains("gdt ad draw_unit"));
        assertTrue(renderShown(new DrawVideoAdImpl(new TTNativeExpressAd(activity, "tt_express"), null, slot(0))).contains("tt ad tt_express"));
        // The ks constructor takes an extra int, passed as 0 here.
        assertTrue(renderShown(new DrawVideoAdImpl(new KsDrawAd("ks_draw"), null, 0, slot(0))).contains("ks ad ks_draw"));
        // The exchange ad is built from the bid shared with the adx test and wrapped by the union
        // class.
        String adx = renderShown(new DrawVideoAdImpl(new com.lannevel.adx.sdk.draw.DrawVideoAdImpl(bid(1)), null, slot(0)));
        assertTrue(adx, adx.contains("Shop(adx)") && adx.contains("立即查看 >"));
        // Every exposure but adx's (whose wrapper forwards only the render) reported a show.
        assertEquals(8, events("ad_show").size());
    }

    @Test
    public void aKsDrawsExposurePreloadsFromGdtWithTheSlotsGdtUnit() throws Exception {
        // Slot 112 is the draw slot whose units map gdt to gdt_draw_112 and ks to ks_draw_112.
        UnionAdSlot slot = new UnionAdSlot(112);
        slot.setUnitId("ks_draw_112");
        renderShown(new DrawVideoAdImpl(new KsDrawAd("ks_draw_112"), null, 0, slot));
        // The last ad_request after the ks exposure must be for source gdt with that slot's gdt
        // unit.
        List<String> requests = events("ad_request");
        String preload = requests.get(requests.size() - 1);
        assertTrue(preload, preload.contains("source=gdt") && preload.contains("unit_id=gdt_draw_112"));
    }

    @Test
    public void sceneOneShowsTheRewardDescriptionAndCountdown() throws Exception {
        // The tt and gdt sources go through the same scene-1 checks.
        for (DrawVideoAdImpl ad : new DrawVideoAdImpl[]{ttFeed(1), gdt(1)}) {
            renderShown(ad);
            assertEquals(View.VISIBLE, rendered.findViewById(R.id.ad_video_time).getVisibility());
            assertEquals("看完视频即可领取奖励", ((TextView) rendered.findViewById(R.id.tv_ad_desc)).getText().toString());
            // Three seconds into the 15 s video, the countdown must read 12s.
            idleFor(3000);
            assertEquals("12s", ((TextView) rendered.findViewById(R.id.ad_video_time)).getText().toString());
            // Released before the next source renders and replaces the rendered view.
            ad.release();
        }
        // A paused tt countdown stands still and goes on from there once the video plays on.
        DrawVideoAdImpl tt = ttFeed(1);
        renderShown(tt);
        // Read by reflection, because the test must pause and resume the wrapped feed ad itself.
        TTDrawFeedAd feed = (TTDrawFeedAd) getField(tt, "ttFeedAd");
        feed.pauseVideo();
        idleFor(2000);
        // After two seconds paused, the countdown still shows its starting value.
        assertEquals("15s", ((TextView) rendered.findViewById(R.id.ad_video_time)).getText().toString());
        feed.resumeVideo();
        idleFor(3000);
        // Three seconds after resuming, the countdown must read 11s.
        assertEquals("11s", ((TextView) rendered.findViewById(R.id.ad_video_time)).getText().toString());
    }

    @Test
    public void sceneZeroRenderRunsTheDetailCardSequence() throws Exception {
        DrawVideoAdImpl ad = ttFeed(0);
        renderShown(ad);
        // Rendering again replays the detail card sequence, and the card starts hidden.
        ad.render();
        View card = rendered.findViewById(R.id.rl_ad_detail_card);
        View button = rendered.findViewById(R.id.btn_video_ad_action);
        assertEquals(View.GONE, card.getVisibility());
        // The detail animator waits 5 s and runs 0.3 s; the card then shows, the button 3 s after
        // the animator started and is selected 2 s later.
        idleFor(5400);
        // At 5.4 s the 5 s delay and the 0.3 s run are over, so the card shows while the button
        // stays hidden.
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        idleFor(3000);
        // At 8.4 s, past the button's 3 s mark, the button shows but is not selected. At 10.4 s, 2
        // s later, it is selected.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        idleFor(2000);
        assertTrue(button.isSelected());
        // Released as a replayed sequence starts, its cancel and its pending steps do nothing.
        ad.render();
        ad.release();
        // Six seconds after release, none of the replayed sequence's steps may throw.
        idleFor(6000);
    }

    @Test
    public void aVideoErrorReports60009() throws Exception {
        // Both sources must report ad_video_error: tt with code 60009, and gdt with its code and
        // message joined as "9:decode".
        DrawVideoAdImpl tt = ttFeed(2);
        renderShown(tt);
        ((TTDrawFeedAd) getField(tt, "ttFeedAd")).videoError(5, 7);
        DrawVideoAdImpl gdt = gdt(2);
        renderShown(gdt);
        ((NativeUnifiedADData) getField(gdt, "gdtData")).videoError(9, "decode");
        // One event per source, in the order the errors were raised.
        assertEquals(2, events("ad_video_error").size());
        assertTrue(events("ad_video_error").get(0).contains("code=60009"));
        assertTrue(events("ad_video_error").get(1).contains("msg=9:decode"));
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones.
     */
    private static Object getField(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void validityEndsAtValidTimeAndRenderingHappensOnceUntilRelease() throws Exception {
        DrawVideoAdImpl ad = ttFeed(2);
        assertTrue(ad.isValid());
        // A 1 ms valid time followed by a 5 ms sleep makes isValid return false.
        ad.getAdInfo().validTime = 1;
        Thread.sleep(5);
        assertFalse(ad.isValid());
        // An expired ad still renders once.
        renderShown(ad);
        calls.clear();
        // Setting the listener a second time before release must record nothing.
        ad.setInteractionListener(listener());
        assertEquals("[]", calls.toString());
        ad.release();
        // Release drops the drawn view, so getDrawView returns null.
        assertNull(ad.getDrawView());
    }
}
