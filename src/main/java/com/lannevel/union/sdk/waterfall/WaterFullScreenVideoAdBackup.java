/*
 * Runs a fallback waterfall for one ad slot. loadNext takes the head layer of backupList, writes
 * that layer's settings into the shared UnionAdSlot and passes the slot to a network fetcher
 * chosen by the layer's id and vat. Results come back through onAdLoaded, onAdShow and onAdError.
 * Each wait on the barrier runs on executor rather than on the calling thread. After the barrier
 * trips, the counters in AdConfig, which the parallel requests share, decide whether the listener
 * receives onLoad or onError. hasNext and onAdError return false while layers remain and true once
 * the list is empty.
 */
package com.lannevel.union.sdk.waterfall;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdConfig;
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
  /**
   * Shared across layers: each layer loadNext takes overwrites its unit id, cpm, sort, valid time
   * and placement, and the fetcher reads it from there.
   */
  UnionAdSlot adSlot;
  AdConfig unionAdParams;
  /**
   * Consumed from index 0 and also used as the lock guarding that consumption, so it must be a
   * mutable list.
   */
  List<AdSetting.Data.As.Wf.So> backupList;
  private ExecutorService executor;
  CyclicBarrier barrier;
  /**
   * Counts the layers loadNext has taken. The shown code does not read it.
   */
  int requestIndex = 0;
  /**
   * Incremented by each task just before it waits on the barrier and read only in log lines.
   */
  int waitCount;

  /**
   * A null adSlot throws at the log line after every field is assigned, and the catch discards it,
   * so the object is still built.
   */
  public WaterFullScreenVideoAdBackup(UnionAdSlot adSlot, AdConfig unionAdParams, List<AdSetting.Data.As.Wf.So> backupList, CyclicBarrier barrier, ExecutorService executor) {
    try {
      this.unionAdParams = unionAdParams;
      this.adSlot = adSlot;
      this.barrier = barrier;
      this.executor = executor;
      // Without a supplied executor, the waterfalls' shared pool is used. Every barrier wait this
      // class submits occupies one of its threads while it blocks.
      if (executor == null)
        this.executor = WaterfallRewardVideoBackup.POOL;
      this.backupList = backupList;
      BLogger.d("UAD_LOG", "WaterFullScreenVideoAdBackup obj:" + hashCode() + "size=" + adSlot.getReq_count());
    } catch (Exception exception) {
    }
  }

  /**
   * Counts this request as failed and then waits as one party of the barrier. With no barrier it
   * neither counts nor waits. errorCounter is null-checked here, unlike the other paths.
   */
  void awaitBarrier() {
    try {
      if (this.barrier != null) {
        this.executor.submit(new Runnable()
            {
              @Override
              public final void run() {
                try {
                  waitCount++;
                  BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " waitCount=" + waitCount);
                  if (unionAdParams.errorCounter != null)
                  {
                    unionAdParams.errorCounter.incrementAndGet();
                  }
                  // Blocks a pool thread until the barrier's party count is reached. A broken or
                  // interrupted barrier is printed and the task ends.
                  barrier.await();
                } catch (Exception exception) {
                  exception.printStackTrace();
                }
              }
            });
      }
    } catch (Exception e) {
      AdEventReporter.reportError(e.getMessage());
    }
  }

  /**
   * The fill is counted on the calling thread before the task is queued, so other parties can see
   * it even before this request reaches the barrier. Nothing is delivered after the wait.
   */
  @Override
  public void onAdShow() {
    try {
      this.unionAdParams.fillCounter.incrementAndGet();
      this.executor.submit(new Runnable()
          {
            @Override
            public final void run() {
              try {
                waitCount++;
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + adSlot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + unionAdParams.fillCounter.get());
                if (barrier != null) barrier.await();
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
          });
    }
    catch (Exception e) {
      AdEventReporter.reportError(e.getMessage());
    }
  }

  /**
   * Does nothing. Failures reach this class through onAdError and loadNext.
   */
  @Override
  public void onAdFailed(String message) {
  }

  /**
   * The task logs fillCounter before incrementing it, so the logged value excludes this fill. The
   * counter must be raised before await so that every party sees it after the barrier trips.
   */
  @Override
  public void onAdLoaded(final Object ad) {
    try {
      this.executor.submit(new Runnable()
          {
            @Override
            public final void run() {
              try {
                waitCount++;
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + adSlot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + unionAdParams.fillCounter.get());
                unionAdParams.fillCounter.incrementAndGet();
                if (barrier != null) barrier.await();
                BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + unionAdParams.fillCounter.get() + " unionAdParams.errorAtomicInteger.get()=" + unionAdParams.errorCounter.get());
                // Deliver the ad once every parallel request has reported back.
                if (unionAdParams.fullScreenListener == null || unionAdParams.fillCounter.get() + unionAdParams.errorCounter.get() < adSlot.getReq_count()) {
                  return;
                }
                // Example: req_count 2, this request filled (fill 1) and the other failed (error
                // 1). Since 1 + 1 is not below 2, onLoad fires. The cast assumes the fetcher
                // passed a UnionFullScreenVideoAd; any other type throws ClassCastException, which
                // the catch prints.
                unionAdParams.fullScreenListener.onLoad((UnionFullScreenVideoAd)ad);
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
          });
    }
    catch (Exception e) {
      AdEventReporter.reportError(e.getMessage());
    }
  }

  @Override
  public void onRewardVideoLoaded(List<String> unitIds, UnionRewardVideoAd ad) {
  }

  /**
   * With no slot, no full-screen listener or an empty list, it returns without queuing anything.
   * Otherwise the task first counts the previous layer as failed and waits for the other parties,
   * then takes the next layer only if no party has filled.
   */
  @Override
  public void loadNext(final String extraInfo) {
    if (this.adSlot == null || this.unionAdParams.fullScreenListener == null || this.backupList == null || this.backupList.size() == 0) return;
    this.executor.submit(new Runnable()
        {
          @Override
          public final void run() {
            if (barrier != null) {
              try {
                waitCount++;
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + adSlot.getSlotId() + " awaitCount=" + waitCount);
                unionAdParams.errorCounter.incrementAndGet();
                // If this wait throws, the exception is printed and the task still goes on to take
                // a layer.
                barrier.await();
                BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + unionAdParams.fillCounter.get() + " unionAdParams.errorAtomicInteger.get()=" + unionAdParams.errorCounter.get());
                // Another request already filled, so the next layer is not needed.
                if (unionAdParams.fillCounter.get() > 0)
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
            synchronized (backupList) {
              // Another task may have drained the list between the check in loadNext and this
              // point. This request is then counted as failed through awaitBarrier and no fetcher
              // is called.
              if (backupList.size() <= 0) {
                awaitBarrier();
                return;
              }
              id = backupList.get(0).getId();
              unitId = backupList.get(0).getSi();
              String placementId = backupList.get(0).getPi();
              vat = backupList.get(0).getVat();
              // These branches only pick a log tag from the slot's scenario flags. The request
              // that follows is the same for all of them.
              if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {
                BLogger.d("UAD_WF_RETRY_LOG", "瀑布流重试请求长度： " + backupList.size());
              } else if (adSlot.isBidding()) {
                BLogger.d("UAD_FOUR", "瀑布流04场景请求列表长度： " + backupList.size());
              } else if (adSlot.isHigh()) {
                BLogger.d("UAD_FIVE_RETRY", "瀑布流05场景请求列表长度： " + backupList.size());
              } else if (adSlot.isOtherAD()) {
                BLogger.d("UAD_THIRD", ((adSlot.getRty_cn() > 0) ? "重试 " : "") + "06场景瀑布流请求列表长度： " + backupList.size());
              } else if ("frw".equalsIgnoreCase(vat)) {
                BLogger.d("UAD_FEED_LOG", "瀑布流08场景请求列表长度： " + backupList.size());
                BLogger.d("UAD_FEED_LOG", Thread.currentThread().getName() + "瀑布流信息流视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + backupList.get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
              } else {
                BLogger.d("UAD_WF_LOG", "瀑布流串行请求列表长度： " + backupList.size() + " mAtomicInteger.get()=" + unionAdParams.fillCounter.get());
              }

              requestIndex++;
              BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + backupList.get(0).getPos() + " obj:" + WaterFullScreenVideoAdBackup.this.hashCode());
              // Each waterfall layer asks for a single ad.
              adSlot.setAdCount(1);
              adSlot.setWf_sort("" + backupList.get(0).getPos());
              adSlot.setWf_switch("1");
              adSlot.setValid_time(backupList.get(0).getVt());
              adSlot.setCpm(backupList.get(0).getCpm());
              adSlot.setPlacementId(placementId);
              // rpm is copied only for the "adx" and "ctest" ids and only when it is neither "0"
              // nor empty. Otherwise the slot keeps the rpm it already held.
              if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(backupList.get(0).getRpm()) && !TextUtils.isEmpty(backupList.get(0).getRpm()))
              {
                adSlot.setRpm(backupList.get(0).getRpm());
              }

              // The layer is removed before the cpm checks, so it is consumed even when the
              // request is cut off.
              backupList.remove(0);
              // Full-scene slots are compared against cached ads of their own slot id, and other
              // slots against the bidding caches.
              if (AdTool.getAdTool().getAdxManager().isFullScene(adSlot.getSlotId())) {
                if (isOutbiddenByFullScene(adSlot)) {
                  BLogger.d("UAD_FULL_LOG", adSlot.getSlotId() + " 瀑布流被更高cpm截断请求");
                  // Emptying the list means later calls see no layers left. loadNext then
                  // falls into awaitBarrier, and onAdError counts this request as
                  // failed instead of returning false.
                  backupList.clear();
                  onAdError(60007, "瀑布流被更高cpm截断请求");
                  return;
                }
              } else if (isOutbiddenByBidding(adSlot)) {
                BLogger.d("UAD_FULL_LOG", adSlot.getSlotId() + " 瀑布流被更高cpm截断请求");
                backupList.clear();
                onAdError(60007, "瀑布流被更高cpm截断请求");
                return;
              }
            }
            // Each new layer starts from a failure count of zero. The req_count check in
            // onAdError then counts only failures reported after this request is sent.
            unionAdParams.errorCounter.set(0);
            // vat selects the ad form: "frw" loads feed video, "srw" loads splash, and any other
            // value loads full-screen video. Within each form, an id of "tt" or any id that no
            // branch matches goes to TtAdFetcher. For example, id "abc" with vat "frw" reaches
            // TtAdFetcher.loadFeedVideoAd. The app id is set only for the named non-tt networks,
            // so the tt path keeps whatever app id the slot already held.
            if ("frw".equalsIgnoreCase(vat)) {
              adSlot.setUnitId(unitId);
              unionAdParams.extraInfo = extraInfo;
              // The feed-video form has no smb branch, so "smb" here also falls through to
              // TtAdFetcher.
              if (!"tt".equals(id)) {
                if ("gdt".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                  GdtAdHelper.loadFeedVideo(adSlot, unionAdParams);
                  return;
                }
                if ("ssp".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                  SspAdFetcher.loadFeedVideoAd(adSlot, unionAdParams);
                  return;
                }
                if ("ks".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                  KsAdFetcher.loadFeedVideoAd(adSlot, unionAdParams);
                  return;
                }
              }
              TtAdFetcher.loadFeedVideoAd(adSlot, unionAdParams);
              return;
            }
            // Splash layers set the unit id and extraInfo in the same way before dispatch.
            if ("srw".equalsIgnoreCase(vat)) {
              BLogger.d("UAD_SPLASH_LOG", adSlot.getSlotId() + " splashBackup:" + id + " unit:" + unitId + " extraInfo:" + extraInfo);
              adSlot.setUnitId(unitId);
              unionAdParams.extraInfo = extraInfo;
              if (!"tt".equals(id)) {
                if ("gdt".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                  GdtAdHelper.loadFullScreenSplash(adSlot, unionAdParams);
                  return;
                }
                if ("ssp".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                  SspAdFetcher.loadSplashAd(adSlot, unionAdParams);
                  return;
                }
                if ("ks".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                  KsAdFetcher.loadSplashAd(adSlot, unionAdParams);
                  return;
                }
                if ("smb".equals(id)) {
                  adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                  SmbAdFetcher.loadSplashAd(adSlot, unionAdParams);
                  return;
                }
              }
              TtAdFetcher.loadSplashAd(adSlot, unionAdParams);
              return;
            }
            // Full-screen layers are the default when vat is neither "frw" nor "srw".
            adSlot.setUnitId(unitId);
            unionAdParams.extraInfo = extraInfo;
            if (!"tt".equals(id)) {
              if ("gdt".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                GdtAdHelper.loadFullScreenInterstitial(adSlot, unionAdParams);
                return;
              }
              if ("ssp".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                SspAdFetcher.loadFullScreenVideoAd(adSlot, unionAdParams);
                return;
              }
              if ("ks".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                KsAdFetcher.loadFullScreenVideoAd(adSlot, unionAdParams);
                return;
              }
              if ("smb".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                SmbAdFetcher.loadFullScreenVideoAd(adSlot, unionAdParams);
                return;
              }
            }
            TtAdFetcher.loadFullScreenVideoAd(adSlot, unionAdParams);
          }
        });
  }

  /**
   * Does nothing for this loader.
   */
  @Override
  public void loadAdFromNetwork(String net, String requestId) {
  }

  @Override
  public boolean hasNext() {
    // Returns false only while layers remain. When none remain, it counts this request as failed
    // and returns true. Without a slot or a full-screen listener, it returns true at once.
    if (this.adSlot != null && this.unionAdParams.fullScreenListener != null) {
      if (this.backupList != null && this.backupList.size() != 0) {
        return false;
      }
      // With no barrier, awaitBarrier queues nothing, so true is returned without counting a
      // failure.
      awaitBarrier();
    }
    return true;
  }

  /**
   * Returns false when the full bidding slot id is negative. Otherwise it takes the highest cpm
   * among the buffered slot ids and the splash bidding maximum and checks whether that exceeds the
   * layer's cpm. Example: buffered cpms 3.0 and 5.5 and a splash maximum of 4.0 give 5.5. Against
   * layer cpm "5.0" the result is true. A cpm that fails to parse, or any other exception, yields
   * false.
   */
  static boolean isOutbiddenByBidding(UnionAdSlot slot) {
    try {
      if (AdTool.getAdTool().getAdxManager().getFullBiddingSlotId() < 0L) {
        return false;
      }

      // Starting at 0.0 means buffered cpms at or below zero never raise the maximum.
      double bufferedCpm = 0.0D;
      List<Long> list = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
      for (int i = 0; i < list.size(); i++) {
        double cpm = BiddingCpmUtil.getCpm(list.get(i));
        if (cpm > bufferedCpm) bufferedCpm = cpm;
      }
      double maxCpm = Math.max(BiddingCpmUtil.getMaxCpm(AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId()), bufferedCpm);
      if (maxCpm > Double.parseDouble(slot.getCpm())) {
        BLogger.d("UAD_SPLASH_LOG", slot.getSlotId() + " 场景已缓存广告max cpm=" + maxCpm + " 当前瀑布流层级 cpm=" + slot.getCpm());
        return true;
      }
    } catch (Exception e) {
    }

    return false;
  }

  /**
   * The comparison is strict, so a cached maximum of 8.0 does not cut a layer priced "8.0". A cpm
   * that does not parse yields false.
   */
  static boolean isOutbiddenByFullScene(UnionAdSlot slot) {
    try {
      double maxCpm = BiddingCpmUtil.getMaxCpm(slot.getSlotId());
      if (maxCpm > Double.parseDouble(slot.getCpm())) {
        BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 场景已缓存广告: cpm=" + maxCpm + " 当前瀑布流层级 cpm=" + slot.getCpm());
        return true;
      }
    } catch (Exception e) {
    }

    return false;
  }

  @Override
  public boolean onAdError(final int errorCode, final String errorMsg) {
    // Without a slot or a full-screen listener, it returns true and reports nothing.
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
                    waitCount++;
                    // The failure is counted before await so that every party sees the full total
                    // once the barrier trips.
                    unionAdParams.errorCounter.incrementAndGet();
                    barrier.await();
                    BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " waitCount=" + waitCount + " callbackCount=" + unionAdParams.errorCounter.get());
                    if (unionAdParams.fullScreenListener != null)
                      synchronized (barrier) {
                        // Report the error only once all parallel requests have failed.
                        if (unionAdParams.errorCounter.get() >= adSlot.getReq_count()) {
                          // Checking and resetting under the barrier's lock lets only one task
                          // fire onError per trip. Example: req_count 2 and both parties failed,
                          // so errorCounter is 2. The first task to take the lock sees 2 >= 2,
                          // resets the counter to 0 and fires. The second task sees 0 and skips.
                          unionAdParams.errorCounter.set(0);
                          BLogger.e("UAD_LOG", adSlot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + errorMsg);
                          unionAdParams.fullScreenListener.onError(errorCode, errorMsg);
                        }
                      }
                  } catch (Exception exception) {
                    exception.printStackTrace();
                  }
                }
              });
        } catch (Exception e) {
          AdEventReporter.reportError(e.getMessage());
        }
      } else {
        // This fires on the calling thread with no check against req_count.
        this.unionAdParams.fullScreenListener.onError(errorCode, errorMsg);
      }
    }
    return true;
  }
}
