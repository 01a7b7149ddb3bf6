// Stand-in for the Google Mobile Ads interstitial: nothing loads unless a test sets fill, and a shown
// ad is closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /** Set by a test to have loadAd succeed. */
    public static boolean fill;

    /** Ads shown so far, for a test to read. */
    public static int shown;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loads at once from fill and never calls onAdLoaded, while the real ad loads
        // asynchronously and then notifies its listener.
        loaded = fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shown++;
        loaded = false;
        listener.onAdClosed();
    }
}
