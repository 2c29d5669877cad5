/*
 * Stand-in for the ads SDK's listener: the callbacks that an ad's life calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
