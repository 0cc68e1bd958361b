package app.rate;

/**
 * Color resource ids. Accent marks the selected caption, and muted marks the others.
 */
public abstract class ColorResourceIds {
    public static final int colorAccent = 2131034164;
    public static final int colorMuted = 2131034949;
}
