// Stand-in for the Google Mobile Ads SDK's AdView: a load always succeeds and shows a plain
// placeholder marked "Ad", then tells the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * This setter and setAdUnitId may be called any number of times here, unlike the SDK's AdView,
     * which throws IllegalStateException when either is set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request, ad unit id and ad size are ignored, and onAdFailedToLoad and onAdClicked are
     * never called, unlike the SDK, which loads over the network and can fail.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /**
     * This only removes the placeholder; the view can still load again afterwards, which the SDK
     * does not support after destroy.
     */
    public void destroy() {
        removeAllViews();
    }
}
