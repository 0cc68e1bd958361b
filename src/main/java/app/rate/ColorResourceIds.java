/*
 * Copies two color resource ids from judi.com.kottlinbase.R into constants.
 */
package app.rate;

import judi.com.kottlinbase.R;

public abstract class ColorResourceIds {
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorMuted = R.color.colorMuted;
}
