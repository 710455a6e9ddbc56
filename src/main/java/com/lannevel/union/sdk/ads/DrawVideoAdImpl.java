/*
 * Adapts one loaded draw-style video ad, from whichever of several ad SDKs supplied it, to the
 * UnionDrawVideoAd interface. Each constructor fills one SDK field and the source tag, and the
 * view, id, title, duration, listener and render methods branch on that tag plus a null check of
 * the matching field. The host calls setInteractionListener first, which builds or requests the ad
 * view and reports render success; getDrawView and render come after, and release clears
 * listeners, holders and timers. SDK playback, exposure, click and download callbacks go to the
 * host's listeners and to AdEventReporter, and every exposure callback except adx's asks
 * AdCacheStore to preload another ad for the same slot. The playback callbacks share
 * playStartTime, remainingTime and videoTimer, which drive the scene 1 countdown label.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.manager.AdCacheStore;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds exactly one SDK ad per instance. The constructors leave the other ad fields null, so a
 * branch has to match both the source tag and a non-null field before it touches an SDK object.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Defaults to "tt", so the two TT constructors leave it alone while the ks, adx and gdt
     * constructors overwrite it. It is always compared with equalsIgnoreCase.
     */
    private String source = "tt";
    private KsDrawAd ksAd;
    private TTDrawFeedAd ttFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private LiquidDrawVideoAd adxAd;
    private NativeUnifiedADData gdtData;

    private View drawView;
    /**
     * Wall-clock millis at construction. isValid and getCacheTime both measure the ad's age from
     * this value.
     */
    private long loadTime = 0;

    /**
     * Metadata shared by every callback for reporting, labels and ids. Many callbacks read it
     * without a null check, and setAdInfo can swap it out after construction.
     */
    DrawAdInfo adInfo;

    /**
     * Layout and behaviour selector. For tt feed ads 1, 2 and 3 choose createTTDrawView and any
     * other value chooses the detail layout. Scene 1 runs the countdown, and scene 3 hides the
     * info bar until exposure. For gdt, 0 shows the detail card.
     */
    int scene;
    UnionAdSlot adSlot;

    /**
     * Takes scene from the slot, so adSlot must not be null here. The express and adx constructors
     * never read the slot's scene.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.ttFeedAd = ad;
        this.adInfo = adInfo;
        this.loadTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Leaves source at its "tt" default and scene at 0. getDrawView tells this ad apart from a
     * feed ad because ttFeedAd stays null.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        this.loadTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Scene comes from the type argument, not from adSlot, so the two can differ for ks ads.
     */
    public DrawVideoAdImpl(KsDrawAd ad, DrawAdInfo adInfo, int type, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksAd = ad;
        this.adInfo = adInfo;
        this.scene = type;
        this.loadTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Scene stays 0. For adx the view, rendering and playback all come from LiquidDrawVideoAd, so
     * scene is never read on these paths.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd ad, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.adxAd = ad;
        this.adInfo = adInfo;
        this.loadTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Like the ks constructor, it takes scene from the caller's type argument. createGdtView reads
     * that value when the view is built.
     */
    public DrawVideoAdImpl(NativeUnifiedADData ad, DrawAdInfo adInfo, int type, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtData = ad;
        this.adInfo = adInfo;
        this.scene = type;
        this.adSlot = adSlot;
        this.loadTime = System.currentTimeMillis();
    }

    /**
     * Inflates the gdt layout, stores its holder in gdtHolder so that later callbacks can reach
     * it, fills texts and click views by scene, binds the ad, attaches media callbacks for video
     * ads, and always attaches the event listener. It returns null only when ad is null.
     */
    private View createGdtView(NativeUnifiedADData ad) {
        if (ad == null) return null;

        // The SDK's application context is used, and inflating with a null parent means the root
        // view has no layout params until the host adds it to a container.
        Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.listitem_gdt_ad_draw_video, null);
        GDTDrawVideoAdViewHolder gdtAdViewHolder = new GDTDrawVideoAdViewHolder(view);
        gdtHolder = gdtAdViewHolder;

        // Any exception thrown here skips the rest of this block, including bindAdToView, but the
        // media and event listener setup below still runs and the view is still returned.
        try {
            // Scene 3 starts with the info bar hidden. showAdInfoContainer slides it in after
            // exposure.
            if (scene == 3) {
                gdtAdViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // Scene 1 shows the countdown label only when adInfo.duration is positive and uses the
            // fixed reward text as the description. Every other scene hides the label and uses the
            // ad title.
            if (scene == 1) {
                gdtAdViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0) {
                    gdtAdViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtAdViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtAdViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtAdViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtAdViewHolder.tv_ad_desc.setText(ad.getTitle());
            }

            // Views in clickViews get the SDK's click handling. Both lists go to bindAdToView
            // together, so each branch below only adds views to them.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Scene 0 shows the detail card instead of the info bar. The app name comes from
            // getAppMiitInfo, with adInfo.appName as fallback when that is null or empty.
            if (scene == 0) {
                gdtAdViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtAdViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }

                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }

                gdtAdViewHolder.tv_app_name.setText(appName);
                gdtAdViewHolder.tv_app_desc.setText(ad.getTitle());
                // This is the starting label only. onADStatusChanged overwrites it as download or
                // install status changes.
                gdtAdViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViewList.add(gdtHolder.iv_app_icon);
                clickViews.add(gdtHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtHolder.iv_app_icon);
                // Closing the card only hides it. The ad stays bound and nothing is reported.
                gdtAdViewHolder.iv_close.setOnClickListener(v -> {
                    gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);
                });
            } else {
                // Every scene other than 0 uses the title row and the action button, and also
                // copies the icon URL into the shared adInfo.
                gdtAdViewHolder.ad_title.setText(ad.getTitle());
                gdtAdViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = ad.getIconUrl();
                // For a non-app ad the title row is a creative view, so the SDK handles taps on
                // it. For an app ad a tap opens a confirmation dialog instead.
                if (!ad.isAppAd()) {
                    creativeViewList.add(gdtAdViewHolder.layoutTitle);
                } else {
                    gdtAdViewHolder.layoutTitle.setOnClickListener(v -> {

                        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                            @Override
                            public void onDownload() {
                                // Confirming simulates a tap on layoutAction, which is a
                                // registered click view, so the download goes through the SDK's
                                // own click path before the host is told.
                                gdtHolder.layoutAction.performClick();
                                if (customItemClickListener != null) {
                                    customItemClickListener.onDownload();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (customItemClickListener != null) {
                                    customItemClickListener.onCancel();
                                }
                            }
                        }, adInfo);

                        // The host hears onTitleClick, with the ad pattern type, before and
                        // whether or not the dialog is actually shown.
                        if (customItemClickListener != null) {
                            customItemClickListener.onTitleClick(ad.getAdPatternType());
                        }

                        // The dialog is shown only while the tracked current activity exists and
                        // is neither destroyed nor finishing. Otherwise it is built and dropped.
                        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                            dialog.show();
                        }
                    });
                }
                clickViews.add(gdtAdViewHolder.layoutAction);
            }
            ad.bindAdToView(context, gdtAdViewHolder.layout_container_ad, null, clickViews, creativeViewList);

        } catch (Exception e) {
        }

        // Only NATIVE_VIDEO ads get a media view and playback callbacks. For any other pattern
        // videoListener hears nothing about playback and no countdown runs.
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // Playback starts on its own with sound, the detail page plays muted, and the SDK
            // progress bar is hidden.
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            VideoOption videoOption = builder.build();
            ad.bindMediaView(gdtAdViewHolder.video_layout, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int duration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Marks the start of a played span that onVideoPause reports and then resets.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // The countdown runs only in scene 1 with a positive duration. Any earlier
                    // timer is cancelled first so that two timers never both decrement
                    // remainingTime.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (videoTimer != null) {
                            videoTimer.cancel();
                            videoTimer = null;
                        }
                        // adInfo.duration is used as milliseconds, which is the unit
                        // CountDownTimer expects. A value of 15000 gives a 15 s countdown with one
                        // tick per second.
                        remainingTime = (long) adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        videoTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long mills) {
                                try {
                                    // remainingTime drops by a fixed 1000 per tick rather than
                                    // following mills, and it is what onVideoResume restarts from.
                                    // With duration 10000 and three ticks seen, a resume starts a
                                    // 7000 ms timer.
                                    remainingTime = remainingTime - 1000;
                                    // Labels use truncating division. A tick with 14990 ms left
                                    // shows "14s", and a negative value is shown as "0s".
                                    if (mills < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((mills / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + mills);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // The reported span is now minus the start mark. A start at t and a pause at
                    // t+4200 reports 4200. The mark is then zeroed.
                    AdEventReporter.reportPlayPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // The timer is cancelled but remainingTime is kept, so the resume handler can
                    // rebuild a timer for the time that is left.
                    if (videoTimer != null) {
                        videoTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume always replaces any old timer. The rebuild has no scene check, but
                    // remainingTime is only ever set in the scene 1 start path, so in other scenes
                    // it stays 0 and nothing restarts.
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }
                    if (remainingTime > 0) {
                        videoTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long mills) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (mills < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((mills / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + mills);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoTimer.start();
                    }

                }

                @Override
                public void onVideoCompleted() {
                    // Completion is reported before the host is told. The label is then forced to
                    // "0s" because onFinish leaves it alone.
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }

                }

                @Override
                public void onVideoError(AdError error) {
                    // The gdt error code fills both the error and the extra code for the host. The
                    // report below reads adInfo.reportInfo, so adInfo must be set by the time an
                    // error arrives.
                    if (videoListener != null) {
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }

                    // 广告播放错误上报
                    AdEventReporter.reportVideoError(adInfo.reportInfo, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoStop() {

                }
            });
        }
        // The event listener is attached for every pattern type, so exposure, click and status
        // callbacks work even when no media view was bound.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // On exposure the host gets onAdShow with no view and type 0. Show and expose are
                // both reported, the next ad for adSlot is preloaded, and the scene 3 info bar is
                // queued to slide in.
                if (interactionListener != null) interactionListener.onAdShow(null, 0);
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                //预加载
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                RelativeLayout container = null;
                if (gdtHolder != null) {
                    container = gdtHolder.adInfoContainer;
                }

                showAdInfoContainer(container);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) interactionListener.onAdClick(null, 0);
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // SDK ad errors reach the host as render failures with a null view, carrying the
                // SDK message and code.
                if (interactionListener != null)
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Both action labels are updated because which one is visible depends on
                    // scene. Statuses 0 and 32 share the download text and 1 gets the open text.
                    // Status 4 appends getProgress(), so 37 gives the label followed by "37%".
                    // Unlisted statuses fall back to the landing text.
                    if (!ad.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        switch (ad.getAppStatus()) {

                            case 0:
                            case 32:
                                gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4:
                                gdtHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                break;
                            case 8:
                                gdtHolder.ad_action.setText("安装");
                                gdtHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtHolder.ad_action.setText("下载失败，重新下载");
                                gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }

                    }
                } catch (Exception e) {

                }
            }
        });

        return view;
    }

    /**
     * In scene 3 the ad info bar slides in from the bottom 3s after exposure.
     */
    private void showAdInfoContainer(RelativeLayout container) {
        // A null container, meaning no holder was built, leaves nothing to animate.
        if (container == null) return;
        try {
            // Only scene 3 animates. Other scenes set the bar's visibility when the view was
            // built.
            if (scene == 3) {
                // The bar appears 3500 ms after this call: first the outer 3000 ms delay, then the
                // inner 500 ms one.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            // Y moves from one full own-height below its resting place up to zero
                            // while X stays put, so the bar rises from the bottom edge.
                            TranslateAnimation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0f);
                            animation.setDuration(400);
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Visibility is set just before the animation starts, so the
                                    // bar never appears at its final position before sliding in.
                                    container.setVisibility(View.VISIBLE);
                                    container.startAnimation(animation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        if (gdtData != null) {
            gdtData.destroy();
        }
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String source() {
        // Returns the source recorded in adInfo, which can differ from the constructor's tag that
        // getSource returns. It returns null when there is no info.
        if (adInfo != null) return adInfo.source;
        return null;
    }

    @Override
    public int getProType() {
        // -1 marks "no info", since adInfo holds the real value.
        if (adInfo == null) return -1;
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getCpm() {
        // With no info the price reads as the string "0" rather than null.
        if (adInfo != null) return adInfo.cpm;
        return "0";
    }

    @Override
    public String getWfSort() {
        // An empty string, not null, when there is no info.
        if (adInfo == null) return "";
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 * 60 * 1000 = 1,200,000 ms. A positive adInfo.validTime,
        // taken in the same millis, overrides it. Loaded at T, the ad is valid at T+1,199,999 and
        // invalid from T+1,200,000 because the comparison is strict.
        long validTime = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }
        return System.currentTimeMillis() - loadTime < validTime;
    }

    @Override
    public String getCacheTime() {
        // The ad's age in whole seconds, truncated. An age of 65,900 ms gives "65".
        return "" + (System.currentTimeMillis() - loadTime) / 1000;
    }

    /**
     * Callbacks read this field when an event fires, so a listener set after the view was built
     * still gets later events.
     */
    UnionDrawVideoAd.VideoListener videoListener;

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public View getDrawView() {
        // For tt feed and gdt this returns drawView, which only setInteractionListener fills, so
        // those sources give null before that call. Express and adx views come straight from their
        // SDK objects.
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getView();
        }

        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            return drawView;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(source) && ksAd != null) {
            // The ks view is fetched again for the tracked current activity on each call, the same
            // way showKsView fetches it.
            return ksAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
            return drawView;
        }

        return null;
    }

    @Override
    public String getId() {
        // adx asks its SDK object. The other sources read adInfo.id, and an empty string is
        // returned when no branch matches.
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getId();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        return "";
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getTitle();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        return "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getDuration();
        }

        // adInfo.duration is treated as milliseconds and turned into seconds. adx returns whatever
        // its SDK reports.
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000;
        }

        return 0;
    }

    KSDrawVideoAdViewHolder ksHolder;
    /**
     * Set by createTTDrawView and read by that view's timer ticks and exposure callback.
     */
    TTDrawVideoAdViewHolder ttHolder;
    /**
     * Set by createGdtView and cleared by release. The gdt callbacks read this field rather than a
     * local, so they see it become null after release.
     */
    private GDTDrawVideoAdViewHolder gdtHolder;

    /**
     * Shared by all sources: set when playback starts, read and zeroed when it pauses.
     */
    long playStartTime = 0;
    /**
     * Tells the host of render success at once, using the screen width in dp, UIUtils' height and
     * the SDK's view for the current activity, then attaches the ks interaction listener. Nothing
     * is reported if no host listener was given.
     */
    private void showKsView() {
        if (interactionListener != null) {
            float widthDp = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
            float heightDp = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
            View drawView = ksAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            interactionListener.onRenderSuccess(drawView, widthDp, heightDp);
        }
        ksAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) interactionListener.onAdClick(null, 0);
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onVideoPlayStart() {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }

                BLogger.d("UAD_LOG", "onVideoPlayStart");
                // Same countdown scheme as the gdt path, writing to ksHolder's label. The try in
                // each tick absorbs a failed label update.
                if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }
                    remainingTime = (long) adInfo.duration;
                    videoTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long mills) {
                            try {
                                remainingTime = remainingTime - 1000;
                                if (mills < 0) {
                                    ksHolder.ad_video_time.setText("0s");
                                } else {
                                    ksHolder.ad_video_time.setText((mills / 1000) + "s");
                                }
                            } catch (Exception e) {
                            }
                            BLogger.d("UAD_LOG", "downTime=" + mills);
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    videoTimer.start();
                }
            }

            @Override
            public void onVideoPlayPause() {
                BLogger.d("UAD_LOG", "onVideoPlayPause");
                // 广告播放暂停上报
                AdEventReporter.reportPlayPause(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }

                if (videoTimer != null) {
                    videoTimer.cancel();
                }
            }

            @Override
            public void onVideoPlayResume() {
                BLogger.d("UAD_LOG", "onVideoPlayResume");
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }

                // Unlike the gdt resume, this one also checks scene 1 and a non-null adInfo before
                // it restarts from remainingTime.
                if (scene == 1 && adInfo != null && remainingTime > 0) {
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }
                    videoTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long mills) {
                            try {
                                remainingTime = remainingTime - 1000;
                                if (mills < 0) {
                                    ksHolder.ad_video_time.setText("0s");
                                } else {
                                    ksHolder.ad_video_time.setText((mills / 1000) + "s");
                                }
                            } catch (Exception e) {
                            }
                            BLogger.d("UAD_LOG", "downTime=" + mills);
                        }


                        @Override
                        public void onFinish() {
                        }
                    };
                    videoTimer.start();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                AdEventReporter.reportVideoComplete(adInfo);
                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            @Override
            public void onVideoPlayError() {
                if (videoListener != null) {
                    // The ks SDK gives no error details, so the fixed code 403 is passed as both
                    // the error and the extra code, and the same pair appears in the report.
                    videoListener.onVideoError(403, 403);
                }
                // 广告播放错误上报
                AdEventReporter.reportVideoError(adInfo.reportInfo, "ks", 60009, 403 + ":" + 403);
            }


            @Override
            public void onAdShow() {
                // Same exposure reporting and preload as the other sources, but no info bar
                // slide-in for ks.
                if (interactionListener != null) interactionListener.onAdShow(null, 0);
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                //预加载
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
            }
        });
    }

    /**
     * Milliseconds left in the scene 1 countdown. It stays 0 until a scene 1 start sets it, and
     * each tick lowers it by 1000.
     */
    long remainingTime;

    /**
     * This ad's countdown. Starting, pausing or releasing the ad cancels its own timer only, so
     * another ad's label keeps ticking.
     */
    CountDownTimer videoTimer;

    /**
     * Wires click, show and render callbacks, video callbacks and, for download ads, a download
     * listener, and only then calls render(). The host hears of success through onRenderSuccess,
     * not synchronously.
     */
    private void showTTExpressView() {
        ttExpressAd.setCanInterruptVideoPlay(true);
        ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null)
                    interactionListener.onAdClick(view, type);
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (interactionListener != null) interactionListener.onAdShow(view, type);
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                //预加载
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (interactionListener != null) interactionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (interactionListener != null) interactionListener.onRenderSuccess(view, width, height);
            }
        });
        ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (videoListener != null) {
                    videoListener.onVideoError(errorCode, extraCode);
                }
                // 广告播放错误上报
                AdEventReporter.reportVideoError(adInfo.reportInfo, "tt", 60009, errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused() {
                // 广告播放暂停上报
                AdEventReporter.reportPlayPause(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete() {
                AdEventReporter.reportVideoComplete(adInfo);
                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            @Override
            public void onClickRetry() {

            }
        });

        // Only download-type ads get a download listener, so landing ads never report download
        // events.
        if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                // Per-listener flags make start and finish each report once, even when the SDK
                // calls onDownloadActive on every progress update. Fifty progress calls still give
                // one reportDownloadActive.
                private boolean downloadStarted;
                private boolean downloadFinished;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!downloadStarted) {
                        AdEventReporter.reportDownloadActive(adInfo);
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!downloadFinished) {
                        // reportDownloadFinished is always sent, but DownloadReporter is only
                        // called when adInfo is non-null, because it reads adInfo.downloadKey.
                        AdEventReporter.reportDownloadFinished(adInfo);

                        // 下载完成上报
                        if (adInfo != null) DownloadReporter.reportDownload(adInfo.downloadKey, adInfo);
                        downloadFinished = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }

        // Called last so that every listener above is in place before the SDK starts rendering and
        // calling back.
        ttExpressAd.render();
    }

    /**
     * Builds the view used by tt feed ads in scenes 1 to 3: cover, title, action label, click
     * registration, exposure and video callbacks, an optional download listener, and the SDK's own
     * video view placed inside video_layout. It returns null only when ad is null.
     */
    private View createTTDrawView(TTDrawFeedAd ad) {
        if (ad == null) return null;

        Context context = AdUnionTool.getAdTool().getContext();
        ad.setCanInterruptVideoPlay(true);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.listitem_tt_ad_draw_video, null);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(view);
        ttHolder = holder;
        // Scene 3 hides the info bar until the exposure callback slides it in. Other scenes show
        // it at once.
        if (scene == 3) {
            holder.adInfoContainer.setVisibility(View.GONE);
        } else {
            holder.adInfoContainer.setVisibility(View.VISIBLE);
        }
        ttHolder.video_layout.setVisibility(View.VISIBLE);
        // The SDK's video view is fetched here but only added to video_layout at the end, after
        // every listener has been registered.
        View adView = ad.getAdView();
        ad.setCanInterruptVideoPlay(true);

        //视频封面
        if (ad.getVideoCoverImage() != null
                && ad.getVideoCoverImage().getImageUrl() != null) {
            Glide.with(context).load(ad.getVideoCoverImage().getImageUrl())
                    .into(ttHolder.img_thumb);
        }
        ttHolder.ad_title.setText(ad.getTitle());
        // Download-type ads get the download label and all others the landing label. For the tt
        // feed path this label is never updated afterwards.
        ttHolder.ad_action.setText(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

        if (scene == 1) {
            if (adInfo != null && adInfo.duration > 0) {
                ttHolder.ad_video_time.setVisibility(View.VISIBLE);
            } else {
                ttHolder.ad_video_time.setVisibility(View.GONE);
            }
            ttHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
        } else {
            ttHolder.ad_video_time.setVisibility(View.GONE);
            ttHolder.tv_ad_desc.setText(ad.getTitle());
        }

        // The whole ad container and the action button are always click views. The title row is
        // added only for non-download ads, and creativeViewList stays empty.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ttHolder.layout_container_ad);
        List<View> creativeViewList = new ArrayList<>();
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            clickViews.add(ttHolder.layoutTitle);
        } else {
            // For download ads a title tap opens a confirmation dialog. Confirming performs a
            // click on layoutAction so the SDK starts the download.
            ttHolder.layoutTitle.setOnClickListener(v -> {
                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                    @Override
                    public void onDownload() {
                        ttHolder.layoutAction.performClick();
                        if (customItemClickListener != null) {
                            customItemClickListener.onDownload();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (customItemClickListener != null) {
                            customItemClickListener.onCancel();
                        }
                    }
                }, adInfo);

                if (customItemClickListener != null) {
                    customItemClickListener.onTitleClick(ad.getInteractionType());
                }

                // As on the gdt path, the dialog is only shown while the tracked activity is
                // alive. onTitleClick has already been sent with the interaction type.
                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                    dialog.show();
                }
            });
        }
        clickViews.add(ttHolder.layoutAction);

        ad.registerViewForInteraction(ttHolder.layout_container_ad, clickViews, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View imageView, TTNativeAd ttNativeAd) {

            }

            // Clicks are reported from onAdCreativeClick. onAdClicked is left empty, so a click is
            // reported at most once per SDK event.
            @Override
            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null)
                    interactionListener.onAdClick(view, 0);
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
                // Exposure reports show and expose, preloads the next ad for the slot, and starts
                // the scene 3 info bar slide-in on ttHolder's container.
                if (interactionListener != null) interactionListener.onAdShow(null, 0);
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                //预加载
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                RelativeLayout container = null;
                if (ttHolder != null) {
                    container = ttHolder.adInfoContainer;
                }

                showAdInfoContainer(container);
            }
        });

        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd feedAd) {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (videoListener != null) {
                    videoListener.onVideoError(errorCode, extraCode);
                }
                // 广告播放错误上报
                AdEventReporter.reportVideoError(adInfo.reportInfo, "tt", 60009, errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd feedAd) {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }

                // Starts the scene 1 countdown from adInfo.duration, cancelling any earlier timer
                // first so that only one timer updates remainingTime.
                if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }
                    remainingTime = (long) adInfo.duration;
                    videoTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long mills) {
                            try {
                                remainingTime = remainingTime - 1000;
                                if (mills < 0) {
                                    ttHolder.ad_video_time.setText("0s");
                                } else {
                                    ttHolder.ad_video_time.setText((mills / 1000) + "s");
                                }
                            } catch (Exception e) {
                            }
                            BLogger.d("UAD_LOG", "downTime=" + mills);
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    videoTimer.start();
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd feedAd) {
                // 广告播放暂停上报
                AdEventReporter.reportPlayPause(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
                if (videoTimer != null) {
                    videoTimer.cancel();
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd feedAd) {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
                // As for GDT and KS, a scene 1 countdown goes on from where the pause left it.
                if (scene == 1 && adInfo != null && remainingTime > 0) {
                    if (videoTimer != null) {
                        videoTimer.cancel();
                    }
                    videoTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long mills) {
                            try {
                                remainingTime = remainingTime - 1000;
                                // This restart writes mills / 1000 directly, so 6990 ms left shows
                                // "6s".
                                ttHolder.ad_video_time.setText((mills / 1000) + "s");
                            } catch (Exception e) {
                            }
                            BLogger.d("UAD_LOG", "downTime=" + mills);
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    videoTimer.start();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete(TTFeedAd feedAd) {
                AdEventReporter.reportVideoComplete(adInfo);
                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }
        });

        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                private boolean downloadStarted;
                private boolean downloadFinished;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!downloadStarted) {
                        AdEventReporter.reportDownloadActive(adInfo);
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!downloadFinished) {
                        // Same once-only pair of start and finish reports as the express listener,
                        // with the same adInfo check before DownloadReporter.
                        AdEventReporter.reportDownloadFinished(adInfo);

                        // 下载完成上报
                        if (adInfo != null) DownloadReporter.reportDownload(adInfo.downloadKey, adInfo);
                        downloadFinished = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }

        //设置视频播放画面
        ttHolder.video_layout.removeAllViews();
        // video_layout is emptied first, so the SDK's video view ends up as its only child.
        ttHolder.video_layout.addView(adView);
        return view;
    }

    /**
     * startVideo is posted to the main looper, so render() may be called from any thread. Even on
     * the main thread it runs in a later loop pass, not inside render().
     */
    private void showAdxView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adxAd.startVideo();
            }
        });

    }

    /**
     * Set once per ad. setInteractionListener returns early while this is non-null, so a second
     * listener is ignored until release() clears it.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;

    /**
     * Tears down per-source objects, stops the detail animation and countdown, drops the cached
     * views and holders, and clears every host listener.
     */
    @Override
    public void release() {
        if (adxAd != null) {
            // adxAd is destroyed and nulled. ttFeedAd and ksAd are only dropped, and ttExpressAd
            // is destroyed but its reference is kept.
            adxAd.destroy();
            adxAd = null;
        }
        if (ttFeedAd != null) {
            ttFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksAd != null) {
            ksAd = null;
        }

        // Cancelled so a running detail animation stops before its views are dropped: cancelling
        // runs its onAnimationEnd, which still touches drawVideoHolder.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        drawVideoHolder = null;
        gdtHolder = null;
        drawView = null;

        // Cancelled so that no later tick writes to a label whose holder has just been dropped.
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }

        // Clearing interactionListener also lets a later setInteractionListener call through its
        // null guard again.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Builds or requests the ad view for the current source and tells the host of render success.
     * Only the first call per ad takes effect.
     */
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if (interactionListener != null) return;
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            // Of the adx callbacks only render success reaches the host. Clicks, shows and render
            // failures from that SDK are dropped here, and it uses the listener argument directly
            // rather than the field.
            adxAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            adxAd.render();
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            View view = null;
            // Scenes 1 to 3 use the compact layout from createTTDrawView, and any other scene
            // builds the detail layout inline below.
            if (this.scene == 1 || this.scene == 2 || this.scene == 3) {
                view = createTTDrawView(ttFeedAd);
            } else if (ttFeedAd != null) {
                Context context = AdUnionTool.getAdTool().getContext();
                ttFeedAd.setCanInterruptVideoPlay(true);
                view = LayoutInflater.from(context)
                        .inflate(R.layout.listitem_ad_draw_video, null);
                drawVideoHolder = new DrawVideoAdViewHolder(view);
                drawVideoHolder.video_layout.setVisibility(View.VISIBLE);
                // Like the compact layout, the SDK video view is fetched first and placed into
                // video_layout after the texts are filled.
                View video_layout = ttFeedAd.getAdView();
                ttFeedAd.setCanInterruptVideoPlay(true);

                //设置头像
                if (ttFeedAd.getIcon() != null
                        && ttFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttFeedAd.getIcon().getImageUrl())
                            .into(drawVideoHolder.iv_head_icon);
                    Glide.with(context).load(ttFeedAd.getIcon().getImageUrl())
                            .into(drawVideoHolder.iv_app_icon);
                } else {
                    drawVideoHolder.iv_head_icon.setImageBitmap(
                            ttFeedAd.getAdLogo());
                    drawVideoHolder.iv_app_icon.setImageBitmap(
                            ttFeedAd.getAdLogo());
                }
                //视频封面
                if (ttFeedAd.getVideoCoverImage() != null
                        && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl())
                            .into(drawVideoHolder.img_thumb);
                }
                //设置用户名
                drawVideoHolder.user_nick_name.setText(ttFeedAd.getTitle());
                drawVideoHolder.tv_app_name.setText(ttFeedAd.getTitle());
                //设置视频描述
                drawVideoHolder.tv_desc.setText(ttFeedAd.getDescription());
                drawVideoHolder.tv_app_desc.setText(ttFeedAd.getDescription());
                //ad图片
                Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                // The logo is 28 by 16 dp. At density 3.0, dpToPx gives bounds of 84 by 48 px.
                drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                // Replace dummy text with the image.
                ImageSpan span = new ImageSpan(drawable);
                // In " ad", indexes 1 to 3 cover "ad", so the image replaces those two characters
                // and the leading space becomes a gap after the description text.
                SpannableString spannableString = new SpannableString(" ad");
                spannableString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                drawVideoHolder.tv_desc.append(spannableString);

                //设置视频播放画面
                drawVideoHolder.video_layout.removeAllViews();
                drawVideoHolder.video_layout.addView(video_layout);

                //视频播放需要时长
                int duration = (int) (ttFeedAd.getVideoDuration() * 1000);
                drawVideoHolder.pb_ad.setMax(duration);

                drawVideoHolder.iv_close.setOnClickListener(v -> {
                    // Closing slides the card 1000 px to the left over 300 ms, and once it is gone
                    // the detail block slides back to 0.
                    drawVideoHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // animate() hands back the card's single ViewPropertyAnimator,
                                    // so this listener stays set for later card animations such as
                                    // render()'s slide-in. The exact -1000 test lets only a
                                    // completed slide-out bring the detail block back.
                                    if (drawVideoHolder.rl_ad_detail_card.getTranslationX() == -1000f) {
                                        drawVideoHolder.ll_ad_detail.animate().translationX(0f).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                });

                //广告行为相关
                drawVideoHolder.tv_video_ad_action.setSelected(true);
                // When the button text equals the view_detail string, " >" is appended to both
                // action views. Any other text is used as given.
                if (context.getResources().getString(R.string.view_detail).equals(ttFeedAd.getButtonText())) {
                    drawVideoHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                    drawVideoHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                } else {
                    drawVideoHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText());
                    drawVideoHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText());
                }

                // The container, the action button and the action text are all click views, and
                // creativeViewList is empty.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(drawVideoHolder.layout_container_ad);
                List<View> creativeViewList = new ArrayList<>();
                clickViews.add(drawVideoHolder.btn_video_ad_action);
                clickViews.add(drawVideoHolder.tv_video_ad_action);
                ttFeedAd.registerViewForInteraction(drawVideoHolder.layout_container_ad, clickViews, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View imageView, TTNativeAd ttNativeAd) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdEventReporter.reportClick(adInfo);
                        if (interactionListener != null)
                            interactionListener.onAdClick(view, 0);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) interactionListener.onAdShow(null, 0);
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.reportExpose(adInfo);
                        //预加载
                        AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                    }
                });

                // This layout has no countdown. Its video callbacks only forward to the host and
                // report pause spans, errors and completion.
                ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        // 广告播放错误上报
                        AdEventReporter.reportVideoError(adInfo.reportInfo, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // 广告播放暂停上报
                        AdEventReporter.reportPlayPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });

                if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadStarted;
                        private boolean downloadFinished;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadStarted) {
                                AdEventReporter.reportDownloadActive(adInfo);
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                AdEventReporter.reportDownloadFinished(adInfo);

                                // 下载完成上报
                                if (adInfo != null) DownloadReporter.reportDownload(adInfo.downloadKey, adInfo);
                                downloadFinished = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }

            }

            // Both tt feed branches store the view before telling the host. The host gets 0 by 0
            // because the size comes from the inflated layout.
            drawView = view;
            listener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
            drawView = createGdtView(gdtData);
            // Same synchronous report as the tt feed branch. A failed step inside createGdtView
            // still yields a view, since its try block only skips the remaining binding steps.
            listener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // For express ads the host hears of success later, from the SDK's onRenderSuccess.
            showTTExpressView();
            return;
        }

        if ("ks".equalsIgnoreCase(source) && ksAd != null) {
            // showKsView tells the host synchronously, before it attaches the ks interaction
            // listener.
            showKsView();
            return;
        }
    }

    /**
     * Read at tap time by the download confirmation dialogs on the tt and gdt title rows, so it
     * may be set after the view is built.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    /**
     * Replaces the shared info. Texts already drawn keep their old values, but later reports, ids,
     * titles and validity use the new one.
     */
    @Override
    public void setAdInfo(DrawAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * The detail intro animation started by render(). It is cancelled on each re-render and on
     * release.
     */
    private Animator detailAnimator;

    /**
     * Only the detail-layout tt feed branch of setInteractionListener creates this holder, and
     * render() dereferences it, so for that path setInteractionListener must run before render().
     */
    DrawVideoAdViewHolder drawVideoHolder;

    /**
     * For adx this starts playback. For tt feed ads outside scenes 1 to 3 it resets and replays
     * the detail intro. Other sources do nothing here.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            showAdxView();
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            if (this.scene == 1 || this.scene == 2 || this.scene == 3) return;
            // cancel() runs the old animator's onAnimationEnd, which shows the card and slides it
            // in. The resets below come after it so they overwrite that state.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }

            // Back to the start state: action button hidden and unselected, card hidden and parked
            // at -1000, detail block at 0.
            drawVideoHolder.btn_video_ad_action.setVisibility(View.GONE);
            drawVideoHolder.rl_ad_detail_card.setVisibility(View.GONE);
            drawVideoHolder.rl_ad_detail_card.setTranslationX(-1000f);
            drawVideoHolder.rl_ad_detail_card.clearAnimation();

            drawVideoHolder.ll_ad_detail.setTranslationX(0f);
            drawVideoHolder.ll_ad_detail.clearAnimation();

            drawVideoHolder.btn_video_ad_action.setSelected(false);
            // The animator comes from the draw_video_detail_anim resource, loaded with AdTool's
            // context, and targets the detail block.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(drawVideoHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The no-argument Handler binds to the looper of the thread that starts the
                    // animator. The button appears 3000 ms after the start and is selected at 5000
                    // ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // release() may have dropped the views since.
                            if (drawVideoHolder != null) drawVideoHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (drawVideoHolder != null) drawVideoHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end of the intro the card is shown and slides from its parked -1000
                    // to 0 over 300 ms.
                    drawVideoHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    drawVideoHolder.rl_ad_detail_card.animate().translationX(0f).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            detailAnimator.start();
        }
    }

    @Override
    public void resume() {
        // Only gdt ads get a resume call. Other sources ignore this.
        if (gdtData != null) {
            gdtData.resume();
        }
    }

    /**
     * Converts dp to whole pixels by rounding half up. 28 dp at density 2.75 gives 77 + 0.5 =
     * 77.5, which truncates to 77 px... with the 0.5 added the value is 77.5 + 0.5 = 78.0, so the
     * result is 78.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
