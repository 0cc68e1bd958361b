package app.ads.config

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PathEffect
import app.base.BaseView
import judi.com.kottlinbase.model.Adjust
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.TextFormat

/** The crop dialog's view of its host. */
typealias EditorView = AlbumPickerCallbacks

/** The text editor's view of its host. */
typealias EditorHost = AlbumPickerCallbacks

/**
 * What an editor screen offers the tool panels it shows (app.album). Members with a body are
 * actions some editors do not have, or other names of a member above them.
 */
interface AlbumPickerCallbacks : BaseView {
    /**
     * Members without a body must be implemented by every editor, even when none of its panels
     * calls them.
     */
    fun canAnimate(): Boolean
    fun onFlagChanged(p: Boolean)
    fun getItems(): MutableList<Any>?
    fun onPositionChanged(position: Int)
    fun isSwipeEnabled(): Boolean
    fun isBackEnabled(): Boolean
    fun isToolEnabled(): Boolean
    fun isPanelEnabled(): Boolean
    fun isMultiSelectEnabled(): Boolean
    fun onPathSelected(path: String)
    fun onIndexSelected(index: Int)

    /** The loader of the remote resources (backgrounds, filters, stickers, fonts, shapes ...). */
    fun getResourceLoader(): ResourceLoader
    /**
     * Both aliases call getResourceLoader on each use rather than keeping a copy.
     */
    fun resourceLoader() = getResourceLoader()
    val loader: ResourceLoader get() = getResourceLoader()

    /** Closes the open panel and brings the editor's own tools back. */
    fun closeEditor()
    /**
     * Every alias closes through closeEditor. Overriding one alias does not change the others.
     */
    fun closePanel() = closeEditor()
    fun onBack() = closeEditor()
    fun cancel() = closeEditor()
    fun onCloseClicked() = closeEditor()

    // Photo album (AlbumPickerFragment): the chosen album is remembered, "" for none.
    fun onBucketSelected(id: String)
    fun getBucketId(): String
    fun onAlbumSelected(id: String) = onBucketSelected(id)
    /**
     * Returns the bucket id as nullable; with the "" convention above it is "" rather than null
     * when no album is chosen.
     */
    fun getSelectedAlbumId(): String? = getBucketId()
    fun onMediaItemSelected(uri: String)

    // Aspect ratio (AspectRatioFragment)
    fun setAspectRatio(width: Float, height: Float)
    /**
     * Default false, so an editor without that aspect ratio option need not override these.
     */
    fun isFreeAspectRatioAvailable() = false
    fun isOriginalAspectRatioAvailable() = false
    fun isCustomAspectRatioAvailable() = false
    fun onOptionSelected(optionId: Int) {}

    // Background (BgEditorFragment); setColor is also the outline colour of PathEffectFragment.
    fun setColor(color: GraColor)
    fun applyBackground(path: String)
    fun pickBackground()
    fun setBlurMode(blur: Boolean) {}
    fun setBlurLevel(level: Int) {}
    /**
     * Empty unless the editor supplies blur images.
     */
    fun blurPaths(): List<String> = emptyList()
    fun transform(actionId: Int) {}
    fun isFlipHorizontalAvailable() = false
    fun isFlipVerticalAvailable() = false
    fun isRotateAvailable() = false

    // LUT filter (FilterEditorFragment)
    fun currentAdjust(): Adjust?
    fun applyLut(path: String?)
    fun applyLutLevel(level: Int)

    // Piece shadow (ColorFragment): blur, x, y and colour.
    fun currentColors(): IntArray
    fun updateColor(blur: Int, x: Int, y: Int, color: Int)
    fun hasAlpha() = false
    /**
     * alphaValue defaults to 0f, matching hasAlpha being false by default.
     */
    fun alphaValue() = 0f
    fun setAlphaValue(value: Int) {}

    // Crop (CropDialog)
    fun getCropPath(): String
    fun getClipPath(): Path
    fun isClipPathCrop() = false
    fun getAspectRatio(): FloatArray
    fun onImageCropped(bitmap: Bitmap)

    // Layout (LayoutEditorFragment)
    val maxCount: Int
    fun onLayoutPicked(layout: Layout)
    fun onTabClick(viewId: Int) {}
    fun hasGroupTab() = false
    fun hasPhotoTab() = false
    fun hasFrameTab() = false

    // Piece outline (PathEffectFragment): padding, corner and outline width on the three bars.
    val firstSeekValue: Float
    val secondSeekValue: Float
    val thirdSeekValue: Float
    /**
     * The setters take the bar's Int progress, while the getters above give Float values.
     */
    fun setFirstSeekValue(value: Int)
    fun setSecondSeekValue(value: Int)
    fun setThirdSeekValue(value: Int)
    val pathEffect: PathEffect?
    fun setPathEffect(effect: PathEffect?)
    fun getCurrentColor(): GraColor
    val isSecondRowVisible: Boolean
    val isThirdRowVisible: Boolean
    val isFirstToolVisible: Boolean
    val isSecondToolVisible: Boolean
    val isThirdToolVisible: Boolean
    fun selectTool(toolId: Int) {}

    // PiP frames (PipListFragment) and piece shapes (ShapePickerFragment, SplitShapePickerFragment)
    fun addSvg(path: String) {}
    fun onShapeSelected(shapePath: String)
    fun selectShape(path: String) {}

    // Stickers (StickerFragment)
    fun onStickerPicked(path: String)
    /**
     * By default retry closes the editor, like the close aliases above.
     */
    fun retry() = closeEditor()

    // Text (TextEditorFragment)
    fun saveTextImage(bitmap: Bitmap, format: TextFormat)
    fun findTextFormat(id: String): TextFormat?

    // Piece transform (TransformFragment)
    fun rotate(radians: Float)
    fun scale(factor: Float)
    /**
     * reset and onConfirm do nothing unless the editor overrides them.
     */
    fun reset() {}
    fun onConfirm() {}
}
