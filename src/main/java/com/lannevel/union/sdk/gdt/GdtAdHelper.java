/*
 * Adapts the GDT ad SDK to the union ad layer. Each load method builds one SDK ad object with an
 * anonymous listener. When the SDK reports a load, that listener fills a DrawAdInfo from the
 * UnionAdSlot, reports through AdEventReporter, and passes the wrapper either to the waterfall
 * AdLoader or to the caller's listener; errors go to loadNext or onError. Show methods later
 * display the stored SDK objects, and sendBiddingWin/sendBiddingLoss tell GDT the auction outcome
 * with prices scaled by 100. All calls share static state: the SDK start flags, the last show time
 * used for watch durations, and a package-to-ad map that links first clicks to later installs.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.DrawVideoAdImpl;
import com.lannevel.union.sdk.ads.ExpressBannerAd;
import com.lannevel.union.sdk.ads.FeedAdImpl;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.InteractionAdImpl;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.RewardAdListener;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.manager.AdCacheStore;
import com.lannevel.union.sdk.manager.AdValidator;
import com.lannevel.union.sdk.manager.BiddingCpmUtil;
import com.lannevel.union.sdk.manager.BiddingReportBuilder;
import com.lannevel.union.sdk.manager.WfSoFilter;
import com.lannevel.union.sdk.manager.WfVideoPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member is static, so the class is used without instances and every caller shares the
 * fields below. Anonymous listener objects carry the per-request state: the holder, the click flag
 * and the ad info.
 */
public final class GdtAdHelper {
   /**
    * Set on show by the reward (onADShow), full-screen interstitial (onADOpened) and interaction
    * (onADOpened) listeners, and subtracted in their close handlers to get watch duration. Because
    * it is one static value, a second ad shown before the first closes moves the start time that
    * the first one's close measures against.
    */
   private static long lastShowTime;
   /**
    * Assigned by loadInfoFeed and loadDrawVideo and replaced on every call, so it references only
    * the NativeUnifiedAD of the most recent such request.
    */
   private static NativeUnifiedAD nativeUnifiedAd;
   /**
    * Becomes true only inside onStartSuccess. A failed or still-pending start leaves it false, so
    * the next initSdk call with a non-empty id starts the SDK again.
    */
   private static boolean sdkInitialized;
   /**
    * Holds the id of the last successful SDK start and stays null until then. loadRewardVideo also
    * passes it to ExtraParamsUtils when it builds the server-side verification custom data.
    */
   private static String appId;
   /**
    * Maps a clicked ad's package name to its DrawAdInfo. addInstallListener creates it lazily, and
    * fireInstallEvent removes an entry when it reports it. As a WeakHashMap it holds its String
    * keys weakly.
    */
   private static WeakHashMap<String, DrawAdInfo> installListeners;
   /**
    * Bound to the main looper when the class initializes, so the delayed retry in
    * showInterstitialDelayed runs on the UI thread whatever thread called it.
    */
   private static Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * Fetches a GDT splash for full-screen use without showing it; the FullScreenAdHolder keeps the
    * SplashAD, and onADLoaded fills the ad info. A null config returns with no callback. A null
    * slot sends 60001 to the full-screen listener. The fetch timeout is the adx manager's splash
    * timeout cast to int.
    */
   public static void loadFullScreenSplash(final UnionAdSlot slot, final AdConfig config) {
      if(config == null) {
         return;
      }
      if(slot == null) {
         if(config.fullScreenListener != null) {
            config.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
         }
         if(!config.isBuff) {
            // A null slot is reported with slot id 0, and only for non-buffered requests. The
            // listener still receives 60001.
            AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         }
         BLogger.e("UAD_SPLASH_LOG", "请求GDT全屏开屏广告错误 60001", true);
         return;
      }
      // The long timeout is narrowed to int when it is passed to the SplashAD constructor, so
      // values above Integer.MAX_VALUE would wrap.
      long splashTimeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
      // The prefix tags every log line from this request with slot id and unit id, so interleaved
      // callbacks from concurrent splash loads can be told apart.
      final String logPrefix = slot.getSlotId() + " unitId:" + slot.getUnitId();
      // The request is reported before the SDK object exists, with isBuff passed through so the
      // reporter can tell waterfall preloads from direct loads.
      AdEventReporter.reportRequest(slot, "gdt", config.isBuff);
      BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求GDT全屏开屏广告");
      // Created before the SplashAD so that the listener callbacks can close over it. Its splashAd
      // field is assigned from the constructor result, and onADLoaded reads it back for eCPM and
      // material checks.
      final FullScreenAdHolder holder = new FullScreenAdHolder(null, "gdt");
      // This path takes getCurrentActivity, where the other loaders here take
      // getCurrentNotAdActivity.
      holder.splashAd = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), slot.getUnitId(), new SplashADListener() {
         // Both fields live on this listener instance, so they are scoped to one fetched ad.
         // startShowTime stays 0 until onADPresent, so a dismiss that arrives without a present
         // computes duration as the current epoch millis.
         private boolean clicked;
         private long startShowTime = 0L;

         @Override
         public final void onADClicked() {
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADClicked");
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdVideoBarClick();
            }
            AdEventReporter.reportClick(holder.getAdInfo());
            // The first-click report and the install registration happen once per ad. They need
            // firstClickEnabled on the info, and clicked blocks repeats on later clicks. The ad
            // info is null until onADLoaded, so clicks before that only reach the click report.
            if(holder.getAdInfo() != null && holder.getAdInfo().firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(holder.getAdInfo());
               GdtAdHelper.addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
               clicked = true;
            }
         }

         @Override
         public final void onADDismissed() {
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADDismissed");
            // The close path runs in a fixed order: detach the content view, report close and
            // watch duration, notify the interaction listener, signal the render listener, then
            // preload the next waterfall video.
            NetworkLoads.removeFromParent(holder.contentView);
            AdEventReporter.reportClose(holder.getAdInfo());
            AdEventReporter.reportWatchDuration(holder.getAdInfo(), System.currentTimeMillis() - startShowTime);
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdClose();
               // onRewardVerify always gets true here, so a dismissed full-screen splash is
               // verified whatever its watch time. Listeners that treat this holder as a reward ad
               // get their close and verify callbacks back to back.
               holder.getAdInteractionListener().onRewardVerify(true, 0, "");
            }
            if(holder.renderListener != null) {
               // A render listener still attached at dismiss is told the render failed, with "gdt
               // onADDismissed" as the reason.
               holder.renderListener.onRenderFail("gdt onADDismissed");
            }
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt preLoadWfVideoAd");
            WfVideoPreloader.preloadWfVideo(holder.getAdInfo());
         }

         @Override
         public final void onADExposure() {
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADExposure");
            AdEventReporter.reportExpose(holder.getAdInfo());
         }

         @Override
         public final void onADPresent() {
            // Captured at present, not exposure. onADDismissed measures the watch duration from
            // this moment.
            startShowTime = System.currentTimeMillis();
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADPresent");
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdShow();
            }
         }

         @Override
         public final void onADTick(long millisUntilFinished) {
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADTick:" + millisUntilFinished);
         }

         @Override
         public final void onNoAD(AdError error) {
            if(!config.isBuff) {
               // The load error is reported only for non-buffered loads. The message combines the
               // SDK code and text as "code:msg" under code 60007.
               AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }
            BLogger.e("UAD_SPLASH_LOG", logPrefix + "gdt onNoAD fail: " + error.getErrorCode() + " : " + error.getErrorMsg(), true);
            // With an adLoader whose hasNext() is false, the error is turned into loadNext and the
            // full-screen listener is not called. In every other case the listener gets the SDK
            // error code.
            if(config.adLoader != null && !config.adLoader.hasNext()) {
               config.adLoader.loadNext("gdt");
               return;
            }
            if(config.fullScreenListener != null) {
               config.fullScreenListener.onError(error.getErrorCode(), "请求GDT全屏开屏广告失败 " + error.getErrorMsg());
            }
         }

         @Override
         public final void onADLoaded(long expireTimestamp) {
            BLogger.d("UAD_SPLASH_LOG", logPrefix + "gdt onADLoaded:" + expireTimestamp);
            // The info is built from the SDK object the holder already keeps, so holder.splashAd
            // must be set before fetchFullScreenAdOnly triggers this callback.
            DrawAdInfo info = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), holder.splashAd);
            info.placementId = config.placementId;
            try {
               String cpm;
               // When wf_switch is "2" (bidding), the cpm comes from the SDK's eCPM divided by 100
               // and formatted to two decimals; for example 1234 becomes "12.34". The replace
               // turns a locale decimal comma such as "12,34" into a dot. Any other switch value
               // keeps the slot's configured cpm. An exception leaves cpm unset, and the load
               // continues.
               if("2".equals(slot.getWf_switch())) {
                  info.ecpm = holder.splashAd.getECPM();
                  info.ecpmLevel = holder.splashAd.getECPMLevel();
                  cpm = String.format("%.2f", holder.splashAd.getECPM() / 100.0F).replace(",", ".");
               } else {
                  cpm = slot.getCpm();
               }
               info.cpm = cpm;
            } catch (Exception e) {
               BLogger.e("UAD_SPLASH_LOG", logPrefix + "gdt setCpm error:" + e.getMessage());
            }
            info.wfSort = slot.getWf_sort();
            info.wfSwitch = slot.getWf_switch();
            info.appInfo = slot.getAppInfo();
            // sourceType "1" is set on the splash, full-screen interstitial and full-screen feed
            // paths, but not on the plain reward path.
            info.sourceType = "1";
            info.webInfo = slot.getWebInfo();
            info.unitId = slot.getUnitId();
            info.validTime = slot.getValid_time();
            // The fetch cost is the time elapsed since the slot started fetching. cacheAd is the
            // only call that sees it, because it is zeroed right after caching, so any later use
            // of this info reads 0.
            info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
            holder.setAdInfo(info);
            // Checked against the slot id before caching, so this ad is compared only with ads
            // that were cached earlier.
            boolean sameMaterial = AdValidator.hasSameMaterial(slot.getSlotId(), holder.splashAd);
            // Duplicate material is dropped only on buffered loads (isBuff). A direct
            // load still delivers an ad whose material matches a cached one.
            if(config.isBuff && sameMaterial) {
               BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求GDT开屏视频广告成功、存在相同的物料，不做缓存");
               AdEventReporter.reportDuplicate(info);
               // If the waterfall consumes the duplicate error (onAdError returns true), nothing
               // else happens. Otherwise it advances to the next source.
               if(config.adLoader != null && !config.adLoader.onAdError(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存")) {
                  config.adLoader.loadNext("gdt");
               }
               return;
            }
            // Direct loads are cached too. Only the load-success report is limited to non-buffered
            // requests.
            AdEventReporter.cacheAd(info);
            info.fetchCost = 0L;
            if(!config.isBuff) {
               AdEventReporter.reportLoadSuccess(info);
            }
            String message;
            // The log text names the bidding path only when the ad info's wfSwitch is "2",
            // matching the cpm branch above.
            if("2".equals(info.wfSwitch)) {
               message = "请求GDT bidding全屏开屏广告成功 cpm=";
            } else {
               message = "请求GDT全屏开屏广告成功 cpm=";
            }
            BLogger.d("UAD_SPLASH_LOG", logPrefix + message + info.cpm);
            // Buffered loads hand the holder to the waterfall. Otherwise it goes to the
            // full-screen listener, and to nobody if that listener is null.
            if(config.adLoader != null && config.isBuff) {
               config.adLoader.onAdLoaded(holder);
               return;
            }
            if(config.fullScreenListener != null) {
               config.fullScreenListener.onLoad(holder);
            }
         }
      }, (int) splashTimeout);
      holder.splashAd.fetchFullScreenAdOnly();
   }

   /**
    * Reports to GDT that its ad lost the bidding; {@code winner} is the winning ad (may be null),
    * {@code gdtAd} the GDT ad that lost.
    */
   public static void sendBiddingLoss(long slotId, Object winner, Object gdtAd) {
      try {
         // The adnId defaults to "1". The interaction, banner, feed and full-screen branches
         // switch it to "2" when the winner's source is not "gdt", or, for full screen, when there
         // is no winner.
         String adnId = "1";
         // The branch is chosen by the type of either argument, so a null winner still reaches the
         // right branch through gdtAd. The first matching type in this chain wins.
         if(winner instanceof UnionRewardVideoAd || gdtAd instanceof UnionRewardVideoAd) {
            // A winner without ad info, or with one but no gdtAd, falls through both checks in
            // this branch and sends no notification at all.
            if(winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
               DrawAdInfo winnerInfo = ((UnionRewardVideoAd) winner).getAdInfo();
               BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(winnerInfo.cpm) * 100.0, true);
               int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(winnerInfo.slotId);
               // A winner cpm of exactly "1" is replaced by the lowest cpm configured for the
               // winner's slot before scaling. For example, cpm "1" with a lowest cpm of 8 gives
               // 800.0, and cpm "2.5" gives 250.0.
               double price = Double.parseDouble("1".equals(winnerInfo.cpm) ? String.valueOf(lowestCpm) : winnerInfo.cpm) * 100.0;
               BiddingReportData data = BiddingReportBuilder.buildLossReport("gdt", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) gdtAd);
               // A bidding report with a source overrides the scaled price with its report cpm
               // times 100, and writes the value divided back by 100 onto the losing GDT ad's
               // info. For example, report cpm 3.2 gives price 320.0 and reportCpm "3.2".
               if(!TextUtils.isEmpty(data.getSource())) {
                  price = data.getReportCpm() * 100.0;
                  ((UnionRewardVideoAd) gdtAd).getAdInfo().reportCpm = "" + price / 100.0;
                  ((UnionRewardVideoAd) gdtAd).getAdInfo().reportSource = data.getSource();
               }
               Map<String, Object> map = new HashMap<>();
               map.put("winPrice", (int) price);
               map.put("lossReason", 1);
               // adnId is the integer 1 when the winner also came from "gdt" and 2 for any other
               // source, unlike the String ids passed in the later branches.
               map.put("adnId", "gdt".equals(winnerInfo.source) ? 1 : 2);
               ((RewardAdHolder) gdtAd).rewardVideoAd.sendLossNotification(map);
               AdEventReporter.reportBiddingEvent("gdt", slotId, winnerInfo, (UnionRewardVideoAd) gdtAd, "third_bidding_loss");
               return;
            }
            if(winner == null && gdtAd != null) {
               // With no winner, the slot's average cpm stands in for the winning price. For
               // example, an average of 4.2 sends 420, with loss reason 1 and an empty adn id.
               double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
               BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + avgCpm, true);
               ((RewardAdHolder) gdtAd).rewardVideoAd.sendLossNotification((int) (avgCpm * 100.0), 1, "");
               AdEventReporter.reportBiddingEvent("gdt", slotId, null, gdtAd, "third_bidding_loss");
            }
         } else if(winner instanceof UnionInteractionAd || gdtAd instanceof UnionInteractionAd) {
            if(winner != null && ((UnionInteractionAd) winner).getAdInfo() != null) {
               DrawAdInfo winnerInfo = ((UnionInteractionAd) winner).getAdInfo();
               BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" + Double.parseDouble(winnerInfo.cpm) * 100.0, true);
               int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(winnerInfo.slotId);
               int price = (int) (Double.parseDouble("1".equals(winnerInfo.cpm) ? String.valueOf(lowestCpm) : winnerInfo.cpm) * 100.0);
               ((UnionInteractionAd) gdtAd).getUnifiedInterstitialAD().sendLossNotification(price, 1, !"gdt".equals(winnerInfo.source) ? "2" : adnId);
               AdEventReporter.reportBiddingEvent("gdt", slotId, winnerInfo, gdtAd, "third_bidding_loss");
               return;
            }
            if(winner == null && gdtAd != null) {
               double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
               BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + avgCpm, true);
               ((UnionInteractionAd) gdtAd).getUnifiedInterstitialAD().sendLossNotification((int) (avgCpm * 100.0), 1, "");
               AdEventReporter.reportBiddingEvent("gdt", slotId, null, gdtAd, "third_bidding_loss");
               return;
            }
         } else if(winner instanceof UnionSplashAd || gdtAd instanceof UnionSplashAd) {
            // The splash branch reads both ads' info without a null-winner path. Any failure here
            // falls to the catch below, which reports a bidding error.
            Map<String, Object> map = new HashMap<>();
            double price = Double.parseDouble(((UnionSplashAd) winner).getAdInfo().cpm) * 100.0;
            map.put("lossReason", 1);
            // adnId is 1 only when the winner came from "gdt" and its cpm is strictly higher than
            // the losing GDT ad's cpm. Equal cpms, for example "5" against "5", send 2.
            map.put("adnId", "gdt".equals(((UnionSplashAd) winner).getAdInfo().source)
                  && Double.parseDouble(((UnionSplashAd) winner).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) gdtAd).getAdInfo().cpm)
                  ? 1 : 2);
            map.put("winPrice", (int) price);
            BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + price, true);
            ((UnionSplashAd) gdtAd).getSplashAD().sendLossNotification(map);
            AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionSplashAd) winner).getAdInfo(), (UnionSplashAd) gdtAd, "third_bidding_loss");
            return;
         } else if(winner instanceof UnionBannerAd || gdtAd instanceof UnionBannerAd) {
            if(winner != null && ((UnionBannerAd) winner).getAdInfo() != null) {
               DrawAdInfo winnerInfo = ((UnionBannerAd) winner).getAdInfo();
               BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" + Double.parseDouble(winnerInfo.cpm) * 100.0);
               int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(winnerInfo.slotId);
               int price = (int) (Double.parseDouble("1".equals(winnerInfo.cpm) ? String.valueOf(lowestCpm) : winnerInfo.cpm) * 100.0);
               ((ExpressBannerAd) gdtAd).gdtBannerView.sendLossNotification(price, 1, !"gdt".equals(winnerInfo.source) ? "2" : adnId);
               AdEventReporter.reportBiddingEvent("gdt", slotId, winnerInfo, gdtAd, "third_bidding_loss");
               return;
            }
            if(winner == null && gdtAd != null) {
               double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
               BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + avgCpm, true);
               ((ExpressBannerAd) gdtAd).gdtBannerView.sendLossNotification((int) (avgCpm * 100.0), 1, "");
               AdEventReporter.reportBiddingEvent("gdt", slotId, null, gdtAd, "third_bidding_loss");
               return;
            }
         } else if(winner instanceof UnionFeedAd || gdtAd instanceof UnionFeedAd) {
            if(winner != null && ((UnionFeedAd) winner).getAdInfo() != null) {
               DrawAdInfo winnerInfo = ((UnionFeedAd) winner).getAdInfo();
               BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" + Double.parseDouble(winnerInfo.cpm) * 100.0);
               int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(winnerInfo.slotId);
               int price = (int) (Double.parseDouble("1".equals(winnerInfo.cpm) ? String.valueOf(lowestCpm) : winnerInfo.cpm) * 100.0);
               ((UnionFeedAd) gdtAd).getGdtExpressFeedAd().sendLossNotification(price, 1, !"gdt".equals(winnerInfo.source) ? "2" : adnId);
               AdEventReporter.reportBiddingEvent("gdt", slotId, winnerInfo, gdtAd, "third_bidding_loss");
               return;
            }
            if(winner == null && gdtAd != null) {
               double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
               BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
               ((UnionFeedAd) gdtAd).getGdtExpressFeedAd().sendLossNotification((int) (avgCpm * 100.0), 1, "");
               AdEventReporter.reportBiddingEvent("gdt", slotId, null, gdtAd, "third_bidding_loss");
               return;
            }
         } else if(winner instanceof UnionFullScreenVideoAd || gdtAd instanceof UnionFullScreenVideoAd) {
            // The full-screen branch starts from the default cpm times 100. A winner with ad info
            // replaces it, with the same "1"-to-lowest-cpm substitution as above. A price that is
            // still 0 or negative falls back to the slot average times 100.
            double price = BiddingCpmUtil.getDefaultCpm() * 100.0;
            DrawAdInfo winnerInfo = null;
            if(winner != null && ((UnionFullScreenVideoAd) winner).getAdInfo() != null) {
               winnerInfo = ((UnionFullScreenVideoAd) winner).getAdInfo();
               int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(winnerInfo.slotId);
               price = Double.parseDouble("1".equals(winnerInfo.cpm) ? String.valueOf(lowestCpm) : winnerInfo.cpm) * 100.0;
               if(!"gdt".equals(winnerInfo.source)) {
                  adnId = "2";
               }
            } else {
               adnId = "2";
            }
            if(price <= 0.0) {
               price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("winPrice", (int) price);
            map.put("lossReason", 1);
            map.put("adnId", adnId);
            // Only one SDK object is notified, checked in this order: interstitial, express view,
            // then splash. That order mirrors which loader filled the FullScreenAdHolder.
            if(((FullScreenAdHolder) gdtAd).interstitialAd != null) {
               ((FullScreenAdHolder) gdtAd).interstitialAd.sendLossNotification(map);
            } else if(((FullScreenAdHolder) gdtAd).expressView != null) {
               ((FullScreenAdHolder) gdtAd).expressView.sendLossNotification(map);
            } else if(((FullScreenAdHolder) gdtAd).splashAd != null) {
               ((FullScreenAdHolder) gdtAd).splashAd.sendLossNotification(map);
            }
            // Without a real winner, a placeholder info carries the price divided by 100 as its
            // cpm, so the bidding event still records the price that was sent. For example, 350.0
            // becomes "3.5".
            if(winnerInfo == null) {
               winnerInfo = new DrawAdInfo();
               winnerInfo.cpm = "" + price / 100.0;
            }
            BLogger.d("UAD_FULL_LOG", "gdt full sendLossNotification ecpm=" + price);
            AdEventReporter.reportBiddingEvent("gdt", slotId, winnerInfo, gdtAd, "third_bidding_loss");
         }
      } catch (Exception e) {
         BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
         AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());
      }
   }

   /**
    * Loads a GDT reward video into a holder. Buffered loads go through the waterfall, and others
    * go to the reward listener.
    */
   public static void loadRewardVideo(final UnionAdSlot slot, final AdConfig config) {
      if(config == null) {
         return;
      }
      if(slot == null) {
         if(config.rewardListener != null) {
            config.rewardListener.onError(60001, "请求GDT激励视频广告错误");
         }
         if(!config.isBuff) {
            AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         }
         BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 60001", true);
         return;
      }
      // A buffered request for a unit that already has a cached ad is turned away with 60007
      // before any SDK call. It moves to the next source only if the waterfall does not consume
      // the error.
      if(config.isBuff && BiddingCpmUtil.hasCache(slot.getUnitId())) {
         if(config.adLoader != null && !config.adLoader.onAdError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
            config.adLoader.loadNext("gdt");
         }
         return;
      }
      // From here on, the request counts as made: it is reported, and the log is marked for upload
      // only when the request is not buffered.
      AdEventReporter.reportRequest(slot, "gdt", config.isBuff);
      BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + slot.getUnitId(), !config.isBuff);
      // The callbacks use holder and clicked from RewardAdListener. The holder gets its
      // rewardVideoAd at the end of this method, before loadAD, so onADLoad can read eCPM and
      // material from it.
      RewardAdListener listener = new RewardAdListener() {
         @Override
         public final void onADClick() {
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdVideoBarClick();
            }
            AdEventReporter.reportClick(holder.getAdInfo());
            if(holder.getAdInfo() != null && holder.getAdInfo().firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(holder.getAdInfo());
               GdtAdHelper.addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
               clicked = true;
            }
         }

         @Override
         public final void onADClose() {
            try {
               // The whole close path sits in one try: an exception in showAgainDialog or any
               // report skips the remaining steps, including the preload and stopping the keyboard
               // check, and does so silently.
               FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(), holder.getAdInfo());
               AdEventReporter.reportClose(holder.getAdInfo());
               // The duration is measured from the static lastShowTime that onADShow set, not from
               // a per-ad field.
               AdEventReporter.reportWatchDuration(holder.getAdInfo(), System.currentTimeMillis() - GdtAdHelper.lastShowTime);
               BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
               WfVideoPreloader.preloadWfVideo(holder.getAdInfo());
               SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
            } catch (Exception e) {
            }
         }

         @Override
         public final void onADExpose() {
            if(holder.getAdInfo() != null) {
               // The holder's cache time is copied onto the info at exposure, so the expose report
               // carries how long the ad sat cached.
               holder.getAdInfo().cacheTime = holder.getCacheTime();
            }
            AdEventReporter.reportExpose(holder.getAdInfo());
            // The keyboard status check starts on exposure and stops in onADClose, pairing the two
            // callbacks.
            SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
            if(holder.getAdInfo() != null) {
               Ak.init(holder.getAdInfo().packageName);
            }
         }

         @Override
         public final void onADLoad() {
            // Built from holder.rewardVideoAd, which is assigned before loadAD, so it is set by
            // the time this callback runs.
            DrawAdInfo info = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), holder.rewardVideoAd);
            info.placementId = config.placementId;
            info.appInfo = slot.getAppInfo();
            info.webInfo = slot.getWebInfo();
            try {
               String cpm;
               if("2".equals(slot.getWf_switch())) {
                  info.ecpm = holder.rewardVideoAd.getECPM();
                  info.ecpmLevel = holder.rewardVideoAd.getECPMLevel();
                  cpm = String.format("%.2f", holder.rewardVideoAd.getECPM() / 100.0F).replace(",", ".");
               } else {
                  cpm = slot.getCpm();
               }
               info.cpm = cpm;
            } catch (Exception e) {
            }
            info.onlineStatus = slot.getAd_online_staus();
            info.wfSwitch = slot.getWf_switch();
            info.wfSort = slot.getWf_sort();
            info.validTime = slot.getValid_time();
            info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
            info.reqCount = slot.getReq_count();
            info.retryCount = slot.getRty_cn();
            info.isForce = slot.isIs_force();
            holder.setAdInfo(info);
            // Uses the reward-specific material comparison. As on the other paths, only buffered
            // loads drop a duplicate.
            boolean sameMaterial = AdValidator.hasSameRewardMaterial(slot.getSlotId(), holder.rewardVideoAd);
            if(config.isBuff && sameMaterial) {
               BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");
               AdEventReporter.reportDuplicate(info);
               if(config.adLoader != null && !config.adLoader.onAdError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                  config.adLoader.loadNext("gdt");
               }
               return;
            }
            AdEventReporter.cacheAd(info);
            info.fetchCost = 0L;
            if(!config.isBuff) {
               AdEventReporter.reportLoadSuccess(info);
            }
            BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !config.isBuff);
            // A buffered load with no adLoader falls through to the reward listener, the same as a
            // direct load.
            if(config.adLoader != null && config.isBuff) {
               config.adLoader.onAdLoaded(holder);
               return;
            }
            if(config.rewardListener != null) {
               config.rewardListener.onLoad(holder);
            }
         }

         @Override
         public final void onADShow() {
            // Sets the shared start time that onADClose and the other full-screen close handlers
            // subtract from.
            GdtAdHelper.lastShowTime = System.currentTimeMillis();
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdShow();
            }
         }

         @Override
         public final void onError(AdError error) {
            BLogger.e("UAD_LOG", slot.getUnitId() + " 请求GDT激励视频广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg() + " unitId:" + slot.getUnitId());
            // A load error is reported only for direct loads, but the ad error below is reported
            // for every failure. With an adLoader, the reward listener never hears of the error;
            // if onAdError returns true, nothing further happens.
            if(!config.isBuff) {
               AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }
            AdEventReporter.reportAdError(slot, "gdt", error.getErrorCode(), error.getErrorMsg());
            if(config.adLoader != null) {
               if(!config.adLoader.onAdError(error.getErrorCode(), error.getErrorMsg())) {
                  config.adLoader.loadNext("gdt");
                  return;
               }
            } else if(config.rewardListener != null) {
               config.rewardListener.onError(error.getErrorCode(), error.getErrorMsg());
            }
         }

         @Override
         public final void onReward(Map<String, Object> map) {
            if(holder.getAdInteractionListener() != null) {
               // The four-argument verify passes 2 when AdCacheStore.serverVerified is set and 1
               // otherwise, so listeners can tell server-verified rewards from client-side ones.
               holder.getAdInteractionListener().onRewardVerify(true, AdCacheStore.serverVerified ? 2 : 1, 0, "");
            }
            DrawAdInfo info = holder.getAdInfo();
            // String concatenation turns a missing "transId" key into the text "null", which the
            // ad_reward event then carries as trans_id.
            String transId = "" + map.get("transId");
            // A static flag on AdCacheStore, set for any rewarded GDT video, not per holder.
            AdCacheStore.rewardGranted = true;
            Map<String, String> params = AdEventReporter.buildEventParams(info);
            params.put("trans_id", transId);
            ReportHandler.onEvent("ad_reward", params);
            // Ad type 3 removes the click and countdown tip views once the reward is granted.
            if(info != null && info.adType == 3) {
               ViewUtils.removeClickViewTips();
               ViewUtils.removeFullCountdownViewTips();
            }
         }

         @Override
         public final void onVideoCached() {
         }

         @Override
         public final void onVideoComplete() {
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onVideoComplete();
            }
            AdEventReporter.reportVideoComplete(holder.getAdInfo());
         }
      };
      // The load is built on the current non-ad activity, and this single listener instance serves
      // every callback for this ad.
      RewardVideoAD ad = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), listener);
      try {
         // Server-side verification sends the device id as the user id, and extra params built
         // from the stored appId and the slot as custom data. A failure here is swallowed, so the
         // ad still loads without these options.
         ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
               .setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()))
               .setCustomData(ExtraParamsUtils.getExtraParams(appId, slot)).build());
      } catch (Exception e) {
      }
      listener.holder.rewardVideoAd = ad;
      ad.loadAD();
   }

   /**
    * Loads a GDT full-screen interstitial into a FullScreenAdHolder. The flow mirrors
    * loadFullScreenSplash: a null config returns silently, a null slot sends 60001, buffered loads
    * go to the adLoader and direct loads to the full-screen listener.
    */
   public static void loadFullScreenInterstitial(final UnionAdSlot slot, final AdConfig config) {
      if(config == null) {
         return;
      }
      if(slot == null) {
         if(config.fullScreenListener != null) {
            config.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
         }
         if(!config.isBuff) {
            AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         }
         BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001", true);
         return;
      }
      AdEventReporter.reportRequest(slot, "gdt", config.isBuff);
      final FullScreenAdHolder holder = new FullScreenAdHolder(null, "gdt");
      UnifiedInterstitialAD ad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {
         private boolean clicked;

         @Override
         public final void onADLeftApplication() {
         }

         @Override
         public final void onADReceive() {
            // The info is created from holder.interstitialAd, which is assigned right after the
            // constructor and before loadFullScreenAD, so it is set when onADReceive fires.
            DrawAdInfo info = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), holder.interstitialAd, true);
            info.placementId = config.placementId;
            info.appInfo = slot.getAppInfo();
            info.webInfo = slot.getWebInfo();
            try {
               String cpm;
               if("2".equals(slot.getWf_switch())) {
                  info.ecpm = holder.interstitialAd.getECPM();
                  info.ecpmLevel = holder.interstitialAd.getECPMLevel();
                  cpm = String.format("%.2f", holder.interstitialAd.getECPM() / 100.0F).replace(",", ".");
               } else {
                  cpm = slot.getCpm();
               }
               info.cpm = cpm;
            } catch (Exception e) {
            }
            info.validTime = slot.getValid_time();
            info.wfSwitch = slot.getWf_switch();
            info.wfSort = slot.getWf_sort();
            info.sourceType = "1";
            info.onlineStatus = slot.getAd_online_staus();
            info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
            info.reqCount = slot.getReq_count();
            info.retryCount = slot.getRty_cn();
            info.isForce = slot.isIs_force();
            holder.setAdInfo(info);
            boolean sameMaterial = AdValidator.hasSameMaterial(slot.getSlotId(), holder.interstitialAd);
            // As on the other full-screen paths, a duplicate is dropped only for buffered loads.
            // If the waterfall does not consume the 60007 error, it moves on.
            if(config.isBuff && sameMaterial) {
               BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");
               AdEventReporter.reportDuplicate(info);
               if(config.adLoader != null && !config.adLoader.onAdError(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存")) {
                  config.adLoader.loadNext("gdt");
               }
               return;
            }
            AdEventReporter.cacheAd(info);
            info.fetchCost = 0L;
            if(!config.isBuff) {
               AdEventReporter.reportLoadSuccess(info);
            }
            BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !config.isBuff);
            if(config.adLoader != null && config.isBuff) {
               config.adLoader.onAdLoaded(holder);
               return;
            }
            if(config.fullScreenListener != null) {
               config.fullScreenListener.onLoad(holder);
            }
         }

         @Override
         public final void onADClicked() {
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdVideoBarClick();
            }
            AdEventReporter.reportClick(holder.getAdInfo());
            if(holder.getAdInfo() != null && holder.getAdInfo().firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(holder.getAdInfo());
               GdtAdHelper.addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
               clicked = true;
            }
         }

         @Override
         public final void onADClosed() {
            try {
               // The close path reports video completion unconditionally, then watch duration and
               // close. Whether a reward is due is left to AdValidator.checkReward on the info and
               // the measured duration.
               long duration = System.currentTimeMillis() - GdtAdHelper.lastShowTime;
               AdEventReporter.reportVideoComplete(holder.getAdInfo());
               AdEventReporter.reportWatchDuration(holder.getAdInfo(), duration);
               AdEventReporter.reportClose(holder.getAdInfo());
               boolean rewarded = AdValidator.checkReward(holder.getAdInfo(), duration);
               if(rewarded) {
                  AdEventReporter.reportRewardReached(holder.getAdInfo());
               }
               // The listener sees onVideoComplete, then onRewardVerify with the computed result,
               // then onAdClose, in that order.
               if(holder.getAdInteractionListener() != null) {
                  holder.getAdInteractionListener().onVideoComplete();
                  BLogger.d("UAD_LOG", "isReward=" + rewarded);
                  holder.getAdInteractionListener().onRewardVerify(rewarded, 0, "");
                  holder.getAdInteractionListener().onAdClose();
               }
               WfVideoPreloader.preloadWfVideo(holder.getAdInfo());
               SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
            } catch (Exception e) {
            }
         }

         @Override
         public final void onADExposure() {
            AdEventReporter.reportExpose(holder.getAdInfo());
            SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
            if(holder.getAdInfo() != null) {
               Ak.init(holder.getAdInfo().packageName);
            }
         }

         @Override
         public final void onADOpened() {
            GdtAdHelper.lastShowTime = System.currentTimeMillis();
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdShow();
            }
         }

         @Override
         public final void onNoAD(AdError error) {
            try {
               BLogger.e("UAD_LOG", "请求GDT全屏视频广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg() + " isBuff:" + config.isBuff, !config.isBuff);
               if(!config.isBuff) {
                  AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
               }
               // With an adLoader, the full-screen listener is not told of the failure, and a
               // consumed error (onAdError true) ends the callback. Without one, the listener gets
               // the raw SDK code.
               if(config.adLoader != null) {
                  if(!config.adLoader.onAdError(error.getErrorCode(), error.getErrorMsg())) {
                     config.adLoader.loadNext("gdt");
                     return;
                  }
               } else if(config.fullScreenListener != null) {
                  config.fullScreenListener.onError(error.getErrorCode(), error.getErrorMsg());
               }
            } catch (Exception e) {
            }
         }

         @Override
         public final void onRenderFail() {
         }

         @Override
         public final void onRenderSuccess() {
         }

         @Override
         public final void onVideoCached() {
         }
      });
      // Stored before loading so that onADReceive and the bidding methods can reach the SDK
      // object. The video plays with sound (auto-play not muted).
      holder.interstitialAd = ad;
      ad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
      ad.loadFullScreenAD();
   }

   /**
    * Reports to GDT that its ad won the bidding; {@code gdtAd} is the winning GDT ad,
    * {@code loser} the highest losing ad (may be null).
    */
   public static void sendBiddingWin(long slotId, Object gdtAd, Object loser) {
      try {
         // A reward win is handled whatever type loser has: only a UnionRewardVideoAd loser
         // supplies its price, and any other value, null included, falls back to the slot's
         // average cpm times 100.
         if(gdtAd instanceof UnionRewardVideoAd) {
            if(gdtAd != null && ((UnionRewardVideoAd) gdtAd).getAdInfo() != null) {
               BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) gdtAd).getAdInfo().ecpm, true);
               double price;
               if(loser != null && loser instanceof UnionRewardVideoAd) {
                  int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loser).getAdInfo().slotId);
                  // Same substitution as in the loss path: a loser cpm of "1" uses the lowest cpm
                  // of the loser's slot. For example, with a lowest cpm of 6, the price sent is
                  // 600.0.
                  price = Double.parseDouble("1".equals(((UnionRewardVideoAd) loser).getAdInfo().cpm)
                        ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) loser).getAdInfo().cpm) * 100.0;
                  BiddingReportData data = BiddingReportBuilder.buildWinReport("gdt", (UnionRewardVideoAd) gdtAd, (UnionRewardVideoAd) loser);
                  BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + price, true);
                  // A bidding report with a source replaces the highest-loss price and records the
                  // value divided by 100 on the loser's info.
                  if(!TextUtils.isEmpty(data.getSource())) {
                     price = data.getReportCpm() * 100.0;
                     ((UnionRewardVideoAd) loser).getAdInfo().reportCpm = "" + price / 100.0;
                     ((UnionRewardVideoAd) loser).getAdInfo().reportSource = data.getSource();
                     BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + price, true);
                  }
               } else {
                  price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
               }
               Map<String, Object> map = new HashMap<>();
               // expectCostPrice is this ad's own eCPM as read at load, and highestLossPrice is
               // the truncated int of the computed price.
               map.put("expectCostPrice", ((UnionRewardVideoAd) gdtAd).getAdInfo().ecpm);
               map.put("highestLossPrice", (int) price);
               ((RewardAdHolder) gdtAd).rewardVideoAd.sendWinNotification(map);
               AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionRewardVideoAd) gdtAd).getAdInfo(), loser, "third_bidding_win");
               return;
            }
         } else if(gdtAd instanceof UnionInteractionAd && loser instanceof UnionInteractionAd) {
            if(gdtAd != null && ((UnionInteractionAd) gdtAd).getAdInfo() != null) {
               BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification2 ecpm=" + ((UnionInteractionAd) gdtAd).getAdInfo().ecpm, true);
               ((InteractionAdImpl) gdtAd).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) gdtAd).getAdInfo().ecpm);
               AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionInteractionAd) gdtAd).getAdInfo(), loser, "third_bidding_win");
               return;
            }
         } else if(gdtAd instanceof UnionSplashAd && loser instanceof UnionSplashAd) {
            if(gdtAd != null && ((UnionSplashAd) gdtAd).getAdInfo() != null) {
               BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) gdtAd).getAdInfo().ecpm, true);
               ((UnionSplashAd) gdtAd).getSplashAD().sendWinNotification(((UnionSplashAd) gdtAd).getAdInfo().ecpm);
               AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionSplashAd) gdtAd).getAdInfo(), loser, "third_bidding_win");
               return;
            }
         } else if(gdtAd instanceof UnionBannerAd && loser instanceof UnionBannerAd) {
            if(gdtAd != null && ((UnionBannerAd) gdtAd).getAdInfo() != null) {
               BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) gdtAd).getAdInfo().ecpm, true);
               ((ExpressBannerAd) gdtAd).gdtBannerView.sendWinNotification(((UnionBannerAd) gdtAd).getAdInfo().ecpm);
               AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionBannerAd) gdtAd).getAdInfo(), loser, "third_bidding_win");
               return;
            }
         } else if(gdtAd instanceof UnionFeedAd && loser instanceof UnionFeedAd) {
            if(gdtAd != null && ((UnionFeedAd) gdtAd).getAdInfo() != null) {
               BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) gdtAd).getAdInfo().ecpm, true);
               ((UnionFeedAd) gdtAd).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) gdtAd).getAdInfo().ecpm);
               AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionFeedAd) gdtAd).getAdInfo(), loser, "third_bidding_win");
               return;
            }
         } else if(gdtAd instanceof UnionFullScreenVideoAd && loser instanceof UnionFullScreenVideoAd && gdtAd != null
               && ((UnionFullScreenVideoAd) gdtAd).getAdInfo() != null) {
            BLogger.d("UAD_FULL_LOG", "gdt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm, true);
            // As in the loss path, only the first non-null SDK object is notified, in the order
            // interstitial, express view, splash. The interstitial takes the bare eCPM, and the
            // other two take a map under "winPrice".
            if(((FullScreenAdHolder) gdtAd).interstitialAd != null) {
               ((FullScreenAdHolder) gdtAd).interstitialAd.sendWinNotification(((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm);
            } else if(((FullScreenAdHolder) gdtAd).expressView != null) {
               Map<String, Object> map = new HashMap<>();
               map.put("winPrice", ((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm);
               ((FullScreenAdHolder) gdtAd).expressView.sendWinNotification(map);
            } else if(((FullScreenAdHolder) gdtAd).splashAd != null) {
               Map<String, Object> map = new HashMap<>();
               map.put("winPrice", ((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm);
               ((FullScreenAdHolder) gdtAd).splashAd.sendWinNotification(map);
            }
            AdEventReporter.reportBiddingEvent("gdt", slotId, ((UnionFullScreenVideoAd) gdtAd).getAdInfo(), loser, "third_bidding_win");
         }
      } catch (Exception e) {
         AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
      }
   }

   public static void initSdk(Context context, final String sdkAppId) {
      try {
         // Read once and captured as final so that the success callback can log the same flag that
         // set the privacy switches.
         final boolean forbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
         boolean allowed = !forbidPerm;
         GlobalSetting.setEnableCollectAppInstallStatus(allowed);
         // Every privacy key gets the same value, the inverse of the forbid flag. The same map is
         // passed as both the read-privacy and the conversion-optimisation settings.
         Map<String, Boolean> map = new HashMap<>();
         map.put("mac_address", allowed);
         map.put("android_id", allowed);
         map.put("device_id", allowed);
         map.put("hieib", allowed);
         map.put("cell_id", allowed);
         map.put("mipaddr", allowed);
         map.put("wipaddr", allowed);
         GlobalSetting.setAgreeReadPrivacyInfo(map);
         GlobalSetting.setConvOptimizeInfo(map);
         // && binds tighter than ||, so the SDK starts when a non-empty id arrives before any
         // success, or when a stored id differs from the new one. For example: first "a" starts
         // it; after success, "a" again is skipped; "b" starts it again; an empty id before any
         // success is skipped.
         if(!TextUtils.isEmpty(sdkAppId) && !sdkInitialized || !TextUtils.isEmpty(appId) && !appId.equals(sdkAppId)) {
            GDTAdSdk.initWithoutStart(context, sdkAppId);
            // Start is asynchronous. Until onStartSuccess runs, sdkInitialized stays false, so
            // calls made in the meantime with a non-empty id go through init and start again.
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
               @Override
               public final void onStartFailed(Exception e) {
                  AdEventReporter.reportInitResult("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
                  BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
               }

               @Override
               public final void onStartSuccess() {
                  sdkInitialized = true;
                  appId = sdkAppId;
                  BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + forbidPerm, true);
                  AdEventReporter.reportInitResult("gdt", 1, "");
               }
            });
         }
      } catch (Exception e) {
         // Exceptions thrown by the setup itself are reported with the same init-failure event as
         // an asynchronous start failure, with code 0 and the message or an empty string.
         AdEventReporter.reportInitResult("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
         BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
         e.printStackTrace();
      }
   }

   /**
    * Shows a fetched full-screen splash only when the SDK says it is still valid. A null or
    * invalid ad is reported as no-ad-to-show with null info.
    */
   public static void showSplash(ViewGroup container, SplashAD ad) {
      if(ad != null && ad.isValid()) {
         ad.showFullScreenAd(container);
         return;
      }
      AdEventReporter.reportNoAdToShow(null, "gdt");
   }

   /**
    * Unlike showSplash, this one does not check validity: any non-null ad is shown with showAd,
    * and only a null ad is reported, with the given info.
    */
   public static void showSplashWithReport(ViewGroup container, SplashAD ad, DrawAdInfo info) {
      if(ad != null) {
         ad.showAd(container);
         return;
      }
      AdEventReporter.reportNoAdToShow(info, "gdt");
   }

   /**
    * Loads a GDT express banner wrapped in ExpressBannerAd and delivers it to the listener as a
    * one-item list. A null slot reports 60001 even when isBuff is set.
    */
   public static void loadBanner(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener, final AdLoader loader, final String placementId, final boolean isBuff) {
      if(slot == null) {
         if(listener != null) {
            listener.onError(60001, "请求GDT banner广告错误");
         }
         AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 60001", true);
         return;
      }
      BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告 adCount = " + slot.getAdCount() + " unitId=" + slot.getUnitId());
      AdEventReporter.reportRequestStart(slot, "gdt");
      final ExpressBannerAd bannerAd = new ExpressBannerAd(slot);
      UnifiedBannerView view = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedBannerADListener() {
         // adInfo stays null until onADReceive. Clicks, closes and exposures before that are
         // reported with null info.
         private DrawAdInfo adInfo;

         @Override
         public final void onADLeftApplication() {
         }

         @Override
         public final void onNoAD(AdError error) {
            BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 msg = " + error.getErrorMsg() + "  code =" + error.getErrorCode() + " hashCode:" + hashCode());
            // The loader gets loadNext only when it has no next source. In every other case, the
            // listener gets the SDK error. The load error is reported whatever isBuff is.
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
            } else if(listener != null) {
               listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
            AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
         }

         @Override
         public final void onADClicked() {
            AdEventReporter.reportClick(adInfo);
            if(bannerAd != null && bannerAd.getInteractionListener() != null) {
               bannerAd.getInteractionListener().onAdClick();
            }
         }

         @Override
         public final void onADClosed() {
            AdEventReporter.reportClose(adInfo);
            if(bannerAd != null && bannerAd.getInteractionListener() != null) {
               bannerAd.getInteractionListener().onAdClose();
            }
         }

         @Override
         public final void onADExposure() {
            if(bannerAd != null && bannerAd.getInteractionListener() != null) {
               bannerAd.getInteractionListener().onAdShow();
            }
            AdEventReporter.reportExpose(adInfo);
            // Exposure triggers a preload of the next waterfall banner for this slot.
            AdCacheStore.getInstance().preloadBannerWf(slot);
         }

         @Override
         public final void onADReceive() {
            adInfo = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), bannerAd.gdtBannerView);
            adInfo.placementId = placementId;
            adInfo.appInfo = slot.getAppInfo();
            adInfo.webInfo = slot.getWebInfo();
            // The banner path sets source "gdt" at load; the feed paths set it only at exposure.
            adInfo.source = "gdt";
            try {
               if("2".equals(slot.getWf_switch())) {
                  adInfo.ecpm = bannerAd.gdtBannerView.getECPM();
                  adInfo.ecpmLevel = bannerAd.gdtBannerView.getECPMLevel();
                  String cpm = String.format("%.2f", bannerAd.gdtBannerView.getECPM() / 100.0F);
                  adInfo.cpm = cpm.replace(",", ".");
                  BLogger.e("UAD_BANNER_LOG", "gdt bd cpm=" + cpm + " unitId=" + slot.getUnitId());
               } else {
                  adInfo.cpm = slot.getCpm();
               }
            } catch (Exception e) {
               BLogger.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
            }
            adInfo.wfSwitch = slot.getWf_switch();
            adInfo.wfSort = slot.getWf_sort();
            adInfo.validTime = slot.getValid_time();
            adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
            adInfo.reqCount = slot.getReq_count();
            adInfo.retryCount = slot.getRty_cn();
            adInfo.isForce = slot.isIs_force();
            AdEventReporter.cacheAd(adInfo);
            adInfo.fetchCost = 0L;
            if(!isBuff) {
               AdEventReporter.reportLoadSuccess(adInfo);
            }
            // The ad info is attached to the wrapper only when a listener exists, so with a null
            // listener bannerAd keeps no info.
            if(listener != null) {
               bannerAd.setAdInfo(adInfo);
               List<UnionBannerAd> list = new ArrayList<>();
               list.add(bannerAd);
               listener.onLoad(list);
               BLogger.d("UAD_BANNER_LOG", "请求GDT banner广告成功 cpm=" + bannerAd.getAdInfo().cpm + " unitId="
                     + bannerAd.getAdInfo().unitId + " wf_switch=" + bannerAd.getAdInfo().wfSwitch);
            }
         }
      });
      bannerAd.gdtBannerView = view;
      // Refresh 0 is passed before loading, and the view is stored on the wrapper first so that
      // onADReceive can read its eCPM.
      view.setRefresh(0);
      view.loadAD();
   }

   /**
    * Loads self-rendered GDT native feed items, up to the slot's ad count. Each item gets its own
    * DrawAdInfo and FeedAdImpl. The info takes no cpm on this path, and no buffered flag is
    * passed.
    */
   public static void loadInfoFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String placementId) {
      if(slot == null) {
         if(listener != null) {
            listener.onError(60001, "请求GDT信息流广告错误");
         }
         AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         BLogger.e("UAD_LOG", "请求GDT信息流广告错误 60001", true);
         return;
      }
      BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + slot.getAdCount());
      AdEventReporter.reportRequestStart(slot, "gdt");
      nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
         @Override
         public final void onADLoaded(List<NativeUnifiedADData> list) {
            // An empty or null list counts as a failure: the listener gets -1 and 60008 is
            // reported. No waterfall step is taken here.
            if(list != null && list.size() != 0) {
               BLogger.d("GDTHelper", "list.size()" + list.size());
               List<UnionFeedAd> feedAds = new ArrayList<>();
               for(int i = 0; i < list.size(); i++) {
                  DrawAdInfo info = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                  info.placementId = placementId;
                  info.appInfo = slot.getAppInfo();
                  info.webInfo = slot.getWebInfo();
                  info.template = slot.getTemplate();
                  info.expressWidth = slot.getExpressViewWidth();
                  info.expressHeight = slot.getExpressViewHeight();
                  info.retryCount = slot.getRty_cn();
                  FeedAdImpl feedAd = new FeedAdImpl(list.get(i), info);
                  if(listener != null) {
                     feedAds.add(feedAd);
                  }
                  // Every returned item is cached, even when there is no listener to receive the
                  // wrapped feed ads.
                  AdEventReporter.cacheAd(info);
                  BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + feedAd.toString());
               }
               if(listener != null) {
                  listener.onLoad(feedAds);
               }
               return;
            }
            if(listener != null) {
               listener.onError(-1, "请求GDT信息流广告无返回数据");
            }
            AdEventReporter.reportLoadError(slot.getSlotId(), "gdt", 60008, "");
            BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");
         }

         @Override
         public final void onNoAD(AdError error) {
            BLogger.d("UAD_FEED_LOG_DWF", slot.getSlotId() + " gdt onNoAD:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
            // The no-fill is recorded through WfSoFilter before the error is routed.
            WfSoFilter.recordNoFill(slot, error.getErrorCode(), error.getErrorMsg(), "gdt");
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
            } else if(listener != null) {
               listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
            AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
         }
      });
      nativeUnifiedAd.loadData(slot.getAdCount());
   }

   /**
    * Loads one GDT express feed view. The width defaults to 300 when the slot width is 0; for
    * example, width 0 and height 250 give ADSize(300, 250).
    */
   public static void loadExpressFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String placementId, final boolean isBuff) {
      if(slot == null) {
         if(listener != null) {
            listener.onError(60001, "请求GDT信息流广告错误");
         }
         AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 60001", true);
         return;
      }
      BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告 adCount = " + slot.getAdCount());
      float width = slot.getExpressViewWidth() == 0.0F ? 300.0F : slot.getExpressViewWidth();
      AdEventReporter.reportRequestStart(slot, "gdt");
      // When the global full-width or auto-height flags are set, -1 and -2 are passed in place of
      // a width or height.
      int adWidth = AdConstant.isAdFullWidth ? -1 : (int) width;
      int adHeight = AdConstant.isAdAutoHeight ? -2 : (int) slot.getExpressViewHeight();
      ADSize size = new ADSize(adWidth, adHeight);
      NativeExpressAD ad = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), size, slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
         // These fields belong to the listener and are overwritten for each loaded view. If
         // several views came back, later click and exposure callbacks would use the last one's
         // wrapper and info.
         private FeedAdImpl feedAd;
         private DrawAdInfo adInfo;
         private boolean clicked;

         @Override
         public final void onADClicked(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
            if(feedAd != null && feedAd.getInteractionListener() != null) {
               feedAd.getInteractionListener().onAdClick(view);
            }
            AdEventReporter.reportClick(adInfo);
            if(adInfo != null && adInfo.firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(adInfo);
               GdtAdHelper.addInstallListener(adInfo.packageName, adInfo);
               clicked = true;
            }
         }

         @Override
         public final void onADClosed(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
            FeedDialogUtils.dismissFeedDialog();
            if(feedAd != null && feedAd.getDislikeCallback() != null) {
               // Closing the view is forwarded to the dislike callback with option 1 and an empty
               // reason, after any open feed dialog is dismissed.
               feedAd.getDislikeCallback().onSelected(1, "", true);
            }
         }

         @Override
         public final void onADLeftApplication(NativeExpressADView view) {
         }

         @Override
         public final void onNoAD(AdError error) {
            BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg = " + error.getErrorMsg() + "  code =" + error.getErrorCode());
            WfSoFilter.recordNoFill(slot, error.getErrorCode(), error.getErrorMsg(), "gdt");
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
            } else if(listener != null) {
               listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
            if(!isBuff) {
               AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }
            BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
         }

         @Override
         public final void onADExposure(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
            if(feedAd != null && feedAd.getInteractionListener() != null) {
               feedAd.getInteractionListener().onAdShow(view);
            }
            if(adInfo != null) {
               adInfo.source = "gdt";
            }
            // On this path, a direct load reports load success at exposure, not when the view
            // arrives.
            if(!isBuff) {
               AdEventReporter.reportLoadSuccess(adInfo);
            }
            AdEventReporter.reportExpose(adInfo);
            // Exposure triggers a preload of the next waterfall feed ad for this slot.
            AdCacheStore.getInstance().preloadFeedWf(slot);
         }

         @Override
         public final void onADLoaded(List<NativeExpressADView> list) {
            if(list != null && list.size() != 0) {
               BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());
               List<UnionFeedAd> feedAds = new ArrayList<>();
               for(int i = 0; i < list.size(); i++) {
                  feedAd = new FeedAdImpl(list.get(i));
                  adInfo = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i), false);
                  adInfo.placementId = placementId;
                  adInfo.appInfo = slot.getAppInfo();
                  adInfo.webInfo = slot.getWebInfo();
                  adInfo.template = slot.getTemplate();
                  adInfo.expressWidth = slot.getExpressViewWidth();
                  adInfo.expressHeight = slot.getExpressViewHeight();
                  try {
                     // Same cpm rule as elsewhere: bidding slots ("2") take eCPM divided by 100 to
                     // two decimals with a dot, and others take the slot cpm.
                     if("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                        adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                        String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100.0F);
                        adInfo.cpm = cpm.replace(",", ".");
                     } else {
                        adInfo.cpm = slot.getCpm();
                     }
                  } catch (Exception e) {
                     BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                  }
                  adInfo.wfSwitch = slot.getWf_switch();
                  adInfo.wfSort = slot.getWf_sort();
                  adInfo.validTime = slot.getValid_time();
                  adInfo.retryCount = slot.getRty_cn();
                  if(listener != null) {
                     feedAd.setAdInfo(adInfo);
                     feedAds.add(feedAd);
                  }
                  AdEventReporter.cacheAd(adInfo);
                  BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());
               }
               if(listener != null) {
                  listener.onLoad(feedAds);
               }
               return;
            }
            // An empty result follows the no-fill routing: loadNext only when the loader has no
            // next source, otherwise the listener gets -1. 60008 is always reported.
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
            } else if(listener != null) {
               listener.onError(-1, "请求GDT模板信息流广告无返回数据");
            }
            AdEventReporter.reportLoadError(slot.getSlotId(), "gdt", 60008, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
         }

         @Override
         public final void onRenderFail(NativeExpressADView view) {
         }

         @Override
         public final void onRenderSuccess(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
            // Rendering rebuilds the listener's adInfo from the previous info and the rendered
            // view, then reapplies the slot fields and cpm, so later click and exposure reports
            // use the rebuilt object.
            adInfo = DrawAdInfo.create(adInfo, view);
            adInfo.placementId = placementId;
            adInfo.appInfo = slot.getAppInfo();
            adInfo.webInfo = slot.getWebInfo();
            adInfo.template = slot.getTemplate();
            adInfo.expressWidth = slot.getExpressViewWidth();
            adInfo.expressHeight = slot.getExpressViewHeight();
            try {
               if("2".equals(slot.getWf_switch())) {
                  adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                  adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                  String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100.0F);
                  adInfo.cpm = cpm.replace(",", ".");
               } else {
                  adInfo.cpm = slot.getCpm();
               }
            } catch (Exception e) {
               BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
            }
            adInfo.wfSwitch = slot.getWf_switch();
            adInfo.wfSort = slot.getWf_sort();
            adInfo.validTime = slot.getValid_time();
         }
      });
      // Auto-play policy 0, muted, and a request for exactly one ad, whatever the slot's ad count.
      ad.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
      ad.loadAD(1);
   }

   /**
    * Loads a GDT interstitial as a UnionInteractionAd. Unlike the full-screen variant, the ad is
    * delivered only after onRenderSuccess; onADReceive does nothing.
    */
   public static void loadInteractionAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoader loader, final String placementId, final boolean isBuff) {
      if(slot == null) {
         if(listener != null) {
            listener.onError(60001, "请求GDT插屏1.0广告错误");
         }
         if(!isBuff) {
            AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         }
         BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 60001");
         return;
      }
      AdEventReporter.reportRequestStart(slot, "gdt");
      final UnionInteractionAd interactionAd = new InteractionAdImpl("gdt");
      UnifiedInterstitialAD ad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {
         private boolean clicked;
         boolean rendered = false;

         @Override
         public final void onADLeftApplication() {
         }

         @Override
         public final void onADReceive() {
         }

         @Override
         public final void onNoAD(AdError error) {
            try {
               BLogger.e("UAD_LOG", "请求GDT插屏1.0广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg() + " isBuff:" + isBuff + " unitId=" + slot.getUnitId());
               if(!isBuff) {
                  AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
               }
               // When the loader has no next source, the loader advances and the listener is not
               // told. In every other case the listener gets the SDK error code and message.
               if(loader != null && !loader.hasNext()) {
                  loader.loadNext("gdt");
                  return;
               }
               if(listener != null) {
                  listener.onError(error.getErrorCode(), error.getErrorMsg());
               }
            } catch (Exception e) {
            }
         }

         @Override
         public final void onADClicked() {
            if(interactionAd.getInteractionListener() != null) {
               interactionAd.getInteractionListener().onAdClick(null);
            }
            AdEventReporter.reportClick(interactionAd.getAdInfo());
            if(interactionAd.getAdInfo() != null && interactionAd.getAdInfo().firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(interactionAd.getAdInfo());
               GdtAdHelper.addInstallListener(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
               clicked = true;
            }
         }

         @Override
         public final void onADClosed() {
            try {
               if(interactionAd.getInteractionListener() != null) {
                  interactionAd.getInteractionListener().onAdClose();
               }
               // Watch duration again uses the shared lastShowTime. The close also triggers a
               // waterfall preload of the next interaction ad for this slot.
               AdEventReporter.reportWatchDuration(interactionAd.getAdInfo(), System.currentTimeMillis() - GdtAdHelper.lastShowTime);
               AdEventReporter.reportClose(interactionAd.getAdInfo());
               AdCacheStore.getInstance().preloadInteractionAdWf(slot);
            } catch (Exception e) {
            }
         }

         @Override
         public final void onADExposure() {
            AdEventReporter.reportExpose(interactionAd.getAdInfo());
         }

         @Override
         public final void onADOpened() {
            GdtAdHelper.lastShowTime = System.currentTimeMillis();
            if(interactionAd.getInteractionListener() != null) {
               interactionAd.getInteractionListener().onAdShow(null);
            }
         }

         @Override
         public final void onRenderFail() {
            if(interactionAd.getInteractionListener() != null) {
               // Render failure is forwarded with a null view, an empty message and code 0. No
               // error is reported and the loader is not advanced.
               interactionAd.getInteractionListener().onRenderFail(null, "", 0);
            }
         }

         @Override
         public final void onRenderSuccess() {
            BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
            // Reads the SDK object through interactionAd, which was set before loadAD, so render
            // success can read its eCPM.
            DrawAdInfo info = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), interactionAd.getUnifiedInterstitialAD(), false);
            info.placementId = placementId;
            info.appInfo = slot.getAppInfo();
            info.webInfo = slot.getWebInfo();
            info.screenType = slot.getScreenType();
            info.template = slot.getTemplate();
            info.expressWidth = slot.getExpressViewWidth();
            info.expressHeight = slot.getExpressViewHeight();
            try {
               String cpm;
               if("2".equals(slot.getWf_switch())) {
                  info.ecpm = interactionAd.getUnifiedInterstitialAD().getECPM();
                  info.ecpmLevel = interactionAd.getUnifiedInterstitialAD().getECPMLevel();
                  cpm = String.format("%.2f", interactionAd.getUnifiedInterstitialAD().getECPM() / 100.0F).replace(",", ".");
               } else {
                  cpm = slot.getCpm();
               }
               info.cpm = cpm;
            } catch (Exception e) {
            }
            info.wfSwitch = slot.getWf_switch();
            info.wfSort = slot.getWf_sort();
            info.validTime = slot.getValid_time();
            info.retryCount = slot.getRty_cn();
            info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
            interactionAd.setAdInfo(info);
            AdEventReporter.cacheAd(info);
            info.fetchCost = 0L;
            if(!isBuff) {
               AdEventReporter.reportLoadSuccess(info);
            }
            if(listener != null) {
               // The listener receives a raw List with the single wrapper. No duplicate-material
               // check is made on this path.
               List list = new ArrayList<>();
               list.add(interactionAd);
               listener.onLoad(list);
            }
            BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");
         }

         @Override
         public final void onVideoCached() {
         }
      });
      interactionAd.setUnifiedInterstitialAD(ad);
      ad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
      ad.loadAD();
   }

   /**
    * Loads a GDT splash for a later show. A null slot makes clone() throw; the empty catch
    * swallows it, and the request then fails with 60001. The callbacks read finalSlot, the copy
    * taken here.
    */
   public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String placementId, long timeout, final boolean isBuff) {
      UnionAdSlot slotCopy = null;
      try {
         slotCopy = slot.clone();
      } catch (Exception e) {
      }
      if(slotCopy == null) {
         if(listener != null) {
            listener.onError(60001, "请求GDT开屏广告错误");
         }
         AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         BLogger.e("UAD_LOG", "请求GDT开屏广告错误 60001", true);
         return;
      }
      AdEventReporter.reportRequestStart(slotCopy, "gdt");
      BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + slotCopy.getUnitId() + " timeout=" + timeout);
      final UnionSplashAd splashAd = new SplashAdWrapper("gdt");
      final UnionAdSlot finalSlot = slotCopy;
      SplashAD ad = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slotCopy.getUnitId(), new SplashADZoomOutListener() {
         private boolean clicked;
         private long startTime = System.currentTimeMillis();

         @Override
         public final boolean isSupportZoomOut() {
            // Zoom-out support is decided by the caller's listener, and is false when there is no
            // listener.
            if(listener != null) {
               return listener.isSupportZoomOut();
            }
            return false;
         }

         @Override
         public final void onADClicked() {
            if(splashAd.getInteractionListener() != null) {
               splashAd.getInteractionListener().onAdClick(null);
            }
            AdEventReporter.reportClick(splashAd.getAdInfo());
            if(splashAd.getAdInfo() != null && splashAd.getAdInfo().firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(splashAd.getAdInfo());
               GdtAdHelper.addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
               clicked = true;
            }
         }

         @Override
         public final void onADDismissed() {
            // Dismissal is reported as a splash dismiss, and the interaction listener gets
            // onAdTimeOver, not a close.
            AdEventReporter.reportSplashDismiss(splashAd.getAdInfo());
            if(splashAd.getInteractionListener() != null) {
               splashAd.getInteractionListener().onAdTimeOver();
            }
         }

         @Override
         public final void onADExposure() {
            AdEventReporter.reportExpose(splashAd.getAdInfo());
         }

         @Override
         public final void onADPresent() {
            if(splashAd.getInteractionListener() != null) {
               splashAd.getInteractionListener().onAdShow(null);
            }
         }

         @Override
         public final void onADTick(long millisUntilFinished) {
         }

         @Override
         public final void onNoAD(AdError error) {
            // Failure routing: when the loader has no next source it advances and the listener is
            // not called; otherwise the listener gets the SDK code with a prefixed message. The
            // load error is reported only for direct loads.
            if(!isBuff) {
               AdEventReporter.reportLoadError(finalSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }
            BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg(), true);
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
               return;
            }
            if(listener != null) {
               listener.onError(error.getErrorCode(), "请求GDT开屏广告失败 " + error.getErrorMsg());
            }
         }

         @Override
         public final void onADLoaded(long expireTimestamp) {
            DrawAdInfo info = DrawAdInfo.create(finalSlot.getSlotId(), finalSlot.getUnitId(), splashAd.getSplashAD());
            info.placementId = placementId;
            try {
               String cpm;
               if("2".equals(finalSlot.getWf_switch())) {
                  info.ecpm = splashAd.getSplashAD().getECPM();
                  info.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                  cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100.0F).replace(",", ".");
               } else {
                  cpm = finalSlot.getCpm();
               }
               info.cpm = cpm;
            } catch (Exception e) {
            }
            info.wfSort = finalSlot.getWf_sort();
            info.wfSwitch = finalSlot.getWf_switch();
            info.appInfo = finalSlot.getAppInfo();
            info.webInfo = finalSlot.getWebInfo();
            info.unitId = finalSlot.getUnitId();
            info.validTime = finalSlot.getValid_time();
            info.fetchCost = System.currentTimeMillis() - finalSlot.getStartFetchTime();
            splashAd.setAdInfo(info);
            AdEventReporter.cacheAd(info);
            info.fetchCost = 0L;
            // Every successful load goes straight to the listener: there is no duplicate check and
            // no waterfall hand-off, and load success is not reported here.
            if(listener != null) {
               listener.onLoad(splashAd);
            }
            String message;
            if("2".equals(info.wfSwitch)) {
               message = "请求GDT bidding开屏广告成功 cpm=";
            } else {
               message = "请求GDT开屏广告成功 cpm=";
            }
            BLogger.d("UAD_LOG", message + info.cpm);
         }

         @Override
         public final void onZoomOut() {
            BLogger.d("UAD_LOG", "onZoomOut");
            if(listener != null) {
               listener.onZoomOut();
            }
         }

         @Override
         public final void onZoomOutPlayFinish() {
         }
      }, (int) timeout);
      // The SplashAD is stored on the wrapper before fetchAdOnly, so onADLoaded can read its eCPM
      // through getSplashAD.
      splashAd.setSplashAd(ad);
      ad.fetchAdOnly();
   }

   /**
    * Loads one GDT express feed view as a full-screen ad in a FullScreenAdHolder. When the slot
    * width is 0, the width defaults to the screen width in dp. Loader and listener routing follows
    * the other full-screen loaders.
    */
   public static void loadFeedVideo(final UnionAdSlot slot, final AdConfig config) {
      if(config == null) {
         return;
      }
      if(slot == null) {
         if(config.fullScreenListener != null) {
            config.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
         }
         if(!config.isBuff) {
            AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         }
         BLogger.e("UAD_LOG", "请求GDT全屏信息流广告错误 60001", true);
         return;
      }
      AdEventReporter.reportRequest(slot, "gdt", config.isBuff);
      final FullScreenAdHolder holder = new FullScreenAdHolder(null, "gdt");
      float screenWidthDp;
      if(slot.getExpressViewWidth() == 0.0F) {
         screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
      } else {
         screenWidthDp = slot.getExpressViewWidth();
      }
      int adWidth = AdConstant.isAdFullWidth ? -1 : (int) screenWidthDp;
      int adHeight = AdConstant.isAdAutoHeight ? -2 : (int) slot.getExpressViewHeight();
      BLogger.d("UAD_FEED_LOG", "请求gdt信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + screenWidthDp);
      ADSize size = new ADSize(adWidth, adHeight);
      NativeExpressAD ad = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), size, slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
         private boolean clicked;

         @Override
         public final void onADClosed(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
            FeedDialogUtils.dismissFeedDialog();
         }

         @Override
         public final void onADLeftApplication(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADLeftApplication");
         }

         @Override
         public final void onADLoaded(List<NativeExpressADView> list) {
            if(config == null) {
               return;
            }
            if(list != null && list.size() != 0) {
               // Only the first returned view is used. It becomes the holder's expressView, which
               // the bidding methods check after interstitialAd.
               DrawAdInfo info = DrawAdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(0), true);
               info.placementId = config.placementId;
               info.appInfo = slot.getAppInfo();
               info.webInfo = slot.getWebInfo();
               try {
                  String cpm;
                  if("2".equals(slot.getWf_switch())) {
                     info.ecpm = list.get(0).getECPM();
                     info.ecpmLevel = list.get(0).getECPMLevel();
                     cpm = String.format("%.2f", list.get(0).getECPM() / 100.0F).replace(",", ".");
                  } else {
                     cpm = slot.getCpm();
                  }
                  info.cpm = cpm;
               } catch (Exception e) {
               }
               info.validTime = slot.getValid_time();
               info.wfSwitch = slot.getWf_switch();
               info.wfSort = slot.getWf_sort();
               info.sourceType = "1";
               info.onlineStatus = slot.getAd_online_staus();
               info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
               info.reqCount = slot.getReq_count();
               info.retryCount = slot.getRty_cn();
               info.isForce = slot.isIs_force();
               holder.setAdInfo(info);
               holder.expressView = list.get(0);
               boolean sameMaterial = AdValidator.hasSameMaterial(slot.getSlotId(), holder.expressView);
               if(config.isBuff && sameMaterial) {
                  BLogger.d("UAD_FEED_LOG", "请求GDT信息流视频广告成功、存在相同的物料，不做缓存");
                  AdEventReporter.reportDuplicate(info);
                  if(config.adLoader != null && !config.adLoader.onAdError(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存")) {
                     config.adLoader.loadNext("gdt");
                  }
                  return;
               }
               AdEventReporter.cacheAd(info);
               info.fetchCost = 0L;
               if(!config.isBuff) {
                  AdEventReporter.reportLoadSuccess(info);
               }
               BLogger.d("UAD_FEED_LOG", "请求gdt信息流视频广告成功:" + info.cpm);
               if(config.adLoader != null && config.isBuff) {
                  config.adLoader.onAdLoaded(holder);
                  return;
               }
               if(config.fullScreenListener != null) {
                  config.fullScreenListener.onLoad(holder);
               }
               return;
            }
            // An empty result is a -1 error: it goes to the waterfall when one exists and to the
            // full-screen listener otherwise. 60008 is reported either way.
            if(config.adLoader != null) {
               if(!config.adLoader.onAdError(-1, "请求GDT模板信息流广告无返回数据")) {
                  config.adLoader.loadNext("gdt");
               }
            } else if(config.fullScreenListener != null) {
               config.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
            }
            AdEventReporter.reportLoadError(slot.getSlotId(), "gdt", 60008, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
         }

         @Override
         public final void onADClicked(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
            if(holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdVideoBarClick();
            }
            AdEventReporter.reportClick(holder.getAdInfo());
            if(holder.getAdInfo() != null && holder.getAdInfo().firstClickEnabled && !clicked) {
               AdEventReporter.reportFirstClick(holder.getAdInfo());
               GdtAdHelper.addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
               clicked = true;
            }
         }

         @Override
         public final void onADExposure(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
            // Exposure time is kept on the holder. The source is set to "gdt" here, not at load.
            holder.showTime = System.currentTimeMillis();
            if(holder.getAdInfo() != null) {
               holder.getAdInfo().source = "gdt";
            }
            if(!config.isBuff) {
               AdEventReporter.reportLoadSuccess(holder.getAdInfo());
            }
            AdEventReporter.reportExpose(holder.getAdInfo());
            if(holder.getAdInfo() != null) {
               Ak.init(holder.getAdInfo().packageName);
            }
            if(holder != null && holder.getAdInteractionListener() != null) {
               holder.getAdInteractionListener().onAdShow();
            }
         }

         @Override
         public final void onNoAD(AdError error) {
            try {
               BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg" + error.getErrorCode() + " : " + error.getErrorMsg() + " isBuff:" + config.isBuff, !config.isBuff);
               if(!config.isBuff) {
                  AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
               }
               if(config.adLoader != null) {
                  if(!config.adLoader.onAdError(error.getErrorCode(), error.getErrorMsg())) {
                     config.adLoader.loadNext("gdt");
                     return;
                  }
               } else if(config.fullScreenListener != null) {
                  config.fullScreenListener.onError(error.getErrorCode(), error.getErrorMsg());
               }
            } catch (Exception e) {
            }
         }

         @Override
         public final void onRenderFail(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderFail");
            // Render results go only to a render listener attached to the holder; without one they
            // are ignored.
            if(holder.renderListener != null) {
               holder.renderListener.onRenderFail("gdt onRenderFail");
            }
         }

         @Override
         public final void onRenderSuccess(NativeExpressADView view) {
            BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
            if(holder.renderListener != null) {
               holder.renderListener.onRenderSuccess();
            }
         }
      });
      // Video plays with sound, and exactly one ad is requested.
      ad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
      ad.loadAD(1);
   }

   /**
    * Loads GDT native items as draw videos, up to the slot's ad count. Each item gets createDraw
    * info with the slot's cpm and is wrapped with the slot and its scene. No bidding eCPM is read
    * on this path.
    */
   public static void loadDrawVideo(final UnionAdSlot slot, final AdLoader loader, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String placementId, final boolean isBuff) {
      if(slot == null) {
         if(listener != null) {
            listener.onError(60001, "请求GDT draw广告错误");
         }
         AdEventReporter.reportLoadError(0L, "gdt", 60001, "");
         BLogger.e("UAD_LOG", "请求GDT draw广告错误 60001", true);
         return;
      }
      BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + slot.getAdCount());
      AdEventReporter.reportRequestStart(slot, "gdt");
      nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
         @Override
         public final void onNoAD(AdError error) {
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
            } else if(listener != null) {
               listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
            if(!isBuff) {
               AdEventReporter.reportLoadError(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }
            BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
         }

         @Override
         public final void onADLoaded(List<NativeUnifiedADData> list) {
            if(list != null && list.size() != 0) {
               BLogger.d("GDTHelper", "list.size()" + list.size());
               List<UnionDrawVideoAd> drawAds = new ArrayList<>();
               for(int i = 0; i < list.size(); i++) {
                  DrawAdInfo info = DrawAdInfo.createDraw(slot.getSlotId(), slot.getUnitId(), list.get(i));
                  info.placementId = placementId;
                  info.appInfo = slot.getAppInfo();
                  info.webInfo = slot.getWebInfo();
                  info.expressWidth = slot.getExpressViewWidth();
                  info.expressHeight = slot.getExpressViewHeight();
                  info.screenType = slot.getScreenType();
                  info.template = slot.getTemplate();
                  info.expressWidth = slot.getExpressViewWidth();
                  info.expressHeight = slot.getExpressViewHeight();
                  info.cpm = slot.getCpm();
                  info.wfSwitch = slot.getWf_switch();
                  info.wfSort = slot.getWf_sort();
                  info.validTime = slot.getValid_time();
                  info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                  DrawVideoAdImpl drawAd = new DrawVideoAdImpl(list.get(i), info, slot.getScene(), slot);
                  // Unlike loadInfoFeed, items are collected even without a listener, and each is
                  // cached with its fetch cost before that cost is zeroed.
                  drawAds.add(drawAd);
                  AdEventReporter.cacheAd(info);
                  info.fetchCost = 0L;
                  BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + drawAd.toString());
               }
               if(listener != null) {
                  listener.onLoad(drawAds);
               }
               return;
            }
            // An empty result advances the loader only when it has no next source. Otherwise the
            // listener gets -1. 60008 is reported only for direct loads.
            if(loader != null && !loader.hasNext()) {
               loader.loadNext("gdt");
            } else if(listener != null) {
               listener.onError(-1, "请求GDT draw广告无返回数据");
            }
            if(!isBuff) {
               AdEventReporter.reportLoadError(slot.getSlotId(), "gdt", 60008, "");
            }
            BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");
         }
      });
      nativeUnifiedAd.loadData(slot.getAdCount());
   }

   /**
    * Shows a full-screen interstitial without a validity check. Only a null ad is reported as
    * no-ad-to-show.
    */
   public static void showInterstitial(UnifiedInterstitialAD ad, Activity activity) {
      if(ad != null) {
         ad.showFullScreenAD(activity);
         return;
      }
      AdEventReporter.reportNoAdToShow(null, "gdt");
   }

   /** Shows the interstitial now if valid, otherwise retries once after one second. */
   public static void showInterstitialDelayed(final UnifiedInterstitialAD ad, DrawAdInfo info, final Activity activity) {
      if(ad != null) {
         if(ad.isValid()) {
            BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
            ad.show(activity);
            return;
         }
         // The retry calls show without checking validity again, and it swallows any exception.
         // The info parameter is used only when ad is null.
         mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
               try {
                  BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                  ad.show(activity);
               } catch (Exception e) {
               }
            }
         }, 1000L);
         return;
      }
      AdEventReporter.reportNoAdToShow(info, "gdt");
   }

   public static void showRewardVideo(RewardVideoAD ad, DrawAdInfo info) {
      if(ad != null) {
         BLogger.d("UAD_LOG", "rewardVideoAD.showAD()");
         // show is called before the validity check. An invalid ad is still shown, and an
         // ad_no_show event then records its validity, eCPM and network name.
         ad.showAD();
         if(!ad.isValid()) {
            Map<String, String> map = new HashMap<>();
            map.put("source", "gdt");
            map.put("isValid", "" + ad.isValid());
            map.put("ecpm", "" + ad.getECPM());
            map.put("adNetWorkName", "" + ad.getAdNetWorkName());
            ReportHandler.onEvent("ad_no_show", map);
         }
         return;
      }
      BLogger.e("UAD_LOG", "noShowRewardVideoAd2");
      AdEventReporter.reportNoAdToShow(info, "gdt");
   }

   /**
    * Empty package names and null info are ignored. A second click for the same package replaces
    * the earlier info, so an install is attributed to the latest ad clicked.
    */
   public static void addInstallListener(String packageName, DrawAdInfo info) {
      if(!TextUtils.isEmpty(packageName) && info != null) {
         if(installListeners == null) {
            installListeners = new WeakHashMap<>();
         }
         BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + packageName);
         installListeners.put(packageName, info);
      }
   }

   /**
    * Returns true only when a registration for the package existed. The entry is removed as it is
    * reported, so a second call for the same package returns false.
    */
   public static boolean fireInstallEvent(String packageName) {
      if(installListeners != null && installListeners.size() != 0) {
         DrawAdInfo info = installListeners.remove(packageName);
         if(info != null) {
            BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + packageName);
            AdEventReporter.reportInstall(info);
            return true;
         }
      }
      return false;
   }
}
