/*
 * Ad provider for vivo. The constructor stores the app id, initializes VivoAdManager with the
 * application and that id, and turns off SDK logging. Each create method builds the matching vivo
 * wrapper when platformName equals vivo and otherwise defers to AdProviderBase. initPlatform does
 * nothing for vivo and defers for any other name.
 */
package ads.vivo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

import ads.vivo.base.AdBase;
import ads.vivo.base.AdCallback;
import ads.vivo.base.AdProviderBase;

public class VivoAdProvider extends AdProviderBase {
    public String appId = "";

    public VivoAdProvider(Activity activity, View mainView, FrameLayout mainContainer, String _appId) {
        super(activity, mainView, mainContainer);

        appId = _appId;

        // Runs in the constructor, so the SDK manager is set up before this provider can create
        // any ad.
        VivoAdManager.getInstance().init(this.activity.getApplication(), appId);

        VOpenLog.setEnableLog(false);
    }

    @Override
    public void initPlatform(String platformName) {
        // The vivo SDK was already initialized in the constructor, so nothing more is done for it
        // here. A null platformName throws here, as it does in each create method.
        if (platformName.equals("vivo")) {
        } else {
            super.initPlatform(platformName);
        }
    }

    @Override
    public AdBase createRewardAd(Activity _activity, View _mainView, AdCallback _callback, String platformName, String placementId) {
        AdBase adBase = null;
        if (platformName.equals("vivo")) {
            adBase = new RewardVideoAd(_activity, _mainView, _callback, placementId);
        } else {
            adBase = super.createRewardAd(_activity, _mainView, _callback, platformName, placementId);
        }
        return adBase;
    }

    @Override
    public AdBase createBannerAd(Activity _activity, View _mainView, AdCallback _callback, String platformName, String placementId, int copyOption, int copyFrom, int copyDelta, int copyDistance) {
        AdBase adBase = null;
        if (platformName.equals("vivo")) {
            adBase = new BannerAd(_activity, _mainView, _callback, placementId, copyOption, copyFrom, copyDelta, copyDistance);
        } else {
            adBase = super.createBannerAd(_activity, _mainView, _callback, platformName, placementId, copyOption, copyFrom, copyDelta, copyDistance);
        }
        return adBase;
    }

    @Override
    public AdBase createInterstitialAd(Activity _activity, View _mainView, AdCallback _callback, String platformName, String placementId) {
        AdBase adBase = null;
        if (platformName.equals("vivo")) {
            adBase = new InterstitialAd(_activity, _mainView, _callback, placementId);
        } else {
            adBase = super.createInterstitialAd(_activity, _mainView, _callback, platformName, placementId);
        }
        return adBase;
    }

    // the reported height is reduced by 50 before the base adjustment
    @Override
    public boolean adjustBannerSize(AdBase adBase, int w, int h) {
        // Example: a banner reported as 1080 by 113 reaches the base method as 1080 by 63.
        return super.adjustBannerSize(adBase, w, h - 50);
    }
}
