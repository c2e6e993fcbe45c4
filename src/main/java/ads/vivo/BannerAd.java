/*
 * Wraps a vivo SDK banner so the host can place it in a container and get click, close, error,
 * size, ready and show events through an AdCallback. The constructor builds the SDK banner with a
 * 30-second refresh and stores it as adObject. attach records the parent container, hides it and
 * moves the SDK view into adContainer, an inner FrameLayout that replaces the parent's children.
 * When the SDK reports ready, a timer task 300 ms later sizes adContainer, shows the parent and
 * fires onReady. View changes are posted to mainView's thread, and attach and the ready task lock
 * the instance while they check and set adView.
 */
package ads.vivo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import java.util.Timer;
import java.util.TimerTask;

import ads.vivo.base.AdBase;
import ads.vivo.base.AdCallback;

public class BannerAd extends AdBase {
    /**
     * The SDK's banner view once attach or the ready task has fetched it. Null means it is not
     * fetched yet, or it was cleared by detach or destroy, and most methods return early on null.
     */
    public View adView = null;
    /**
     * Container from the latest attach. detach leaves it set, and posted work reads it only when
     * it runs.
     */
    public FrameLayout parentContainer = null;
    /**
     * Pixel width of the default display, read once here. The ready task uses it when the SDK view
     * has no size yet; it stays 0 if no WindowManager is returned.
     */
    public int screenWidth = 0;
    /**
     * Holds the SDK view. This layout, not the SDK view, gets the size and is added to the parent
     * container.
     */
    public FrameLayout adContainer = null;

    public BannerAd(Activity _activity, View _mainView, AdCallback _callback, String _placementId, int copyOption, int copyFrom, int copyDelta, int copyDistance) {
        super(_activity, _mainView, _callback, "banner", "vivo", _placementId, copyOption, copyFrom, copyDelta, copyDistance);

        adContainer = new FrameLayout(activity);

        // Destroys and clears any ad object already on the instance before a new banner replaces
        // it.
        if (adObject != null) {
            VivoBannerAd vivoBannerAd = (VivoBannerAd) adObject;
            vivoBannerAd.destroy();
            adObject = null;
            adView = null;
        }

        // Only the width is kept; the height comes from the SDK view or the fixed fallback in the
        // ready task.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        }

        BannerAdParams.Builder builder = new BannerAdParams.Builder(_placementId);
        builder.setRefreshIntervalSeconds(30);
        // Each listener method forwards to the AdCallback with the placement id; the static
        // accessors below let these anonymous classes reach the instance fields.
        VivoBannerAd banner = new VivoBannerAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdClick() {
                getCallback(BannerAd.this).onClick(getPlacementId(BannerAd.this));
            }

            @Override
            public void onAdClosed() {
                getCallback(BannerAd.this).onClose(getPlacementId(BannerAd.this), true);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                getCallback(BannerAd.this).onError(getPlacementId(BannerAd.this), error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onAdReady() {
                Log.d("Ads", "ads Banner onAdReady");

                // The task runs on a Timer thread, not the UI thread, so the layout and visibility
                // changes inside it are posted to mainView.
                Timer readyTimer = new Timer();
                readyTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // one run per timer, so its thread ends after it
                        readyTimer.cancel();
                        // If attach has given a container but not fetched the SDK view yet, it is
                        // fetched and attached here, unless the ad has been destroyed.
                        synchronized (BannerAd.this) {
                            if (getAdView(BannerAd.this) == null && getParentContainer(BannerAd.this) != null && getAdObject(BannerAd.this) != null) {
                                VivoBannerAd vivoBannerAd = (VivoBannerAd) getAdObject(BannerAd.this);
                                setAdView(BannerAd.this, vivoBannerAd.getAdView());
                                refreshAdView(BannerAd.this);
                            }
                        }

                        // Example: a view that still reports 0x0 on a 1080-pixel-wide screen is
                        // reported through onSize as 1080,113, and adContainer is given those
                        // sizes.
                        if (getAdView(BannerAd.this) != null) {
                            int w = getAdView(BannerAd.this).getWidth();
                            int h = getAdView(BannerAd.this).getHeight();
                            Log.d("Ads", "banner size:" + w + "," + h);
                            // not measured yet: use the screen width and a default height
                            if (w <= 0 || h <= 0) {
                                w = getScreenWidth(BannerAd.this);
                                h = 113;
                            }
                            getCallback(BannerAd.this).onSize(getPlacementId(BannerAd.this), w, h);
                            final FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            // Setting width and height directly replaces the WRAP_CONTENT values
                            // passed to the constructor.
                            adLayoutParams.width = w;
                            adLayoutParams.height = h;
                            getMainView(BannerAd.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    getAdContainer(BannerAd.this).setLayoutParams(adLayoutParams);
                                    getParentContainer(BannerAd.this).setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        // Fires even when no view was fetched, after any onSize call made above.
                        getCallback(BannerAd.this).onReady(getPlacementId(BannerAd.this));
                    }
                }, 300);
            }

            @Override
            public void onAdShow() {
                getCallback(BannerAd.this).onShow(getPlacementId(BannerAd.this));
            }
        });
        // The ad object is set only after the listener exists, so no callback can find adObject
        // null because of the order here.
        setAdObject(banner);

        hideAd();

        loadAd();
    }

    /**
     * Static accessors used by the anonymous listener, task and runnable classes; the setters
     * return the value they set.
     */
    public static Object setAdObject(BannerAd p, Object obj) {
        p.adObject = obj;
        return obj;
    }

    public static Object getAdObject(BannerAd p) {
        return p.adObject;
    }

    public static String getPlacementId(BannerAd p) {
        return p.placementId;
    }

    public static AdCallback getCallback(BannerAd p) {
        return p.callback;
    }

    public static int getScreenWidth(BannerAd p) {
        return p.screenWidth;
    }

    public static View getAdView(BannerAd p) {
        return p.adView;
    }

    public static View setAdView(BannerAd p, View view) {
        p.adView = view;
        return view;
    }

    /**
     * Delegates to attachAdView, which posts the move of the view into the containers.
     */
    public static void refreshAdView(BannerAd p) {
        p.attachAdView();
    }

    public static FrameLayout getAdContainer(BannerAd p) {
        return p.adContainer;
    }

    public static FrameLayout getParentContainer(BannerAd p) {
        return p.parentContainer;
    }

    public static View getMainView(BannerAd p) {
        return p.mainView;
    }

    @Override
    public synchronized void attach(final FrameLayout container) {
        if (adObject == null) {
            return;
        }

        parentContainer = container;
        container.setVisibility(View.INVISIBLE);

        if (adView == null) {
            VivoBannerAd vivoBannerAd = (VivoBannerAd) adObject;
            adView = vivoBannerAd.getAdView();
            attachAdView();
        }
    }

    @Override
    public void detach(final FrameLayout container) {
        if (adObject == null) {
            return;
        }
        if (adView == null) {
            return;
        }

        // adView is cleared at once, so an attach made before the removal runs fetches the view
        // again. The removal happens on the UI thread.
        adView = null;
        mainView.post(new Runnable() {
            @Override
            public void run() {
                getAdContainer(BannerAd.this).removeAllViews();
                container.removeView(getAdContainer(BannerAd.this));
            }
        });
    }

    @Override
    public void showAd() {
        if (adObject == null) {
            return;
        }
        if (adView == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                // a detach or destroy posted before this may have cleared the view
                if (getAdView(BannerAd.this) != null) {
                    getAdView(BannerAd.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideAd() {
        if (adObject == null) {
            return;
        }
        if (adView == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                // a detach or destroy posted before this may have cleared the view
                if (getAdView(BannerAd.this) != null) {
                    getAdView(BannerAd.this).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (adObject == null) {
            return;
        }

        mainView.post(new Runnable() {
            @Override
            public void run() {
                VivoBannerAd vivoBannerAd = (VivoBannerAd) getAdObject(BannerAd.this);
                vivoBannerAd.destroy();
                setAdObject(BannerAd.this, null);
                setAdView(BannerAd.this, null);
            }
        });
    }

    @Override
    public void loadAd() {
        if (adObject == null) {
            return;
        }
    }

    /**
     * Moves the SDK view into adContainer, then makes adContainer the parent container's only
     * child.
     */
    public final void attachAdView() {
        if (adObject == null) {
            return;
        }
        if (adView == null) {
            return;
        }

        // taken now, as a detach may clear adView before the post runs
        final View view = adView;
        mainView.post(new Runnable() {
            @Override
            public void run() {
                getAdContainer(BannerAd.this).addView(view);
                // Removing every child first lets adContainer be added again even if it is already
                // in this parent; a view that already has a parent cannot be added a second time.
                getParentContainer(BannerAd.this).removeAllViews();
                getParentContainer(BannerAd.this).addView(getAdContainer(BannerAd.this));
            }
        });
    }
}
