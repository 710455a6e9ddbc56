/*
 * Walks one loader through an ordered list of backup ad sources for a reward video slot, and
 * coordinates with other loaders through a shared CyclicBarrier and the fill and error counters in
 * AdConfig. Each callback (load, show, error, failure) submits a task to the executor. That task
 * bumps a counter and waits at the barrier, so all parties reach a decision point together. After
 * the barrier trips, loadNext stops if any fill was recorded; otherwise it pops the head layer
 * under the list's lock, copies its fields onto the slot and hands off to the loader for that
 * source id. With a barrier, the listener gets onError or onLoad only when the counters reach the
 * slot's request count.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.manager.AdCacheStore;
import com.lannevel.union.sdk.gdt.AdxLoader;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdLoader;
import com.lannevel.union.sdk.gdt.NoahAdLoader;
import com.lannevel.union.sdk.gdt.OpLoader;
import com.lannevel.union.sdk.gdt.SmbAdLoader;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the AdLoader callbacks for one waterfall run. Its fields are read and written from
 * executor tasks, and waterfallList is the only object this class locks before changing it.
 */
public final class WaterfallRewardVideoBackup implements AdLoader {

    /**
     * Every barrier wait and layer load runs as a task on this executor, never on the calling
     * thread, because barrier.await blocks until all parties arrive.
     */
    private ExecutorService executor;
    /**
     * For the video waterfalls built without an executor: threads are made as waits need them and
     * end when idle.
     */
    static final ExecutorService POOL = Executors.newCachedThreadPool(new NamedThreadFactory("union_ad"));
    /**
     * Counts layers taken from the list; it is incremented in loadNext and read nowhere else in
     * this class.
     */
    int layerIndex = 0;
    UnionAdSlot slot;
    AdConfig adParams;
    Handler mainHandler;
    /**
     * Incremented by every submitted task and used only in log lines.
     */
    int waitCount;
    /**
     * May be null; each wait checks for that first, and with no barrier the loader acts on its own
     * without waiting.
     */
    CyclicBarrier barrier;
    /**
     * Consumed from the front: index 0 is always the next layer, and loadNext removes it once it
     * has been read.
     */
    List<AdSetting.Data.As.Wf.So> waterfallList;

    /**
     * The body is wrapped in a try, so a null unionAdSlot makes the log call throw after every
     * field is set. The exception is swallowed and the object is still built with a null slot,
     * which hasNext, onAdError and loadNext check for.
     */
    public WaterfallRewardVideoBackup(UnionAdSlot unionAdSlot, AdConfig unionAdParams, List<AdSetting.Data.As.Wf.So> soList, CyclicBarrier cyclicBarrier, ExecutorService executorService) {
        try {
            this.slot = unionAdSlot;
            this.adParams = unionAdParams;
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.barrier = cyclicBarrier;
            executor = executorService;
            // With no executor supplied, the waterfalls' shared pool runs the barrier waits and
            // layer loads.
            if (executorService == null) {
                executor = POOL;
            }
            this.waterfallList = soList;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + hashCode() + "size=" + unionAdSlot.getReq_count());
        } catch (Exception e) {
        }
    }

    /**
     * Submits the wait as a task so the caller is not blocked. A rejected submit is reported,
     * while a broken or interrupted await inside the task is only printed.
     */
    final void awaitBarrier() {
        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount);
                            // The last-layer party counts as an error, so the totals compared with
                            // the request count in onAdError and onAdLoaded include it.
                            if (adParams.errorCounter != null) adParams.errorCounter.incrementAndGet();
                            barrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                AdEventReporter.reportError(e.getMessage());
            }
        }
    }

    @Override
    public final boolean hasNext() {
        if (slot != null && adParams.rewardListener != null) {
            if (waterfallList != null && waterfallList.size() != 0) return false;
            awaitBarrier();
        }
        return true;
    }

    @Override
    public final boolean onAdError(int code, String msg) {
        if (slot != null && adParams.rewardListener != null) {
            if (waterfallList != null && waterfallList.size() != 0) return false;
            if (barrier != null) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                waitCount++;
                                adParams.errorCounter.incrementAndGet();
                                barrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount + " callbackCount=" + adParams.errorCounter.get());
                                if (adParams.rewardListener != null) {
                                    // Locking on the shared barrier makes the check and the reset
                                    // one step among these tasks, so one round yields at most one
                                    // onError.
                                    synchronized (barrier) {
                                        if (adParams.errorCounter.get() >= slot.getReq_count()) {
                                            adParams.errorCounter.set(0);
                                            BLogger.e("UAD_LOG", slot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + code + " errorMsg=" + msg);
                                            adParams.rewardListener.onError(code, msg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AdEventReporter.reportError(e.getMessage());
                }
            } else {
                // Without a barrier this loader is the only party, so its error is the last one.
                adParams.rewardListener.onError(code, msg);
            }
        }
        return true;
    }


    @Override
    public final void onAdShow() {
        try {
            // The fill is counted on the calling thread before the task is submitted, so loadNext
            // tasks released by the same barrier trip see fillCounter above 0 and stop.
            adParams.fillCounter.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + adParams.fillCounter.get());
                        // With no barrier, the task only logs and returns.
                        if (barrier != null) barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

    @Override
    public final void onAdFailed(String message) {
        // Forwards the message to loadNext, where only the gdt branch uses it, as
        // adParams.placementId.
        loadNext(message);
    }

    @Override
    public final void loadAdFromNetwork(String net, String requestId) {
        // Here the second argument is passed on, unlike onAdFailed, which passes its first.
        loadNext(requestId);
    }

    @Override
    public final void onRewardVideoLoaded(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {
    }

    /**
     * Waits at the barrier, then requests the next waterfall layer unless an ad has already filled.
     */
    @Override
    public final void loadNext(final String net) {
        // With a null or empty list, or no listener, nothing is submitted and no wait happens. The
        // last-layer wait comes from hasNext or onAdError instead.
        if (slot != null && adParams.rewardListener != null && waterfallList != null && waterfallList.size() != 0) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (barrier != null) {
                        try {
                            waitCount++;
                            BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + slot.getSlotId() + " awaitCount=" + waitCount);
                            // The failure is counted before waiting so the totals read after the
                            // trip include it.
                            adParams.errorCounter.incrementAndGet();
                            barrier.await();
                            BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + adParams.fillCounter.get() + " unionAdParams.errorAtomicInteger.get()=" + adParams.errorCounter.get());
                            // A fill by any party in this round ends the waterfall for this
                            // loader: with fill 1 and error 2 it returns without loading. If await
                            // throws, the exception is printed and the code falls through to load
                            // the next layer anyway.
                            if (adParams.fillCounter.get() > 0) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String waterfallId;
                    String unitId;
                    String placementId;
                    // The head layer is read and removed under the list's lock so that tasks
                    // sharing this list each take a different layer and never load the same one
                    // twice.
                    synchronized (waterfallList) {
                        // The list can be emptied by another task between the size check in
                        // loadNext and this point. In that case this task joins the barrier
                        // as a last-layer party instead of loading.
                        if (waterfallList.size() <= 0) {
                            awaitBarrier();
                            return;
                        }
                        // The head layer's fields are copied out before it is removed further
                        // down.
                        waterfallId = waterfallList.get(0).getId();
                        unitId = waterfallList.get(0).getSi();
                        placementId = waterfallList.get(0).getPi();
                        String TAG;
                        String logStr;
                        // This chain only picks a log tag and message; it does not change which
                        // loader runs.
                        if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                            TAG = "UAD_WF_RETRY_LOG";
                            logStr = "瀑布流重试请求长度： " + waterfallList.size();
                        } else if (slot.isBidding()) {
                            TAG = "UAD_FOUR";
                            logStr = "瀑布流04场景请求列表长度： " + waterfallList.size();
                        } else if (slot.isHigh()) {
                            TAG = "UAD_FIVE_RETRY";
                            logStr = "瀑布流05场景请求列表长度： " + waterfallList.size();
                        } else if (slot.isOtherAD()) {
                            TAG = "UAD_THIRD";
                            logStr = (slot.getRty_cn() > 0 ? "重试 " : "") + "06场景瀑布流请求列表长度： " + waterfallList.size();
                        } else {
                            TAG = "UAD_WF_LOG";
                            logStr = "瀑布流串行请求列表长度： " + waterfallList.size() + " mAtomicInteger.get()=" + adParams.fillCounter.get();
                        }
                        BLogger.d(TAG, logStr);
                        layerIndex++;
                        BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + waterfallId + " unitId:" + unitId + " sort:" + waterfallList.get(0).getPos() + " obj:" + WaterfallRewardVideoBackup.this.hashCode());
                        // The same slot object is changed for each layer: one ad per request, plus
                        // this layer's sort position, valid time, cpm and placement id. The
                        // loaders called below read these values from it.
                        slot.setAdCount(1);
                        slot.setWf_sort(String.valueOf(waterfallList.get(0).getPos()));
                        slot.setWf_switch("1");
                        slot.setValid_time(waterfallList.get(0).getVt());
                        slot.setCpm(waterfallList.get(0).getCpm());
                        slot.setPlacementId(placementId);
                        // rpm is copied only for adx or ctest in any letter case, and only when it
                        // is non-empty and not "0". For example, an rpm of "0" leaves the slot's
                        // earlier rpm in place.
                        if (("adx".equalsIgnoreCase(waterfallId) || "ctest".equalsIgnoreCase(waterfallId)) && !"0".equals(waterfallList.get(0).getRpm()) && !TextUtils.isEmpty(waterfallList.get(0).getRpm())) {
                            slot.setRpm(waterfallList.get(0).getRpm());
                        }
                        // The layer is removed only after all reads, so the next loadNext task
                        // sees the following layer at index 0.
                        waterfallList.remove(0);
                    }
                    // Resets the error count once a layer has been taken, so the next round counts
                    // from zero.
                    adParams.errorCounter.set(0);
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    slot.setUnitId(unitId);
                    // Source matching below is case-sensitive, unlike the rpm check. An id of
                    // "ADX" gets its rpm copied but matches no branch, so it falls through to the
                    // tt loader.
                    if (!"tt".equals(waterfallId)) {
                        if ("gdt".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            // Only the gdt branch stores the string passed to loadNext as
                            // placementId.
                            adParams.placementId = net;
                            GdtAdHelper.loadRewardVideo(slot, adParams);
                            return;
                        }
                        if ("ssp".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdLoader.load(slot, adParams);
                            return;
                        }
                        if ("ks".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdLoader.load(slot, adParams);
                            return;
                        }
                        if ("op".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                            OpLoader.load(slot, adParams);
                            return;
                        }
                        if ("adx".equals(waterfallId) || "ctest".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                            // Only the adx loader is given the reward listener, this loader as its
                            // callback, and the isBuff flag; the other loaders get just the slot
                            // and adParams.
                            AdxLoader.load(slot, waterfallId, adParams.rewardListener, WaterfallRewardVideoBackup.this, adParams.isBuff);
                            return;
                        }
                        if ("noah".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                            NoahAdLoader.load(slot, adParams);
                            return;
                        }
                        if ("smb".equals(waterfallId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                            SmbAdLoader.load(slot, adParams);
                            return;
                        }
                    }
                    // "tt" and any unknown source fall back to the tt loader
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    DownloadReporter.load(slot, adParams);
                }
            });
        }
    }

    @Override
    public final void onAdLoaded(final Object ad) {
        try {
            // Caching happens before any wait, so the ad stays stored even when onLoad never
            // fires. A failed cast throws here and is reported, and then no task is submitted.
            AdCacheStore.put(slot.getSlotId(), (UnionRewardVideoAd) ad);
            executor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + adParams.fillCounter.get());
                        adParams.fillCounter.incrementAndGet();
                        if (barrier != null) barrier.await();
                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + adParams.fillCounter.get() + " unionAdParams.errorAtomicInteger.get()=" + adParams.errorCounter.get());
                        if (adParams.rewardListener != null) {
                            if (adParams.fillCounter.get() + adParams.errorCounter.get() >= slot.getReq_count()) {
                                adParams.rewardListener.onLoad((UnionRewardVideoAd) ad);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

}
