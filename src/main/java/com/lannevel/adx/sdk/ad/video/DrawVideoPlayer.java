/*
 * Extends JzvdStd so that state changes and window attach and detach reach one VideoStateListener.
 * The constructors pass the context through hostContext before JzvdStd sees it. setVideoUrl hands
 * the url to setUp with an empty title.
 */
package com.lannevel.adx.sdk.ad.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

/**
 * The draw ad's video player: a JzvdStd that tells its listener of its states and of being shown
 * (attached) and hidden (detached).
 */
public class DrawVideoPlayer extends JzvdStd {
    /**
     * May be null; every hook checks it, so events before setVideoStateListener are dropped.
     */
    private VideoStateListener listener;

    public DrawVideoPlayer(Context context) {
        super(hostContext(context));
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(hostContext(context), attrs);
    }

    /** Jzvd needs an activity behind its context: an app context gives way to the current activity. */
    static Context hostContext(Context context) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // A context that already leads to an activity is kept. Otherwise the current activity is
        // used, and with none known the original context goes through unchanged.
        return JZUtils.scanForActivity(context) == null && activity != null ? activity : context;
    }

    public void setVideoUrl(String url) {
        setUp(url, "");
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Completion reports onVideoEnd then onPlayComplete, in that order.
        if (listener != null) {
            listener.onVideoEnd();
            listener.onPlayComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (listener != null) {
            listener.onPlayError();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The parent's attach and detach handling runs before the listener hears of it.
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onVideoShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onVideoHide();
        }
    }

    public interface VideoStateListener {
        void onVideoEnd();

        void onPlayStart();

        void onPlayComplete();

        void onPlayError();

        void onVideoShow();

        void onVideoHide();
    }
}
