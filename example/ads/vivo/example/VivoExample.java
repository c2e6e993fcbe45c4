/*
 * Drives the plugin end to end by hand: each ad is created, shown with showAd, and then finished
 * by calling the stub SDK listener that the ad keeps in adObject. After every step, idle runs what
 * the ads and stubs posted to the main looper, because until then no posted callback reaches the
 * game. Each callback is printed through say, and the Unity messages come out of ShadowLog on the
 * same stream. The banner's size report feeds back into adjustBannerSize, so the banner area is
 * resized from what the banner reports.
 */
package ads.vivo.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.vivo.VivoAccount;
import ads.vivo.VivoAdProvider;
import ads.vivo.base.AccountListener;
import ads.vivo.base.AdBase;
import ads.vivo.base.AdCallback;

/**
 * Plays the Unity game's part, which is not here, under Robolectric: it sets the provider up, shows
 * a rewarded video, an interstitial and a banner, and logs a player in. The player and the vivo
 * services are answered through the stand-ins in stubs/. Run: mvn -B test -Dtest=VivoExample
 */
@RunWith(RobolectricTestRunner.class)
public class VivoExample {
    /**
     * The "[game]" prefix keeps these lines apart from the Unity log lines that ShadowLog also
     * writes to System.out.
     */
    static void say(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Runs every task queued on the main looper so far, such as the posted ready and show
     * callbacks and the layout change made by adjustBannerSize.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // every message that reaches Unity is logged under the tag "Unity"
        ShadowLog.stream = System.out;

        // setup() takes the activity through create, start and resume, so it has a window that the
        // views below can be set into.
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final FrameLayout mainView = new FrameLayout(activity);
        final FrameLayout mainContainer = new FrameLayout(activity);
        // The banner area starts full width and wrap-content high, and only adjustBannerSize gives
        // it a fixed size.
        mainView.addView(mainContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(mainView);

        // The last argument is the app id; initPlatform("vivo") on the next line is what hands it
        // to the SDK manager.
        final VivoAdProvider provider = new VivoAdProvider(activity, mainView, mainContainer, "example-app-id");
        provider.initPlatform("vivo");
        // A one-element array, so that the anonymous callback can read the banner created after
        // it; the banner's callbacks arrive only at the idle below, by which time banner[0] is
        // set.
        final AdBase[] banner = new AdBase[1];
        AdCallback callback = new AdCallback() {
            public void onReady(String id) { say("onReady " + id); }
            public void onError(String id, int code, String msg) { say("onError " + id + " " + code + " " + msg); }
            public void onShow(String id) { say("onShow " + id); }
            public void onClick(String id) { say("onClick " + id); }
            public void onClose(String id, boolean result) { say("onClose " + id + " result=" + result); }
            public void onSize(String id, int w, int h) {
                // The reported size goes straight to adjustBannerSize; "adjusted: false" means
                // that size was refused and nothing was posted.
                say("onSize " + id + " " + w + "x" + h + ", adjusted: " + provider.adjustBannerSize(banner[0], w, h));
            }
        };

        AdBase reward = provider.createRewardAd(activity, mainView, callback, "vivo", "reward-1");
        AdBase interstitial = provider.createInterstitialAd(activity, mainView, callback, "vivo", "interstitial-1");
        // The four zeros are the copy option, from, delta and distance, which AdBase only stores.
        banner[0] = provider.createBannerAd(activity, mainView, callback, "vivo", "banner-1", 0, 0, 0, 0);
        // Attaching before any idle places the banner before its ready and show callbacks are
        // delivered.
        banner[0].attach(mainContainer);
        idle();

        reward.showAd();
        idle();
        say("the player watches the video to the end and closes it");
        // adObject is the SDK object the ad built, so casting it reaches the listener the ad
        // registered with that object.
        VivoVideoAd video = (VivoVideoAd) reward.adObject;
        // Completion followed by close-after-complete is the order that reports result=true; an
        // early onVideoClose reports false.
        video.listener.onVideoCompletion();
        video.listener.onVideoCloseAfterComplete();
        idle();

        interstitial.showAd();
        idle();
        say("the player closes the interstitial");
        ((VivoInterstitialAd) interstitial.adObject).listener.onAdClosed();
        idle();

        // the banner's ready step runs 300 ms after the SDK's ready
        Thread.sleep(500);
        // After the sleep the delayed ready step has run on its timer thread, and this idle
        // delivers what that step posted.
        idle();
        banner[0].showAd();
        idle();
        // These sizes come from the adjustBannerSize call made in onSize.
        ViewGroup.LayoutParams area = mainContainer.getLayoutParams();
        say("banner area laid out at " + area.width + "x" + area.height);

        // The listener is empty because login results go to Unity through UnityMessenger, not
        // through it.
        VivoAccount account = new VivoAccount(activity, new AccountListener() {
        });
        // Before any login this sends "false" to Unity.
        account.reportLoginState();
        account.login();
        say("the player signs in to vivo");
        // Firing the callback that the stub VivoUnionSDK kept completes the login() above, and the
        // account is saved.
        VivoUnionSDK.accountCallback.onVivoAccountLogin("Player", "open-id-1", "auth-token-1");
        account.reportLoginState();
        say("a later login within the day reuses the save");
        // A new VivoAccount reads the save, so this login returns the saved account without
        // another SDK request.
        new VivoAccount(activity, new AccountListener() {
        }).login();
    }
}
