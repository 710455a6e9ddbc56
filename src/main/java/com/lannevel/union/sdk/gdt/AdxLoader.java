/*
 * Requests a reward video from the adx exchange and turns the first valid bid into a
 * RewardAdHolder that plays the bid's video over the activity. load builds an AdConfig and checks
 * NetworkLoads.canRequest. It then sends the bid request on a background thread and posts the
 * answer, or null after any exception, to the main looper, where onAnswer parses it. onAnswer
 * either reports a failure or fills a DrawAdInfo from the bid, sets networkShow to call show, and
 * passes the holder to NetworkLoads.loaded. show then reports shown, click, completion, reward and
 * close for that holder.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.ad.AdBidUtil;
import com.lannevel.adx.sdk.draw.DrawVideoAdImpl;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.waterfall.AdLoader;

import org.json.JSONObject;

import cn.jzvd.Jzvd;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import standin.AdxExchange;

/**
 * Reward videos from the own exchange ("adx", or "ctest" for its test seat). The bid request runs
 * off the main thread and its answer is handled on the main looper, like a network SDK's.
 */
public final class AdxLoader {

    public static void load(final UnionAdSlot slot, final String waterfallId, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                            AdLoader loader, boolean isBuff) {
        // A null slot gives an empty placement id here, so building the config does not
        // dereference the slot before canRequest sees it.
        final AdConfig config = AdConfig.create(isBuff, rewardListener, null, loader, slot == null ? "" : slot.getPlacementId());
        if (!NetworkLoads.canRequest(slot, config, waterfallId)) {
            return;
        }
        // The bid call blocks, so it runs on a thread named union_adx. The answer comes back
        // through the main looper, so onAnswer and the listeners run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = AdxExchange.bid(new JSONObject().put("slot_id", slot.getSlotId()).put("unit_id", slot.getUnitId())
                            .put("source", waterfallId).put("rpm", slot.getRpm()).toString());
                } catch (Exception e) {
                    // A failed request produces a null answer instead of an exception on this
                    // thread, and onAnswer still runs with it.
                    answer = null;
                }
                final String bids = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onAnswer(slot, waterfallId, config, bids);
                    }
                });
            }
        }, "union_adx").start();
    }

    static void onAnswer(UnionAdSlot slot, String net, AdConfig config, String answer) {
        AdItem.Bid bid = null;
        try {
            // Bids are checked in the order of the answer, and the first one that
            // AdBidUtil.isValidBid accepts wins. A parse or read error is logged and leaves bid
            // null.
            for (AdItem.Bid b : AdItem.parse(answer).getBids()) {
                if (AdBidUtil.isValidBid(b)) {
                    bid = b;
                    break;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "adx answer error " + e.getMessage());
        }
        // No valid bid, including the case of a failed parse, is reported as no fill with code
        // 60008.
        if (bid == null) {
            NetworkLoads.failed(slot, config, net, 60008, "adx无填充");
            return;
        }
        // Only the first asset of the winning bid is read.
        AdItem.Bid.Admnative.Asset asset = bid.getAdmnative().getAssets().get(0);
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", bid.getUuid());
        extra.put("title", asset.getTitle());
        extra.put("icon", asset.getLogoUrl());
        extra.put("mp", asset.getVideoUrl());
        // The asset duration is multiplied by 1000, so 15 becomes 15000.
        extra.put("duration", asset.getDuration() * 1000);
        // The price is scaled by 100 and truncated to int: 1.25 gives 125, and 0.999 gives 99.
        DrawAdInfo info = NetworkLoads.info(slot, net, extra, config.placementId, (int) (bid.getPrice() * 100));
        final RewardAdHolder holder = new RewardAdHolder();
        holder.setAdInfo(info);
        // bid is reassigned in the loop, so the show action cannot capture it directly and needs
        // this final copy.
        final AdItem.Bid shownBid = bid;
        holder.networkShow = new Consumer<Activity>() {
            @Override
            public void accept(Activity activity) {
                show(activity, holder, shownBid);
            }
        };
        NetworkLoads.loaded(slot, config, net, holder, info);
    }

    /** Plays the bid's video over the activity's content; its end rewards and closes the ad. */
    static void show(Activity activity, final RewardAdHolder holder, final AdItem.Bid bid) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final LiquidDrawVideoAd ad = new DrawVideoAdImpl(bid);
        ad.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                NetworkLoads.clicked(holder);
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        ad.setVideoCallbackListener(new LiquidDrawVideoAd.VideoCallbackListener() {
            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdComplete() {
                // Completion reports completed, then rewarded with the bid's uuid as the
                // transaction id, and then closes. A video error closes without either report.
                NetworkLoads.completed(holder);
                NetworkLoads.rewarded(holder, bid.getUuid());
                finish();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                finish();
            }

            /** Closes after the player's own end callbacks have run. */
            private void finish() {
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is taken before destroy, and all players are released, before
                        // the view is removed and the close is reported.
                        View view = ad.getView();
                        Jzvd.releaseAllVideos();
                        ad.destroy();
                        content.removeView(view);
                        NetworkLoads.closed(holder);
                    }
                });
            }
        });
        ad.render();
        content.addView(ad.getView());
        // Shown is reported as soon as the view is added, not from onAdShow, which does nothing
        // here. Playback starts after that.
        NetworkLoads.shown(holder);
        ad.startVideo();
    }
}
