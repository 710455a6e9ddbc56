/*
 * Defines a loaded draw video ad: its info and waterfall values (cpm, sort, cache time, validity),
 * the view to place, and the render, resume, release and destroy calls the host drives. Three
 * listeners report back: VideoListener for playback, with progress as current and total positions;
 * InteractionListener for show, click and the render outcome with its size; and
 * CustomItemClickListener for the title, download and cancel actions. UnionDrawVideoAdListener
 * delivers a load as a list or as an error code and message.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.DrawAdInfo;

import java.util.List;

public interface UnionDrawVideoAd {
    DrawAdInfo getAdInfo();
    void setAdInfo(DrawAdInfo info);
    String source();
    int getProType();
    String getSource();
    String getCpm();
    String getWfSort();
    boolean isValid();
    String getCacheTime();
    View getDrawView();
    String getId();
    String getTitle();
    double getVideoDuration();
    void setVideoListener(VideoListener listener);
    void setInteractionListener(InteractionListener listener);
    void setCustomItemClickListener(CustomItemClickListener listener);
    void render();
    void resume();
    void release();
    void destroy();

    interface VideoListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
    }

    interface InteractionListener {
        void onAdClick(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    interface CustomItemClickListener {
        void onTitleClick(int type);
        void onDownload();
        void onCancel();
    }

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);
        void onError(int code, String msg);
    }
}
