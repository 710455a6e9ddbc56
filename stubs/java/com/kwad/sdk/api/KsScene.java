// Stand-in for the KS SDK's KsScene (the position id is the unit id here).
package com.kwad.sdk.api;

public class KsScene {
    final String posId;

    private KsScene(String posId) {
        this.posId = posId == null ? "" : posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
