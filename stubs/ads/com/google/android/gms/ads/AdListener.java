// Stand-in for the Google Mobile Ads listener: only the interstitial stand-in calls onAdClosed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
