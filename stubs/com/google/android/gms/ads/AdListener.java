// Stand-in for the Google Mobile Ads SDK (no registry here serves it): shows no ad, sends nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
