package com.lannevel.union.sdk.waterfall;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.fetcher.KsAdFetcher;
import com.lannevel.union.sdk.fetcher.SmbAdFetcher;
import com.lannevel.union.sdk.fetcher.SspAdFetcher;
import com.lannevel.union.sdk.fetcher.TtAdFetcher;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.manager.BiddingCpmUtil;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

/**
 * Walks a waterfall of fallback layers for a full-screen video slot, one layer per call, taking
 * the head of backupList each time. Parallel requests meet on the shared CyclicBarrier. Fills are
 * counted in fillCounter and failures in errorCounter, and their sum is compared with the slot's
 * req_count.
 */
public final class WaterFullScreenVideoAdBackup implements AdLoader {
  UnionAdSlot adSlot;
  com.lannevel.union.sdk.ads.AdConfig unionAdParams;
  List<AdSetting.Data.As.Wf.So> backupList;
  private ExecutorService executor;
  CyclicBarrier barrier;
  int requestIndex = 0;
  int waitCount;

  public WaterFullScreenVideoAdBackup(UnionAdSlot paramUnionAdSlot, com.lannevel.union.sdk.ads.AdConfig paramAdConfig, List<AdSetting.Data.As.Wf.So> paramList, CyclicBarrier paramCyclicBarrier, ExecutorService paramExecutorService) {
    try {
      this.unionAdParams = paramAdConfig;
      this.adSlot = paramUnionAdSlot;
      this.barrier = paramCyclicBarrier;
      this.executor = paramExecutorService;
      // Without a supplied executor, the waterfalls' shared pool is used. Every barrier wait this
      // class submits occupies one of its threads while it blocks.
      if (paramExecutorService == null)
        this.executor = WaterfallRewardVideoBackup.POOL;
      this.backupList = paramList;
      // The fields are assigned before this log line, so a failure while logging leaves them set.
      // Any exception in the constructor is swallowed.
      BLogger.d("UAD_LOG", "WaterFullScreenVideoAdBackup obj:" + hashCode() + "size=" + paramUnionAdSlot.getReq_count());
    } catch (Exception exception) {
    }
  }

  /**
   * Counts this request as failed and waits at the barrier on a pool thread. Does nothing when no
   * barrier was supplied.
   */
  void awaitBarrier() {
    try {
      if (this.barrier != null) {
        this.executor.submit(new Runnable()
            {
              @Override
              public final void run() {
                try {
                  WaterFullScreenVideoAdBackup.this.waitCount++;
                  BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " unitId=" + WaterFullScreenVideoAdBackup.this.adSlot.getUnitId() + " waitCount=" + WaterFullScreenVideoAdBackup.this.waitCount);
                  if (WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter != null)
                  {
                    WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.incrementAndGet();
                  }
                  // This blocks a pool thread until every party has arrived. Each such wait holds
                  // one of the executor's threads until the barrier trips.
                  WaterFullScreenVideoAdBackup.this.barrier.await();
                } catch (Exception exception) {
                  exception.printStackTrace();
                }
              }
            });
      }
    } catch (Exception catch_exception) {
      AdEventReporter.reportError(catch_exception.getMessage());
    }
  }

  @Override
  public void onAdShow() {
    try {
      // Unlike onAdLoaded, this fill is counted on the calling thread before the task is queued.
      this.unionAdParams.fillCounter.incrementAndGet();
      this.executor.submit(new Runnable()
          {
            @Override
            public final void run() {
              try {
                WaterFullScreenVideoAdBackup.this.waitCount++;
                BLogger.e("UAD_LOG", WaterFullScreenVideoAdBackup.this.adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " waitCount=" + WaterFullScreenVideoAdBackup.this.waitCount + " mAtomicInteger=" + WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get());
                if (WaterFullScreenVideoAdBackup.this.barrier != null) WaterFullScreenVideoAdBackup.this.barrier.await();
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
          });
    }
    catch (Exception catch_exception) {
      AdEventReporter.reportError(catch_exception.getMessage());
    }
  }

  @Override
  public void onAdFailed(String paramString) {
  }

  @Override
  public void onAdLoaded(final Object ad) {
    try {
      this.executor.submit(new Runnable()
          {
            @Override
            public final void run() {
              try {
                WaterFullScreenVideoAdBackup.this.waitCount++;
                BLogger.e("UAD_LOG", WaterFullScreenVideoAdBackup.this.adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " waitCount=" + WaterFullScreenVideoAdBackup.this.waitCount + " mAtomicInteger=" + WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get());
                // The fill is counted before the wait, so once the barrier trips every party sees
                // it when summing fills and failures.
                WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.incrementAndGet();
                if (WaterFullScreenVideoAdBackup.this.barrier != null) WaterFullScreenVideoAdBackup.this.barrier.await();
                BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get() + " unionAdParams.errorAtomicInteger.get()=" + WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.get());
                // Deliver the ad once every parallel request has reported back.
                if (WaterFullScreenVideoAdBackup.this.unionAdParams.fullScreenListener == null || WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get() + WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.get() < WaterFullScreenVideoAdBackup.this.adSlot.getReq_count()) {
                  // Example: with req_count 3, one fill and two failures give 1 + 2 = 3, so the ad
                  // is delivered. With only one failure in, 1 + 1 = 2 returns here.
                  return;
                }
                // The loaded object must be a UnionFullScreenVideoAd. Any other type throws
                // ClassCastException here, which is caught and printed, and no callback is made.
                WaterFullScreenVideoAdBackup.this.unionAdParams.fullScreenListener.onLoad((UnionFullScreenVideoAd)ad);
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
          });
    }
    catch (Exception catch_exception) {
      AdEventReporter.reportError(catch_exception.getMessage());
    }
  }

  @Override
  public void onRewardVideoLoaded(List<String> paramList, UnionRewardVideoAd paramUnionRewardVideoAd) {
  }

  @Override
  public void loadNext(final String extraInfo) {
    // Does nothing without a slot, a full-screen listener or at least one remaining layer.
    if (this.adSlot == null || this.unionAdParams.fullScreenListener == null || this.backupList == null || this.backupList.size() == 0) return;
    this.executor.submit(new Runnable()
        {
          @Override
          public final void run() {
            // With a barrier, this request is first counted as failed and waits for the others. If
            // the wait throws, the code still goes on to the next layer.
            if (WaterFullScreenVideoAdBackup.this.barrier != null) {
              try {
                WaterFullScreenVideoAdBackup.this.waitCount++;
                BLogger.e("UAD_LOG", WaterFullScreenVideoAdBackup.this.adSlot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " awaitCount=" + WaterFullScreenVideoAdBackup.this.waitCount);
                WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.incrementAndGet();
                WaterFullScreenVideoAdBackup.this.barrier.await();
                BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get() + " unionAdParams.errorAtomicInteger.get()=" + WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.get());
                // Another request already filled, so the next layer is not needed.
                if (WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get() > 0)
                  return;
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
            String id;
            String unitId;
            String vat;
            // Reading the head, configuring the shared slot and removing the head all happen under
            // the list's lock. Two tasks from the pool therefore never take the same layer.
            synchronized (WaterFullScreenVideoAdBackup.this.backupList) {
              // With no layers left, the request is counted as failed at the barrier and stops
              // here.
              if (WaterFullScreenVideoAdBackup.this.backupList.size() <= 0) {
                WaterFullScreenVideoAdBackup.this.awaitBarrier();
                return;
              }
              id = WaterFullScreenVideoAdBackup.this.backupList.get(0).getId();
              unitId = WaterFullScreenVideoAdBackup.this.backupList.get(0).getSi();
              String placementId = WaterFullScreenVideoAdBackup.this.backupList.get(0).getPi();
              vat = WaterFullScreenVideoAdBackup.this.backupList.get(0).getVat();
              if (WaterFullScreenVideoAdBackup.this.adSlot.getRty_cn() > 0 && !WaterFullScreenVideoAdBackup.this.adSlot.isOtherAD()) {
                BLogger.d("UAD_WF_RETRY_LOG", "瀑布流重试请求长度： " + WaterFullScreenVideoAdBackup.this.backupList.size());
              } else if (WaterFullScreenVideoAdBackup.this.adSlot.isBidding()) {
                BLogger.d("UAD_FOUR", "瀑布流04场景请求列表长度： " + WaterFullScreenVideoAdBackup.this.backupList.size());
              } else if (WaterFullScreenVideoAdBackup.this.adSlot.isHigh()) {
                BLogger.d("UAD_FIVE_RETRY", "瀑布流05场景请求列表长度： " + WaterFullScreenVideoAdBackup.this.backupList.size());
              } else if (WaterFullScreenVideoAdBackup.this.adSlot.isOtherAD()) {
                BLogger.d("UAD_THIRD", ((WaterFullScreenVideoAdBackup.this.adSlot.getRty_cn() > 0) ? "重试 " : "") + "06场景瀑布流请求列表长度： " + WaterFullScreenVideoAdBackup.this.backupList.size());
              } else if ("frw".equalsIgnoreCase(vat)) {
                BLogger.d("UAD_FEED_LOG", "瀑布流08场景请求列表长度： " + WaterFullScreenVideoAdBackup.this.backupList.size());
                BLogger.d("UAD_FEED_LOG", Thread.currentThread().getName() + "瀑布流信息流视频广告位 " + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterFullScreenVideoAdBackup.this.backupList.get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
              } else {
                BLogger.d("UAD_WF_LOG", "瀑布流串行请求列表长度： " + WaterFullScreenVideoAdBackup.this.backupList.size() + " mAtomicInteger.get()=" + WaterFullScreenVideoAdBackup.this.unionAdParams.fillCounter.get());
              }

              WaterFullScreenVideoAdBackup.this.requestIndex++;
              BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + WaterFullScreenVideoAdBackup.this.backupList.get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
              WaterFullScreenVideoAdBackup.this.adSlot.setAdCount(1);
              WaterFullScreenVideoAdBackup.this.adSlot.setWf_sort("" + WaterFullScreenVideoAdBackup.this.backupList.get(0).getPos());
              WaterFullScreenVideoAdBackup.this.adSlot.setWf_switch("1");
              WaterFullScreenVideoAdBackup.this.adSlot.setValid_time(WaterFullScreenVideoAdBackup.this.backupList.get(0).getVt());
              WaterFullScreenVideoAdBackup.this.adSlot.setCpm(WaterFullScreenVideoAdBackup.this.backupList.get(0).getCpm());
              WaterFullScreenVideoAdBackup.this.adSlot.setPlacementId(placementId);
              // A layer's rpm is copied only for "adx" or "ctest" ids, and only when it is neither
              // empty nor "0". Otherwise the slot keeps its previous rpm.
              if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(WaterFullScreenVideoAdBackup.this.backupList.get(0).getRpm()) && !TextUtils.isEmpty(WaterFullScreenVideoAdBackup.this.backupList.get(0).getRpm()))
              {
                WaterFullScreenVideoAdBackup.this.adSlot.setRpm(WaterFullScreenVideoAdBackup.this.backupList.get(0).getRpm());
              }

              // The head layer is removed before the cpm cut-off check, so a layer that is cut off
              // is gone from the list and is never retried.
              WaterFullScreenVideoAdBackup.this.backupList.remove(0);
              // Slots in a full scene are compared against their own cached cpm. Other slots are
              // compared against the bidding and splash caches.
              if (AdTool.getAdTool().getAdxManager().isFullScene(WaterFullScreenVideoAdBackup.this.adSlot.getSlotId())) {
                if (WaterFullScreenVideoAdBackup.isOutbiddenByFullScene(WaterFullScreenVideoAdBackup.this.adSlot)) {
                  BLogger.d("UAD_FULL_LOG", WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " 瀑布流被更高cpm截断请求");
                  // Emptying the list means later calls see no layers left. loadNext then
                  // falls into awaitBarrier, and onAdError counts this request as
                  // failed instead of returning false.
                  WaterFullScreenVideoAdBackup.this.backupList.clear();
                  WaterFullScreenVideoAdBackup.this.onAdError(60007, "瀑布流被更高cpm截断请求");
                  return;
                }
              } else if (WaterFullScreenVideoAdBackup.isOutbiddenByBidding(WaterFullScreenVideoAdBackup.this.adSlot)) {
                BLogger.d("UAD_FULL_LOG", WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " 瀑布流被更高cpm截断请求");
                WaterFullScreenVideoAdBackup.this.backupList.clear();
                WaterFullScreenVideoAdBackup.this.onAdError(60007, "瀑布流被更高cpm截断请求");
                return;
              }
            }
            // Each new layer starts from a failure count of zero. The req_count check in
            // onAdError then counts only failures reported after this request is sent.
            WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.set(0);
            WaterFullScreenVideoAdBackup backup = WaterFullScreenVideoAdBackup.this;
            // The vat value picks the ad type and is matched ignoring case: "frw" loads a feed
            // video, "srw" a splash, and anything else a full-screen video. Ids are matched
            // case-sensitively.
            if ("frw".equalsIgnoreCase(vat)) {
              backup.adSlot.setUnitId(unitId);
              backup.unionAdParams.extraInfo = extraInfo;
              // In this branch "smb" is not matched, so it goes to the tt fetcher along with "tt"
              // and any unknown id.
              if (!"tt".equals(id)) {
                if ("gdt".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                  GdtAdHelper.loadFeedVideo(backup.adSlot, backup.unionAdParams);
                  return;
                }
                if ("ssp".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                  SspAdFetcher.loadFeedVideoAd(backup.adSlot, backup.unionAdParams);
                  return;
                }
                if ("ks".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                  KsAdFetcher.loadFeedVideoAd(backup.adSlot, backup.unionAdParams);
                  return;
                }
              }
              TtAdFetcher.loadFeedVideoAd(backup.adSlot, backup.unionAdParams);
              return;
            }
            if ("srw".equalsIgnoreCase(vat)) {
              BLogger.d("UAD_SPLASH_LOG", backup.adSlot.getSlotId() + " splashBackup:" + id + " unit:" + unitId + " extraInfo:" + extraInfo);
              backup.adSlot.setUnitId(unitId);
              backup.unionAdParams.extraInfo = extraInfo;
              if (!"tt".equals(id)) {
                if ("gdt".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                  GdtAdHelper.loadFullScreenSplash(backup.adSlot, backup.unionAdParams);
                  return;
                }
                if ("ssp".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                  SspAdFetcher.loadSplashAd(backup.adSlot, backup.unionAdParams);
                  return;
                }
                if ("ks".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                  KsAdFetcher.loadSplashAd(backup.adSlot, backup.unionAdParams);
                  return;
                }
                if ("smb".equals(id)) {
                  backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                  SmbAdFetcher.loadSplashAd(backup.adSlot, backup.unionAdParams);
                  return;
                }
              }
              TtAdFetcher.loadSplashAd(backup.adSlot, backup.unionAdParams);
              return;
            }
            backup.adSlot.setUnitId(unitId);
            backup.unionAdParams.extraInfo = extraInfo;
            // "tt" and unknown ids use the tt fetcher without setting an app id, so the slot keeps
            // whatever app id it already had.
            if (!"tt".equals(id)) {
              if ("gdt".equals(id)) {
                backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                GdtAdHelper.loadFullScreenInterstitial(backup.adSlot, backup.unionAdParams);
                return;
              }
              if ("ssp".equals(id)) {
                backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                SspAdFetcher.loadFullScreenVideoAd(backup.adSlot, backup.unionAdParams);
                return;
              }
              if ("ks".equals(id)) {
                backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                KsAdFetcher.loadFullScreenVideoAd(backup.adSlot, backup.unionAdParams);
                return;
              }
              if ("smb".equals(id)) {
                backup.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                SmbAdFetcher.loadFullScreenVideoAd(backup.adSlot, backup.unionAdParams);
                return;
              }
            }
            TtAdFetcher.loadFullScreenVideoAd(backup.adSlot, backup.unionAdParams);
          }
        });
  }

  @Override
  public void loadAdFromNetwork(String paramString1, String paramString2) {
  }

  @Override
  public boolean hasNext() {
    // Returns false only while layers remain. When none remain, it counts this request as failed
    // and returns true. Without a slot or a full-screen listener, it returns true at once.
    if (this.adSlot != null && this.unionAdParams.fullScreenListener != null) {
      if (this.backupList != null && this.backupList.size() != 0) {
        return false;
      }
      awaitBarrier();
    }
    return true;
  }

  /**
   * True when any cached bidding or splash cpm is strictly above the current layer's cpm. A
   * negative full bidding slot id turns the check off, and an unparsable cpm gives false.
   */
  static boolean isOutbiddenByBidding(UnionAdSlot paramUnionAdSlot) {
    try {
      if (AdTool.getAdTool().getAdxManager().getFullBiddingSlotId() < 0L) {
        return false;
      }

      double d = 0.0D;
      List<Long> list = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
      for (int i = 0; i < list.size(); i++) {
        double d1 = BiddingCpmUtil.getCpm(list.get(i).longValue());
        if (d1 > d) d = d1;
      }
      // Example: buffered cpms 12.5 and 30 with a splash max of 20 give 30. A layer cpm of "25" is
      // outbid; one of "30" is not.
      double d2 = Math.max(BiddingCpmUtil.getMaxCpm(AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId()), d);
      if (d2 > Double.parseDouble(paramUnionAdSlot.getCpm())) {
        BLogger.d("UAD_SPLASH_LOG", paramUnionAdSlot.getSlotId() + " 场景已缓存广告max cpm=" + d2 + " 当前瀑布流层级 cpm=" + paramUnionAdSlot.getCpm());
        return true;
      }
    } catch (Exception catch_exception) {
    }

    return false;
  }

  /**
   * True when the slot's own cached max cpm is strictly above the layer cpm. An unparsable cpm
   * gives false.
   */
  static boolean isOutbiddenByFullScene(UnionAdSlot paramUnionAdSlot) {
    try {
      double d = BiddingCpmUtil.getMaxCpm(paramUnionAdSlot.getSlotId());
      if (d > Double.parseDouble(paramUnionAdSlot.getCpm())) {
        BLogger.d("UAD_FULL_LOG", paramUnionAdSlot.getSlotId() + " 场景已缓存广告: cpm=" + d + " 当前瀑布流层级 cpm=" + paramUnionAdSlot.getCpm());
        return true;
      }
    } catch (Exception catch_exception) {
    }

    return false;
  }

  @Override
  public boolean onAdError(final int errorCode, final String errorMsg) {
    // Returns false while layers remain and true otherwise. With a barrier, it counts this request
    // as failed and may report onError once the barrier trips.
    if (this.adSlot != null && this.unionAdParams.fullScreenListener != null) {
      if (this.backupList != null && this.backupList.size() != 0) {
        return false;
      }
      // Without a barrier this object is the only party, so the error is reported at once.
      if (this.barrier != null) {
        try {
          this.executor.submit(new Runnable()
              {
                @Override
                public final void run() {
                  try {
                    WaterFullScreenVideoAdBackup.this.waitCount++;
                    WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.incrementAndGet();
                    WaterFullScreenVideoAdBackup.this.barrier.await();
                    BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " unitId=" + WaterFullScreenVideoAdBackup.this.adSlot.getUnitId() + " waitCount=" + WaterFullScreenVideoAdBackup.this.waitCount + " callbackCount=" + WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.get());
                    if (WaterFullScreenVideoAdBackup.this.unionAdParams.fullScreenListener != null)
                      synchronized (WaterFullScreenVideoAdBackup.this.barrier) {
                        // Report the error only once all parallel requests have failed.
                        if (WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.get() >= WaterFullScreenVideoAdBackup.this.adSlot.getReq_count()) {
                          // The reset happens under the barrier lock. If several parties pass the
                          // same trip with the count at or above req_count, only the first one
                          // calls onError.
                          WaterFullScreenVideoAdBackup.this.unionAdParams.errorCounter.set(0);
                          BLogger.e("UAD_LOG", WaterFullScreenVideoAdBackup.this.adSlot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + errorMsg);
                          WaterFullScreenVideoAdBackup.this.unionAdParams.fullScreenListener.onError(errorCode, errorMsg);
                        }
                      }
                  } catch (Exception exception) {
                    exception.printStackTrace();
                  }
                }
              });
        } catch (Exception catch_exception) {
          AdEventReporter.reportError(catch_exception.getMessage());
        }
      } else {
        this.unionAdParams.fullScreenListener.onError(errorCode, errorMsg);
      }
    }
    return true;
  }
}
