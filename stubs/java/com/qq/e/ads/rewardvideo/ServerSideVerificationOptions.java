// Stand-in for the GDT SDK's ServerSideVerificationOptions.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    /**
     * Both setters drop their argument in this stub; the GDT SDK passes them on for the reward
     * verification callback.
     */
    public static class Builder {

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String data) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
