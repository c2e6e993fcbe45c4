package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/**
 * Stand-in for the vivo ad SDK's interstitial (an ad service, not served here). Loading and
 * showing answer at once; clicks, closes and failures are played through the public listener.
 */
public class VivoInterstitialAd {
    public IAdListener listener;

    /**
     * Ignores the activity and params, unlike the SDK's interstitial.
     */
    public VivoInterstitialAd(Activity _activity, InterstitialAdParams _params, IAdListener _listener) {
        listener = _listener;
    }

    public void load() {
        listener.onAdReady();
    }

    public void showAd() {
        listener.onAdShow();
    }
}
