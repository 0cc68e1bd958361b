/*
 * Six constants for the rating screens' strings, a title and a description for each of three
 * levels: bad, good and excellent.
 */
package app.rate;

import judi.com.kottlinbase.R;

/**
 * String resource ids: the title and description shown for each rating.
 */
public abstract class StringResourceIds {
    public static final int badTitle = R.string.rate_bad_title;
    public static final int badDescription = R.string.rate_bad_description;
    public static final int goodTitle = R.string.rate_good_title;
    public static final int goodDescription = R.string.rate_good_description;
    public static final int excellentTitle = R.string.rate_excellent_title;
    public static final int excellentDescription = R.string.rate_excellent_description;
}
