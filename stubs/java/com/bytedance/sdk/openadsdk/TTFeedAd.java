// Stand-in for the CSJ SDK's TTFeedAd: a native ad whose 15 s video plays once it is shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.StandIn;

public class TTFeedAd extends TTNativeAd {
    private VideoAdListener videoListener;

    public TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    public double getVideoDuration() {
        return ((Number) extra.get("duration")).doubleValue() / 1000.0;
    }

    public TTImage getVideoCoverImage() {
        return new TTImage(text("icon"));
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
    }

    @Override
    protected void shown() {
        if (videoListener == null) {
            return;
        }
        videoListener.onVideoLoad(this);
        videoListener.onVideoAdStartPlay(this);
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && videoListener != null) {
                    videoListener.onVideoAdComplete(TTFeedAd.this);
                }
            }
        }, (long) (getVideoDuration() * 1000));
    }

    /** Stand-in only: the user pauses the video. */
    public void pauseVideo() {
        videoListener.onVideoAdPaused(this);
    }

    /** Stand-in only: the user plays the paused video on. */
    public void resumeVideo() {
        videoListener.onVideoAdContinuePlay(this);
    }

    /** Stand-in only: the player fails with the given codes. */
    public void videoError(int code, int extra) {
        videoListener.onVideoError(code, extra);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
