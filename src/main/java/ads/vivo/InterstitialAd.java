/*
 * Wraps a vivo SDK interstitial. reloadAd builds a VivoInterstitialAd whose listener forwards
 * click, close, error, ready and show events to the AdCallback, stores it and requests a load.
 * When an ad closes, reloadAd runs again, so a fresh ad is loading for the next showAd. loadAd and
 * showAd post the SDK calls to mainView's thread and do nothing while no ad object is set.
 */
package ads.vivo;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import ads.vivo.base.AdBase;
import ads.vivo.base.AdCallback;

public class InterstitialAd extends AdBase {
    public InterstitialAd(Activity _activity, View _mainView, AdCallback _callback, String _placementId) {
        super(_activity, _mainView, _callback, "interstitial", "vivo", _placementId);
        this.reloadAd();
    }

    /**
     * Calls destroy on an existing ad and clears it before building the next one, so only the
     * newest ad object stays referenced.
     */
    public void reloadAd() {
        if (adObject != null) {
            this.destroy();
            adObject = null;
        }

        // The SDK ad is built from posId, while every event reports placementId to the callback.
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(posId);
        VivoInterstitialAd interstitial = new VivoInterstitialAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdClick() {
                getCallback(InterstitialAd.this).onClick(getPlacementId(InterstitialAd.this));
            }

            @Override
            public void onAdClosed() {
                // The close is always reported with true, then a new ad is built and loaded.
                getCallback(InterstitialAd.this).onClose(getPlacementId(InterstitialAd.this), true);
                // prepare the next interstitial
                reloadAd();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                getCallback(InterstitialAd.this).onError(getPlacementId(InterstitialAd.this), error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onAdReady() {
                getCallback(InterstitialAd.this).onReady(getPlacementId(InterstitialAd.this));
            }

            @Override
            public void onAdShow() {
                getCallback(InterstitialAd.this).onShow(getPlacementId(InterstitialAd.this));
            }
        });
        setAdObject(interstitial);

        // The load call itself runs later, on mainView's thread.
        this.loadAd();
    }

    public static Object getAdObject(InterstitialAd p) {
        return p.adObject;
    }

    public static String getPlacementId(InterstitialAd p) {
        return p.placementId;
    }

    public static AdCallback getCallback(InterstitialAd p) {
        return p.callback;
    }

    @Override
    public void loadAd() {
        if (adObject == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                VivoInterstitialAd interstitialAd = (VivoInterstitialAd) getAdObject(InterstitialAd.this);
                interstitialAd.load();
            }
        });
    }

    /**
     * The posted runnable reads adObject when it runs, so it shows whatever ad is current by then.
     */
    @Override
    public void showAd() {
        if (adObject == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                VivoInterstitialAd interstitialAd = (VivoInterstitialAd) getAdObject(InterstitialAd.this);
                interstitialAd.showAd();
            }
        });
    }
}
