/* Stand-in for the DCloud uni mini-program SDK (io.dcloud), which is not served by any registry: no mini-app runtime. */
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    public final boolean capsule;

    private DCSDKInitConfig(Builder builder) {
        this.capsule = builder.capsule;
    }

    public static class Builder {
        private boolean capsule;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
