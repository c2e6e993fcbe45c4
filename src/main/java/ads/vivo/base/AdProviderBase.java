/*
 * Gives every create method a fallback that logs and returns null, so a platform name that no
 * subclass handles yields no ad and never throws. It also owns the views an ad is placed into.
 * adjustBannerSize resizes mainContainer from a banner's reported size by posting the change to
 * mainView. The change is therefore applied on the UI thread after the current work, not during
 * the call.
 */
package ads.vivo.base;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Provider that knows no platform: it reports the platform as not supported and creates no ad.
 * Subclasses handle their own platform names. It also lays out the banner area, mainContainer.
 */
public class AdProviderBase {
    public Activity activity = null;
    public View mainView = null;
    public FrameLayout mainContainer = null;
    /**
     * Static, so every provider logs under one shared tag.
     */
    public static String logTag = "Ads";

    public AdProviderBase(Activity _activity, View _mainView, FrameLayout _mainContainer) {
        activity = _activity;
        mainView = _mainView;
        mainContainer = _mainContainer;
    }

    public void initPlatform(String platformName) {
        Log.d(logTag, "platform not supported: " + platformName);
    }

    public AdBase createRewardAd(Activity _activity, View _mainView, AdCallback _callback, String platformName, String placementId) {
        Log.d(logTag, "reward ad: platform not supported: " + platformName);
        // Null is the "no ad" answer, so callers check it before calling any ad method.
        return null;
    }

    public AdBase createBannerAd(Activity _activity, View _mainView, AdCallback _callback, String platformName, String placementId, int copyOption, int copyFrom, int copyDelta, int copyDistance) {
        Log.d(logTag, "banner ad: platform not supported: " + platformName);
        return null;
    }

    public AdBase createInterstitialAd(Activity _activity, View _mainView, AdCallback _callback, String platformName, String placementId) {
        Log.d(logTag, "interstitial ad: platform not supported: " + platformName);
        return null;
    }

    /**
     * Lays mainContainer out at w x h on mainView's thread. A size that is not positive changes
     * nothing and returns false.
     */
    public boolean adjustBannerSize(AdBase adBase, final int w, final int h) {
        // A zero or negative side, such as 320 x 0, returns false before anything is posted, so
        // the area keeps its current size.
        if (w <= 0 || h <= 0) {
            return false;
        }

        // Posting defers the change to mainView's message queue, so true means only that the
        // change is queued; the tests idle the main looper before they read the new size.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                // The container's existing params object is changed and set again, which keeps its
                // type and gravity, and setLayoutParams asks for a new layout.
                ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                mainContainer.setLayoutParams(layoutParams);
            }
        });
        return true;
    }
}
