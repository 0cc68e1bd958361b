/*
 * Runs a photo collage editor: photos named in the launching Intent are loaded into a PuzzleView
 * whose slots come from either a grid layout or an SVG shape, with a background image view below
 * and a StickerView above. A layout change snapshots the current pieces into pieceData, lays out
 * the new layout at the view's size, reloads any drawable too small for its new slot in the block
 * given to runInBackground, then on the UI thread sets the layout and refills the slots from the
 * snapshot. Filters are kept per piece in adjustMap keyed by piece path; results computed in the
 * background are shown only if the piece's Adjust is still the current one. Text stickers are tied
 * to textFormats by sticker name, and the sticker listener keeps the two in step. Editor fragments
 * and the two slide panels are shown and hidden through the shared animate helpers, and the back
 * key unwinds them in a fixed order.
 */
package judi.com.kottlinbase.ui.editor.grid

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.ads.config.BaseCollageActivity
import app.ads.config.ResourceLoader

import app.ads.AdDismissCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.xiaopo.flying.puzzle.PuzzleView
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzlePiece
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.ZoomIconEvent

import anim.BaseAnimationListener

import app.binding.CollageBinding

import drawables.TileDrawable

import app.album.AlbumPickerFragment
import app.album.AspectRatioFragment
import app.album.BgEditorFragment
import app.album.ColorFragment
import app.album.CropDialog
import editor.EventLogger
import app.album.FilterEditorFragment
import app.album.LayoutEditorFragment
import app.album.PathEffectFragment
import app.album.StickerFragment
import app.album.TextEditorFragment
import app.album.TransformFragment

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Adjust
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.PieceData
import judi.com.kottlinbase.model.TextFormat
import judi.com.kottlinbase.ui.guide.GuideActivity

import kotlin.math.max
import kotlin.math.min

import layouts.PuzzleUtils

import puzzlelayout.SvgPuzzleLayout

import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.FlipIconEvent
import com.xiaopo.flying.sticker.DuplicateIconEvent
import com.xiaopo.flying.sticker.BitmapStickerIcon

import svg.SvgDocument

import jp.wasabeef.glide.transformations.BlurTransformation

import util.DisplayUtils

/**
 * Activity that hosts the collage editor and also serves as the puzzle view's piece listener.
 */
class CollageActivity : BaseCollageActivity<CollageBinding>(), PuzzleView.OnPieceActionListener {
    /**
     * Snapshot of drawables and paths by slot index; filled by loadPhotosAsync or collectPieceData
     * and emptied by refillPieces once the slots are rebuilt.
     */
    private val pieceData = mutableListOf<PieceData>()
    /**
     * Source paths from the "arg_paths" extra, in the order they fill slots.
     */
    private val photoPaths = mutableListOf<String>()
    /**
     * Background image mode: 0 plain, 1 to 3 blurred, as handled by loadBackgroundImage.
     */
    private var backgroundMode = 0
    /**
     * Formats of the text stickers, matched to stickers by id equal to sticker name.
     */
    private val textFormats = mutableListOf<TextFormat>()
    /**
     * Filter settings per piece, keyed by the piece path; a piece with no entry shows its
     * unfiltered image.
     */
    private val adjustMap = hashMapOf<String, Adjust>()
    /**
     * Empty means no background image has been chosen, and blurPaths then leaves it out.
     */
    private var bgImagePath: String = ""
    override fun initBinding() {
        mBinding = CollageBinding.inflate(layoutInflater)
    }

    /**
     * Reads the photo paths, prepares the sticker and background views, then builds the layout
     * once the puzzle view is laid out.
     */
    override fun setupViews() {
        super.setupViews()
        // Only a non-empty array under "arg_paths" is taken; any other input leaves photoPaths
        // empty.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("arg_paths")) {
            val args = intent.getStringArrayExtra("arg_paths")
            if (args != null && args.isNotEmpty()) {
                photoPaths.addAll(args.toList())
            }
        }
        // With no photos the method stops after the toast, so no listener, layout or loading is
        // set up.
        if (photoPaths.isEmpty()) {
            Toast.makeText(this, R.string.toast_no_photo, Toast.LENGTH_SHORT).show()
            return
        }
        mBinding.puzzleView.setOnPieceActionListener(this)
        initStickerView()
        // Starts with the transparent background, which shows the dotted pattern and marks the
        // preview as empty.
        changeBgColor(GraColor.transparent())
        showLoading()
        // The layout is built in this callback because createPuzzleLayout and parseSvgAreas size
        // everything from the puzzle view's width and height.
        DisplayUtils.onLayoutReady(mBinding.puzzleView) {
            setupLayoutAndLoad()
        }
    }

    /**
     * Unwinds one level of UI per back press; every branch returns true, so leaving happens only
     * through finishWithMessage after the ad is dismissed.
     */
    override fun isBackBlocked(): Boolean {
        val fragment = getCurrentFragment()
        // While the current fragment runs its own animation, the press is swallowed so the
        // fragment is not removed mid-animation.
        if (fragment != null && fragment.hasCustomAnimation()) {
            return true
        }
        // If an editor fragment was removed, the piece panel and toolbar are brought back and the
        // press ends here.
        if (removeEditorFragment()) {
            animateEditPanel(true, 100)
            animateOverlayAlpha(true, 100)
            return true
        }
        // Piece selection is cleared on every press that gets this far, before sticker and panel
        // checks.
        mBinding.puzzleView.clearHandlingPiece()
        if (mBinding.stickerView.isSelectedAny()) {
            mBinding.stickerView.deselect()
            return true
        }
        // A visible template panel is slid away as the last step before the exit path.
        if (mBinding.templateScroll.visibility == View.VISIBLE) {
            mBinding.puzzleView.clearHandlingPiece()
            animateStickerPanel(false, 0)
            return true
        }
        // The exit goes through the ad first; the activity finishes only in the dismissal
        // callback.
        mAdsManager!!.showAd(this, object : AdDismissCallback {
            override fun onDismissed() {
                finishWithMessage(R.string.alert_can_not_back)
            }
        })
        return true
    }

    /**
     * Same steps as the editor-removal branch of isBackBlocked: drop the fragment and restore the
     * panel and toolbar.
     */
    override fun closeEditor() {
        removeEditorFragment()
        animateEditPanel(true, 100)
        animateOverlayAlpha(true, 100)
    }

    // The panels' names for the members below (app.ads.config.AlbumPickerCallbacks).
    override fun setColor(color: GraColor) =
        if (editorFragment is PathEffectFragment) changePieceOuterColor(color) else changeBgColor(color)
    /**
     * Blur level and index selection share one path, so picking a level also reloads the
     * background.
     */
    override fun setBlurLevel(level: Int) = onIndexSelected(level)
    override fun reset() = removeHandlingPiece()
    /**
     * Crop uses the piece's clip path unless the view holds a layout that is not an
     * SvgPuzzleLayout.
     */
    override fun isClipPathCrop() = !isGridLayout()
    /**
     * Reported maximum comes from getPieceCount, so it falls back to the photo count before any
     * pieces exist.
     */
    override val maxCount get() = getPieceCount()
    override val pathEffect get() = getOuterEffect()
    override val firstSeekValue get() = getPiecePadding()
    override val secondSeekValue get() = getPieceRadian()
    override val thirdSeekValue get() = getOuterWeight()
    /**
     * Seek bar values arrive as Int and are passed on as Float to padding, radian and outline
     * weight.
     */
    override fun setFirstSeekValue(value: Int) = changePiecePadding(value.toFloat())
    override fun setSecondSeekValue(value: Int) = changePieceRadian(value.toFloat())
    override fun setThirdSeekValue(value: Int) = changeOuterWeight(value.toFloat())
    override val isSecondRowVisible = true
    override val isThirdRowVisible = true
    override val isFirstToolVisible = true
    override val isSecondToolVisible = true
    override val isThirdToolVisible = true

    /**
     * Deselecting a piece also hides the template panel that piece selection opened.
     */
    override fun onPieceUnselected() {
        if (mBinding.templateScroll.visibility == View.VISIBLE) {
            animateStickerPanel(false, 0)
        }
    }


    /**
     * Returns a new Path built from the selected piece's area, or an empty Path when nothing is
     * selected.
     */
    override fun getClipPath(): Path {
        mBinding.puzzleView.handlingPiece?.let {
            return Path(it.area.areaPath())
        }
        return Path()
    }


    /**
     * Outline color of pieces as a one-color GraColor with an empty name, or transparent when
     * outlines are off.
     */
    override fun getCurrentColor(): GraColor {
        return if (mBinding.puzzleView.isNeedDrawPieceOuter) {
            GraColor("", mutableListOf(mBinding.puzzleView.pieceOuterColor))
        } else {
            GraColor.transparent()
        }
    }

    fun getOuterWeight(): Float {
        return mBinding.puzzleView.pieceOuterWeight
    }

    /**
     * Padding goes straight to the puzzle view; getPiecePadding reads it back for the seek bar.
     */
    fun changePiecePadding(padding: Float) {
        mBinding.puzzleView.setPiecePadding(padding)
    }

    fun getPiecePadding(): Float {
        return mBinding.puzzleView.piecePadding
    }

    /**
     * Paints the background view with a color or gradient; a "none" color shows a repeating dotted
     * pattern instead.
     */
    fun changeBgColor(colorBg: GraColor) {
        Log.d(CLASS_NAME, ": changeBgColor")
        // isEmpty marks the preview so saveCollageBitmap skips drawing it, leaving the saved image
        // transparent there.
        if (colorBg.isNone) {
            mBinding.photoPreview.isEmpty = true
            mBinding.photoPreview.setImageDrawable(
                TileDrawable(
                    ContextCompat.getDrawable(this, R.drawable.bg_trans_dot)!!, Shader.TileMode.REPEAT
                )
            )
        } else {
            mBinding.photoPreview.isEmpty = false
            val shape: GradientDrawable
            // Solid colors get a plain rectangle; any other type builds a gradient from the color
            // list and its orientation.
            if (colorBg.type() == GraColor.TYPE_SOLID) {
                shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(colorBg.solidColor())
                // The shape is sized to the puzzle view, and CLAMP below stretches its edges if
                // the view is larger.
                shape.setSize(mBinding.puzzleView.width, mBinding.puzzleView.height)
            } else {
                val orientation = colorBg.orientation
                shape = GradientDrawable(
                    orientation,
                    colorBg.colors.toIntArray()
                )
                shape.shape = GradientDrawable.RECTANGLE
                shape.setSize(mBinding.puzzleView.width, mBinding.puzzleView.height)
            }
            mBinding.photoPreview.setImageDrawable(
                TileDrawable(
                    shape,
                    Shader.TileMode.CLAMP
                )
            )
        }
    }

    /**
     * Maps each tab label to the matching panel view and handles it as a tap on that view.
     */
    override fun onTabClick(id: Int) {
        when (id) {
            R.id.secondLabel -> onItemClick(mBinding.tvBg)
            R.id.fourthLabel -> onItemClick(mBinding.tvBorder)
            R.id.firstLabel -> onItemClick(mBinding.tvLayout)
            R.id.thirdLabel -> onItemClick(mBinding.tvSize)
        }
    }

    /**
     * Stores the cropped bitmap for the selected piece and shows it, running the piece's filter on
     * it first if one is set.
     */
    override fun onImageCropped(bitmap: Bitmap) {
        Log.d(CLASS_NAME, ": onPieceCropped")
        if (mBinding.puzzleView.handlingPiece != null) {
            val pieceId = mBinding.puzzleView.handlingPiece.path
            // Caching under the piece path lets later filter and reload calls start from the
            // cropped image rather than the source.
            cachePiece(pieceId, bitmap)
            // With a filter set, the cropped bitmap is filtered in the background and the early
            // return skips showing it unfiltered.
            if (adjustMap.containsKey(pieceId)) {
                val adjust = adjustMap[pieceId]!!
                runInBackground {
                    val colorBitmap = applyLut(bitmap, adjust)
                    runOnUiThread {
                        // The filtered result is dropped if the activity is finishing, the filter
                        // failed, or the selected piece's Adjust is no longer this one.
                        if (!isFinishing && colorBitmap != null && currentAdjust() === adjust) {
                            mBinding.puzzleView.replace(colorBitmap, pieceId)
                        }
                    }
                }
                return
            }
            mBinding.puzzleView.replace(bitmap, pieceId)
        }
    }


    /**
     * Switches to the picked layout, keeping the current piece images for refilling.
     */
    override fun onLayoutPicked(layout: Layout) {
        // The snapshot must be taken before the layout changes, since applyPuzzleLayoutAsync and
        // refillPieces fill the new slots from pieceData.
        collectPieceData()
        if (layout.type == Layout.SHAPE) {
            // editorHelper is created here only if still null, before any shape layout is read.
            if (editorHelper == null) {
                editorHelper = ResourceLoader(this)
            }
            // SVG shape layouts are read from the file named by layout.path; an empty path leaves
            // paths null and ends in the error toast.
            runInBackground {
                var paths: List<Path>? = null
                var assetFile: File? = null
                if (!layout.path.isNullOrEmpty()) {
                    assetFile = File(layout.path!!)
                    paths = readSvgAreas(assetFile.path)
                }
                runOnUiThread {
                    if (!isFinishing) {
                        if (paths != null && paths!!.isNotEmpty()) {
                            applyPuzzleLayoutAsync(SvgPuzzleLayout(assetFile?.path ?: "", paths!!))
                        } else {
                            Toast.makeText(this, R.string.error_layout, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } else {
            // Any other layout type is looked up from its type, piece count and theme id.
            val puzzleLayout = PuzzleUtils.getPuzzleLayout(layout.type, layout.pieceCount, layout.themeId)
            applyPuzzleLayoutAsync(puzzleLayout)
        }
    }

    /**
     * Returns the first format whose id matches, or null.
     */
    override fun findTextFormat(id: String): TextFormat? {
        return textFormats.find { it.id == id }
    }

    /**
     * Empty slots open the photo picker; filled slots open the piece option panels.
     */
    override fun onPieceSelected(piece: PuzzlePiece?, position: Int) {
        Log.d(CLASS_NAME, ": onPieceSelected")
        mBinding.stickerView.invalidate()
        // The sticker view is redrawn before the null check, so it also refreshes when selection
        // is cleared.
        if (piece == null) return
        if (piece.isEmpty) {
            if (mBinding.templateScroll.visibility == View.VISIBLE) {
                animateStickerPanel(false, 0)
            }
            openPieceMenu()
        } else {
            openPieceEditor()
        }
    }

    /**
     * After a drag that moved something, the snapshot is rebuilt from the view's current pieces.
     */
    override fun onDragEnd(isDrag: Boolean) {
        if (isDrag) {
            pieceData.clear()
            collectPieceData()
        }
    }

    /**
     * Null when no piece is selected or the selected piece has no filter; used as the identity
     * check for async filter results.
     */
    override fun currentAdjust(): Adjust? {
        return if (mBinding.puzzleView.hasHandlingPiece())
            adjustMap[mBinding.puzzleView.handlingPiece.path] else null
    }

    /**
     * Sets or clears the filter of the selected piece and redraws it.
     */
    override fun applyLut(lut: String?) {
        Log.d(CLASS_NAME, ": applyLutFilter$lut")
        if (!mBinding.puzzleView.hasHandlingPiece()) return
        val path = mBinding.puzzleView.handlingPiece.path
        // A null lut removes the filter and reloads the piece from its cached crop or its source.
        if (lut == null) {
            adjustMap.remove(path)
            reloadHandlingPieceAsync()
            val toast = Toast.makeText(this@CollageActivity, R.string.toast_restoration_image, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
            return
        }
        // An existing Adjust is changed in place, so its identity stays the same and results in
        // progress still pass the currentAdjust check; a new one starts at level 100.
        if (adjustMap.containsKey(path) && adjustMap[path] != null) {
            adjustMap[path]?.lut = lut
        } else {
            adjustMap[path] = Adjust(lut, 100)
        }
        val adjust = adjustMap[path]!!
        runInBackground {
            applyLutFilterAsync(path, adjust)
        }
    }

    /**
     * Changes the level of an existing filter and reapplies it; a piece without a filter is left
     * as is.
     */
    override fun applyLutLevel(level: Int) {
        if (mBinding.puzzleView.hasHandlingPiece()) {
            val path = mBinding.puzzleView.handlingPiece.path
            if (adjustMap.containsKey(path)) {
                adjustMap[path]!!.lutLevel = level
                applyLut(adjustMap[path]!!.lut)
            }
        }
    }

    /**
     * Opens the system chooser for any image; the choice comes back through onActivityResult with
     * the same requestCode.
     */
    override fun pickBackground() {
        Log.d(CLASS_NAME, ": pickBackground")
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), requestCode)
    }

    /**
     * Remembers the background path so later blur changes can reload it, then loads it plainly or
     * through the blur modes.
     */
    override fun applyBackground(path: String) {
        bgImagePath = path
        Log.d(CLASS_NAME, ": changeBgImage")
        mBinding.photoPreview.isEmpty = false
        if (isBlurEnabled()) loadBackgroundImage() else {
            Glide.with(this)
                .load(path)
                .apply(RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBinding.photoPreview)
        }
    }

    private fun isBlurEnabled(): Boolean {
        return backgroundMode > 0
    }

    /**
     * Sets the background mode and reloads the image with it.
     */
    override fun onIndexSelected(index: Int) {
        backgroundMode = index
        loadBackgroundImage()
    }


    /**
     * Width and height of the selected piece's area, or 1:1 when nothing is selected.
     */
    override fun getAspectRatio(): FloatArray {
        Log.d(CLASS_NAME, ":selectedPieceRatio ")
        return if (mBinding.puzzleView.handlingPiece != null) {
            floatArrayOf(
                mBinding.puzzleView.handlingPiece.area.width(),
                mBinding.puzzleView.handlingPiece.area.height()
            )
        } else floatArrayOf(1f, 1f)
    }

    fun getPieceRadian(): Float {
        return mBinding.puzzleView.pieceRadian
    }

    fun changePieceRadian(radian: Float) {
        mBinding.puzzleView.setPieceRadian(radian)
    }

    /**
     * Applies the same ratio to the sticker, puzzle and background views so the three stacked
     * layers keep one size.
     */
    override fun setAspectRatio(widthRatio: Float, heightRatio: Float) {
        Log.d(CLASS_NAME, ": changeRatio$widthRatio/$heightRatio")
        mBinding.stickerView.setPieceRatio(widthRatio, heightRatio)
        mBinding.stickerView.requestLayout()
        mBinding.puzzleView.setAspectRatio(widthRatio, heightRatio)
        mBinding.puzzleView.requestLayout()
        mBinding.photoPreview.setRatio(widthRatio, heightRatio)
        mBinding.photoPreview.requestLayout()
    }

    /**
     * Uses the photo count while the view has no pieces; e.g. before loading, with 3 photos, this
     * returns 3.
     */
    fun getPieceCount(): Int {
        return if (mBinding.puzzleView.pieceCount <= 0) photoPaths.size else mBinding.puzzleView.pieceCount
    }

    /**
     * False when no layout is set as well as for SVG shape layouts.
     */
    fun isGridLayout(): Boolean {
        return mBinding.puzzleView.puzzleLayout != null && mBinding.puzzleView.puzzleLayout !is SvgPuzzleLayout
    }

    /**
     * Loads the picked photo into the selected slot, sized to the slot's longer side.
     */
    override fun onMediaItemSelected(uri: String) {
        Log.d(CLASS_NAME, ":onPhotoSelected $uri")
        showLoading()
        runInBackground {
            var drawable: Drawable? = null
            try {
                // A load failure dismisses the loading dialog and shows the error toast; drawable
                // stays null and the UI step below does nothing.
                drawable = loadDrawableFromUri(uri, getPieceMaxSize())
            } catch (e: Exception) {
                runOnUiThread {
                    if (!isFinishing) {
                        dismissDialog()
                        Toast.makeText(this, R.string.error_layout, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            runOnUiThread {
                if (!isFinishing && drawable != null) {
                    dismissDialog()
                    if (mBinding.puzzleView.hasHandlingPiece()) {
                        // The old filter and cached crop belong to the replaced image, so both are
                        // dropped before the new one goes in.
                        adjustMap.remove(mBinding.puzzleView.handlingPiece.path)
                        deletePieceCached(mBinding.puzzleView.handlingPiece.path)
                        // The uri becomes the piece path, so later filter and cache entries are
                        // keyed by it.
                        mBinding.puzzleView.replace(drawable, uri)
                    }
                }
            }
        }
    }

    /**
     * A "none" color turns piece outlines off; otherwise outlines are drawn in the color's solid
     * value.
     */
    fun changePieceOuterColor(color: GraColor) {
        if (color.isNone) {
            mBinding.puzzleView.setNeedDrawPieceOuter(false)
        } else {
            mBinding.puzzleView.setNeedDrawPieceOuter(true)
            mBinding.puzzleView.setPieceOuterColor(color.solidColor())
        }
        mBinding.puzzleView.invalidate()
    }

    fun getOuterEffect(): PathEffect? {
        return mBinding.puzzleView.pieceOuterEffect
    }

    override fun setPathEffect(pathEffect: PathEffect?) {
        mBinding.puzzleView.setPieceOuterEffect(pathEffect)
        mBinding.puzzleView.invalidate()
    }

    /**
     * Weight is truncated to Int, so 2.9 becomes 2.
     */
    fun changeOuterWeight(weight: Float) {
        mBinding.puzzleView.setPieceOuterWeight(weight.toInt())
        mBinding.puzzleView.invalidate()
    }

    /**
     * Returns the puzzle view's shadow parameters.
     */
    override fun currentColors(): IntArray {
        return mBinding.puzzleView.shadowParams()
    }

    fun clearHandlingPiece() {
        mBinding.puzzleView.clearHandlingPiece()
    }

    /**
     * Path of the selected piece to crop, or an empty string when nothing is selected.
     */
    override fun getCropPath(): String {
        if (mBinding.puzzleView.handlingPiece != null) {
            return mBinding.puzzleView.handlingPiece.path
        }
        return ""
    }

    /**
     * Resets the selected piece in the puzzle view.
     */
    fun removeHandlingPiece() {
        mBinding.puzzleView.resetHandlingPiece()
    }

    override fun rotate(angle: Float) {
        Log.d(CLASS_NAME, ": pieceRotationChange$angle")
        mBinding.puzzleView.rotateHandlingPiece(angle)
    }

    /**
     * Only records the mode; the background is not reloaded until loadBackgroundImage runs.
     */
    override fun setBlurMode(blurBackground: Boolean) {
        Log.d(CLASS_NAME, ": enableBlurBackground")
        backgroundMode = if (blurBackground) 1 else 0
    }

    /**
     * Passes radius, x and y offset and color to the piece shadow and redraws.
     */
    override fun updateColor(radius: Int, x: Int, y: Int, color: Int) {
        Log.d(CLASS_NAME, ": changePieceShadow")
        mBinding.puzzleView.setPieceShadow(radius, x, y, color)
        mBinding.puzzleView.invalidate()
    }

    /**
     * A false result from the zoom shows a warning toast.
     */
    override fun scale(ratio: Float) {
        if (!mBinding.puzzleView.zoomHandlingPiece(ratio)) {
            Toast.makeText(this, R.string.pieces_scale_warning, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Lists the source paths currently in use: the background image, if any, plus every piece path
     * that is not an empty slot.
     */
    override fun blurPaths(): List<String> {
        val pieces = mBinding.puzzleView.allPiece()
        val filters = mutableListOf<String>()
        if (bgImagePath.isNotEmpty()) filters.add(bgImagePath)
        pieces.forEach { piece ->
            if (!piece.isEmpty) {
                filters.add(piece.path)
            }
        }
        return filters
    }

    /**
     * Reads new area shapes from an SVG file and fits the existing pieces into them, keeping the
     * current pieces.
     */
    fun reloadSvgLayout(svgPath: String) {
        Log.d(CLASS_NAME, ": reloadSvgLayout$svgPath")
        runInBackground {
            val areas = readSvgAreas(svgPath)
            runOnUiThread {
                if (!isFinishing) {
                    if (areas == null || areas.isEmpty()) {
                        Toast.makeText(this, R.string.error_layout, Toast.LENGTH_SHORT).show()
                    } else {
                        // Areas are replaced before refitting so pieces are measured against the
                        // new shapes.
                        mBinding.puzzleView.setAreaPaths(areas)
                        mBinding.puzzleView.refitPieces()
                        mBinding.puzzleView.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Adds an image sticker loaded from the path, trimmed of surrounding whitespace.
     */
    override fun onStickerPicked(path: String) {
        runInBackground {
            var drawable: Drawable? = null
            try {
                // Skips disk and memory cache and blocks this worker thread until the drawable is
                // ready. If it fails, drawable stays null and no sticker is added.
                drawable = Glide.with(this).asDrawable().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).load(
                    path.trim()
                ).submit().get()
            } catch (e: Exception) {
            }
            runOnUiThread {
                if (!isFinishing && drawable != null) {
                    // "IMG_" names keep image stickers out of the "TEXT_" handling in the sticker
                    // listener.
                    val sticker = DrawableSticker(
                        drawable,
                        "IMG_" + System.currentTimeMillis()
                    )
                    sticker.setMovable(true)
                    sticker.setRotatable(true)
                    sticker.setScalable(true)
                    sticker.setType(0)
                    mBinding.stickerView.addSticker(sticker, 32, false)
                }
            }
        }
    }

    /**
     * Turns a rendered text bitmap into a sticker named by the format id, then stores the format.
     */
    override fun saveTextImage(bmp: Bitmap, format: TextFormat) {
        val td = BitmapDrawable(resources, bmp)
        val textSticker = DrawableSticker(
            td, format.id
        )
        textSticker.setMovable(true)
        textSticker.setRotatable(true)
        textSticker.setScalable(true)
        textSticker.setType(0)
        var have = false
        // A format with a matching id replaces the stored one; otherwise it is appended.
        textFormats.forEachIndexed { index, item ->
            if (item.id == format.id) {
                textFormats[index] = format
                have = true
            }
        }
        if (!have) {
            textFormats.add(format)
        }
        // A re-edited text takes the place of its sticker.
        if (have && mBinding.stickerView.currentSticker?.name == format.id) mBinding.stickerView.replace(textSticker, true)
        else mBinding.stickerView.addSticker(textSticker, false)
    }

    /**
     * Opens the guide screen.
     */
    fun onHelpClick(view: View) {
        startActivity(Intent(this, GuideActivity::class.java))
    }

    /**
     * Saves the collage as a bitmap through saveCollageBitmap.
     */
    fun onSaveClick(view: View) {
        saveCollageBitmap()
    }

    /**
     * Opens the editor panel for the tapped view after closing the piece panels.
     */
    fun onItemClick(view: View) {
        // Any tool opened marks the work as not saved.
        setSaved(false)
        if (mBinding.optionLayout.visibility == View.VISIBLE) {
            animateEditPanel(false, 0)
            animateOverlayAlpha(false, 0)
        }
        if (mBinding.templateScroll.visibility == View.VISIBLE) {
            animateStickerPanel(false, 0)
        }
        // Ratio, sticker and text panels clear piece and sticker selection first; the others keep
        // it.
        when (view.id) {
            R.id.background_text -> {
                showEditorFragment(BgEditorFragment())
            }
            R.id.color_text -> {
                showEditorFragment(ColorFragment())
            }
            R.id.style_text -> {
                showEditorFragment(LayoutEditorFragment())
            }
            // Selection is cleared so the aspect ratio change applies to the whole collage.
            R.id.ratio_text -> {
                mBinding.puzzleView.clearHandlingPiece()
                mBinding.stickerView.deselect()
                showEditorFragment(AspectRatioFragment())
            }
            R.id.tools_text -> {
                showEditorFragment(PathEffectFragment())
            }
            R.id.sticker_text -> {
                mBinding.puzzleView.clearHandlingPiece()
                mBinding.stickerView.deselect()
                showEditorFragment(StickerFragment())
            }
            R.id.text_text -> {
                mBinding.puzzleView.clearHandlingPiece()
                mBinding.stickerView.deselect()
                showEditorFragment(TextEditorFragment.newInstance(""))
            }
        }
    }

    /**
     * Handles a tool in the piece option panel for the selected piece.
     */
    fun onPieceOptionClick(view: View) {
        setSaved(false)
        when (view.id) {
            // Crop opens as a dialog; the result arrives in onImageCropped.
            R.id.crop_text -> CropDialog().show(supportFragmentManager, "CropDialog")
            R.id.filter_text -> {
                animateStickerPanel(false, 0)
                animateOverlayAlpha(false, 0)
                animateEditPanel(false, 0)
                showEditorFragment(FilterEditorFragment())
            }
            // Remove goes through removeHandlingPiece.
            R.id.remove_text -> removeHandlingPiece()
            R.id.flip_horizontal_text -> mBinding.puzzleView.flipHorizontally()
            R.id.flip_vertical_text -> mBinding.puzzleView.flipVertically()
            R.id.replace_text -> {
                animateStickerPanel(false, 0)
                openPieceMenu()
            }
            R.id.rotate_text -> {
                animateStickerPanel(false, 0)
                animateOverlayAlpha(false, 0)
                animateEditPanel(false, 0)
                showEditorFragment(TransformFragment())
            }
        }
    }

    /**
     * Shows the piece option panel and template panel, closing any visible editor fragment.
     */
    private fun openPieceEditor() {
        Log.d(CLASS_NAME, ": openPieceEditor")
        val fragment: Fragment? = getCurrentFragment()
        // A current fragment that is visible is closed before the piece panels open.
        if (fragment != null && fragment.isVisible) {
            removeEditorFragment()
        }
        // Panels are animated in only if not already visible, so repeated selection does not
        // replay the slide.
        if (mBinding.optionLayout.visibility != View.VISIBLE) {
            animateEditPanel(true, 0)
            animateOverlayAlpha(true, 0)
        }
        if (mBinding.templateScroll.visibility != View.VISIBLE) {
            animateStickerPanel(true, 0)
        }
    }

    /**
     * Shows the photo picker for the selected slot.
     */
    private fun openPieceMenu() {
        Log.d(CLASS_NAME, ": ")
        // Returns early when the picker is already current, so it is not shown twice.
        if (getCurrentFragment() is AlbumPickerFragment) {
            return
        }
        if (mBinding.optionLayout.visibility == View.VISIBLE) {
            animateEditPanel(false, 0)
            animateOverlayAlpha(false, 0)
        }
        showEditorFragment(AlbumPickerFragment())
    }

    // 0: plain image, 1: blurred, 2 and 3: blurred at a reduced size
    private fun loadBackgroundImage() {
        // Each mode reloads bgImagePath; modes 2 and 3 blur a smaller image, e.g. a 1080 px wide
        // preview gives 540 and 270, while a 300 px one gives 200 and 100 from the floors.
        when (backgroundMode) {
            0 -> Glide.with(this)
                .load(bgImagePath)
                .apply(RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBinding.photoPreview)
            1 -> Glide
                .with(this)
                .load(bgImagePath)
                .apply(RequestOptions().centerCrop())
                .transform(BlurTransformation(25))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBinding.photoPreview)
            2 -> {
                val blurSize = max(mBinding.photoPreview.width / 2, 200)
                Glide
                    .with(this)
                    .load(bgImagePath)
                    .apply(RequestOptions().centerCrop())
                    .transform(BlurTransformation(25))
                    .override(blurSize)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBinding.photoPreview)

            }
            3 -> {
                val blurSize = max(mBinding.photoPreview.width / 4, 100)
                Glide
                    .with(this)
                    .load(bgImagePath)
                    .apply(RequestOptions().centerCrop())
                    .transform(BlurTransformation(25))
                    .override(blurSize)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBinding.photoPreview)
            }
        }
    }


    /**
     * Draws background, pieces and stickers into one bitmap the size of the puzzle view and passes
     * it to saveBitmap.
     */
    public fun saveCollageBitmap() {
        // Selection is cleared first so the capture is taken with no piece or sticker selected.
        mBinding.puzzleView.clearHandlingPiece()
        mBinding.stickerView.deselect()
        // ARGB_8888 keeps alpha, so areas with no background stay transparent.
        val bitmap = Bitmap.createBitmap(
            mBinding.puzzleView.width,
            mBinding.puzzleView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Layers are drawn bottom to top; an empty background is skipped rather than drawing the
        // dotted pattern.
        if (!mBinding.photoPreview.isEmpty) mBinding.photoPreview.draw(canvas)
        mBinding.puzzleView.draw(canvas)
        mBinding.stickerView.draw(canvas)
        saveBitmap(bitmap)
    }

    /**
     * Only a successful result for this activity's requestCode with a data uri sets the
     * background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.data != null) {
                    Log.d(CLASS_NAME, "onActivityResult: " + data.data)
                    applyBackground(
                        data.data.toString()
                    )
                }
            }
        }
    }

    /**
     * Sets up the sticker view at 1:1 with four corner controls and a listener that keeps
     * textFormats matched to text stickers.
     */
    private fun initStickerView() {
        mBinding.stickerView.setPieceRatio(1f, 1f)
        val deleteIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete), BitmapStickerIcon.LEFT_TOP)
        deleteIcon.setIconEvent(DeleteIconEvent())
        val duplicateIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_duplicate), BitmapStickerIcon.RIGHT_TOP)
        duplicateIcon.setIconEvent(DuplicateIconEvent())
        val zoomIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_zoom), BitmapStickerIcon.RIGHT_BOTTOM)
        zoomIcon.setIconEvent(ZoomIconEvent())
        val flipIcon = BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip), BitmapStickerIcon.LEFT_BOTTOM)
        flipIcon.setIconEvent(FlipIconEvent())
        // Icons for delete, duplicate, zoom and flip, one per corner.
        val icons = listOf(deleteIcon, duplicateIcon, zoomIcon, flipIcon)
        mBinding.stickerView.setIcons(icons)
        // Only stickers whose names start with "TEXT_" touch textFormats.
        mBinding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerClicked(sticker: Sticker) {
                // Tapping a text sticker hides the panels and opens the text editor for its
                // format; the return stops at the first match.
                if (sticker.name.startsWith("TEXT_")) {
                    textFormats.forEach { format ->
                        if (format.id == sticker.name) {
                            if (this@CollageActivity.mBinding.optionLayout.visibility == View.VISIBLE) {
                                animateEditPanel(false, 0)
                                animateOverlayAlpha(false, 0)
                            }
                            if (mBinding.templateScroll.visibility == View.VISIBLE) {
                                animateStickerPanel(false, 0)
                            }
                            showEditorFragment(TextEditorFragment.newInstance(format.id))
                            return
                        }
                    }
                }
            }

            // A duplicated text sticker gets a copy of its parent's format under the new sticker's
            // name, so each sticker can be edited on its own.
            override fun onStickerDuplicated(sticker: Sticker, parentName: String) {
                if (sticker.name.startsWith("TEXT_")) {
                    for (i in textFormats.indices) {
                        if (textFormats[i].id == parentName) {
                            // Copying first means changing the id does not alter the parent's
                            // format.
                            val format = textFormats[i].copy()
                            format.id = sticker.name
                            textFormats.add(format)
                            break
                        }
                    }
                }
            }

            // Removes the first format whose id matches the deleted sticker.
            override fun onStickerDeleted(sticker: Sticker) {
                if (sticker.name.startsWith("TEXT_")) {
                    for (i in textFormats.indices) {
                        if (textFormats[i].id == sticker.name) {
                            textFormats.removeAt(i)
                            break
                        }
                    }
                }
            }

            // Touching a sticker hides the template panel and clears piece selection, so a sticker
            // and a piece are not both selected.
            override fun onStickerTouchedDown(sticker: Sticker) {
                if (mBinding.templateScroll.visibility == View.VISIBLE) {
                    animateStickerPanel(false, 0)
                }
                mBinding.puzzleView.clearHandlingPiece()
            }
        })
    }

    /**
     * Runs on the UI thread after loadPhotosAsync finishes; fills the slots and opens the layout
     * panel.
     */
    private fun onPhotosLoaded() {
        if (!isFinishing) {
            dismissDialog()
            // Logs the number of loaded entries, including ones that failed to load.
            EventLogger(this).logEvent(pieceData.size.toString() + " Pic")
            if (mBinding.puzzleView.puzzleLayout == null) {
                // A layout is created here only if none was set, sized for the number of entries.
                val puzzleLayout = createPuzzleLayout(pieceData.size)
                mBinding.puzzleView.setPuzzleLayout(puzzleLayout)
            }
            refillPieces()
            // Simulates a tap on the layout tab view.
            mBinding.tvLayout.performClick()
        }
    }

    /**
     * Shows a filtered bitmap on the selected piece only while that piece's Adjust is still the
     * one used to make it.
     */
    private fun showPieceBitmap(colorBitmap: Bitmap?, adjust: Adjust) {
        if (!isFinishing && colorBitmap != null && currentAdjust() === adjust) {
            mBinding.puzzleView.updateHandlingPiece(colorBitmap)
        }
    }

    /**
     * Filters a piece starting from its cached crop, or its source at the selected slot's size
     * when there is no cache.
     */
    private fun applyLutFilterAsync(pieceId: String, adjust: Adjust) {
        // The cache holds the cropped image, so a cropped piece is filtered from the crop.
        var bitmap = loadCachedBitmap(pieceId)
        Log.d(CLASS_NAME, ": applyLutFilter from cache")
        if (bitmap == null) {
            Log.d(CLASS_NAME, ": applyLutFilter from origin")
            bitmap = loadBitmapFromUri(pieceId, getPieceMaxSize())
        }
        Log.d(CLASS_NAME, ": applyLutFilter w/h:" + bitmap?.width + '/' + bitmap?.height)
        if (bitmap != null) {
            val colorBitmap = applyLut(bitmap, adjust)
            runOnUiThread { showPieceBitmap(colorBitmap, adjust) }
        }
    }

    /**
     * Adds one piece per slot of the current layout from pieceData, then empties the snapshot.
     */
    private fun refillPieces() {
        val pieceCount = mBinding.puzzleView.puzzleLayout.areaCount
        for (i in 0 until pieceCount) {
            // Slots with no loaded drawable get the empty-photo placeholder with path "empty";
            // e.g. 4 slots and 2 photos give 2 photos and 2 placeholders, while 2 slots and 3
            // photos leave the third out.
            if (i < pieceData.size && pieceData[i].drawable != null) {
                mBinding.puzzleView.addPiece(
                    pieceData[i].drawable,null,
                    pieceData[i].path
                )
            } else {
                mBinding.puzzleView.addPiece(
                    ContextCompat.getDrawable(this, R.drawable.ic_photo_empty),null, "empty"
                )
            }
        }
        // Clearing here means the next refill needs a fresh snapshot from loadPhotosAsync or
        // collectPieceData.
        pieceData.clear()
    }

    /**
     * Replaces pieceData with the drawable and path of every piece in the view, in view order.
     */
    private fun collectPieceData() {
        pieceData.clear()
        for (piece in mBinding.puzzleView.allPiece()) {
            pieceData.add(
                PieceData(
                    piece.drawable,
                    piece.path
                )
            )
        }
    }

    /**
     * Chooses the starting layout for a piece count.
     */
    private fun createPuzzleLayout(pieceCount: Int): PuzzleLayout {
        // Zero or one photo uses the rectangle SVG from raw resources; if that yields no areas,
        // the grid lookup below runs.
        if (pieceCount <= 1) {
            val inputStream = resources.openRawResource(R.raw.rectangle)
            val area = parseSvgAreas(inputStream)
            if (area != null) return SvgPuzzleLayout("", area)
        }
        val layouts = PuzzleUtils.getPuzzleLayouts(
            pieceCount
        )
        // When no grid layout exists for the count, the first layout for 9 pieces is used.
        return if (layouts.isEmpty()) {
            PuzzleUtils.getPuzzleLayouts(
                9
            ).first()
        } else layouts.first()
    }

    /**
     * Parses an SVG and scales its areas into the puzzle view.
     */
    private fun parseSvgAreas(svgInputStream: InputStream): List<Path>? {
        val svg = SvgDocument.parse(svgInputStream)
        // The smaller ratio keeps the whole SVG inside the view; e.g. a 1000x1500 view and 100x100
        // SVG give ratios 10 and 15, so the content is 1000x1000.
        val scale = min(
            mBinding.puzzleView.width / svg.width(),
            mBinding.puzzleView.height / svg.height()
        )
        return svg.toAreaPaths(
            "layout",
            (svg.width() * scale).toInt(),
            (scale * svg.height()).toInt(),
            mBinding.puzzleView.width,
            mBinding.puzzleView.height
        )
    }

    /**
     * Called once the puzzle view has a size; the layout is set before loading so each photo can
     * be sized to its slot.
     */
    private fun setupLayoutAndLoad() {
        val puzzleLayout = createPuzzleLayout(photoPaths.size)
        mBinding.puzzleView.setPuzzleLayout(puzzleLayout)
        loadPhotosAsync()
    }

    /**
     * Loads every photo, sized to its slot, then fills the slots on the UI thread.
     */
    private fun loadPhotosAsync() {
        showLoading()
        runInBackground {
            for ((i, path) in photoPaths.withIndex()) {
                // maxSize is used for photos beyond the layout's slot count or when no layout is
                // set.
                var maxWidth = maxSize
                var maxHeight = maxSize
                try {
                    // A slot of 400x600 gives a load size of 600, the longer side.
                    if (mBinding.puzzleView.puzzleLayout != null && mBinding.puzzleView.puzzleLayout.areaCount > 0 && i < mBinding.puzzleView.puzzleLayout.areaCount) {
                        val area = mBinding.puzzleView.puzzleLayout.getArea(i)
                        maxWidth = area.width().toInt()
                        maxHeight = area.height().toInt()
                    }
                    Log.d(CLASS_NAME, "loadPhoto:area size $maxWidth/$maxHeight")
                    val piece = PieceData(
                        loadDrawableFromUri(path, max(maxWidth, maxHeight)), path
                    )
                    pieceData.add(piece)
                } catch (e: Exception) {
                    val piece = PieceData(null, path)
                    pieceData.add(piece)
                }
            }
            // Completion is posted to the UI thread, where onPhotosLoaded sets up the pieces.
            runOnUiThread { onPhotosLoaded() }
        }
    }

    /**
     * Reloads the selected piece's unfiltered image, from its cached crop if present, otherwise
     * from the source.
     */
    private fun reloadHandlingPieceAsync() {
        if (mBinding.puzzleView.handlingPiece == null) return
        val pieceId = mBinding.puzzleView.handlingPiece.path
        runInBackground {
            var image: Drawable? = null
            try {
                // A cached bitmap is wrapped as is; otherwise the source is decoded at the slot's
                // longer side.
                val cached = loadCachedBitmap(pieceId)
                image = if (cached != null) BitmapDrawable(
                    resources,
                    cached
                ) else loadDrawableFromUri(
                    pieceId,
                    getPieceMaxSize()
                )
            } catch (e: Exception) {
                runOnUiThread {
                    if (!isFinishing) {
                        dismissDialog()
                        Toast.makeText(this, R.string.error_layout, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            runOnUiThread {
                if (!isFinishing) {
                    if (image != null) {
                        dismissDialog()
                        // The image is applied only if the same piece is still selected.
                        if (mBinding.puzzleView.handlingPiece?.path == pieceId) mBinding.puzzleView.updateHandlingPiece(image)
                    }
                }
            }
        }
    }

    /**
     * Longer side of the selected slot, e.g. 600 for 400x600; maxSize when nothing is selected.
     */
    private fun getPieceMaxSize(): Int {
        return if (mBinding.puzzleView.handlingPiece != null) {
            max(
                mBinding.puzzleView.handlingPiece.area.width().toInt(),
                mBinding.puzzleView.handlingPiece.area.height().toInt()
            )
        } else maxSize
    }

    /**
     * Returns null for a missing or zero-length file; otherwise parses it into areas sized to the
     * view.
     */
    private fun readSvgAreas(svgPath: String): List<Path>? {
        Log.d(CLASS_NAME, ": svg2AreaPaths file:$svgPath")
        val file = File(svgPath)
        if (file.exists() && file.length() > 0) {
            return parseSvgAreas(FileInputStream(file))
        }
        return null
    }

    /**
     * Fades the bottom toolbar and divider in or out over 300 ms after the given delay.
     */
    private fun animateOverlayAlpha(show: Boolean, delay: Int) {
        val target = if (show) 1f else 0f
        val animator = if (show) ValueAnimator.ofFloat(0f, target) else ValueAnimator.ofFloat(
            1f, target
        )
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.startDelay = delay.toLong()
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val alpha = valueAnimator.animatedValue as Float
            mBinding.bottomToolbar.alpha = alpha
            mBinding.dividerView.alpha = alpha
        }
        animator.start()
    }

    /**
     * Slides the template panel up or down after the given offset.
     */
    private fun animateStickerPanel(show: Boolean, delay: Int) {
        val animation = if (show) {
            AnimationUtils.loadAnimation(this, R.anim.slide_up)
        } else {
            AnimationUtils.loadAnimation(this, R.anim.slide_down)
        }
        animation.startOffset = delay.toLong()
        animation.setAnimationListener(object : BaseAnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                // Made visible at the start when showing, so it is seen sliding in.
                if (show) this@CollageActivity.mBinding.templateScroll.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                // Hidden only at the end when hiding, so it stays visible while sliding out.
                if (!show) this@CollageActivity.mBinding.templateScroll.visibility = View.GONE
            }
        })
        mBinding.templateScroll.startAnimation(animation)
    }

    /**
     * Same slide as the template panel, applied to the piece option panel.
     */
    private fun animateEditPanel(show: Boolean, delay: Int) {
        val animation = if (show) {
            AnimationUtils.loadAnimation(this, R.anim.slide_up)
        } else {
            AnimationUtils.loadAnimation(this, R.anim.slide_down)
        }
        animation.startOffset = delay.toLong()
        animation.setAnimationListener(object : BaseAnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                if (show) mBinding.optionLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) mBinding.optionLayout.visibility = View.GONE
            }
        })
        mBinding.optionLayout.startAnimation(animation)
    }

    /**
     * Lays out a new layout, upsizes any snapshot images that are too small for their new slots,
     * then sets the layout and refills it.
     */
    private fun applyPuzzleLayoutAsync(puzzleLayout: PuzzleLayout) {
        showLoading()
        // Slot sizes in the loop come from these bounds, so the view's current size decides which
        // images need reloading.
        puzzleLayout.setOuterBounds(RectF(0f, 0f, mBinding.puzzleView.width.toFloat(), mBinding.puzzleView.height.toFloat()))
        runInBackground {
            // The loop uses the slots of the new layout, laid out at the view's size above. The new
            // layout is only set on the view on the UI thread afterwards.
            val pieceCount = puzzleLayout.areaCount
            for (i in 0 until pieceCount) {
                if (i < pieceData.size && this.pieceData[i].drawable != null) {
                    val drawable = this.pieceData[i].drawable
                    val pieceWidth: Int = puzzleLayout.getArea(i).width().toInt()
                    val pieceHeight: Int = puzzleLayout.getArea(i).height().toInt()
                    val piecePath = this.pieceData[i].path
                    // Reload happens only if the slot is larger in either dimension; e.g. an
                    // 800x600 slot with a 500x500 image reloads at 800.
                    if (pieceWidth > drawable!!.intrinsicWidth || pieceHeight > drawable.intrinsicHeight) {
                        Log.d(CLASS_NAME, ": reload size")
                        try {
                            // A filtered piece is reloaded from its source and the filter run
                            // again, keeping the old drawable's bounds; failures leave the old
                            // drawable.
                            if (adjustMap.containsKey(piecePath)) {
                                val bitmap = loadBitmapFromUri(piecePath, max(pieceWidth, pieceHeight))
                                if (bitmap != null && adjustMap[piecePath] != null) {
                                    val image =
                                        BitmapDrawable(resources, applyLut(bitmap, adjustMap[piecePath]!!))
                                    image.bounds = drawable.bounds
                                    this.pieceData[i].drawable = image
                                }
                            } else this.pieceData[i].drawable = loadDrawableFromUri(
                                piecePath, max(pieceWidth, pieceHeight)
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // The new layout is set on the view only after all reloads, then the slots are filled
            // from the updated snapshot.
            runOnUiThread {
                if (!isFinishing) {
                    dismissDialog()
                    mBinding.puzzleView.setPuzzleLayout(puzzleLayout)
                    refillPieces()
                }
            }
        }
    }

}
