/*
 * Wraps a vivo SDK reward video and keeps one loading: initAd builds a VivoVideoAd with a
 * listener, stores it and posts a load request. Load failures, frequency and request limits and
 * network errors report an error code and schedule one retry 65 seconds later through a Timer,
 * which posts the rebuild to mainView. Closing the video reports whether the reward was earned and
 * rebuilds the ad at once. rewardGranted is set only when the video closes after completion, and
 * each initAd resets it.
 */
package ads.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.Timer;
import java.util.TimerTask;

import ads.vivo.base.AdBase;
import ads.vivo.base.AdCallback;

public class RewardVideoAd extends AdBase {
    /**
     * Passed to onClose; set true only by onVideoCloseAfterComplete.
     */
    public boolean rewardGranted = false;
    /**
     * True from when scheduleRetry starts a timer until that timer fires, so later failures in
     * that window add no second timer.
     */
    public boolean retryPending = false;

    public RewardVideoAd(Activity _activity, View _mainView, AdCallback _callback, String _placementId) {
        super(_activity, _mainView, _callback, "reward", "vivo", _placementId);

        retryPending = false;

        initAd();
    }

    /**
     * Replaces any current ad with a new one and loads it; the close callbacks and the retry timer
     * both call it.
     */
    public final void initAd() {
        if (adObject != null) {
            destroy();
            adObject = null;
        }

        VideoAdParams.Builder builder = new VideoAdParams.Builder(posId);
        VivoVideoAd videoAd = new VivoVideoAd(activity, builder.build(), new VideoAdListener() {
            @Override
            public void onAdLoad() {
                getCallback(RewardVideoAd.this).onReady(getPlacementId(RewardVideoAd.this));
            }

            @Override
            public void onAdFailed(String message) {
                // Error codes sent to the callback: -1 load failure, -2 play error, -3 frequency,
                // -4 network, -5 request limit. A play error is the only failure here with no
                // retry.
                getCallback(RewardVideoAd.this).onError(getPlacementId(RewardVideoAd.this), -1, "load fail!");
                // try loading again after 65 seconds
                retryAfter(RewardVideoAd.this, 65000);
            }

            @Override
            public void onVideoStart() {
                getCallback(RewardVideoAd.this).onShow(getPlacementId(RewardVideoAd.this));
            }

            @Override
            public void onVideoError(String message) {
                getCallback(RewardVideoAd.this).onError(getPlacementId(RewardVideoAd.this), -2, "play error");
            }

            @Override
            public void onVideoCompletion() {
                Log.d("ADS", "Reward onVideoCompletion");
            }

            @Override
            public void onVideoCloseAfterComplete() {
                // The flag is set before onClose so the callback reports the reward; the rebuild
                // that follows resets it.
                rewardGranted = true;
                getCallback(RewardVideoAd.this).onClose(getPlacementId(RewardVideoAd.this), rewardGranted);

                reloadAd(RewardVideoAd.this);
            }

            @Override
            public void onVideoClose(int playDuration) {
                // Reports the flag as it stands, so a close that follows no completed play reports
                // false.
                getCallback(RewardVideoAd.this).onClose(getPlacementId(RewardVideoAd.this), rewardGranted);

                reloadAd(RewardVideoAd.this);
            }

            @Override
            public void onFrequency() {
                getCallback(RewardVideoAd.this).onError(getPlacementId(RewardVideoAd.this), -3, "load fail - frequency!");
                retryAfter(RewardVideoAd.this, 65000);
            }

            @Override
            public void onNetError(String message) {
                getCallback(RewardVideoAd.this).onError(getPlacementId(RewardVideoAd.this), -4, "net fail!");
                retryAfter(RewardVideoAd.this, 65000);
            }

            @Override
            public void onRequestLimit() {
                getCallback(RewardVideoAd.this).onError(getPlacementId(RewardVideoAd.this), -5, "load fail! - limit");
                retryAfter(RewardVideoAd.this, 65000);
            }
        });
        // Reset before the new ad is stored so it starts unrewarded.
        rewardGranted = false;
        setAdObject(videoAd);

        this.loadAd();
    }

    public static void reloadAd(RewardVideoAd p) {
        p.initAd();
    }

    /**
     * Example: failures at 0 s and 10 s schedule only one timer, which rebuilds the ad at 65 s; a
     * failure after that can schedule the next retry.
     */
    public static void retryAfter(RewardVideoAd p, int delay) {
        p.scheduleRetry(delay);
    }

    public final void scheduleRetry(int delay) {
        // only one retry is scheduled at a time
        if (retryPending) {
            return;
        }

        retryPending = true;
        Timer retryTimer = new Timer();
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                retryPending = false;
                // one run per timer, so its thread ends after it
                retryTimer.cancel();
                // Runs on the Timer thread, so the reload is posted to mainView, where the SDK
                // callbacks run.
                mainView.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadAd(RewardVideoAd.this);
                    }
                });
            }
        }, delay);
    }

    public static String getPlacementId(RewardVideoAd p) {
        return p.placementId;
    }

    public static AdCallback getCallback(RewardVideoAd p) {
        return p.callback;
    }

    public static Object getAdObject(RewardVideoAd p) {
        return p.adObject;
    }

    public static Activity getActivity(RewardVideoAd p) {
        return p.activity;
    }

    /**
     * The SDK load call runs on mainView's thread and uses whatever ad object is current when it
     * runs.
     */
    @Override
    public void loadAd() {
        if (adObject == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                VivoVideoAd videoAd = (VivoVideoAd) getAdObject(RewardVideoAd.this);
                videoAd.loadAd();
            }
        });
    }

    /**
     * The activity is passed to the SDK's showAd, as the video is shown from that activity.
     */
    @Override
    public void showAd() {
        if (adObject == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                VivoVideoAd videoAd = (VivoVideoAd) getAdObject(RewardVideoAd.this);
                videoAd.showAd(getActivity(RewardVideoAd.this));
            }
        });
    }
}
