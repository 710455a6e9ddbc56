// Stand-in for the KS SDK's KsDrawAd: one plain draw view; shown when attached, then its video
// plays through.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

import standin.StandIn;

public class KsDrawAd {
    public final Map<String, Object> extra;
    private View view;
    private AdInteractionListener listener;

    public KsDrawAd(String posId) {
        extra = StandIn.extra("ks", posId);
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = StandIn.view(context, String.valueOf(extra.get("title")));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click in this stub only tells the listener, whereas the KS SDK opens the
                    // ad's landing page or download.
                    listener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                    // No video plays in this stub: the end is only posted after the extra's
                    // duration, while the KS SDK's draw view plays a real video.
                    StandIn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoPlayEnd();
                        }
                    }, ((Number) extra.get("duration")).longValue());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: the player fails. */
    public void videoError() {
        listener.onVideoPlayError();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
