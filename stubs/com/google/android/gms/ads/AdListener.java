/* Stand-in for AdMob's AdListener: the stand-in never calls it, since no ad loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
