// Stand-in for the GDT SDK's NativeExpressAD: loads the asked number of express views.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String unitId;
    public final ADSize size;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String unitId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.unitId = unitId;
        this.listener = listener;
    }

    /**
     * Ignores the option, where the SDK applies it to the loaded ads' video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(final int count) {
        final List<NativeExpressADView> list = new ArrayList<>();
        for (int i = 0; i < Math.max(count, 1); i++) {
            list.add(new NativeExpressADView(context, unitId, listener));
        }
        list.get(0).ad.request(new Runnable() {
            @Override
            public void run() {
                for (NativeExpressADView view : list) {
                    view.fill();
                }
                listener.onADLoaded(list);
            }
        }, new StandInAd.NoFill() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
