// Stand-in for the ad SDK's AdRequest, which is not rebuilt: it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Adds a test device. */
        public Builder addTestDevice(String deviceId) {
            // Drops the id the real builder keeps.
            return this;
        }

        public Builder b(boolean flag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
