// Stand-in for the GDT SDK's NativeUnifiedAD: loads the asked number of native video ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String unitId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String unitId, NativeADUnifiedListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        final List<NativeUnifiedADData> list = new ArrayList<>();
        for (int i = 0; i < Math.max(count, 1); i++) {
            list.add(new NativeUnifiedADData(unitId));
        }
        list.get(0).request(new Runnable() {
            @Override
            public void run() {
                for (NativeUnifiedADData data : list) {
                    data.fill();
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
}
