package app.res;

/**
 * Raw resource id constants. These must match the ids in the generated resources, or lookups will
 * resolve to the wrong resource.
 */
public abstract class ResourceIds {
    public static final int firstResId = 2131231017;
    public static final int secondResId = 2131231297;
    public static final int thirdResId = 2131231449;
}
