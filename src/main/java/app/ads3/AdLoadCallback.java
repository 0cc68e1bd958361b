package app.ads3;

import ads.BaseLoadCallback;

/**
 * An abstract marker type for rewarded ad load callbacks. It adds nothing to BaseLoadCallback.
 */
public abstract class AdLoadCallback extends BaseLoadCallback {
}
