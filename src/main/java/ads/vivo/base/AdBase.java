/*
 * Keeps one ad's context and identity so that a platform subclass can build its SDK object from
 * posId, store it with setAdObject and report through callback. loadAd and showAd have no default,
 * so every subclass supplies them. The view methods are left for a banner subclass to override.
 */
package ads.vivo.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One ad of one platform. The SDK object is kept in adObject; only a banner has a view, so hideAd,
 * attach and detach do nothing here.
 */
public abstract class AdBase {
    public Activity activity = null;
    public View mainView = null;
    public AdCallback callback = null;
    public String adType = "";
    public String platformName = "";
    public String placementId = "";
    // The id the SDK is built with. No mapping is held, so it is the placement id.
    public String posId = "";
    /**
     * The copy values stay 0 unless the ten-argument constructor sets them; nothing here reads
     * them.
     */
    public int copyOption = 0;
    public int copyFrom = 0;
    public int copyDelta = 0;
    public int copyDistance = 0;
    /**
     * Typed Object so that any platform's SDK class fits; callers cast it, as the tests do to
     * VivoVideoAd or VivoBannerAd.
     */
    public Object adObject = null;

    public AdBase(Activity _activity, View _mainView, AdCallback _callback, String _adType, String _platformName, String _placementId) {
        activity = _activity;
        mainView = _mainView;
        callback = _callback;
        adType = _adType;
        platformName = _platformName;
        placementId = _placementId;
        posId = _placementId;
    }

    public AdBase(Activity _activity, View _mainView, AdCallback _callback, String _adType, String _platformName, String _placementId, int _copyOption, int _copyFrom, int _copyDelta, int _copyDistance) {
        // Chains to the six-argument constructor first, so posId still equals placementId.
        this(_activity, _mainView, _callback, _adType, _platformName, _placementId);
        copyOption = _copyOption;
        copyFrom = _copyFrom;
        copyDelta = _copyDelta;
        copyDistance = _copyDistance;
    }

    public void setAdObject(Object obj) {
        adObject = obj;
    }

    public abstract void loadAd();

    public abstract void showAd();

    public void hideAd() {
    }

    public void attach(FrameLayout container) {
    }

    public void detach(FrameLayout container) {
    }

    // lets go of the SDK object
    public void destroy() {
        // Only the reference is cleared; the SDK object itself is not told, so a subclass that
        // owns one has to release it itself.
        adObject = null;
    }
}
