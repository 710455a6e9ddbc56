/*
 * Tests how GDT bidding win and loss notices price the other party, and how a buffered load is
 * refused when its unit or material is already cached. The reward and interstitial helpers load
 * through GdtAdHelper, wait for onLoad, and some callers then overwrite the ad info's cpm, ecpm or
 * source so each case starts from known prices. Each case calls sendBiddingWin or sendBiddingLoss
 * with a slot id, a winner and a loser, then reads the notice that the loaded SDK ad object kept.
 * Notices come either as a map or as a comma-joined string, depending on the format and on whether
 * the other party is null.
 */
package com.lannevel.union.sdk.gdt;

import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.ExpressBannerAd;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.manager.AdCacheStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lannevel.union.sdk.gdt.GdtAdHelperTest.slot;
import static org.junit.Assert.*;

public class BiddingTest extends SdkTestBase {

    /**
     * Loads a non-buffered reward video and returns its holder once onLoad is recorded, with cpm
     * and source replaced; cpm is a string that the notices carry multiplied by 100 ("12.34"
     * becomes 1234).
     */
    private RewardAdHolder reward(long slotId, String unitId, String cpm, String source) throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadRewardVideo(slot(slotId, unitId), AdConfig.create(false, r, null, null, "p"));
        waitFor(() -> r.has("onLoad"));
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        holder.getAdInfo().cpm = cpm;
        holder.getAdInfo().source = source;
        return holder;
    }

    /**
     * With a waterfall recorder, this waits only for the first waterfall call and returns null,
     * because a buffered load reports there, as the last test checks; without one, it waits for
     * onLoad and returns the holder.
     */
    private FullScreenAdHolder interstitial(long slotId, String unitId, boolean isBuff, Recorder waterfall) throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadFullScreenInterstitial(slot(slotId, unitId), AdConfig.create(isBuff, null, r, waterfall, "p"));
        if (waterfall != null) {
            waitFor(() -> waterfall.calls.size() > 0);
            return null;
        }
        waitFor(() -> r.has("onLoad"));
        return (FullScreenAdHolder) r.ad;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void rewardWinPriceComesFromTheLoserOrTheAverage() throws Exception {
        RewardAdHolder gdt = reward(101, "gdt_bid_win", "12", "gdt");
        // Winner and loser share the gdt source, so unlike the tt case below no 0.01 is added to
        // the loser's price.
        GdtAdHelper.sendBiddingWin(101, gdt, reward(101, "gdt_bid_lose", "1", "gdt"));
        // cpm "1" stands for the slot's lowest cpm (5).
        assertEquals(500, ((Map<String, Object>) gdt.rewardVideoAd.winNotice).get("highestLossPrice"));
        RewardAdHolder tt = reward(101, "gdt_bid_tt", "8.5", "tt");
        GdtAdHelper.sendBiddingWin(101, gdt, tt);
        // Another network's loser is reported at second price: 8.5 + 0.01.
        assertEquals(851, ((Map<String, Object>) gdt.rewardVideoAd.winNotice).get("highestLossPrice"));
        // A loser from another network also gets its reportSource set to its source.
        assertEquals("tt", tt.getAdInfo().reportSource);
        // A null loser still sends a win notice, with 750 as the loss price the helper falls back
        // to on slot 101.
        GdtAdHelper.sendBiddingWin(101, gdt, null);
        assertEquals(750, ((Map<String, Object>) gdt.rewardVideoAd.winNotice).get("highestLossPrice"));
        // Each of the three win calls logs one third_bidding_win event.
        assertEquals(3, events("third_bidding_win").size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void rewardLossPriceIsTheWinnersCpm() throws Exception {
        RewardAdHolder gdt = reward(101, "gdt_bid_loss", "3", "gdt");
        // The loser's notice takes winPrice from the winner's cpm times 100, so "12.34" gives
        // 1234, and a gdt winner gives adnId 1.
        GdtAdHelper.sendBiddingLoss(101, reward(101, "gdt_bid_winner", "12.34", "gdt"), gdt);
        Map<String, Object> notice = (Map<String, Object>) gdt.rewardVideoAd.lossNotice;
        assertEquals(1234, notice.get("winPrice"));
        assertEquals(1, notice.get("adnId"));
        // With no winner, the notice is a comma-joined string rather than a map: price 750, adnId
        // 1 and an empty last field.
        GdtAdHelper.sendBiddingLoss(101, null, gdt);
        assertEquals("750,1,", gdt.rewardVideoAd.lossNotice);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void interstitialAndBannerNoticesCarryTheirPrices() throws Exception {
        FullScreenAdHolder full = interstitial(102, "gdt_bid_full", false, null);
        // ecpm is an int already in the notices' unit, so it is carried as is.
        full.getAdInfo().ecpm = 900;
        FullScreenAdHolder other = interstitial(102, "gdt_bid_full_2", false, null);
        other.getAdInfo().cpm = "6.5";
        other.getAdInfo().source = "ks";
        // The interstitial win notice is the winner's own ecpm, 900, not the loser's 6.5.
        GdtAdHelper.sendBiddingWin(102, full, other);
        assertEquals(900, full.interstitialAd.winNotice);
        GdtAdHelper.sendBiddingLoss(102, other, full);
        Map<String, Object> loss = (Map<String, Object>) full.interstitialAd.lossNotice;
        assertEquals(650, loss.get("winPrice"));
        // A ks winner gives adnId as the string "2", while the gdt winner in the reward test gave
        // the integer 1.
        assertEquals("2", loss.get("adnId"));

        final List<UnionBannerAd> banners = new ArrayList<>();
        UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {
            public void onLoad(List<UnionBannerAd> ads) { banners.addAll(ads); }
            public void onError(int code, String msg) { }
        };
        GdtAdHelper.loadBanner(slot(107, "gdt_bid_banner"), listener, null, "p", false);
        waitFor(() -> banners.size() == 1);
        ExpressBannerAd banner = (ExpressBannerAd) banners.get(0);
        // A banner on slot 107 that loses to no winner reports price 0, unlike the reward ad's 750
        // on slot 101.
        GdtAdHelper.sendBiddingLoss(107, null, banner);
        assertEquals("0,1,", banner.gdtBannerView.ad.lossNotice);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void splashInteractionAndFeedNoticesCarryTheirPrices() throws Exception {
        final List<SplashAdWrapper> splashes = new ArrayList<>();
        for (String unit : new String[]{"gdt_bid_splash_a", "gdt_bid_splash_b"}) {
            final Recorder r = new Recorder();
            GdtAdHelper.loadSplashAd(slot(101, unit), r, null, "p", 3000, false);
            waitFor(() -> r.ad != null);
            splashes.add((SplashAdWrapper) r.ad);
        }
        splashes.get(0).getAdInfo().cpm = "20";
        splashes.get(1).getAdInfo().cpm = "15";
        // Splash loss: the winner's cpm "20" gives winPrice 2000.
        GdtAdHelper.sendBiddingLoss(101, splashes.get(0), splashes.get(1));
        Map<String, Object> loss = (Map<String, Object>) splashes.get(1).getSplashAD().lossNotice;
        assertEquals(2000, loss.get("winPrice"));
        assertEquals(1, loss.get("adnId"));

        final List<UnionInteractionAd> interactions = new ArrayList<>();
        for (String unit : new String[]{"gdt_bid_inter_a", "gdt_bid_inter_b"}) {
            GdtAdHelper.loadInteractionAd(slot(101, unit), new UnionInteractionAd.UnionInteractionAdListener() {
                public void onLoad(List<UnionInteractionAd> ads) { interactions.addAll(ads); }
                public void onError(int code, String msg) { }
            }, null, "p", false);
        }
        waitFor(() -> interactions.size() == 2);
        interactions.get(0).getAdInfo().cpm = "1";
        // Interaction ads use the comma-string form even with a winner, and a winner's cpm "1" is
        // reported as 500 on slot 101.
        GdtAdHelper.sendBiddingLoss(101, interactions.get(0), interactions.get(1));
        assertEquals("500,1,1", interactions.get(1).getUnifiedInterstitialAD().lossNotice);

        final List<UnionFeedAd> feeds = new ArrayList<>();
        UnionAdSlot feedSlot = slot(101, "gdt_bid_feed");
        GdtAdHelper.loadExpressFeed(feedSlot, new UnionFeedAd.UnionFeedAdListener() {
            public void onLoad(List<UnionFeedAd> ads) { feeds.addAll(ads); }
            public void onError(int code, String msg) { }
        }, null, "p", false);
        waitFor(() -> feeds.size() == 1);
        feeds.get(0).getAdInfo().ecpm = 1500;
        // The feed ad is passed as both winner and loser, and its win notice is still its own
        // ecpm.
        GdtAdHelper.sendBiddingWin(101, feeds.get(0), feeds.get(0));
        assertEquals(1500, feeds.get(0).getGdtExpressFeedAd().getWinNotice());
    }

    @Test
    public void bufferedLoadOfACachedUnitOrMaterialIsTurnedAway() throws Exception {
        RewardAdHolder cached = reward(112, "gdt_cached_unit", "10", "gdt");
        // With a holder for gdt_cached_unit cached on slot 112, a buffered load of that unit fails
        // with 60007 and hands over to the next network through loadNext gdt.
        AdCacheStore.put(112, cached);
        Recorder waterfall = new Recorder();
        GdtAdHelper.loadRewardVideo(slot(112, "gdt_cached_unit"), AdConfig.create(true, new Recorder(), null, waterfall, "p"));
        assertEquals("[onAdError 60007, loadNext gdt]", waterfall.calls.toString());

        // On slot 113 a cached interstitial of the same unit is turned away the same way, and this
        // case logs one ad_duplicate event.
        AdCacheStore.put(113, interstitial(113, "gdt_same_material", false, null));
        Recorder second = new Recorder();
        interstitial(113, "gdt_same_material", true, second);
        assertEquals("[onAdError 60007, loadNext gdt]", second.calls.toString());
        assertEquals(1, events("ad_duplicate").size());
    }
}
