/*
 * Runs a picture-in-picture collage editor. An SVG template is parsed on a background thread into
 * named shapes. Shapes whose key contains "pic" become photo slots in a PuzzleView, and every
 * other shape becomes a locked PNG overlay read from a file beside the template. A picked photo
 * fills the handled piece and, unless the user set a custom background, also becomes the backdrop
 * in ratioImageView, which Glide can blur at one of four levels. Per-piece LUT filters live in
 * pieceAdjusts, keyed by piece path. Text and image stickers sit on a StickerView above
 * everything, and saving draws background, puzzle and stickers onto one bitmap.
 */
package judi.com.kottlinbase.ui.editor.pip

import app.ads.AdDismissCallback
import anim.BaseAnimationListener
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathEffect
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
import app.ads.config.BaseCollageActivity
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.xiaopo.flying.puzzle.PuzzlePiece
import com.xiaopo.flying.puzzle.PuzzleView
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent
import app.binding.PuzzleEditBinding
import app.album.AlbumPickerFragment
import app.album.AspectRatioFragment
import app.album.BgEditorFragment
import app.album.ColorFragment
import app.album.CropDialog
import app.album.FilterEditorFragment
import app.album.LayoutEditorFragment
import app.album.PathEffectFragment
import app.album.PipListFragment
import app.album.StickerFragment
import app.album.TextEditorFragment
import app.album.TransformFragment
import drawables.TileDrawable
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.HashMap
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Adjust
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.TemplatePiece
import judi.com.kottlinbase.model.TextFormat
import judi.com.kottlinbase.ui.guide.GuideActivity
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.FlipIconEvent
import com.xiaopo.flying.sticker.DuplicateIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.DeleteIconEvent
import svg.SvgDocument
import puzzlelayout.SvgPuzzleLayout

/**
 * Registers itself as the PuzzleView's piece listener in setupViews, so onPieceSelected,
 * onPieceUnselected and onDragEnd are driven by touches on the puzzle. Most slow work follows one
 * pattern: runInBackground loads or filters, then runOnUiThread applies the result after checking
 * isFinishing, so a closed activity never gets its views touched.
 */
class PiPEditorActivity : BaseCollageActivity<PuzzleEditBinding>(), PuzzleView.OnPieceActionListener {

    /**
     * Picks the branch in loadBackgroundImage: 0 is an unblurred load, 1 is a full-size blur, 2
     * blurs at half the view width (at least 200) and 3 at a quarter (at least 100). Any other
     * value loads nothing. It starts at 3, so isBlurEnabled is true until setBlurMode(false), and
     * setBlurMode only ever writes 0 or 1.
     */
    private var blurLevel: Int = 3
    /**
     * Snapshot of the current "pic_" pieces taken by addSvg just before a template swap, so
     * loadTemplateLayout can give their images to same-named slots in the new template.
     * applyTemplate clears it after every load.
     */
    private val piecesByName = HashMap<String?, PuzzlePiece?>()
    /**
     * Image shown behind the puzzle. It stays empty until a photo is picked or a background is
     * chosen, and blurPaths lists it first when it is set.
     */
    private var backgroundPath: String = ""
    /**
     * Set by applyBackground. Once it is true and backgroundPath is non-empty, applyPickedImage
     * stops turning newly picked photos into the backdrop.
     */
    private var hasCustomBackground: Boolean = false
    /**
     * SVG file chosen through addSvg. An empty value, or a path to a file that does not exist,
     * makes loadTemplateLayout use the bundled raw template, and its parent directory is where
     * overlay PNGs are looked up.
     */
    private var templatePath: String = ""
    /**
     * LUT and level for each piece, keyed by the piece's source path. An entry means the piece is
     * shown filtered. The Adjust object's identity is compared in the async callbacks to throw
     * away results that are no longer current.
     */
    private val pieceAdjusts: HashMap<String?, Adjust?> = HashMap()
    /**
     * One TextFormat per text sticker, linked by TextFormat.id equal to the sticker's name. The
     * sticker listener keeps it in step on click, duplicate and delete.
     */
    private val textFormats: MutableList<TextFormat> = ArrayList()
    override fun initBinding() {
        setBinding(PuzzleEditBinding.inflate(getLayoutInflater()))
    }

    /**
     * Order matters: the listener and sticker icons are set up first, then a transparent
     * background, and last the template load is queued.
     */
    override fun setupViews() {
        super.setupViews()
        getBinding().puzzleView.setOnPieceActionListener(this)
        setupStickerView()
        changeBgColor(GraColor.transparent())
        // Posting defers loading until layout1 has been laid out. loadTemplateLayout divides
        // layout1's size by the SVG size, so an unmeasured view would give a scale of 0.
        getBinding().layout1.post { loadIntentTemplate(this) }
    }

    /**
     * Only the first entry of the "arg_paths" extra is used, as the image for the first slot. A
     * missing, null or empty array loads the template with no image.
     */
    private fun loadIntentTemplate(activity: PiPEditorActivity) {
        if (!activity.isFinishing()) {
            val paths: MutableList<String> = ArrayList()
            if (activity.intent != null && activity.intent.extras != null) {
                val extras = activity.intent.extras!!
                if (extras.containsKey("arg_paths")) {
                    val pathArray = activity.intent.getStringArrayExtra("arg_paths")
                    if (pathArray != null && pathArray.isNotEmpty()) {
                        paths.addAll(pathArray.asList())
                    }
                }
            }
            activity.getBinding().defaultToolButton.performClick()
            activity.loadTemplate(if (paths.isEmpty()) null else paths.first())
        }
    }

    /**
     * Shows the top toolbar and the piece options panel for a filled piece. The visibility checks
     * keep a panel that is already shown from sliding in again.
     */
    private fun showPieceEditor() {
        Log.d(className, ": openPieceEditor")
        val currentFragment = editorFragment
        // An open editor fragment that is visible is removed before the piece panels slide
        // in.
        if (currentFragment != null && currentFragment.isVisible) {
            removeEditorFragment()
        }
        if (getBinding().linearLayout.getVisibility() != View.VISIBLE) {
            animateTopPanel(true, 0)
            fadeLayers(true, 0)
        }
        if (getBinding().scrollView1.getVisibility() != View.VISIBLE) {
            animateBottomPanel(true, 0)
        }
    }

    /**
     * Returning early when the album picker is already open keeps a second picker from being shown
     * on top of it. Otherwise it hides the top toolbar and opens the picker, whose selection
     * arrives in onMediaItemSelected.
     */
    private fun showDefaultPanel() {
        Log.d(className, ": ")
        val currentFragment = editorFragment
        if (currentFragment != null && currentFragment is AlbumPickerFragment) {
            return
        }
        if (getBinding().linearLayout.getVisibility() == View.VISIBLE) {
            animateTopPanel(false, 0)
            fadeLayers(false, 0)
        }
        showEditor(AlbumPickerFragment())
    }

    override fun setAspectRatio(width: Float, height: Float) {
        Log.d(className, ": changeRatio")
    }

    fun canChangeRatio(): Boolean {
        return false
    }

    /**
     * The border width of the pieces, served as the third seek bar's value. setThirdSeekValue
     * writes it back.
     */
    override val thirdSeekValue: Float get() {
        return getBinding().puzzleView.getPieceOuterWeight()
    }

    /**
     * Gives the source path of the handled piece for cropping, or an empty string when no piece is
     * handled.
     */
    override fun getCropPath(): String {
        if (getBinding().puzzleView.getHandlingPiece() != null) {
            return getBinding().puzzleView.getHandlingPiece().path
        }
        return ""
    }

    override fun onLayoutPicked(layout: Layout) {
    }

    /**
     * The invalidate makes the new border effect show at once.
     */
    override fun setPathEffect(effect: PathEffect?) {
        getBinding().puzzleView.setPieceOuterEffect(effect)
        getBinding().puzzleView.invalidate()
    }

    override val isThirdToolVisible: Boolean get() {
        return false
    }

    /**
     * A color with one entry is returned only when isNeedDrawPieceOuter() is true. Otherwise the result is
     * transparent.
     */
    override fun getCurrentColor(): GraColor {
        return if (getBinding().puzzleView.isNeedDrawPieceOuter()) {
            GraColor("", mutableListOf(getBinding().puzzleView.getPieceOuterColor()))
        } else {
            GraColor.transparent()
        }
    }

    override val isThirdRowVisible: Boolean get() {
        return false
    }

    override fun setFirstSeekValue(value: Int) {
    }

    /**
     * Applies radius, offset and color as the shadow drawn around the puzzle pieces, then redraws.
     * currentColors reads the same values back through shadowParams.
     */
    override fun updateColor(radius: Int, dx: Int, dy: Int, color: Int) {
        Log.d(className, ": changePieceShadow")
        getBinding().puzzleView.setPieceShadow(radius, dx, dy, color)
        getBinding().puzzleView.invalidate()
    }

    fun clearPieceSelection() {
        getBinding().puzzleView.clearHandlingPiece()
    }

    override fun rotate(angle: Float) {
        Log.d(className, ": pieceRotationChange$angle")
        getBinding().puzzleView.rotateHandlingPiece(angle)
    }

    /**
     * A "none" color switches off border drawing instead of painting it transparent. Any other
     * color is reduced to its solidColor, so a gradient becomes one color on the border.
     */
    fun changePieceOuterColor(color: GraColor) {
        if (color.isNone) {
            getBinding().puzzleView.setNeedDrawPieceOuter(false)
        } else {
            getBinding().puzzleView.setNeedDrawPieceOuter(true)
            getBinding().puzzleView.setPieceOuterColor(color.solidColor())
        }
        getBinding().puzzleView.invalidate()
    }

    /**
     * Copies the area path so the caller can change it without altering the piece's own area. With
     * no handled piece it returns an empty Path.
     */
    override fun getClipPath(): Path {
        return if (getBinding().puzzleView.getHandlingPiece() != null) {
            Path(getBinding().puzzleView.getHandlingPiece().area.areaPath())
        } else Path()
    }

    override val firstSeekValue: Float get() {
        return 0.0f
    }

    override fun currentColors(): IntArray {
        return getBinding().puzzleView.shadowParams()
    }

    /**
     * The sticker image is fetched on a background thread because loadStickerImage blocks on
     * Glide's submit().get().
     */
    override fun onStickerPicked(imagePath: String) {
        runInBackground { loadStickerImage(this, imagePath) }
    }

    /**
     * Changes the level only when the handled piece already has an Adjust. It then calls applyLut
     * with that entry's own lut, which keeps the same entry and re-filters the piece in the
     * background at the new level.
     */
    override fun applyLutLevel(level: Int) {
        if (getBinding().puzzleView.hasHandlingPiece()) {
            val handlingPiecePath = getBinding().puzzleView.getHandlingPiece().path
            if (pieceAdjusts.containsKey(handlingPiecePath)) {
                pieceAdjusts[handlingPiecePath]!!.lutLevel = level
                applyLut(pieceAdjusts[handlingPiecePath]!!.lut)
            }
        }
    }

    /**
     * Shows the progress dialog, which applyPickedImage dismisses, and decodes the image off the
     * UI thread.
     */
    override fun onMediaItemSelected(uri: String) {
        Log.d(className, "onImageSelect: $uri")
        showDialog()
        runInBackground { pickImageAsync(this, uri) }
    }

    /**
     * Any decoding exception is swallowed and leaves the result null, which applyPickedImage
     * reports as a load failure. The decode size is the longer side of the handled piece's area.
     */
    private fun pickImageAsync(activity: PiPEditorActivity, uri: String) {
        var result: Drawable? = null
        try {
            result = activity.loadDrawableFromUri(uri, activity.getPieceMaxSide())
        } catch (e: Exception) {
        }
        val picked = result
        activity.runOnUiThread { applyPickedImage(activity, picked, uri) }
    }

    /**
     * Puts the picked image into a piece and may also make it the backdrop. For example, with no
     * custom background and blurLevel at its starting 3, the picked photo also appears behind the
     * puzzle as a quarter-size blur.
     */
    private fun applyPickedImage(activity: PiPEditorActivity, picked: Drawable?, path: String) {
        if (!activity.isFinishing()) {
            activity.dismissDialog()
            if (picked == null) {
                Toast.makeText(activity, R.string.alert_loss_quality, Toast.LENGTH_SHORT).show()
                return
            }
            // When no piece is being handled, the first "pic" piece is taken, and the check is then repeated
            // before the image is placed.
            if (!activity.getBinding().puzzleView.hasHandlingPiece()) {
                activity.getBinding().puzzleView.setHandlingPiece("pic")
            }
            if (activity.getBinding().puzzleView.hasHandlingPiece()) {
                // The old filter and cached crop belong to the image being replaced. Dropping both
                // makes the new image start unfiltered and keeps a later reload from bringing back
                // the old crop.
                activity.pieceAdjusts.remove(activity.getBinding().puzzleView.getHandlingPiece().path)
                val oldPath = activity.getBinding().puzzleView.getHandlingPiece().path
                activity.deletePieceCached(oldPath)
                activity.getBinding().puzzleView.replace(picked, path)
            }
            // a background chosen by the user is kept; otherwise the picked image becomes the background
            if (activity.hasCustomBackground && activity.backgroundPath.length != 0) {
                return
            }
            activity.backgroundPath = path
            activity.getBinding().ratioImageView.isEmpty = false
            activity.loadBackgroundImage()
        }
    }

    override val pathEffect: PathEffect? get() {
        return getBinding().puzzleView.getPieceOuterEffect()
    }

    /**
     * Marks the background as user-chosen, so later picked photos no longer replace it. With blur
     * off, the load here matches the level 0 branch of loadBackgroundImage.
     */
    override fun applyBackground(path: String) {
        Log.d(className, ": changeBgImage$path")
        hasCustomBackground = true
        backgroundPath = path
        getBinding().ratioImageView.isEmpty = false
        if (isBlurEnabled()) {
            loadBackgroundImage()
        } else {
            Glide.with(this)
                .load(path)
                .apply(RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBinding().ratioImageView)
        }
    }

    /**
     * Returns the same Adjust instance that is stored in the map, and the async callbacks depend
     * on that identity to decide whether a result is stale.
     */
    override fun currentAdjust(): Adjust? {
        return if (getBinding().puzzleView.hasHandlingPiece()) {
            pieceAdjusts[getBinding().puzzleView.getHandlingPiece().path]
        } else null
    }

    /**
     * The sticker view is redrawn first on every selection. Null and locked pieces, which include
     * the PNG overlays, open nothing.
     */
    override fun onPieceSelected(piece: PuzzlePiece?, position: Int) {
        getBinding().stickerView.invalidate()
        if (piece == null || piece.isLocked) {
            return
        }
        // For an empty slot, the piece options are hidden and the album picker is shown. Otherwise
        // the piece editor opens.
        if (piece.isEmpty) {
            if (getBinding().scrollView1.getVisibility() == View.VISIBLE) {
                animateBottomPanel(false, 0)
            }
            showDefaultPanel()
        } else {
            showPieceEditor()
        }
    }

    fun onHelpClick(view: View) {
        startActivity(Intent(this, GuideActivity::class.java))
    }

    /**
     * Only stores the level and does not reload. Enabling picks the full-size blur (1), and the
     * change shows on the next loadBackgroundImage call, for example from applyBackground.
     */
    override fun setBlurMode(enable: Boolean) {
        Log.d(className, ": enableBlurBackground")
        blurLevel = if (enable) 1 else 0
    }

    /**
     * Hides the piece options panel if it is showing. The top toolbar is left as it is.
     */
    override fun onPieceUnselected() {
        if (getBinding().scrollView1.getVisibility() == View.VISIBLE) {
            animateBottomPanel(false, 0)
        }
    }

    override fun pickBackground() {
        Log.d(className, ": pickBackground")
        val intent = Intent()
        intent.setType("image/*")
        intent.setAction("android.intent.action.GET_CONTENT")
        // The chosen image comes back in onActivityResult and becomes the background through
        // applyBackground.
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.select_picture)),
            requestCode
        )
    }

    /**
     * Gives the handled piece's area size, for example [300, 200] for a 300 by 200 slot. With no
     * handled piece it returns 1:1.
     */
    override fun getAspectRatio(): FloatArray {
        Log.d(className, ":selectedPieceRatio ")
        if (getBinding().puzzleView.getHandlingPiece() != null) {
            return floatArrayOf(
                getBinding().puzzleView.getHandlingPiece().area.width(),
                getBinding().puzzleView.getHandlingPiece()
                    .area.height()
            )
        }
        return floatArrayOf(1f, 1f)
    }

    fun reloadSvgLayout(layout: String?) {
        Log.d(className, ": reloadSvgLayout")
    }

    /**
     * Lists the background path first, when set, and then the path of every piece whose name
     * contains "pic_", in the puzzle's order.
     */
    override fun blurPaths(): List<String> {
        val urlImages: MutableList<String> = ArrayList()
        if (backgroundPath.isNotEmpty()) {
            urlImages.add(backgroundPath)
        }
        for (piece in getBinding().puzzleView.allPiece()) {
            val pieceName = piece.name
            if (pieceName.contains("pic_")) {
                val path = piece.path
                urlImages.add(path)
            }
        }
        return urlImages
    }

    /**
     * Marks the work unsaved and hides both panels before opening the editor that matches the
     * toolbar button. For color, text and sticker, the piece and sticker selections are cleared
     * first, so setColor changes the background rather than a piece border.
     */
    fun onItemClick(v: View) {
        isSaved = false
        if (getBinding().linearLayout.getVisibility() == View.VISIBLE) {
            animateTopPanel(false, 0)
            fadeLayers(false, 0)
        }
        if (getBinding().scrollView1.getVisibility() == View.VISIBLE) {
            animateBottomPanel(false, 0)
        }
        when (v.id) {
            R.id.layoutBg -> showEditor(LayoutEditorFragment())
            R.id.background -> showEditor(BgEditorFragment())
            R.id.pathEffect -> showEditor(PathEffectFragment())
            R.id.color -> {
                getBinding().puzzleView.clearHandlingPiece()
                getBinding().stickerView.deselect()
                showEditor(ColorFragment())
            }
            R.id.addText -> {
                getBinding().puzzleView.clearHandlingPiece()
                getBinding().stickerView.deselect()
                showEditor(TextEditorFragment.newInstance(""))
            }
            R.id.addSticker -> {
                getBinding().puzzleView.clearHandlingPiece()
                getBinding().stickerView.deselect()
                showEditor(StickerFragment())
            }
            R.id.addPic -> showEditor(PipListFragment())
            R.id.ratio -> showEditor(AspectRatioFragment())
        }
    }

    /**
     * Marks the work unsaved and handles the piece options panel. Some buttons slide the panels
     * away and open an editor fragment, others act directly on the handled piece, and crop opens a
     * CropDialog whose result comes back in onImageCropped.
     */
    fun onPieceOptionClick(v: View) {
        isSaved = false
        when (v.id) {
            R.id.replace -> {
                animateBottomPanel(false, 0)
                showDefaultPanel()
            }
            R.id.adjust -> {
                animateBottomPanel(false, 0)
                fadeLayers(false, 0)
                animateTopPanel(false, 0)
                showEditor(TransformFragment())
            }
            R.id.flipHorizontal -> {
                animateBottomPanel(false, 0)
                fadeLayers(false, 0)
                animateTopPanel(false, 0)
                showEditor(FilterEditorFragment())
            }
            R.id.flipVertical -> getBinding().puzzleView.flipVertically()
            R.id.rotate -> getBinding().puzzleView.flipHorizontally()
            R.id.crop -> CropDialog().show(supportFragmentManager, "CropDialog")
            R.id.delete -> reset()
        }
    }

    fun onSaveClick(view: View) {
        saveImage()
    }

    /**
     * Clears the selection first so the selection frame and sticker handles are not part of the
     * picture.
     */
    fun saveImage() {
        getBinding().puzzleView.clearHandlingPiece()
        getBinding().stickerView.deselect()
        val bitmap: Bitmap =
            Bitmap.createBitmap(getBinding().puzzleView.getWidth(), getBinding().puzzleView.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // An empty background (the transparent dot pattern) is skipped, so areas not covered by a
        // piece stay transparent in the saved bitmap. The draw order of background, pieces and
        // then stickers gives the stacking.
        if (!getBinding().ratioImageView.isEmpty) getBinding().ratioImageView.draw(canvas)
        getBinding().puzzleView.draw(canvas)
        getBinding().stickerView.draw(canvas)
        super.saveBitmap(bitmap)
    }

    override fun reset() {
        getBinding().puzzleView.resetHandlingPiece()
    }

    override val maxCount: Int get() {
        return 0
    }

    override val isSecondToolVisible: Boolean get() {
        return false
    }

    /**
     * Shows a warning toast when zoomHandlingPiece returns false.
     */
    override fun scale(factor: Float) {
        if (!getBinding().puzzleView.zoomHandlingPiece(factor)) {
            Toast.makeText(this, R.string.pieces_scale_warning, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setThirdSeekValue(value: Int) {
        getBinding().puzzleView.setPieceOuterWeight(value)
        getBinding().puzzleView.invalidate()
    }

    /**
     * With the path effect editor open, the color goes to the piece borders. With any other
     * editor, or none, it goes to the background.
     */
    override fun setColor(color: GraColor) = if (editorFragment is PathEffectFragment) changePieceOuterColor(color) else changeBgColor(color)

    /**
     * A "none" color marks the background empty and shows a repeated dot pattern. isEmpty is also
     * read by saveImage to leave the background out.
     */
    fun changeBgColor(colorBg: GraColor) {
        Log.d(className, ": changeBgColor")
        if (colorBg.isNone) {
            getBinding().ratioImageView.isEmpty = true
            getBinding()
                .ratioImageView
                .setImageDrawable(TileDrawable(ContextCompat.getDrawable(this, R.drawable.bg_trans_dot)!!, Shader.TileMode.REPEAT))
        } else {
            getBinding().ratioImageView.isEmpty = false
            val gradientDrawable: GradientDrawable
            // Solid colors and gradients both become a rectangle sized to puzzleView. CLAMP keeps
            // the drawable's edge pixels when the view is larger.
            if (colorBg.type() == GraColor.TYPE_SOLID) {
                gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.setColor(colorBg.solidColor())
                gradientDrawable.setSize(
                    getBinding().puzzleView.getWidth(),
                    getBinding().puzzleView.getHeight()
                )
            } else {
                gradientDrawable = GradientDrawable(
                    colorBg.orientation,
                    colorBg.colors.toIntArray()
                )
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.setSize(
                    getBinding().puzzleView.getWidth(),
                    getBinding().puzzleView.getHeight()
                )
            }
            getBinding()
                .ratioImageView
                .setImageDrawable(TileDrawable(gradientDrawable, Shader.TileMode.CLAMP))
        }
    }

    /**
     * The crop is cached under the piece's path, so later filter changes and reloads start from
     * the cropped image instead of the original. If the piece has a filter, the crop is filtered
     * in the background; otherwise it is shown at once.
     */
    override fun onImageCropped(bitmap: Bitmap) {
        Log.d(className, ": onPieceCropped")
        if (getBinding().puzzleView.getHandlingPiece() != null) {
            val handlingPiecePath = getBinding().puzzleView.getHandlingPiece().path
            cachePiece(handlingPiecePath, bitmap)
            if (pieceAdjusts.containsKey(handlingPiecePath)) {
                val adjust = pieceAdjusts[handlingPiecePath]!!
                runInBackground { applyLutToPiece(this, bitmap, handlingPiecePath, adjust) }
            } else {
                getBinding().puzzleView.replace(bitmap, handlingPiecePath)
            }
        }
    }

    /**
     * Runs on the background thread. The LUT is applied to the crop here, and the result is handed
     * back to the UI thread.
     */
    private fun applyLutToPiece(activity: PiPEditorActivity, bitmap: Bitmap, handlingPiecePath: String, adjust: Adjust) {
        val filtered = activity.applyLut(bitmap, adjust)
        activity.runOnUiThread { showCroppedBitmap(activity, filtered, handlingPiecePath, adjust) }
    }

    /**
     * The identity check drops the filtered crop if, while it was being made, the piece's filter
     * was replaced or another piece became the handled one.
     */
    private fun showCroppedBitmap(activity: PiPEditorActivity, filtered: Bitmap?, handlingPiecePath: String, adjust: Adjust) {
        if (!activity.isFinishing() && filtered != null && activity.currentAdjust() === adjust) {
            activity.getBinding().puzzleView.replace(filtered, handlingPiecePath)
        }
    }

    /**
     * Removes the open editor and brings the top toolbar back after a 100 ms delay.
     */
    override fun closeEditor() {
        removeEditorFragment()
        animateTopPanel(true, 100)
        fadeLayers(true, 100)
    }

    /**
     * Linear search that returns the first format with that id, or null when there is none.
     */
    override fun findTextFormat(id: String): TextFormat? {
        for (item in textFormats) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    override fun onDragEnd(swapped: Boolean) {
    }

    /**
     * The sticker is named with format.id, so the click, duplicate and delete handlers can find
     * its format. Every stored format with the same id is overwritten, and a new id is appended.
     */
    override fun saveTextImage(bmp: Bitmap, format: TextFormat) {
        val bitmapDrawable: Drawable = BitmapDrawable(resources, bmp)
        val sticker: Sticker = DrawableSticker(bitmapDrawable, format.id)
        sticker.setMovable(true)
        sticker.setRotatable(true)
        sticker.setScalable(true)
        sticker.setType(0)
        var isStickerFound = false
        for ((index, itemF) in textFormats.withIndex()) {
            if (itemF.id == format.id) {
                textFormats[index] = format
                isStickerFound = true
            }
        }
        if (!isStickerFound) textFormats.add(format)
        getBinding().stickerView.addSticker(sticker, false)
    }

    override val isFirstToolVisible: Boolean get() {
        return false
    }

    /**
     * Decides what the back key does, one step per press. In order: a fragment with its own
     * animation keeps the press, an open editor is closed and the toolbar restored, a selected
     * sticker is deselected, and a visible piece panel is hidden. Every branch returns true.
     */
    override fun isBackBlocked(): Boolean {
        val currentFragment = editorFragment
        if (currentFragment != null && currentFragment.hasCustomAnimation()) {
            return true
        }
        if (removeEditorFragment()) {
            animateTopPanel(true, 100)
            fadeLayers(true, 100)
            return true
        } else {
            getBinding().puzzleView.clearHandlingPiece()
            if (getBinding().stickerView.isSelectedAny()) {
                getBinding().stickerView.deselect()
                return true
            } else if (getBinding().scrollView1.getVisibility() == View.VISIBLE) {
                getBinding().puzzleView.clearHandlingPiece()
                animateBottomPanel(false, 0)
                return true
            } else {
                // With nothing left to close, an interstitial is shown, and once it is dismissed
                // the error dialog appears.
                adsManager!!.showInterstitial(
                    this,
                    object : AdDismissCallback {
                        override fun onDismissed() {
                            showErrorDialog(R.string.alert_can_not_back)
                        }
                    })
                return true
            }
        }
    }

    /**
     * A null lut removes the piece's filter and reloads the unfiltered piece from the cache or its
     * source. Otherwise the lut is stored and the piece is filtered in the background; for
     * example, a first lut on a piece stores Adjust(lut, 100).
     */
    override fun applyLut(lut: String?) {
        Log.d(className, ": applyLutFilter$lut")
        if (!getBinding().puzzleView.hasHandlingPiece()) {
            return
        }
        val handlingPiecePath = getBinding().puzzleView.getHandlingPiece().path
        if (lut == null) {
            pieceAdjusts.remove(handlingPiecePath)
            reloadHandlingPiece()
            val toast = Toast.makeText(this, 2131820740, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
            return
        }
        if (pieceAdjusts.containsKey(handlingPiecePath)) {
            pieceAdjusts[handlingPiecePath]?.lut = lut
        } else {
            pieceAdjusts.put(handlingPiecePath, Adjust(lut, 100))
        }
        val adjust = pieceAdjusts[handlingPiecePath]!!
        // The Adjust captured here is the one that showFilteredBitmap compares against
        // currentAdjust before applying the result.
        runInBackground { applyLutInBackground(this, handlingPiecePath, adjust) }
    }

    override val isSecondRowVisible: Boolean get() {
        return false
    }

    override fun setSecondSeekValue(value: Int) {
    }

    override val secondSeekValue: Float get() {
        return 0.0f
    }

    /**
     * Stores any level and reloads right away. Values outside 0 to 3 match no branch in
     * loadBackgroundImage, so nothing is loaded.
     */
    override fun setBlurLevel(level: Int) {
        Log.d(className, ":changeBlurLevel $level")
        blurLevel = level
        loadBackgroundImage()
    }

    /**
     * Only a successful result for this activity's own requestCode that carries a URI is used, and
     * that URI string becomes the background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Log.d(className, "onActivityResult: ${data.getData()}")
                applyBackground(data.getData().toString())
            }
        }
    }

    /**
     * The "pic_" pieces are saved before the swap so their photos survive when the new template
     * has a slot with the same name. templatePath has to be set before loadTemplate, because
     * loadTemplateLayout reads it.
     */
    override fun addSvg(path: String) {
        Log.d(className, ":changePip $path")
        piecesByName.clear()
        for (piece in getBinding().puzzleView.allPiece()) {
            val pieceName = piece.name
            if (pieceName.contains("pic_")) {
                piecesByName.put(piece.name, piece)
            }
        }
        templatePath = path
        loadTemplate(null)
    }

    /**
     * Does nothing when no piece is handled. The piece's path is captured now, so the decode
     * result can later be matched against the piece that is then handled.
     */
    private fun reloadHandlingPiece() {
        if (getBinding().puzzleView.getHandlingPiece() == null) {
            return
        }
        val pieceId = getBinding().puzzleView.getHandlingPiece().path
        runInBackground { decodeHandlingPiece(this, pieceId) }
    }

    /**
     * Prefers the cached bitmap, which is the crop when one was made, and otherwise decodes the
     * source path at the piece's size. After an exception an error toast is queued, and the null
     * result that follows changes nothing.
     */
    private fun decodeHandlingPiece(activity: PiPEditorActivity, pieceId: String) {
        var result: Drawable? = null
        try {
            val cached = activity.loadCachedBitmap(pieceId)
            result = if (cached != null) {
                BitmapDrawable(activity.resources, cached)
            } else {
                activity.loadDrawableFromUri(pieceId, activity.getPieceMaxSide())
            }
        } catch (e: Exception) {
            activity.runOnUiThread { showDecodeError(activity) }
        }
        val target = result
        activity.runOnUiThread { applyDecodedPiece(activity, target, pieceId) }
    }

    private fun showDecodeError(activity: PiPEditorActivity) {
        if (!activity.isFinishing()) {
            activity.dismissDialog()
            Toast.makeText(activity, R.string.alert_loss_quality, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The image is applied only if the handled piece still has the same path, so switching pieces
     * during the decode does not paint it into another slot.
     */
    private fun applyDecodedPiece(activity: PiPEditorActivity, result: Drawable?, pieceId: String) {
        if (!activity.isFinishing()) {
            if (result != null) {
                activity.dismissDialog()
                if (activity.getBinding().puzzleView.getHandlingPiece()?.path == pieceId) activity.getBinding().puzzleView.updateHandlingPiece(result)
            }
        }
    }

    /**
     * The longer side of the handled piece's area, used as the decode limit; for example, a 640 by
     * 480 slot gives 640. With no handled piece it falls back to BaseCollageActivity.maxSize.
     */
    private fun getPieceMaxSide(): Int {
        return if (getBinding().puzzleView.getHandlingPiece() != null) {
            Math.max(
                getBinding().puzzleView.getHandlingPiece().area.width().toInt(),
                getBinding().puzzleView.getHandlingPiece().area.height().toInt()
            )
        } else {
            BaseCollageActivity.maxSize
        }
    }

    private fun fadeLayers(show: Boolean, delay: Int) {
        // When show is true, layout2 and divider fade in from 0 to 1. Otherwise they fade
        // out, over 300 ms after the given delay.
        val fadeAnimator: ValueAnimator = if (show) ValueAnimator.ofFloat(0.0f, 1.0f) else ValueAnimator.ofFloat(1.0f, 0.0f)
        fadeAnimator.duration = 300L
        fadeAnimator.interpolator = AccelerateDecelerateInterpolator()
        fadeAnimator.startDelay = delay.toLong()
        // Each frame sets the animated alpha on both views through applyFadeAlpha.
        fadeAnimator.addUpdateListener { animator -> applyFadeAlpha(this, animator) }
        fadeAnimator.start()
    }

    private fun applyFadeAlpha(activity: PiPEditorActivity, animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float
        activity.getBinding().layout2.setAlpha(alpha)
        activity.getBinding().divider.setAlpha(alpha)
    }

    /**
     * The listener makes scrollView1 visible when a slide-in starts and gone when a slide-out
     * ends. The visibility checks elsewhere rely on this.
     */
    private fun animateBottomPanel(show: Boolean, delay: Int) {
        val animation = if (show) {
            AnimationUtils.loadAnimation(
                this,
                R.anim.slide_up
            )
        } else {
            AnimationUtils.loadAnimation(
                this,
                R.anim.slide_down
            )
        }
        animation.startOffset = delay.toLong()
        animation.setAnimationListener(BottomPanelAnimListener(show, this))
        getBinding().scrollView1.startAnimation(animation)
    }

    /**
     * Same as animateBottomPanel but for linearLayout, the top toolbar. Its visibility is changed
     * by TopPanelAnimListener.
     */
    private fun animateTopPanel(show: Boolean, delay: Int) {
        val animation = if (show) {
            AnimationUtils.loadAnimation(
                this,
                R.anim.slide_up
            )
        } else {
            AnimationUtils.loadAnimation(
                this,
                R.anim.slide_down
            )
        }
        animation.startOffset = delay.toLong()
        animation.setAnimationListener(TopPanelAnimListener(show, this))
        getBinding().linearLayout.startAnimation(animation)
    }

    /**
     * A smaller override target makes the same radius-25 blur cover more of the picture once it is
     * stretched back up. For example, a 1080 px wide view gives 540 at level 2 and 270 at level 3,
     * while a 300 px view at level 3 gives max(75, 100) = 100.
     */
    private fun loadBackgroundImage() {
        when (blurLevel) {
            0 -> Glide.with(this)
                .load(backgroundPath)
                .apply(RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBinding().ratioImageView)
            1 -> Glide.with(this)
                .load(backgroundPath)
                .apply(RequestOptions().centerCrop())
                .transform(BlurTransformation(25))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBinding().ratioImageView)
            2 -> {
                val maxSize = Math.max(getBinding().ratioImageView.getWidth() / 2, 200)
                Glide.with(this)
                    .load(backgroundPath)
                    .apply(RequestOptions().centerCrop())
                    .transform(BlurTransformation(25))
                    .override(maxSize)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(getBinding().ratioImageView)
            }
            3 -> {
                val maxSize = Math.max(getBinding().ratioImageView.getWidth() / 4, 100)
                Glide.with(this)
                    .load(backgroundPath)
                    .apply(RequestOptions().centerCrop())
                    .transform(BlurTransformation(25))
                    .override(maxSize)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(getBinding().ratioImageView)
            }
        }
    }

    /**
     * Runs on the background thread. It prefers the cached crop and falls back to decoding the
     * source at the piece's size; if neither gives a bitmap, nothing is shown.
     */
    private fun applyLutInBackground(activity: PiPEditorActivity, handlingPiecePath: String, adjust: Adjust) {
        var originBitmap = activity.loadCachedBitmap(handlingPiecePath)
        Log.d(className, ": applyLutFilter from cache")
        if (originBitmap == null) {
            Log.d(className, ": applyLutFilter from origin")
            originBitmap = activity.loadBitmapFromUri(
                handlingPiecePath,
                activity.getPieceMaxSide()
            )
        }
        Log.d(
            className,
            ": applyLutFilter w/h:" + originBitmap?.width + '/' + originBitmap?.height
        )
        if (originBitmap != null) {
            val filtered = activity.applyLut(originBitmap, adjust)
            activity.runOnUiThread { showFilteredBitmap(activity, filtered, adjust) }
        }
    }

    /**
     * The result is applied only while the same Adjust is still current. A newer filter request,
     * or a different handled piece, makes this result stale, and it is dropped.
     */
    private fun showFilteredBitmap(activity: PiPEditorActivity, filtered: Bitmap?, adjust: Adjust) {
        if (!activity.isFinishing()) {
            if (filtered != null && activity.currentAdjust() === adjust) {
                activity.getBinding().puzzleView.updateHandlingPiece(filtered)
            }
        }
    }

    /**
     * The sticker view starts at a 1:1 ratio until applyTemplateSize sets the template's ratio.
     * Each of the four icons sits on its own corner with its own event.
     */
    private fun setupStickerView() {
        getBinding().stickerView.setPieceRatio(1.0f, 1.0f)
        val flipIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.LEFT_TOP
            )
        flipIcon.setIconEvent(FlipIconEvent())
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
            BitmapStickerIcon.RIGHT_TOP
        )
        deleteIcon.setIconEvent(DeleteIconEvent())
        val resizeIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
            BitmapStickerIcon.RIGHT_BOTTOM
        )
        resizeIcon.setIconEvent(ZoomIconEvent())
        val lockIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_lock_white_18dp),
                BitmapStickerIcon.LEFT_BOTTOM
            )
        lockIcon.setIconEvent(DuplicateIconEvent())
        getBinding().stickerView.setIcons(listOf(flipIcon, deleteIcon, resizeIcon, lockIcon))
        getBinding().stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerClicked(sticker: Sticker) {
                val id = sticker.name
                // Text stickers are recognised by "TEXT_" in their name. Image stickers, named
                // "IMG_…", open nothing.
                if (id.contains("TEXT_")) {
                    for (item in textFormats) {
                        if (item.id == sticker.name) {
                            if (getBinding().linearLayout.getVisibility() == View.VISIBLE) {
                                animateTopPanel(false, 0)
                                fadeLayers(false, 0)
                            }
                            if (getBinding().scrollView1.getVisibility() == View.VISIBLE) {
                                animateBottomPanel(false, 0)
                            }
                            showEditor(
                                TextEditorFragment.newInstance(item.id)
                            )
                            break
                        }
                    }
                }
            }

            // id is the name of the source sticker. Its format is copied under the new sticker's
            // name, so the duplicate can be edited on its own.
            override fun onStickerDuplicated(sticker: Sticker, id: String) {
                val stickerId = sticker.name
                if (stickerId.contains("TEXT_")) {
                    for (formatItem in textFormats) {
                        if (formatItem.id == id) {
                            val copy = formatItem.copy()
                            copy.id = sticker.name
                            textFormats.add(copy)
                            break
                        }
                    }
                }
            }

            // Removes the first format whose id matches the deleted sticker's name.
            override fun onStickerDeleted(sticker: Sticker) {
                val stickerId = sticker.name
                if (stickerId.contains("TEXT_")) {
                    for ((index, formatItem) in textFormats.withIndex()) {
                        if (formatItem.id == sticker.name) {
                            textFormats.removeAt(index)
                            break
                        }
                    }
                }
            }

            // Touching a sticker hides the piece panel and clears the piece selection, so a piece
            // and a sticker are not both active.
            override fun onStickerTouchedDown(sticker: Sticker) {
                if (getBinding().scrollView1.getVisibility() == View.VISIBLE) {
                    animateBottomPanel(false, 0)
                }
                getBinding().puzzleView.clearHandlingPiece()
            }
        })
    }

    private fun isBlurEnabled(): Boolean {
        return blurLevel > 0
    }

    /**
     * Parses and builds the template off the UI thread; imagePath, when not null, goes into the
     * first slot once the pieces exist.
     */
    private fun loadTemplate(imagePath: String?) {
        Log.d(className, ": loadTemplate")
        runInBackground { loadTemplateLayout(this, imagePath) }
    }

    /**
     * Runs on the background thread. It parses the template, sizes it to layout1, and builds one
     * TemplatePiece per shape before handing everything to applyTemplate on the UI thread.
     */
    private fun loadTemplateLayout(activity: PiPEditorActivity, imagePath: String?) {
        // falls back to the bundled raw template when no template file is set
        val svg = if (activity.templatePath.isNotEmpty()) {
            if (File(activity.templatePath).exists()) {
                SvgDocument.parse(FileInputStream(File(activity.templatePath)))
            } else {
                SvgDocument.parse(activity.resources.openRawResource(2131755013))
            }
        } else {
            SvgDocument.parse(activity.resources.openRawResource(2131755013))
        }
        // Fits the template inside layout1 while keeping its ratio. For example, layout1 at 1080
        // by 1500 and an SVG of 600 by 800 give min(1.8, 1.875) = 1.8, so the template becomes
        // 1080 by 1440.
        val scale = Math.min(
            activity.getBinding().layout1.width / svg.width(),
            activity.getBinding().layout1.height / svg.height()
        )
        val width = svg.width() * scale
        val height = scale * svg.height()
        // The views are resized to the template ratio before the shapes are built, while the work
        // goes on in the background.
        activity.runOnUiThread { applyTemplateSize(activity, width, height) }
        val shapes = svg.pathsOf("layout", width.toInt(), height.toInt(), width.toInt(), height.toInt())
        val pieces: MutableList<TemplatePiece> = ArrayList()
        val parentFile = File(activity.templatePath).parentFile
        for ((key, _) in shapes) {
            if (key.contains("pic")) {
                // Photos saved by addSvg keep their image when the new template has a slot with
                // the same key.
                if (activity.piecesByName.containsKey(key)) {
                    val piece = activity.piecesByName[key]!!
                    pieces.add(TemplatePiece(key, piece.path, piece.drawable, false))
                    continue
                }
                // placeholder for a photo slot that has no image yet
                val emptyDrawable = ContextCompat.getDrawable(activity, 2131165394)!!
                pieces.add(TemplatePiece(key, "empty", emptyDrawable, false))
                continue
            }
            // A non-photo shape is drawn from "<key>.png" next to the template file, loaded
            // without caching and added as a locked piece.
            val file = File(parentFile, "$key.png")
            try {
                val path = file.path
                val drawable = Glide.with(activity)
                    .asDrawable()
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .submit().get()
                pieces.add(TemplatePiece(key, path, drawable, true))
            } catch (e: Exception) {
                val drawable = BitmapDrawable(activity.resources, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
                pieces.add(TemplatePiece(key, file.path, drawable, true))
            }
        }
        activity.runOnUiThread { applyTemplate(activity, shapes, pieces, imagePath) }
    }

    /**
     * The puzzle, background and sticker views all get the same ratio, so the stacked layers line
     * up.
     */
    private fun applyTemplateSize(activity: PiPEditorActivity, width: Float, height: Float) {
        if (!activity.isFinishing()) {
            activity.getBinding().puzzleView.setAspectRatio(width, height)
            activity.getBinding().puzzleView.requestLayout()
            activity.getBinding().ratioImageView.setRatio(width, height)
            activity.getBinding().ratioImageView.requestLayout()
            activity.getBinding().stickerView.setPieceRatio(width, height)
            activity.getBinding().stickerView.requestLayout()
        }
    }

    /**
     * Builds the puzzle layout from the shape paths in the map's order and adds one piece per
     * TemplatePiece. Locked pieces use PNG type and all others NORMAL.
     */
    private fun applyTemplate(
        activity: PiPEditorActivity,
        shapes: Map<String, Path>,
        pieces: List<TemplatePiece>,
        imagePath: String?
    ) {
        if (!activity.isFinishing()) {
            if (shapes.isNotEmpty() && pieces.isNotEmpty()) {
                activity.getBinding().puzzleView.setPuzzleLayout(
                    SvgPuzzleLayout(activity.templatePath, shapes.values.toMutableList())
                )
                for (piece in pieces) {
                    activity.getBinding().puzzleView.addPiece(
                        piece.name, piece.drawable, null, piece.path, piece.isLock,
                        if (piece.isLock) PuzzleView.PieceType.PNG else PuzzleView.PieceType.NORMAL
                    )
                }
                // The image passed in from the intent is applied only after the pieces exist,
                // because onMediaItemSelected needs a piece to put it in.
                if (imagePath != null) {
                    activity.onMediaItemSelected(imagePath)
                }
            } else {
                // With no shapes or no pieces, the activity shows a message and closes.
                Toast.makeText(activity, 2131820743, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
            // The saved pieces are cleared whether the load worked or not, so the next template
            // swap starts from a fresh snapshot.
            activity.piecesByName.clear()
        }
    }

    /**
     * Runs on the background thread, with the address trimmed and Glide's caches skipped. Any
     * failure leaves the drawable null, and addStickerBitmap then shows a load-failed toast.
     */
    private fun loadStickerImage(activity: PiPEditorActivity, imageUrl: String) {
        var drawable: Drawable? = null
        try {
            drawable = Glide.with(activity).asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(imageUrl.trim()).submit().get()
        } catch (ignore: Exception) {
        }
        activity.runOnUiThread { addStickerBitmap(activity, drawable) }
    }

    private fun addStickerBitmap(activity: PiPEditorActivity, drawable: Drawable?) {
        if (!activity.isFinishing()) if (drawable != null) {
            // The "IMG_" name plus the current time keeps the text handlers, which look for
            // "TEXT_", from treating this sticker as text.
            val sticker: Sticker = DrawableSticker(drawable, "IMG_" + System.currentTimeMillis())
            sticker.setMovable(true)
            sticker.setRotatable(true)
            sticker.setScalable(true)
            sticker.setType(0)
            activity.getBinding()
                .stickerView.addSticker(sticker, 32, false)
        } else Toast.makeText(activity, R.string.msg_load_failed, Toast.LENGTH_SHORT).show()
    }
    /**
     * Sets linearLayout visible when a slide-in starts, so the motion can be seen, and gone only
     * when a slide-out ends, so it finishes first.
     */
    class TopPanelAnimListener(private val show: Boolean, private val activity: PiPEditorActivity) : BaseAnimationListener() {

        override fun onAnimationStart(animation: Animation) {
            if (show) {
                activity.getBinding().linearLayout.setVisibility(View.VISIBLE)
            }
        }

        override fun onAnimationEnd(animation: Animation) {
            if (!show) {
                activity.getBinding().linearLayout.setVisibility(View.GONE)
            }
        }
    }
    /**
     * Does for scrollView1, the piece options panel, what TopPanelAnimListener does for the top
     * toolbar.
     */
    class BottomPanelAnimListener(private val show: Boolean, private val activity: PiPEditorActivity) : BaseAnimationListener() {

        override fun onAnimationStart(animation: Animation) {
            if (show) {
                activity.getBinding().scrollView1.setVisibility(View.VISIBLE)
            }
        }

        override fun onAnimationEnd(animation: Animation) {
            if (!show) {
                activity.getBinding().scrollView1.setVisibility(View.GONE)
            }
        }
    }

}
