// Stand-in for the ad SDK's AdListener, which is not rebuilt: the stand-in ads never call it.
package com.google.android.gms.ads;

/**
 * Has none of the SDK's callbacks, such as onAdLoaded.
 */
public abstract class AdListener {
    public void d() {
    }
}
