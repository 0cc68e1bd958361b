// Stand-in for the Google Mobile Ads SDK: no SDK class, the common part of the stand-in's
// full-screen ads. A load succeeds and a shown ad is at once shown, then dismissed; each event
// reaches the app on the main thread, as the SDK's do.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdStandIn {
    private FullScreenContentCallback callback;

    public static <AdT> void deliver(AdLoadCallback<AdT> loadCallback, AdT ad) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        if (c == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(c::onAdShowedFullScreenContent);
        main.post(c::onAdDismissedFullScreenContent);
    }
}
