package app.ads3;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * A Runnable that starts a rewarded ad load with fixed arguments, so the load can be posted to
 * another thread.
 */
public final class RewardedAdLoader implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final AdLoadCallback loadCallback;

    public RewardedAdLoader(Context context, String adUnitId, AdRequest adRequest, AdLoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        try {
            RewardedAd.load(context, adUnitId, adRequest, loadCallback);
        } catch (IllegalStateException e) {
            // An IllegalStateException from the load is logged with the "RewardedAd.load" tag and
            // is not rethrown. In that case the callback may never be called.
            Log.w("RewardedAd.load", e);
        }
    }
}
