// Stand-in for the Google Mobile Ads SDK's MobileAds: no ad network here; initialization
// completes at once and reports on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * The SDK starts initializing here; this stub does nothing.
     */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Test devices only mark requests as test requests; every request here is served alike. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
