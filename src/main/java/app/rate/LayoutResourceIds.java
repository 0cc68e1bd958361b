/*
 * Layout resource ids from judi.com.kottlinbase.R for the rate dialog, prompt and rating options
 * screens.
 */
package app.rate;

import judi.com.kottlinbase.R;

public abstract class LayoutResourceIds {
    public static final int dialogLayoutId = R.layout.rate_dialog;
    public static final int promptLayoutId = R.layout.rate_prompt;
    public static final int optionsLayoutId = R.layout.rating_options;
}
