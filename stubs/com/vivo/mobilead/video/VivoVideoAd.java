package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;

/**
 * Stand-in for the vivo ad SDK's rewarded video (an ad service, not served here). Loading and
 * showing answer at once; what the player and the network do next is played through the public
 * listener.
 */
public class VivoVideoAd {
    public VideoAdListener listener;

    /**
     * Activity and params are dropped here, while the SDK uses them to request the ad.
     */
    public VivoVideoAd(Activity _activity, VideoAdParams _params, VideoAdListener _listener) {
        listener = _listener;
    }

    public void loadAd() {
        listener.onAdLoad();
    }

    public void showAd(Activity _activity) {
        listener.onVideoStart();
    }
}
