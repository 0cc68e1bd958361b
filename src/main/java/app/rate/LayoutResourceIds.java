package app.rate;

/**
 * Layout resource ids for the rating screens.
 */
public abstract class LayoutResourceIds {
    public static final int dialogLayoutId = 2131427406;
    public static final int promptLayoutId = 2131427414;
    public static final int optionsLayoutId = 2131427416;
}
