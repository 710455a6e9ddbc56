// Stand-in for the CSJ SDK's TTNativeAd: shown when its container is attached; its click views
// click it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import standin.StandIn;

public class TTNativeAd extends TTStandInAd {
    protected final View adView;

    public TTNativeAd(Context context, String codeId) {
        super(codeId);
        adView = StandIn.view(context, text("title"));
    }

    public String getTitle() {
        return text("title");
    }

    public String getDescription() {
        return text("desc");
    }

    public TTImage getIcon() {
        return new TTImage(text("icon"));
    }

    public Bitmap getAdLogo() {
        // A blank bitmap, not the network's logo.
        return Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    }

    public String getButtonText() {
        return getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? "立即下载" : "查看详情";
    }

    public View getAdView() {
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        // Both view lists get this one listener, so every tap reports onAdCreativeClick; the real
        // SDK reports taps on plain click views through onAdClicked.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdCreativeClick(v, TTNativeAd.this);
                download();
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
        onShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
                shown();
            }
        });
    }

    protected void shown() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
