package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.listener.IAdListener;

/**
 * Stand-in for the vivo ad SDK's banner (an ad service, not served here). Like the SDK it starts
 * loading when built: ready, then shown, are posted to the main thread. Its view is a plain solid
 * placeholder strip, 150 pixels high. Clicks, closes and failures are played through the public
 * listener.
 */
public class VivoBannerAd {
    public Activity activity;
    public IAdListener listener;
    public View adView = null;
    public boolean destroyed = false;

    public VivoBannerAd(Activity _activity, BannerAdParams _params, IAdListener _listener) {
        activity = _activity;
        listener = _listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public View getAdView() {
        if (adView == null) {
            adView = new View(activity);
            adView.setBackgroundColor(Color.rgb(255, 140, 0));
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        }
        return adView;
    }

    /**
     * Only sets a flag for tests; the SDK's destroy releases its banner.
     */
    public void destroy() {
        destroyed = true;
    }
}
