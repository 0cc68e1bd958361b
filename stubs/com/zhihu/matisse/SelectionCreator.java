// Stand-in for com.zhihu.matisse.SelectionCreator (zhihu's Matisse picker, not served): sets up the picker,
// then starts it for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final SelectionSpec spec = SelectionSpec.reset();

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        spec.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // No range check here; the library throws IllegalArgumentException below one.
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /** Only false is handled: the picker returns the chosen images as they are. */
    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    /** Only false is handled: a tap selects, with no preview screen. */
    public SelectionCreator showPreview(boolean showPreview) {
        spec.showPreview = showPreview;
        return this;
    }

    /** The picker shows images only, so this has nothing to hide. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        // Any value is taken here; the library throws IllegalArgumentException outside (0, 1].
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
