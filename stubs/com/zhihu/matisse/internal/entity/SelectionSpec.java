// Stand-in for com.zhihu.matisse.internal.entity.SelectionSpec (zhihu's Matisse picker, not served): the
// settings of the picker being started.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public boolean capture, countable, originalable, showPreview, showSingleMediaType;
    public int maxSelectable = 1;
    /**
     * Defaults to 0, so MatisseActivity sets no theme, whereas Matisse's default is a theme of its
     * own.
     */
    public int themeId;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine = new GlideEngine();
    public CaptureStrategy captureStrategy;

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec reset() {
        instance = new SelectionSpec();
        return instance;
    }
}
