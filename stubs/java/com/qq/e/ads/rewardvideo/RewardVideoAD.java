// Stand-in for the GDT SDK's RewardVideoAD: loads on the main looper; a show plays the 15 s video
// through (show, expose, complete, reward, close).
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String unitId, RewardVideoADListener listener) {
        super(unitId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        request(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        }, new NoFill() {
            @Override
            public void onNoAD(AdError error) {
                listener.onError(error);
            }
        });
    }

    @Override
    public boolean isValid() {
        return super.isValid() && !shown;
    }

    public String getAdNetWorkName() {
        return "gdt";
    }

    /** The show starts on the main looper after this call returns; an ad plays once. */
    public void showAD() {
        if (!super.isValid() || shown) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    return;
                }
                shown = true;
                listener.onADShow();
                listener.onADExpose();
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete();
                        Map<String, Object> reward = new HashMap<>();
                        reward.put("transId", extra.get("request_id"));
                        listener.onReward(reward);
                        listener.onADClose();
                    }
                }, getVideoDuration());
            }
        });
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onADClick();
    }
}
