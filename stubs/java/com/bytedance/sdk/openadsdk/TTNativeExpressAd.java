// Stand-in for the CSJ SDK's TTNativeExpressAd: render() draws a plain view; shown when attached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public class TTNativeExpressAd extends TTStandInAd {
    private final View view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    public boolean canInterruptVideoPlay;

    public TTNativeExpressAd(Context context, String codeId) {
        super(codeId);
        view = StandIn.view(context, text("title"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
                download();
            }
        });
        onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                    videoListener.onVideoAdStartPlay();
                }
            }
        });
    }

    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    /**
     * Calls onRenderSuccess at once with width and height 0, where the SDK renders asynchronously
     * and reports the rendered size.
     */
    public void render() {
        listener.onRenderSuccess(view, 0, 0);
    }

    public View getExpressAdView() {
        return view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
