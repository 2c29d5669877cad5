/*
 * Stand-in for the ads SDK's interstitial. There is no ad service here, so no ad ever loads: it
 * keeps what it is handed and never shows anything.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Nothing loads here and onAdLoaded is never called; the SDK's InterstitialAd loads an ad and
     * then calls onAdLoaded.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
