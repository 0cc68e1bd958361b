/*
 * Tests the banner and native banner views against the ad SDK available to the test build. setUp
 * drains the main looper, allows ad requests on the manager and builds an AppCompat activity to
 * host each view. Loads finish on the main looper, so tests idle it before inspecting the AdView
 * or NativeAdView that a banner inserted. The ad helper builds native ads whose destroy calls
 * raise destroyedAds, which lets the last test count what a banner disposes of.
 */
package com.rendanex.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads2.ProviderHolder;
import app.binding.ThreeButtonBarBinding;
import judi.com.kottlinbase.R;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private AppCompatActivity activity;
    private int destroyedAds;

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idle();
        // Requests are allowed directly, without running the consent flow, so banners can load.
        ProviderHolder.Companion.getAdManager().setCanRequestAds(true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void bannerShowsTheLoadedAd() {
        Banner banner = new Banner(activity, null);
        banner.enable(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, banner.findViewById(R.id.loading_text).getVisibility());
        // The SDK's AdView is the first child of ad_frame, and its own first child is a TextView
        // reading "Ad".
        AdView adView = (AdView) ((ViewGroup) banner.findViewById(R.id.ad_frame)).getChildAt(0);
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
    }

    @Test
    public void nativeBannerInALayoutLoadsAndShowsItsAd() {
        // Inflating the bar creates a NativeBanner from XML, and it starts loading with no further
        // call.
        NativeBanner banner = ThreeButtonBarBinding.inflate(activity.getLayoutInflater()).nativeBanner;
        shadowOf(Looper.getMainLooper()).idle();

        NativeAdView adView = banner.findViewById(R.id.native_ad_view);
        TextView headline = banner.findViewById(R.id.headline_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", headline.getText().toString());
        // The headline must also be registered on the NativeAdView, not only filled in.
        assertSame(headline, adView.getHeadlineView());
    }

    @Test
    public void aBannerLoadingAgainDestroysTheAdViewItReplaces() {
        Banner banner = new Banner(activity, null);
        banner.enable(true);
        shadowOf(Looper.getMainLooper()).idle();
        AdView first = (AdView) ((ViewGroup) banner.findViewById(R.id.ad_frame)).getChildAt(0);

        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.getChildCount()); // destroyed
    }

    private NativeAd ad(String body, Double rating) {
        // Null body and rating make the banner hide those views. destroy only counts calls.
        return new NativeAd("Ad") {
            @Override public String getBody() { return body; }
            @Override public Double getStarRating() { return rating; }
            @Override public void destroy() { destroyedAds++; }
        };
    }

    @Test
    public void aNativeAdReplacingAnotherShowsItsOwnAssetsAndTheOneBeforeIsDestroyed() {
        NativeBanner banner = new NativeBanner(activity, null);
        banner.onNativeAdLoaded(ad(null, null)); // hides the body and the rating
        banner.onNativeAdLoaded(ad("Body", 4.5));

        RatingBar rating = banner.findViewById(R.id.rating_bar);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.body_view).getVisibility());
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.5f, rating.getRating(), 0f);
        // The first ad is destroyed when the second replaces it, and banner.destroy releases the
        // current one, bringing the count to 2.
        assertEquals(1, destroyedAds); // the ad it replaced
        banner.destroy();
        assertEquals(2, destroyedAds);
    }
}
