package com.lannevel.union.sdk;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ads.RewardAdHolder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK as an app does (AdUnionTool.init with settings JSON) on a Robolectric activity,
 * and reads the events that ReportHandler writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** The other networks, in the order of their slots (see networkSlots). */
    protected static final String[] NETS = {"ks", "ssp", "smb", "noah", "op"};
    protected static final String SETTINGS = "{\"debug\":true,\"data\":{"
            + "\"app_ids\":{\"gdt\":\"gdt-app\",\"tt\":\"tt-app\",\"ks\":\"ks-app\",\"ssp\":\"ssp-app\",\"smb\":\"smb-app\",\"noah\":\"noah-app\",\"op\":\"op-app\",\"adx\":\"adx-app\"},"
            + "\"bp\":\"com.demo.shop,com.demo.news,com.standin.gdt.gdt_app_bridge\",\"splash_timeout\":4000,\"default_cpm\":2.5,"
            + "\"full_bidding_slot_id\":-1,\"splash_bidding_slot_id\":900,"
            + "\"as\":[{\"slot_id\":101,\"type\":1,\"lowest_cpm\":5,\"avg_cpm\":7.5,\"units\":{\"gdt\":\"gdt_reward_101\",\"tt\":\"tt_reward_101\"}},"
            + "{\"slot_id\":102,\"type\":2,\"lowest_cpm\":4,\"avg_cpm\":6.0,\"full_scene\":true,\"units\":{\"gdt\":\"gdt_full_102\",\"tt\":\"tt_banner_102\"}},"
            + wfSlot(201, 1, "gdt:", "gdt:wf_reward_ok") + "," + wfSlot(202, 1, "gdt:", "gdt:") + ","
            + wfSlot(203, 2, "gdt:", "gdt:wf_full_ok") + "," + wfSlot(204, 2, "gdt:", "gdt:") + ","
            + wfSlot(205, 0, "gdt:", "gdt:wf_splash_ok") + "," + wfSlot(206, 0, "gdt:") + ","
            + wfSlot(207, 1, "adx:", "ctest:wf_adx_ok") + "," + wfSlot(208, 0, "tt:", "tt:tt_splash_ok") + ","
            + wfSlot(209, 1, "tt:", "tt:tt_reward_ok") + "," + wfSlot(210, 2, "tt::srw", "tt:tt_full_splash:srw") + ","
            + wfSlot(211, 2, "tt:tt_feed_video:frw") + "," + wfSlot(212, 2, "tt:tt_full_video") + ","
            + wfSlot(213, 1, "gdt:", "gdt:preload_reward") + "," + wfSlot(214, 2, "gdt:preload_full") + networkSlots()
            + ",{\"full_scene\":true," + wfSlot(215, 2, "gdt:scene_full").substring(1)
            + ",{\"slot_id\":112,\"type\":3,\"units\":{\"gdt\":\"gdt_draw_112\",\"ks\":\"ks_draw_112\"}}]}}";

    /**
     * Per network at index i: reward slot 220+i, splash slot 230+i, full-screen splash 240+i, feed
     * video 250+i and full-screen video 260+i; each walk starts with an empty unit id.
     */
    private static String networkSlots() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < NETS.length; i++) {
            String n = NETS[i];
            b.append(",").append(wfSlot(220 + i, 1, n + ":", n + ":" + n + "_reward_ok"))
                    .append(",").append(wfSlot(230 + i, 0, n + ":", n + ":" + n + "_splash_ok"))
                    .append(",").append(wfSlot(240 + i, 2, n + "::srw", n + ":" + n + "_fs_splash:srw"))
                    .append(",").append(wfSlot(250 + i, 2, n + "::frw", n + ":" + n + "_feed_video:frw"))
                    .append(",").append(wfSlot(260 + i, 2, n + ":", n + ":" + n + "_full_video"));
        }
        return b.toString();
    }

    /** A slot of the given type whose waterfall has one layer (cpm 10, valid 10 min) per "net:unit[:vat]". */
    protected static String wfSlot(long slotId, int type, String... layers) {
        StringBuilder so = new StringBuilder();
        for (int i = 0; i < layers.length; i++) {
            String[] l = layers[i].split(":", -1);
            so.append(i == 0 ? "" : ",").append("{\"id\":\"").append(l[0]).append("\",\"si\":\"").append(l[1])
                    .append("\",\"pi\":\"pi").append(i).append("\",\"pos\":").append(i + 1)
                    .append(",\"vt\":600000,\"cpm\":\"10\",\"rpm\":\"0\",\"vat\":\"").append(l.length > 2 ? l[2] : "").append("\"}");
        }
        return "{\"slot_id\":" + slotId + ",\"type\":" + type + ",\"lowest_cpm\":5,\"avg_cpm\":7.5,\"wf\":{\"so\":[" + so + "]}}";
    }
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        ShadowLog.clear();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), settings());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected String settings() {
        return SETTINGS;
    }

    /** Runs the main looper (and lets pool threads work) until the condition holds, 5 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * Shows a reward video with the recorder as its listener, ends its video, declines the
     * watch-again offer and checks the whole play-through.
     */
    protected void playReward(RewardAdHolder holder, Recorder r, Runnable videoEnd) {
        holder.setAdInteractionListener(r);
        holder.showRewardVideoAd(activity);
        idleFor(0);
        videoEnd.run();
        idleFor(0);
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        assertEquals("[onLoad, onAdShow, onVideoComplete, onRewardVerify true 1, onAdClose]", r.calls.toString());
    }

    /** The user's back closes a feed video's dialog, and the listener hears of it. */
    protected static void closeFeedDialog(Recorder r) {
        ShadowDialog.getLatestDialog().cancel();
        idleFor(0);
        assertTrue(r.calls.toString(), r.has("onAdClose"));
    }

    /** The activity's content holds only the app's own view: no ad view was left in it. */
    protected void assertContentIsTheAppsOwn(String message) {
        assertEquals(message, 1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /** The same for a network's video, which ends after its 15 s. */
    protected void playReward(RewardAdHolder holder, Recorder r) {
        playReward(holder, r, () -> idleFor(15000));
    }

    /** The events reported so far under the given name, each as "name {params}". */
    protected static List<String> events(String name) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportHandler.TAG)) {
            if (item.msg.startsWith(name + " ")) {
                out.add(item.msg);
            }
        }
        return out;
    }
}
