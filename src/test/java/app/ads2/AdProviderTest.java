/*
 * Exercises the ad manager that ProviderHolder hands out, under Robolectric. Each test steps it
 * through consent, loads, shows and timeouts by running queued main-thread tasks, then asserts on
 * counters that the shared callbacks update. Some timeout cases use real sleeps to push wall-clock
 * time past a short deadline. Others use ShadowSystemClock advances to make a posted timeout check
 * fall due. So each outcome depends on which of the two runs first when the looper is drained.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;

import com.google.android.gms.ads.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.ads.AdDismissCallback;
import app.ads.AdEventListener;
import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.BannerConfig;
import app.ads.admob.AdmobAdProvider;
import app.ads.admob.ConsentManager;
import app.ads.admob.RemoteAdConfig;
import kotlin.Unit;

/** The ad provider as BaseApp builds it, over the ad SDK and consent stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdProviderTest {
    private AdManager ads;
    private Activity activity;
    /**
     * These are bumped only by the callbacks below. JUnit builds a new test instance for each
     * test, so every test starts counting from zero.
     */
    private int loaded, failed, dismissed;

    /**
     * One instance is reused for every request in a test, so loaded and failed are totals over all
     * of them.
     */
    private final AdLoadCallback loadCallback = new AdLoadCallback() {
        @Override public void onAdLoaded() { loaded++; }
        @Override public void onAdFailed() { failed++; }
    };
    private final AdDismissCallback dismissCallback = new AdDismissCallback() {
        @Override public void onDismissed() { dismissed++; }
    };

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idle(); // BaseApp's remote config defaults reach the provider
        // The manager comes from ProviderHolder, not a fresh constructor. onCreate gives it an
        // activity, which the early-provider test shows it needs before it can post timeout
        // checks.
        ads = ProviderHolder.Companion.getAdManager();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.onCreate(activity);
    }

    /**
     * Gathers consent and feeds the verdict into the manager. The idle drains the looper so the
     * gathering and its callback have finished before the test makes its next request.
     */
    private void grantConsent() {
        ConsentManager consent = ConsentManager.Companion.getInstance(activity);
        consent.gatherConsent(activity, error -> {
            ads.setCanRequestAds(consent.canRequestAds());
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsAnInterstitialAndShowingItEndsInTheDismissCallback() {
        grantConsent();
        // The second argument is a timeout in milliseconds, as the 1 ms cases below show. 30000
        // keeps the deadline out of play, so only the load result decides the outcome.
        ads.loadAdWithTimeout(1, 30000, loadCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded);

        // The dismiss callback waits for the queued dismissal, so it has not fired until the
        // looper is drained.
        ads.showInterstitial(activity, dismissCallback);
        assertEquals(0, dismissed); // still on screen
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed);
    }

    @Test
    public void adsWaitForConsent() {
        // Without consent, the request fails at once and showing goes straight to the dismiss
        // callback, with no looper step needed.
        ads.requestAd(1, loadCallback);
        ads.showInterstitial(activity, dismissCallback);
        assertEquals(1, failed);
        assertEquals(1, dismissed);
        assertFalse(ads.isReady());

        grantConsent();
        // Readiness follows the verdict that grantConsent passed to setCanRequestAds.
        assertTrue(ads.isReady());
        ads.requestAd(1, loadCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded);
    }

    @Test
    public void noSecondInterstitialWithinTheShowInterval() {
        grantConsent();
        ads.loadAdWithTimeout(1, 30000, loadCallback);
        shadowOf(Looper.getMainLooper()).idle();
        ads.showInterstitial(activity, dismissCallback);
        shadowOf(Looper.getMainLooper()).idle();

        // The first show started the interval. A show inside it calls the dismiss callback
        // directly, which the count of 2 with no looper step proves.
        ads.showInterstitial(activity, dismissCallback);
        assertEquals(2, dismissed); // at once: nothing was shown
    }

    @Test
    public void aRequestAnsweredBeforeItsDeadlineIsNotFailedByTheTimeoutCheck() throws InterruptedException {
        grantConsent();
        ads.loadAdWithTimeout(2, 1, loadCallback);
        Thread.sleep(5); // the deadline passes before the load result is delivered
        // Idling two seconds runs both the load result and the timeout check. Exactly one success
        // and no failure must come out of that.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, loaded);
        assertEquals(0, failed);
    }

    @Test
    public void aRequestWithoutTimeoutIsNotFailedByTheTimeoutCheck() {
        grantConsent();
        // This request's timeout check falls due after the two-second advance. The later requestAd
        // reports its load after that check has run, and the check must not count it as failed.
        ads.loadAdWithTimeout(2, 30000, new AdLoadCallback() {}); // the timeout check is due in a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ads.requestAd(4, loadCallback); // its load reports after the check
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded);
        assertEquals(0, failed);
    }

    @Test
    public void aFailureCallbackThatThrowsDoesNotStopLaterLoadsReportingBack() throws InterruptedException {
        ads.setCanRequestAds(true); // the interstitial and the app-open ad start loading
        ads.loadAdWithTimeout(1, 30000, new AdLoadCallback() {}); // the timeout check is due in a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // This callback throws when the request fails. The next request must still reach
        // loadCallback, so one throwing callback cannot stop the rest from reporting.
        ads.loadAdWithTimeout(4, 1, new AdLoadCallback() {
            @Override public void onAdFailed() { throw new IllegalStateException("no screen to go to"); }
        });
        ads.loadAdWithTimeout(2, 30000, loadCallback);
        Thread.sleep(5); // the first one's deadline passes before the loads report
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded);
    }

    @Test
    public void aTimedRequestBeforeAnyScreenLetsLaterOnesTimeOut() throws InterruptedException {
        // A provider built directly can take requests before onCreate. Its later timed request
        // must still time out, which is the single failure counted at the end.
        AdManager early = new AdmobAdProvider(RuntimeEnvironment.getApplication(), new RemoteAdConfig());
        early.setCanRequestAds(true);
        early.loadAdWithTimeout(1, 30000, new AdLoadCallback() {}); // no screen yet to post the timeout check on
        early.onCreate(activity);
        early.loadAdWithTimeout(3, 30000, new AdLoadCallback() {}); // the timeout check is due in a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        early.loadAdWithTimeout(4, 1, loadCallback);
        Thread.sleep(5); // its deadline passes before its load reports
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed);
    }

    @Test
    public void theScreenInFrontStaysCurrentWhenTheOneBeforeIsDestroyed() {
        grantConsent();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // next is resumed after activity, so destroying activity must leave next current. A null
        // activity is then shown over it, and the 0 dismiss count means the ad went on screen
        // instead of being skipped.
        ads.onResume(activity);
        ads.onResume(next);
        ads.onDestroy(activity);
        ads.showInterstitial(null, dismissCallback);
        assertEquals(0, dismissed); // shown over the next screen
    }

    @Test
    public void aShownInterstitialDoesNotAnswerARequestBeforeItsReload() {
        grantConsent();
        ads.showInterstitial(activity, dismissCallback);
        // Each runOneTask runs one queued step, which lets the test stop between the dismissal and
        // the reload it starts. A request at that point must wait for the new load rather than
        // succeed off the ad just shown.
        shadowOf(Looper.getMainLooper()).runOneTask(); // shown
        shadowOf(Looper.getMainLooper()).runOneTask(); // dismissed: the next ad is on its way
        ads.requestAd(1, loadCallback);
        assertEquals(0, loaded);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded);
    }

    @Test
    public void aShownAppOpenAdIsNotReadyAgainBeforeItsReload() {
        // The listener ignores every event and only supplies the activity as context, so the test
        // observes isReadyToShow alone.
        OpenController open = new OpenController("unit", new AdEventListener() {
            @Override public Context getContext() { return activity; }
            @Override public void onAdLoadFailed(int id, AdError error) {}
            @Override public void onAdLoaded(int id) {}
            @Override public void onAdClicked(int id) {}
            @Override public int getTimeout() { return 0; }
            @Override public void onShowDone() {}
            @Override public void onAdShowing() {}
        });
        open.load();
        shadowOf(Looper.getMainLooper()).idle();
        open.showAd(activity, null);
        shadowOf(Looper.getMainLooper()).runOneTask(); // shown
        shadowOf(Looper.getMainLooper()).runOneTask(); // dismissed: the next ad is on its way
        // After the show and dismissal tasks but before the reload completes, the controller must
        // not report ready.
        assertFalse(open.isReadyToShow());
    }

    @Test
    public void aBannerConfigWithAnUnknownColourKeepsItsOtherEntries() {
        BannerConfig config = new BannerConfig();
        // Entries are comma-separated key=value pairs. An unparsable colour resets only its own
        // key, and the spaces around 12 are trimmed before the number is read.
        config.applyConfig("bgColor=blue,titleColor=not-a-colour,cardRadius= 12 ");
        assertEquals(Color.BLUE, config.getBgColor());
        assertEquals(Color.BLACK, config.getTitleColor()); // its default
        assertEquals(12, config.getCardRadius());
    }
}
