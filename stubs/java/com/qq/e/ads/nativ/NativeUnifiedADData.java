// Stand-in for the GDT SDK's NativeUnifiedADData: a native video ad that the app binds to its own
// views; shown when its container is attached, then its video plays through.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandInAd;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.StandIn;

public class NativeUnifiedADData extends StandInAd {
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    public boolean destroyed;

    NativeUnifiedADData(String unitId) {
        super(unitId);
    }

    public String getTitle() {
        return String.valueOf(extra.get("title"));
    }

    public String getIconUrl() {
        return String.valueOf(extra.get("icon"));
    }

    public boolean isAppAd() {
        return !"".equals(extra.get("pkg"));
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return isAppAd() ? new NativeUnifiedADAppMiitInfo(String.valueOf(extra.get("app"))) : null;
    }

    /**
     * Fixed to native video in this stub; the GDT SDK reports each ad's own pattern type.
     */
    public int getAdPatternType() {
        return AdPatternType.NATIVE_VIDEO;
    }

    /**
     * Always 0 here; the GDT SDK reports the app's install or download state.
     */
    public int getAppStatus() {
        return 0;
    }

    /**
     * Always 0 here; the GDT SDK gives the app's download progress.
     */
    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(click);
            }
        }
        container.setOnShown(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
                playVideo();
            }
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        this.mediaListener = listener;
        view.addView(StandIn.view(view.getContext(), getTitle()));
    }

    private void playVideo() {
        if (mediaListener == null) {
            return;
        }
        mediaListener.onVideoInit();
        mediaListener.onVideoLoaded(getVideoDuration());
        mediaListener.onVideoStart();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null && !destroyed) {
                    mediaListener.onVideoCompleted();
                }
            }
        }, getVideoDuration());
    }

    /** Stand-in only: the player fails with the given error. */
    public void videoError(int code, String msg) {
        mediaListener.onVideoError(new AdError(code, msg));
    }

    /**
     * Does nothing in this stub; the GDT SDK resumes the ad's video here.
     */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
