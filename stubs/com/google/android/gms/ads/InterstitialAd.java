// Stand-in for the ad SDK's InterstitialAd, which is not rebuilt: no network and nothing shown.
// It keeps only whether an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the SDK's becomes loaded only later, asynchronously.
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; none is loaded after it. */
    public void show() {
        loaded = false;
    }
}
