/*
 * Drives VivoAdProvider and its three ad types against the stub vivo SDK. Every AdCallback call is
 * recorded as one line, and each test compares the recorded lines in order. SDK events are played
 * by firing the stub listeners by hand. idle delivers what the ads and stubs post to the main
 * looper. The banner also reports from a Timer thread, so its tests poll with waitFor or short
 * sleeps before they idle. The cases cover setup, the reward flag, error codes and retries, the
 * interstitial reload, and the banner's placement, sizing, visibility and teardown.
 */
package ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.vivo.base.AdBase;
import ads.vivo.base.AdCallback;

@RunWith(RobolectricTestRunner.class)
public class VivoAdProviderTest {
    /** The game's side: every callback as one line. Banner callbacks come from a Timer thread. */
    static class Recorder implements AdCallback {
        /**
         * CopyOnWriteArrayList, because the banner adds lines from a Timer thread while the test
         * thread reads the list.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onReady(String id) { calls.add("ready " + id); }
        /**
         * Only the code is kept, so the expected lines compare error codes and not messages.
         */
        public void onError(String id, int code, String msg) { calls.add("error " + id + " " + code); }
        public void onShow(String id) { calls.add("show " + id); }
        public void onClick(String id) { calls.add("click " + id); }
        public void onClose(String id, boolean result) { calls.add("close " + id + " " + result); }
        public void onSize(String id, int w, int h) { calls.add("size " + id + " " + w + "x" + h); }
    }

    AppCompatActivity activity;
    FrameLayout mainView;
    FrameLayout mainContainer;
    VivoAdProvider provider;
    Recorder callback = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mainView = new FrameLayout(activity);
        mainContainer = new FrameLayout(activity);
        // The same nesting as the game: mainContainer is full width and wrap-content high inside
        // mainView.
        mainView.addView(mainContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(mainView);
        provider = new VivoAdProvider(activity, mainView, mainContainer, "app-1");
        provider.initPlatform("vivo");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms up to 100 times, about 2 s, and gives up silently; the assertion that
     * follows then fails and shows the actual list.
     */
    static void waitFor(List<String> calls, String call) throws InterruptedException {
        for (int i = 0; i < 100 && !calls.contains(call); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void setUpGivesTheSdkTheAppIdAndLeavesOtherPlatformsToTheBase() {
        // setUp's initPlatform("vivo") should have handed the manager the app id and the
        // activity's Application, and should have left the SDK log off.
        assertEquals("app-1", VivoAdManager.getInstance().appId);
        assertSame(activity.getApplication(), VivoAdManager.getInstance().application);
        assertFalse(VOpenLog.enableLog);
        // Any other name falls through to the base behaviour: a log line and null for every ad
        // type.
        provider.initPlatform("other");
        assertNull(provider.createRewardAd(activity, mainView, callback, "other", "r1"));
        assertNull(provider.createInterstitialAd(activity, mainView, callback, "other", "i1"));
        assertNull(provider.createBannerAd(activity, mainView, callback, "other", "b1", 0, 0, 0, 0));
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsAndLoadsAFreshAd() {
        RewardVideoAd ad = (RewardVideoAd) provider.createRewardAd(activity, mainView, callback, "vivo", "r1");
        // The first ready arrives only after idle runs the load.
        idle();
        ad.showAd();
        idle();
        VivoVideoAd first = (VivoVideoAd) ad.adObject;
        // Completion then close-after-complete reports close true and loads a new VivoVideoAd,
        // which gives the second "ready r1".
        first.listener.onVideoCompletion();
        first.listener.onVideoCloseAfterComplete();
        idle();
        assertNotSame(first, ad.adObject);
        assertEquals(List.of("ready r1", "show r1", "close r1 true", "ready r1"), callback.calls);
    }

    @Test
    public void rewardIsFalseOnAnEarlyCloseAndOnACloseAfterTheReload() {
        RewardVideoAd ad = (RewardVideoAd) provider.createRewardAd(activity, mainView, callback, "vivo", "r1");
        idle();
        ((VivoVideoAd) ad.adObject).listener.onVideoClose(3);
        idle();
        VivoVideoAd second = (VivoVideoAd) ad.adObject;
        // On the reloaded ad, close-after-complete alone reports true; a later onVideoClose
        // reports false even after 30 s of play.
        second.listener.onVideoCloseAfterComplete();
        second.listener.onVideoClose(30);
        assertEquals(List.of("ready r1", "close r1 false", "ready r1", "close r1 true", "close r1 false"), callback.calls);
    }

    @Test
    public void rewardFailuresReportTheirCodesAndKeepOneRetryPending() throws Exception {
        RewardVideoAd ad = (RewardVideoAd) provider.createRewardAd(activity, mainView, callback, "vivo", "r1");
        idle();
        VivoVideoAd first = (VivoVideoAd) ad.adObject;
        // Each failure has its own code: no fill -1, video error -2, frequency -3, net error -4,
        // request limit -5.
        first.listener.onAdFailed("no fill");
        first.listener.onFrequency();
        first.listener.onNetError("offline");
        first.listener.onRequestLimit();
        first.listener.onVideoError("decoder");
        assertEquals(List.of("ready r1", "error r1 -1", "error r1 -3", "error r1 -4", "error r1 -5", "error r1 -2"), callback.calls);
        // The failures left a retry scheduled and flagged pending.
        assertTrue(ad.retryPending);
        // the 65 s retry is waiting: a sooner one is not scheduled beside it
        ad.scheduleRetry(1);
        // 200 ms would let a 1 ms retry run; adObject still being the first ad shows that no
        // second retry was scheduled.
        Thread.sleep(200);
        assertSame(first, ad.adObject);
    }

    @Test
    public void aRetryLoadsAFreshAdWhenItsDelayHasPassed() throws Exception {
        RewardVideoAd ad = (RewardVideoAd) provider.createRewardAd(activity, mainView, callback, "vivo", "r1");
        idle();
        Object first = ad.adObject;
        ad.scheduleRetry(10);
        // the reload runs on the Timer thread and posts the load to the main thread
        for (int i = 0; i < 100 && callback.calls.size() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        // Two readies, one from the create's load and one from the retry's, and the retry clears
        // retryPending once it has run.
        assertEquals(List.of("ready r1", "ready r1"), callback.calls);
        assertNotSame(first, ad.adObject);
        assertFalse(ad.retryPending);
    }

    @Test
    public void interstitialLoadsShowsAndBuildsANewAdOnClose() {
        InterstitialAd ad = (InterstitialAd) provider.createInterstitialAd(activity, mainView, callback, "vivo", "i1");
        idle();
        ad.showAd();
        idle();
        VivoInterstitialAd first = (VivoInterstitialAd) ad.adObject;
        first.listener.onAdClick();
        // Closing reports true and builds and loads a new interstitial, hence the second ready and
        // then the failure on the new object.
        first.listener.onAdClosed();
        idle();
        assertNotSame(first, ad.adObject);
        ((VivoInterstitialAd) ad.adObject).listener.onAdFailed(new VivoAdError(40, "no ad"));
        assertEquals(List.of("ready i1", "show i1", "click i1", "close i1 true", "ready i1", "error i1 40"), callback.calls);
    }

    @Test
    public void bannerIsPlacedSizedShownToggledAndDestroyed() throws Exception {
        BannerAd ad = (BannerAd) provider.createBannerAd(activity, mainView, callback, "vivo", "b1", 0, 0, 0, 0);
        // attach puts the ad's own container into mainContainer and the SDK view into that
        // container, as the two assertSame calls check.
        ad.attach(mainContainer);
        idle();
        VivoBannerAd sdkBanner = (VivoBannerAd) ad.adObject;
        View adView = sdkBanner.getAdView();
        assertSame(ad.adContainer, mainContainer.getChildAt(0));
        assertSame(adView, ad.adContainer.getChildAt(0));
        waitFor(callback.calls, "ready b1");
        idle();
        // Show and size are reported as the SDK shows the banner, and ready comes last from the
        // delayed step. The size is the ad view's measured width and height, and the container
        // takes that height.
        assertEquals(List.of("show b1", "size b1 " + adView.getWidth() + "x" + adView.getHeight(), "ready b1"), callback.calls);
        assertEquals(adView.getHeight(), ad.adContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, mainContainer.getVisibility());

        // hideAd and showAd toggle the SDK view between INVISIBLE and VISIBLE, not mainContainer.
        ad.hideAd();
        idle();
        assertEquals(View.INVISIBLE, adView.getVisibility());
        ad.showAd();
        idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        sdkBanner.listener.onAdClick();
        sdkBanner.listener.onAdClosed();
        sdkBanner.listener.onAdFailed(new VivoAdError(7, "refresh failed"));
        // subList(3, 6) skips the three setup lines. Click, close and error are recorded without
        // an idle, so they need no trip through the main looper.
        assertEquals(List.of("click b1", "close b1 true", "error b1 7"), callback.calls.subList(3, 6));

        ad.detach(mainContainer);
        idle();
        // detach takes the ad's container back out of mainContainer.
        assertEquals(0, mainContainer.getChildCount());
        ad.attach(mainContainer);
        ad.destroy();
        // the show runs after the destroy has cleared the view
        ad.showAd();
        idle();
        // The SDK banner was destroyed and adObject dropped, even though the attach and show were
        // still queued when destroy ran.
        assertTrue(sdkBanner.destroyed);
        assertNull(ad.adObject);
    }

    @Test
    public void aBannerReadyBeforeAttachIsPlacedByAttachAndShownAtTheNextReady() throws Exception {
        BannerAd ad = (BannerAd) provider.createBannerAd(activity, mainView, callback, "vivo", "b1", 0, 0, 0, 0);
        // This idle comes before attach, so the SDK's ready and show arrive while the banner has
        // no place yet.
        idle();
        waitFor(callback.calls, "ready b1");
        idle();
        ad.attach(mainContainer);
        idle();
        assertSame(ad.adContainer, mainContainer.getChildAt(0));
        // attach places the container, but mainContainer stays INVISIBLE.
        assertEquals(View.INVISIBLE, mainContainer.getVisibility());
        ((VivoBannerAd) ad.adObject).listener.onAdReady();
        // The second onAdReady starts the delayed step again; waiting for a fourth recorded call
        // lets it finish on the Timer thread before idle shows the area.
        for (int i = 0; i < 100 && callback.calls.size() < 4; i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals(View.VISIBLE, mainContainer.getVisibility());
    }

    @Test
    public void anUnmeasuredBannerStaysHiddenUntilReadyThenTakesScreenWidthBy113() throws Exception {
        // nothing under the game's view is laid out, so the banner view is not measured
        mainView.setVisibility(View.GONE);
        // With mainView GONE the ad view measures 0 x 0. The banner therefore uses the screen
        // width and 113 pixels, so a 1080-pixel-wide screen gives "size b1 1080x113".
        BannerAd ad = (BannerAd) provider.createBannerAd(activity, mainView, callback, "vivo", "b1", 0, 0, 0, 0);
        ad.attach(mainContainer);
        idle();
        waitFor(callback.calls, "ready b1");
        // The ready step has run, but showing the area is still queued on the main looper until
        // the idle below.
        assertEquals(View.INVISIBLE, mainContainer.getVisibility());
        idle();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals("size b1 " + screenWidth + "x113", callback.calls.get(1));
        assertEquals(screenWidth, ad.adContainer.getLayoutParams().width);
        assertEquals(113, ad.adContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, mainContainer.getVisibility());
    }

    @Test
    public void bannerSizeAdjustmentTakesFiftyOffTheHeight() throws Exception {
        AdBase banner = provider.createBannerAd(activity, mainView, callback, "vivo", "b1", 0, 0, 0, 0);
        banner.attach(mainContainer);
        idle();
        waitFor(callback.calls, "ready b1");
        // VivoAdProvider takes 50 off the height, so 320 x 113 lays the container out at 320 x 63.
        assertTrue(provider.adjustBannerSize(banner, 320, 113));
        idle();
        assertEquals(320, mainContainer.getLayoutParams().width);
        assertEquals(63, mainContainer.getLayoutParams().height);
        // 50 high or less leaves nothing to lay out
        assertFalse(provider.adjustBannerSize(banner, 320, 50));
        idle();
        // The refused call posted nothing, so the earlier 63 remains.
        assertEquals(63, mainContainer.getLayoutParams().height);
    }
}
