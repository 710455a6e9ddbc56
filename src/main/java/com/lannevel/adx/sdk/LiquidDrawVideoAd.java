/*
 * Contract of a draw video ad. It offers getters for content and tracking fields, render and
 * startVideo to display and play it, and destroy to release it. Three listener setters cover
 * interaction, download and video callbacks.
 */
package com.lannevel.adx.sdk;

import android.view.View;

/**
 * A draw-style video ad of the adx exchange.
 */
public interface LiquidDrawVideoAd {
    String getId();

    int getType();

    View getView();

    String getActiveText();

    void startVideo();

    String getTitle();

    String getDescription();

    double getDuration();

    String getIconUrl();

    String getVideoUrl();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    void render();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setVideoCallbackListener(VideoCallbackListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void destroy();

    /**
     * Render results arrive here, either as success with the view's width and height or as failure
     * with a message and code.
     */
    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoCallbackListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }
}
