package app.ads3;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * An abstract marker type for rewarded ad load callbacks. It adds nothing to RewardedAdLoadCallback.
 */
public abstract class AdLoadCallback extends RewardedAdLoadCallback {
}
