/*
 * Three view id constants taken from the R class of judi.com.kottlinbase.
 */
package app.res;

import judi.com.kottlinbase.R;

public abstract class ResourceIds {
    public static final int firstResId = R.id.firstResId;
    public static final int secondResId = R.id.secondResId;
    public static final int thirdResId = R.id.thirdResId;
}
