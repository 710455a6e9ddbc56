/*
 * Drives one pass of the SDK from an activity. onCreate initialises the SDK from the inline
 * SETTINGS JSON, hands slot 1001's waterfall to a SplashAdLoader and renders the loaded splash
 * into the content frame. Only when the splash reports time over does loadReward run: it builds
 * slot 1002 with its gdt unit and loads a reward video through GdtAdHelper. Either end of the
 * reward path, close or error, sets done, which ExampleRun polls to stop. Every callback prints
 * through print.
 */
package com.lannevel.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.waterfall.SplashAdLoader;

/**
 * An app's part: start the SDK, show a splash from a two-entry waterfall (the first entry has no
 * unit id and falls through), then load and show a reward video. Prints every callback.
 */
public class ExampleActivity extends Activity {
    /**
     * Slot 1001 has a two-layer gdt waterfall with pos 1 and 2 and cpm 12 and 8. Slot 1002 has no
     * waterfall, only a units map, which is all loadReward reads. debug true also turns BLogger
     * output on through AdTool.init.
     */
    static final String SETTINGS = "{\"debug\":true,\"data\":{\"app_ids\":{\"gdt\":\"demo-gdt-app\"},"
            + "\"as\":[{\"slot_id\":1001,\"wf\":{\"so\":["
            + "{\"id\":\"gdt\",\"si\":\"\",\"pos\":1,\"vt\":600000,\"cpm\":\"12\"},"
            + "{\"id\":\"gdt\",\"si\":\"demo_splash\",\"pos\":2,\"vt\":600000,\"cpm\":\"8\"}]}},"
            + "{\"slot_id\":1002,\"type\":1,\"units\":{\"gdt\":\"demo_reward\"}}]}}";
    /**
     * Written from SDK callbacks and read by ExampleRun's loop to stop. It stays false while the
     * splash or reward video is pending, and after a splash error, which does not start the reward
     * path.
     */
    public boolean done;
    private FrameLayout content;

    /**
     * The fixed prefix sets these lines apart from the SDK's own log output.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
        try {
            // Must run before the lookups below. Until init, AdTool's manager answers from empty
            // settings, so getWfList(1001) would return an empty list and getAdUnitId(1002, "gdt")
            // an empty string.
            AdUnionTool.getAdTool().init(getApplication(), SETTINGS);
        } catch (org.json.JSONException e) {
            // Malformed SETTINGS makes onCreate throw, so the activity never reaches the loaders.
            throw new IllegalStateException(e);
        }
        // getWfList hands over a fresh copy of slot 1001's layers, so the loader can consume it
        // without touching the parsed settings.
        new SplashAdLoader(new UnionAdSlot(1001), AdTool.getAdTool().getAdxManager().getWfList(1001), new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                print("splash loaded from unit " + ad.getAdInfo().unitId + " (waterfall position " + ad.getWfSort() + ")");
                ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    public void onAdShow(View view) { print("splash shown"); }
                    public void onAdClick(View view) { print("splash clicked"); }
                    public void onAdSkip() { print("splash skipped"); }
                    public void onAdTimeOver() {
                        print("splash closed");
                        // The reward video is chained to the splash's time-over, so the two never
                        // run side by side; a skip alone does not start it.
                        loadReward();
                    }
                });
                // The child count shows whether render added the splash view to content.
                print("splash rendered: " + ad.render(content) + ", views in content: " + content.getChildCount());
            }

            @Override
            public void onError(int code, String msg) {
                print("splash error " + code + " " + msg);
            }

            public boolean isSupportZoomOut() { return false; }

            public void onZoomOut() { }
        }, 3000).loadNext("");
    }

    void loadReward() {
        UnionAdSlot slot = new UnionAdSlot(1002);
        // Reads slot 1002's units map, which gives "demo_reward" here; an unknown slot or network
        // would give an empty string.
        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(1002, "gdt"));
        GdtAdHelper.loadRewardVideo(slot, AdConfig.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                print("reward video loaded from unit " + ad.getAdInfo().unitId);
                ad.setAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdShow() { print("reward video shown"); }
                    public void onAdVideoBarClick() { print("reward video clicked"); }
                    public void onVideoComplete() { print("reward video complete"); }
                    public void onRewardVerify(boolean verify, int type, int amount, String name) { print("reward verified: " + verify); }
                    public void onAdClose() {
                        print("reward video closed");
                        // Closing the video ends the run.
                        done = true;
                    }
                });
                // Shown on this activity as soon as it loads, after its interaction listener is
                // attached.
                ad.showRewardVideoAd(ExampleActivity.this);
            }

            @Override
            public void onError(int code, String msg) {
                print("reward video error " + code + " " + msg);
                // A failed load also ends the run, so ExampleRun does not wait out its 60 seconds.
                done = true;
            }
        }, null, null, "demo"));
    }
}
