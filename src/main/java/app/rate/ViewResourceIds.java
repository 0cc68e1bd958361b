package app.rate;

import judi.com.kottlinbase.R;

/**
 * View ids of the rating screens: the three faces, their captions and messages, and the texts above them.
 */
public abstract class ViewResourceIds {
    /**
     * Faces, messages and captions come in bad, good and excellent triples. titleId and
     * descriptionId have no per-rating variant.
     */
    public static final int badFaceId = R.id.rate_bad_face;
    public static final int goodFaceId = R.id.rate_good_face;
    public static final int excellentFaceId = R.id.rate_excellent_face;
    public static final int badMessageId = R.id.rate_bad_message;
    public static final int goodMessageId = R.id.rate_good_message;
    public static final int excellentMessageId = R.id.rate_excellent_message;
    public static final int titleId = R.id.rate_title;
    public static final int descriptionId = R.id.rate_description;
    public static final int badCaptionId = R.id.rate_bad_caption;
    public static final int goodCaptionId = R.id.rate_good_caption;
    public static final int excellentCaptionId = R.id.rate_excellent_caption;
}
