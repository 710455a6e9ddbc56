/*
 * Wraps one bid from an ad response as a vertical-feed video ad: most getters read the bid's first
 * native asset, and render() inflates a layout once, fills it from those getters and wires the
 * player and buttons. Playback events from the player drive tracking calls and panel visibility.
 * When the video ends, an animator swaps the content panel for a detail panel with a delayed
 * call-to-action. The bid, the inflated view, its holder and the running animator are state shared
 * by render(), the callbacks and destroy(). Listeners must be set before render() for the render
 * callback to fire.
 */
package com.lannevel.adx.sdk.draw;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdBidUtil;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.DrawVideoViewHolder;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public final class DrawVideoAdImpl implements LiquidDrawVideoAd {
    /**
     * Set when the video becomes visible and reset to 0 after the hidden event reports the elapsed
     * time, so each show must come before its hide.
     */
    private long exposureStartTime = 0;
    private AdItem.Bid bid;
    private View view;
    /**
     * Null until the first render() and again after destroy(); startVideo() does nothing while it
     * is null.
     */
    DrawVideoViewHolder holder;
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;
    /**
     * Only one detail animation is kept: a new video end cancels the previous one before starting
     * its own, and destroy() cancels whatever remains.
     */
    private Animator detailAnimator;
    private VideoCallbackListener videoCallbackListener;
    private boolean canInterruptVideoPlay;

    public DrawVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getId() {
        // A missing or invalid bid yields an empty id rather than an exception; the other asset
        // getters follow the same pattern with their own empty default.
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return "";
        }
        AdItem.Bid.Admnative admnative = bid.getAdmnative();
        return String.valueOf(admnative.getAdId());
    }

    @Override
    public int getType() {
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return 0;
        }
        return bid.getAction();
    }

    @Override
    public View getView() {
        // Detaches the view from any previous parent so the caller can add it elsewhere, since a
        // view that still has a parent cannot be added again; before render() this returns null.
        if (view != null && view.getParent() !=null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public String getActiveText() {
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return "立即查看 >";
        }
        // Maps the bid's action code to a button label: codes 3 to 5 share one label, 10 and 12
        // share another, 9 and 11 each have their own, and any other code or an invalid bid gets
        // the default.
        switch (bid.getAction()) {
            case 3:
            case 4:
            case 5:
                return "立即下载 >";
            case 9:
                return "立即添加 >";
            case 10:
            case 12:
                return "立即关注 >";
            case 11:
                return "直接开聊 >";
            default:
                return "立即查看 >";
        }
    }

    @Override
    public void startVideo() {
        // Posted to the main looper so it may be called from any thread; other Jzvd players are
        // released first so this one starts alone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    Jzvd.releaseAllVideos();
                    holder.player.startVideo();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        String title = "";
        if (bid != null && AdBidUtil.isValidBid(bid)) {
            AdItem.Bid.Admnative admnative = bid.getAdmnative();
            // Only the first asset is read. In debug mode the ad system is appended, so a title
            // "Sale" from system "S" shows as "Sale(S)".
            title = admnative.getAssets().get(0).getTitle();
            AdTool adTool = AdTool.getAdTool();
            if (adTool.isDebug()) {
                title += "(" + bid.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public String getDescription() {
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return "";
        }
        AdItem.Bid.Admnative admnative = bid.getAdmnative();
        return admnative.getAssets().get(0).getData();
    }

    @Override
    public double getDuration() {
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return 0;
        }
        AdItem.Bid.Admnative admnative = bid.getAdmnative();
        return admnative.getAssets().get(0).getDuration();
    }

    @Override
    public String getIconUrl() {
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return "";
        }
        AdItem.Bid.Admnative admnative = bid.getAdmnative();
        return admnative.getAssets().get(0).getLogoUrl();
    }

    @Override
    public String getVideoUrl() {
        if (bid == null || !AdBidUtil.isValidBid(bid)) {
            return "";
        }
        AdItem.Bid.Admnative admnative = bid.getAdmnative();
        return admnative.getAssets().get(0).getVideoUrl();
    }

    @Override
    public String getPayload() {
        // Unlike the getters above, these use isBidAvailable and return null, not an empty string,
        // when the bid is not usable.
        if (AdBidUtil.isBidAvailable(bid)) {
            return bid.getAdSystem();
        }
        return null;
    }

    @Override
    public String getUuid() {
        if (AdBidUtil.isBidAvailable(bid)) {
            return bid.getUuid();
        }
        return null;
    }

    @Override
    public String getExtraInfo() {
        if (AdBidUtil.isBidAvailable(bid)) {
            return bid.getExtraInfo();
        }
        return null;
    }

    @Override
    public void render() {
        // The layout is built only once per instance and later calls do nothing, so
        // onRenderSuccess fires at most once, and only if the interaction listener was set
        // beforehand.
        if (view == null) {
            view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video,
                    null);
            holder = new DrawVideoViewHolder(view);
            holder.player.setVisibility(View.VISIBLE);
            // A static field, so this assignment applies to every DrawVideoPlayer, not just this
            // one.
            DrawVideoPlayer.NORMAL_ORIENTATION = 1;
            holder.player.setVideoUrl(getVideoUrl());
            holder.player.setVideoStateListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onVideoEnd() {

                    // Cancels an animation left from an earlier end, then puts the panels back in
                    // their start state: detail panel hidden and parked at -1000, content panel
                    // visible at 0, action button hidden and unselected.
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    holder.coverView.setVisibility(View.GONE);
                    holder.detailPanel.setVisibility(View.GONE);
                    holder.detailPanel.setTranslationX(-1000);
                    holder.contentPanel.setTranslationX(0);
                    holder.actionView.setVisibility(View.GONE);
                    holder.actionView.setSelected(false);
                    holder.contentPanel.setVisibility(View.VISIBLE);
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(),
                            R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(holder.contentPanel);

                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                            // The action button appears 3000 ms after the content animation starts
                            // and turns selected at 5000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // destroy() may have dropped the views since.
                                    if (holder != null) holder.actionView.setVisibility(View.VISIBLE);
                                }
                            }, 3000);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder != null) holder.actionView.setSelected(true);
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the content animation finishes, the detail panel slides from
                            // -1000 to 0 over 300 ms.
                            holder.detailPanel.setVisibility(View.VISIBLE);
                            holder.detailPanel.animate().translationX(0).setDuration(300)
                                    .start();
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

                @Override
                public void onPlayStart() {
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onPlayComplete() {
                    // Reports completion and shows the cover over the finished video.
                    LiquidAdTracker.complete(bid);
                    holder.coverView.setVisibility(View.VISIBLE);
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onPlayError() {
                    if (videoCallbackListener != null) {
                        // Errors reach the caller as a fixed code pair; no tracking call is made.
                        videoCallbackListener.onVideoError(60009, -1);
                    }
                }

                @Override
                public void onVideoShow() {
                    // Marks the exposure start, hides the cover and any detail panel left from a
                    // previous end, and records both a show and an impression for the bid.
                    exposureStartTime = System.currentTimeMillis();
                    if (holder != null) {
                        holder.coverView.setVisibility(View.GONE);
                        holder.detailPanel.setVisibility(View.GONE);
                    }
                    if (bid!= null) {
                        LiquidAdTracker.show(bid);
                        LiquidAdTracker.impress(bid);
                    }
                }

                @Override
                public void onVideoHide() {
                    // Reports visible time as now minus the stored start; a show at 1,000 ms and a
                    // hide at 4,500 ms report 3,500.
                    LiquidAdTracker.exposure(bid, System.currentTimeMillis() - exposureStartTime);
                    exposureStartTime = 0;
                }
            });

            // The icon URL loads into both the icon and its background view; with no URL, both
            // views are hidden instead of left empty.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(holder.iconView);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(holder.iconBgView);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.iconBgView.setVisibility(View.GONE);
            }
            holder.titleView.setText(getTitle());
            holder.descriptionView.setText(getDescription());
            holder.actionView.setText(getActiveText());
            holder.detailTitleView.setText(getTitle());
            holder.detailDescriptionView.setText(getDescription());
            holder.detailActionView.setText(getActiveText());
            Drawable imageDrawable = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            // Sizes the logo as 28 by 16 dp; dpToPx rounds, so at density 2.75 this is 77 by 44
            // pixels.
            imageDrawable.setBounds(0, 0, dpToPx(AdTool.getAdTool().getContext(), 28), dpToPx(AdTool
                    .getAdTool().getContext(), 16));
            ImageSpan imgSpan = new ImageSpan(imageDrawable);
            SpannableString spanString = new SpannableString(" ad");
            // The span covers indices 1 to 3 of " ad", replacing the two letters with the logo and
            // leaving the leading space as a gap after the description.
            spanString.setSpan(imgSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 将图片添加到TextView控件最后
            holder.descriptionView.append(spanString);

            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both call-to-action buttons go through handleClick with the clicked view,
                    // the bid and the download listener; this one passes 0 and the detail button
                    // passes 1. The interaction listener is then told, with the ad type.
                    AdBidUtil.handleClick(holder.actionView, bid, 0, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });

            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the video area restarts it through startVideo(), which also stops
                    // other Jzvd players.
                    startVideo();
                }
            });

            holder.detailActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBidUtil.handleClick(holder.detailActionView, bid, 1, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });
            // The detail button is selected from the start, while the content button only becomes
            // selected 5000 ms into the end animation.
            holder.detailActionView.setSelected(true);
            holder.detailOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the detail panel back to -1000 and, once it is there, returns the
                    // content panel to 0.
                    holder.detailPanel.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A view's ViewPropertyAnimator keeps its listener for later
                            // animations, so the slide-in to 0 started on video end also lands
                            // here; the check lets only the slide-out move the content panel.
                            if (holder.detailPanel.getTranslationX() == -1000) {
                                holder.contentPanel.animate().translationX(0).setDuration(300)
                                        .start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }
            });
            if (interactionListener != null) {
                // The view is not yet attached or laid out here, so the reported width and height
                // are 0.
                interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }

    @Override
    public void setInteractionListener(InteractionListener callback) {
        interactionListener = callback;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener callback) {
        downloadListener = callback;
    }

    @Override
    public void setVideoCallbackListener(VideoCallbackListener callback) {
        videoCallbackListener = callback;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.75 gives
        // 17.5, plus 0.5 is 18, where plain truncation would give 17.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void destroy() {
        // Cancelled first: cancelling runs the listener's onAnimationEnd, which still touches
        // holder, and afterwards it can no longer run.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The player may still be playing: its later states no longer reach this ad.
        if (holder != null) {
            holder.player.setVideoStateListener(null);
        }
        // With bid null the getters fall back to their empty defaults, and with view null a later
        // render() would inflate a fresh layout.
        bid = null;
        view = null;
        holder = null;
        interactionListener = null;
        downloadListener = null;
        videoCallbackListener = null;
    }
}
