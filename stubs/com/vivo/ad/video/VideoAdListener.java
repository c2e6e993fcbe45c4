package com.vivo.ad.video;

/**
 * Stand-in for the vivo ad SDK's rewarded video listener (an ad service, not served here).
 */
public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String message);

    void onVideoStart();

    void onVideoError(String message);

    void onVideoCompletion();

    void onVideoCloseAfterComplete();

    void onVideoClose(int playDuration);

    void onFrequency();

    void onNetError(String message);

    void onRequestLimit();
}
