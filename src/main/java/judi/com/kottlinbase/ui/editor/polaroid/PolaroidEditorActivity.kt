package judi.com.kottlinbase.ui.editor.polaroid

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import anim.BaseAnimationListener
import app.ads.config.BaseCollageActivity
import app.ads.AdDismissCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.xiaopo.flying.puzzle.PuzzleView
import com.xiaopo.flying.puzzle.PuzzlePiece
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent
import app.binding.MainContentBinding
import drawables.TileDrawable
import app.album.AlbumPickerFragment
import app.album.AspectRatioFragment
import app.album.BgEditorFragment
import app.album.ColorFragment
import app.album.CropDialog
import app.album.LayoutEditorFragment
import app.album.PathEffectFragment
import app.album.FilterEditorFragment
import app.album.SplitShapePickerFragment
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
import judi.com.kottlinbase.model.TemplatePiece
import judi.com.kottlinbase.model.TextFormat
import judi.com.kottlinbase.ui.guide.PolaroidIdeaActivity
import kotlin.math.max
import kotlin.math.min
import shapes.PathHolder
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.FlipIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.PieceSticker
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DuplicateIconEvent
import svg.SvgDocument
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Editor for polaroid templates: the template image is split into pieces that are placed
 * as stickers over a background image or color.
 */
class PolaroidEditorActivity : BaseCollageActivity<MainContentBinding>(), PuzzleView.OnPieceActionListener {

    /**
     * The template image decoded by loadTemplate on a background thread. Every piece sticker gets
     * a BitmapDrawable of this same bitmap and shows its own area through a clip path. applyLut
     * falls back to it when a sticker has no replacement image in pieceMap.
     */
    private var templateBitmap: Bitmap? = null

    /**
     * Path of the piece layout SVG, recorded by addSvg. When it is empty or the file is gone,
     * loadTemplate reads the bundled raw layout instead.
     */
    private var pipPath: String = ""


    /**
     * Maps a sticker name to the uri of the image the user put into that piece through
     * onMediaItemSelected. getCropPath and applyLut read it to find the current source image of
     * the selected sticker.
     */
    private val pieceMap = HashMap<String, String>()
    /**
     * Maps a sticker name to its LUT filter and level. The key is nullable because lookups use
     * currentSticker?.name, so with nothing selected the lookup finds no entry and the filter
     * calls do nothing.
     */
    private val adjusts = HashMap<String?, Adjust>()


    /**
     * Holds one TextFormat per text sticker, matched by id against the sticker name, which starts
     * with TEXT_. The duplicate and delete callbacks and saveTextImage keep this list in step with
     * the stickers.
     */
    private val textFormats = mutableListOf<TextFormat>()

    private var bgImageSet = false
    /**
     * Background image path shown in ratioImage. loadBackground reloads it whenever the blur level
     * changes, and blurPaths reports it.
     */
    private var bgPath: String = ""


    /**
     * Value of the "arg_path" intent extra. It is the template image and, on first load, also the
     * background image; onLayoutPicked reloads the template from it.
     */
    private var argPath: String? = null


    /**
     * Chooses the branch in loadBackground: 0 is plain, 1 is blurred at full size, 2 and 3 are
     * blurred and loaded smaller. It starts at 3, so the initial background from argPath gets the
     * smallest load. Values outside 0..3 match no branch, and loadBackground then changes nothing.
     */
    private var blurLevel = 3

    /**
     * Cleared whenever the layout path changes in addSvg and at the end of each template load.
     */
    private val pipCache = HashMap<String, Bitmap>()


    private val binding2: MainContentBinding get() = binding

    /**
     * Slides leftScroll in or out after `delay` milliseconds. On show, the view turns VISIBLE when
     * the animation starts, so it can be seen while sliding in. On hide, it turns GONE only when
     * the animation ends, so the slide-out stays visible until it finishes.
     */
    private fun animateTopPanel(show: Boolean, delay: Int) {
        val anim = if (show) {
            AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        } else {
            AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        }
        anim.startOffset = delay.toLong()
        anim.setAnimationListener(object : BaseAnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                if (show) binding2.leftScroll.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) binding2.leftScroll.visibility = View.GONE
            }
        })
        binding2.leftScroll.startAnimation(anim)
    }

    private fun animateBottomPanel(show: Boolean, delay: Int) {
        val anim = if (show) {
            AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        } else {
            AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
        }
        anim.startOffset = delay.toLong()
        anim.setAnimationListener(object : BaseAnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                if (show) binding2.contentLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) binding2.contentLayout.visibility = View.GONE
            }
        })
        binding2.contentLayout.startAnimation(anim)
    }

    /**
     * Fades rightLayout and dividerView together over 300 ms. It changes only alpha, never
     * visibility, so callers pair it with animateBottomPanel.
     */
    private fun animateAlpha(show: Boolean, delay: Int) {
        val anim = if (show) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        anim.duration = 300
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.startDelay = delay.toLong()
        anim.addUpdateListener {
            val v = it.animatedValue as Float
            binding2.rightLayout.alpha = v
            binding2.dividerView.alpha = v
        }
        anim.start()
    }

    // --- Background and layout helpers ---

    // Level 0 shows the background as is; higher levels blur it and load it at a smaller size.
    private fun loadBackground() {
        // Each level above 1 sets the blurred load width from the view width. For example, with
        // ratioImage 800 px wide, level 2 loads at max(400, 200) = 400 and level 3 at max(200,
        // 100) = 200. A 300 px view at level 3 gives max(75, 100) = 100, so the floor keeps a
        // minimum size.
        when (blurLevel) {
            0 -> Glide.with(this).load(bgPath)
                    .apply(RequestOptions().centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding2.ratioImage)

            1 -> Glide.with(this).load(bgPath)
                    .apply(RequestOptions().centerCrop())
                    .transform(BlurTransformation(25))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding2.ratioImage)

            2 -> {
                val w = max(binding2.ratioImage.width / 2, 200)
                Glide.with(this).load(bgPath)
                        .apply(RequestOptions().centerCrop())
                        .transform(BlurTransformation(25))
                        .override(w)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding2.ratioImage)
            }

            3 -> {
                val w = max(binding2.ratioImage.width / 4, 100)
                Glide.with(this).load(bgPath)
                        .apply(RequestOptions().centerCrop())
                        .transform(BlurTransformation(25))
                        .override(w)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding2.ratioImage)
            }
        }
    }

    /**
     * Sets the clip of every PieceSticker and leaves text and image stickers alone. Each piece
     * gets its own Path copy, so no two stickers share one mutable Path. A null path removes the
     * clip, so the full piece area shows again.
     */
    private fun applyShapeToPieces(path: Path?) {
        val pieces = binding2.splitView.stickers
        for (sticker in pieces) {
            if (sticker is PieceSticker) {
                if (path == null) {
                    sticker.setClipPath(null)
                } else {
                    sticker.setClipPath(Path(path))
                }
            }
        }
        binding2.splitView.invalidate()
    }

    private fun setupStickerView() {
        // Default piece shadow: radius 12, dx 0, dy 15, black. updateColor replaces it and
        // currentColors reads it back. The 1:1 ratio holds only until loadTemplate sets the
        // template's ratio.
        binding2.splitView.shadow(12, 0, 15, Color.BLACK)
        binding2.splitView.setPieceRatio(1f, 1f)

        // The four corner handles of a selected sticker: delete at the top left, duplicate at the
        // top right, zoom at the bottom right, flip at the bottom left.
        val icons = arrayOf(
                BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete), BitmapStickerIcon.LEFT_TOP)
                        .apply { setIconEvent(DeleteIconEvent()) },
                BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_duplicate), BitmapStickerIcon.RIGHT_TOP)
                        .apply { setIconEvent(DuplicateIconEvent()) },
                BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_zoom), BitmapStickerIcon.RIGHT_BOTTOM)
                        .apply { setIconEvent(ZoomIconEvent()) },
                BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip), BitmapStickerIcon.LEFT_BOTTOM)
                        .apply { setIconEvent(FlipIconEvent()) }
        )
        binding2.splitView.setIcons(listOf(*icons))

        binding2.splitView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            // Only TEXT_ stickers react to a click. If no format matches, the method returns
            // before touching any panel. Otherwise it hides the open panels and opens the text
            // editor on that format's id, so the existing text is edited rather than a new one
            // made.
            override fun onStickerClicked(sticker: Sticker) {
                val name = sticker.name
                if (name.startsWith("TEXT_")) {
                    val formats = textFormats
                    val activity = this@PolaroidEditorActivity
                    val fmt = formats.firstOrNull { it.id == sticker.name } ?: return
                    if (activity.binding2.contentLayout.visibility == View.VISIBLE) {
                        activity.animateBottomPanel(false, 0)
                        activity.animateAlpha(false, 0)
                    }
                    if (activity.binding2.leftScroll.visibility == View.VISIBLE) {
                        activity.animateTopPanel(false, 0)
                    }
                    activity.showEditor(TextEditorFragment.newInstance(fmt.id))
                }
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                // Touching a piece opens the piece editor and stops there. Any other sticker only
                // hides the top panel.
                if (sticker is PieceSticker) return openPieceEditor()
                if (binding2.leftScroll.visibility == View.VISIBLE) {
                    animateTopPanel(false, 0)
                }
            }

            // Gives a duplicated text sticker its own copy of the parent's format under the new
            // name, so each copy can be edited on its own. The return right after the add leaves
            // the loop before the iterator advances; going on iterating the list just grown would
            // throw ConcurrentModificationException.
            override fun onStickerDuplicated(sticker: Sticker, parentName: String) {
                val name = sticker.name
                if (name.startsWith("TEXT_")) {
                    val formats = textFormats
                    formats.forEachIndexed { _, fmt ->
                        if (fmt.id == parentName) {
                            val newFmt = fmt.copy()
                            newFmt.id = sticker.name
                            textFormats.add(newFmt)
                            return
                        }
                    }
                }
            }

            override fun onStickerDeleted(sticker: Sticker) {
                // When the sticker list holds no PieceSticker any more, the deleted piece is added
                // back with a toast. This keeps at least one piece in the layout.
                if (sticker is PieceSticker) {
                    val pieces = binding2.splitView.stickers
                    var count = 0
                    for (s in pieces) {
                        if (s is PieceSticker) count++
                    }
                    if (count <= 0) {
                        Toast.makeText(this@PolaroidEditorActivity, R.string.failed_detect, Toast.LENGTH_SHORT).show()
                        binding2.splitView.addSticker(sticker, 1, false)
                        return
                    }
                }
                val name = sticker.name
                if (name.startsWith("TEXT_")) {
                    val formats = textFormats
                    // Removes the first format whose id matches the deleted text sticker. The
                    // return leaves the callback at once, so iteration never continues over the
                    // shortened list.
                    formats.forEachIndexed { idx, fmt ->
                        if (fmt.id == sticker.name) {
                            textFormats.removeAt(idx)
                            return
                        }
                    }
                }
            }
        })
    }

    private fun isBlurEnabled(): Boolean {
        return blurLevel > 0
    }

    // --- Layout reading and template loading ---

    private fun readLayoutFile(file: File): List<*>? {
        return parseLayout(FileInputStream(file))
    }

    private fun parseLayout(stream: InputStream): List<*>? {
        val builder = SvgDocument.parse(stream)
        return builder.toAreaPaths("layout", builder.width().toInt(), builder.height().toInt(),
                builder.width().toInt(), builder.height().toInt())
    }

    /**
     * Decodes the template on a background thread at the larger side of leftLayout, fits it into
     * leftLayout, and builds one piece sticker per layout area on the UI thread. If decoding
     * fails, it shows a toast and closes the activity.
     */
    private fun loadTemplate(path: String) {
        Log.d(logTag, ": loadTemplate")
        runInBackground {
            try {
                this@PolaroidEditorActivity.templateBitmap = Glide.with(this@PolaroidEditorActivity)
                        .asBitmap()
                        .override(Math.max(binding2.leftLayout.width, binding2.leftLayout.height))
                        .load(path)
                        .submit()
                        .get()
            } catch (e: Exception) {
                Log.d(logTag, "loadTemplate $e")
            }

            if (this@PolaroidEditorActivity.templateBitmap == null) {
                this@PolaroidEditorActivity.runOnUiThread {
                    if (!isFinishing) {
                        Toast.makeText(this@PolaroidEditorActivity, R.string.failed_detect, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
                return@runInBackground
            }

            // Scale to fit inside leftLayout while keeping the aspect ratio. Example: leftLayout
            // 1080x1200 and a bitmap of 1000x800 give ratioW 1.08, ratioH 1.5, scale 1.08, and an
            // output of 1080x864.
            val ratioW = binding2.leftLayout.width.toFloat() / templateBitmap!!.width
            val ratioH = binding2.leftLayout.height.toFloat() / templateBitmap!!.height
            val scale = min(ratioW, ratioH)
            val outWidth = templateBitmap!!.width * scale
            val outHeight = scale * templateBitmap!!.height

            // The views may only be touched on the UI thread. The isFinishing check skips the
            // update after the activity has started closing.
            runOnUiThread {
                if (!isFinishing) {
                    binding2.ratioImage.setRatio(outWidth, outHeight)
                    binding2.ratioImage.requestLayout()
                    binding2.splitView.setPieceRatio(outWidth, outHeight)
                    binding2.splitView.requestLayout()
                }
            }

            // A piece layout file set through addSvg is used only if it still exists on disk;
            // otherwise the bundled raw layout is read.
            val builder = if (pipPath.isNotEmpty() && File(pipPath).exists()) {
                SvgDocument.parse(FileInputStream(File(pipPath)))
            } else {
                SvgDocument.parse(resources.openRawResource(R.raw.layout))
            }
            // A map from area name to Path, scaled to the fitted output size, so the clips line up
            // with the displayed template.
            val pieces = builder.pathsOf("layout", outWidth.toInt(), outHeight.toInt(), outWidth.toInt(), outHeight.toInt())
            val drawables = mutableListOf<TemplatePiece>()

            // Each area becomes one TemplatePiece whose id and name are both the area key, and all
            // of them wrap the same template bitmap.
            for (key in pieces.keys) {
                drawables.add(TemplatePiece(key, key, BitmapDrawable(resources, templateBitmap), false))
            }

            runOnUiThread {
                if (!isFinishing) {
                    // The template path is reused as the first background, so the background
                    // starts as the same image, drawn through loadBackground at the current blur
                    // level.
                    if (argPath != null && argPath!!.isNotEmpty()) {
                        bgPath = argPath!!
                        binding2.ratioImage.isEmpty = false
                        loadBackground()
                    }

                    // With no areas there is nothing to edit, so the activity closes instead of
                    // showing an empty canvas.
                    if (pieces.isEmpty() || drawables.isEmpty()) {
                        Toast.makeText(this@PolaroidEditorActivity, 2131820743, Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        binding2.splitView.setBitmap(templateBitmap)
                        for (tp in drawables) {
                            // Each piece is movable, rotatable and scalable. It is clipped to its
                            // own area, and a PuzzlePiece built from the same path is attached as
                            // its effect.
                            val sticker = PieceSticker(tp.drawable, tp.name)
                            sticker.setMovable(true)
                            sticker.setRotatable(true)
                            sticker.setScalable(true)
                            sticker.setType(Sticker.TYPE_PIECE)
                            sticker.setClipPath(pieces[tp.name])
                            val holder = PathHolder()
                            val path = pieces[tp.name]
                            holder.setPath(path as Path)
                            val piece = PuzzlePiece.create(holder, tp.drawable, 0f)
                            sticker.setPieceEffect(piece)
                            binding2.splitView.addSticker(sticker, 1, false)
                        }
                    }
                    pipCache.clear()
                }
            }
        }
    }

    /**
     * Does nothing when the "arg_path" key is absent. When it is present but null or empty, it
     * shows a toast and closes the activity. setupViews posts this call on leftLayout, so
     * leftLayout already has the width and height that loadTemplate reads.
     */
    private fun loadArgsFromIntent() {
        if (!isFinishing && intent != null && intent.extras != null) {
            val extras = intent.extras!!
            if (extras.containsKey("arg_path")) {
                val stringExtra = intent.getStringExtra("arg_path")
                argPath = stringExtra
                if (!stringExtra.isNullOrEmpty()) {
                    loadTemplate(argPath!!)
                    return
                }
                Toast.makeText(this, R.string.failed_detect, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * Closes a visible editor fragment, then shows the bottom panel, the fade and the top panel.
     * Each panel is shown only if it is not already VISIBLE, so no slide-in replays.
     */
    private fun openPieceEditor() {
        Log.d(logTag, ": openPieceEditor")
        val current = editorFragment
        if (current != null && current.isVisible) {
            removeEditorFragment()
        }
        if (binding2.contentLayout.visibility != View.VISIBLE) {
            animateBottomPanel(true, 0)
            animateAlpha(true, 0)
        }
        if (binding2.leftScroll.visibility != View.VISIBLE) {
            animateTopPanel(true, 0)
        }
    }


    /**
     * Returns early when the album picker is already the editor, so the picker is not stacked
     * twice. Otherwise it hides the bottom panel and opens the picker, whose choice arrives in
     * onMediaItemSelected.
     */
    private fun openMainMenu() {
        Log.d(logTag, ": ")
        val current = editorFragment
        if (current != null && current is AlbumPickerFragment) {
            return
        }
        if (binding2.contentLayout.visibility == View.VISIBLE) {
            animateBottomPanel(false, 0)
            animateAlpha(false, 0)
        }
        showEditor(AlbumPickerFragment())
    }

    /**
     * Gives ratioImage and splitView the same ratio so the background and the pieces cover the
     * same area.
     */
    override fun setAspectRatio(width: Float, height: Float) {
        Log.d(logTag, ": changeRatio")
        binding2.ratioImage.setRatio(width, height)
        binding2.ratioImage.requestLayout()
        binding2.splitView.setPieceRatio(width, height)
        binding2.splitView.requestLayout()
    }

    override fun isClipPathCrop(): Boolean {
        return false
    }

    override fun getCropPath(): String {
        // Prefers the image the user placed in the selected sticker, then the template path, then
        // an empty string. With nothing selected the key is "", which normally finds no entry, so
        // argPath is used.
        return pieceMap[binding2.splitView.currentSticker?.name ?: ""] ?: argPath ?: ""
    }

    /**
     * Only SHAPE layouts are handled. The new SVG path is recorded, every piece sticker is
     * removed, and the template is reloaded from argPath, so the pieces are rebuilt from the new
     * layout. Text and image stickers stay.
     */
    override fun onLayoutPicked(layout: Layout) {
        if (layout.type != Layout.SHAPE) return
        addSvg(layout.path)
        binding2.splitView.stickers.removeAll { it is PieceSticker }
        loadTemplate(argPath!!)
    }

    override fun onDragEnd(swapped: Boolean) {
    }

    /**
     * Acts only when the selected sticker already has a filter. applyLut keeps the level stored in
     * the existing Adjust, so the level set here survives the re-apply.
     */
    override fun applyLutLevel(level: Int) {
        adjusts[binding2.splitView.currentSticker?.name]?.let { it.lutLevel = level; applyLut(it.lut) }
    }

    /**
     * The sticker is captured before the background decode, so the image lands in the piece that
     * was selected when the user picked it. pieceMap is updated only when decoding succeeds; a
     * null drawable leaves the piece unchanged.
     */
    override fun onMediaItemSelected(uri: String) {
        Log.d(logTag, "onImageSelect: $uri")
        val sticker = binding2.splitView.currentSticker ?: return
        runInBackground {
            val drawable = loadDrawableFromUri(uri, maxSize) ?: return@runInBackground
            runOnUiThread { pieceMap[sticker.name] = uri; sticker.setDrawable(drawable); binding2.splitView.invalidate() }
        }
    }

    /**
     * While the piece outline is visible, reports its colour as a one-colour GraColor; otherwise
     * it reports transparent.
     */
    override fun getCurrentColor(): GraColor {
        return if (binding2.splitView.isPieceOuterVisible())
            GraColor("", arrayListOf(binding2.splitView.selectedColor()))
        else GraColor.transparent()
    }

    /**
     * The image is loaded with no disk or memory cache, so a file changed on disk is read again. A
     * failed load adds no sticker and says so.
     */
    override fun onStickerPicked(path: String) {
        runInBackground {
            var result: Drawable? = null
            try {
                result = Glide.with(this)
                        .asDrawable()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .load(path.trim())
                        .submit()
                        .get()
            } catch (e: Exception) {
            }
            runOnUiThread {
                if (!isFinishing && result != null) {
                    // The timestamp makes each name distinct, and the IMG_ prefix keeps these
                    // stickers out of the TEXT_ handling in the sticker callbacks.
                    val sticker = DrawableSticker(result, "IMG_" + System.currentTimeMillis())
                    sticker.setMovable(true)
                    sticker.setRotatable(true)
                    sticker.setScalable(true)
                    sticker.setType(0)
                    binding2.splitView.addSticker(sticker, 32, false)
                } else if (!isFinishing) Toast.makeText(this, R.string.msg_load_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Maps the switch to level 1 or 0 without reloading anything. The new level takes effect on
     * the next applyBackground or loadBackground.
     */
    override fun setBlurMode(enabled: Boolean) {
        Log.d(logTag, ": enableBlurBackground")
        blurLevel = if (enabled) 1 else 0
    }

    override fun setFirstSeekValue(value: Int) {
    }

    /**
     * An empty path removes the clip from every piece. A missing or zero-length file gives a toast
     * and changes nothing. Otherwise the first area of the SVG becomes the clip for every piece,
     * replacing each piece's own layout area.
     */
    override fun selectShape(shapePath: String) {
        Log.d(logTag, "changePieceShape: $shapePath")
        if (shapePath.isEmpty()) {
            applyShapeToPieces(null)
            return
        }
        val file = File(shapePath)
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(this, R.string.failed_detect, Toast.LENGTH_SHORT).show()
            return
        }
        val builder = readLayoutFile(file)
        if (builder == null || builder.isEmpty()) {
            Log.d(logTag, "changePieceShape: path empty")
            return
        }
        val path = builder[0] as Path
        applyShapeToPieces(path)
    }

    /**
     * While the path effect editor is open, the picked colour goes to the piece outline; otherwise
     * it sets the background.
     */
    override fun setColor(color: GraColor) = if (editorFragment is PathEffectFragment) changePieceOuterColor(color) else changeBgColor(color)

    /**
     * A "none" colour shows a transparent checkerboard and sets isEmpty, so saveImage leaves the
     * background out of the saved image. Solid colours become a filled rectangle, and other types
     * a gradient along colorBg.orientation. Both are sized to splitView, and CLAMP stretches the
     * edge pixels if the view is larger.
     */
    fun changeBgColor(colorBg: GraColor) {
        Log.d(logTag, ": changeBgColor")
        if (colorBg.isNone) {
            binding2.ratioImage.isEmpty = true
            binding2.ratioImage.setImageDrawable(
                    TileDrawable(ContextCompat.getDrawable(this, R.drawable.bg_trans_dot)!!,
                            Shader.TileMode.REPEAT))
            return
        }
        binding2.ratioImage.isEmpty = false
        val gradient = if (colorBg.type() == GraColor.TYPE_SOLID) {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(colorBg.solidColor())
                setSize(binding2.splitView.width, binding2.splitView.height)
            }
        } else {
            GradientDrawable(colorBg.orientation, colorBg.colors.toIntArray()).apply {
                shape = GradientDrawable.RECTANGLE
                setSize(binding2.splitView.width, binding2.splitView.height)
            }
        }
        binding2.ratioImage.setImageDrawable(TileDrawable(gradient, Shader.TileMode.CLAMP))
    }

    /**
     * Returns the piece shadow settings last set through shadow(), in the form splitView keeps
     * them.
     */
    override fun currentColors(): IntArray {
        return binding2.splitView.shadowParams()
    }

    fun reloadSvgLayout(path: String?) {
        Log.d(logTag, ": reloadSvgLayout")
    }

    override val thirdSeekValue: Float get() {
        return binding2.splitView.getPieceOuterWeight()
    }

    /**
     * Always reports 1:1, whatever ratio the template was fitted to.
     */
    override fun getAspectRatio(): FloatArray {
        Log.d(logTag, ":selectedPieceRatio ")
        return floatArrayOf(1f, 1f)
    }

    /**
     * The cropped bitmap replaces the drawable of the selected sticker. pieceMap is not changed.
     */
    override fun onImageCropped(bitmap: Bitmap) {
        Log.d(logTag, ": onPieceCropped")
        binding2.splitView.setCurrentStickerDrawable(BitmapDrawable(resources, bitmap))
    }

    /**
     * A null name drops the sticker's filter. Otherwise a new Adjust keeps the previous level, or
     * 100 for a sticker that had none. The filter runs on a fresh source each time, either the
     * replacement image reloaded at maxSize or the template, so repeated filters never stack. With
     * no filter the source is shown unfiltered.
     */
    override fun applyLut(lutName: String?) {
        Log.d(logTag, ": applyLutFilter$lutName")
        val sticker = binding2.splitView.currentSticker ?: return
        if (lutName == null) adjusts.remove(sticker.name) else adjusts[sticker.name] = Adjust(lutName, adjusts[sticker.name]?.lutLevel ?: 100)
        runInBackground {
            val source = (pieceMap[sticker.name] as String?)?.let { loadBitmapFromUri(it, maxSize) } ?: templateBitmap!!
            val result = adjusts[sticker.name]?.let { applyLut(source, it) } ?: source
            runOnUiThread { sticker.setDrawable(BitmapDrawable(resources, result)); binding2.splitView.invalidate() }
        }
    }

    override fun currentAdjust(): Adjust? {
        return adjusts[binding2.splitView.currentSticker?.name]
    }

    /**
     * The base setup runs first, then the stickers and a transparent background. Loading the
     * intent arguments is posted on leftLayout so it runs after the layout pass has measured the
     * view.
     */
    override fun setupViews() {
        super.setupViews()
        setupStickerView()
        changeBgColor(GraColor.transparent())
        binding2.leftLayout.post { loadArgsFromIntent() }
    }

    override fun reset() {
    }

    fun onHelpClick(view: View) {
        startActivity(Intent(this, PolaroidIdeaActivity::class.java))
    }

    /**
     * Records the path so setBlurLevel can reload it later. While blur is on, the image goes
     * through loadBackground; otherwise it is loaded sharp with center-crop.
     */
    override fun applyBackground(path: String) {
        Log.d(logTag, ": changeBgImage$path")
        bgImageSet = true
        bgPath = path
        binding2.ratioImage.isEmpty = false
        if (isBlurEnabled()) {
            loadBackground()
        } else {
            Glide.with(this).load(path)
                    .apply(RequestOptions().centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding2.ratioImage)
        }
    }

    /**
     * Holds the background path, or nothing when no background image is set.
     */
    override fun blurPaths(): MutableList<String> {
        val list = ArrayList<String>()
        if (bgPath.isNotEmpty()) {
            list.add(bgPath)
        }
        return list
    }

    @SuppressLint("NonConstantResourceId")
    fun onItemClick(view: View) {
        isSaved = false
        if (view.id == R.id.ib_flip) {
            binding2.splitView.flipSelected()
            return
        }
        if (binding2.contentLayout.visibility == View.VISIBLE) {
            animateBottomPanel(false, 0)
            animateAlpha(false, 0)
        }
        if (binding2.leftScroll.visibility == View.VISIBLE) {
            animateTopPanel(false, 0)
        }
        when (view.id) {
            R.id.ib_ratio -> showEditor(AspectRatioFragment())

            R.id.ib_shape -> showEditor(SplitShapePickerFragment())

            R.id.style_text -> showEditor(LayoutEditorFragment())

            R.id.text_text -> {
                binding2.splitView.deselect()
                // An empty id opens the text editor for a new text rather than an existing one.
                showEditor(TextEditorFragment.newInstance(""))
            }

            R.id.sticker_text -> {
                // Deselecting first keeps the sticker or colour editor from acting on the piece
                // that is still selected.
                binding2.splitView.deselect()
                showEditor(StickerFragment())
            }

            R.id.ib_outer_effect -> showEditor(PathEffectFragment())

            R.id.color_text -> {
                binding2.splitView.deselect()
                showEditor(ColorFragment())
            }

            R.id.background_text -> showEditor(BgEditorFragment())
        }
    }

    @SuppressLint("NonConstantResourceId")
    fun onPieceOptionClick(view: View) {
        isSaved = false
        when (view.id) {
            R.id.remove_text -> reset()

            R.id.crop_text -> CropDialog().show(supportFragmentManager, "CropDialog")

            R.id.replace_text -> {
                // Hides the top panel before the picker opens; the chosen image then replaces the
                // selected piece in onMediaItemSelected.
                animateTopPanel(false, 0)
                openMainMenu()
            }

            R.id.rotate_text -> {
                animateTopPanel(false, 0)
                animateAlpha(false, 0)
                animateBottomPanel(false, 0)
                showEditor(TransformFragment())
            }

            R.id.filter_text -> {
                animateTopPanel(false, 0)
                animateAlpha(false, 0)
                animateBottomPanel(false, 0)
                showEditor(FilterEditorFragment())
            }
        }
    }

    fun onSaveClick(view: View) {
        saveImage()
    }

    override fun initBinding() {
        binding = MainContentBinding.inflate(layoutInflater)
    }

    override val maxCount: Int get() {
        return 0
    }

    /**
     * Returns a new empty Path on each call.
     */
    override fun getClipPath(): Path {
        return Path()
    }

    /**
     * Sets the dash or other PathEffect used to draw the piece outline, then redraws.
     */
    override fun setPathEffect(effect: PathEffect?) {
        binding2.splitView.setPieceOuterEffect(effect)
        binding2.splitView.invalidate()
    }

    override val firstSeekValue: Float get() {
        return 0f
    }

    /**
     * Unlike setBlurMode, this reloads the background right away at the new level.
     */
    override fun setBlurLevel(level: Int) {
        Log.d(logTag, ":changeBlurLevel $level")
        blurLevel = level
        loadBackground()
    }

    override fun findTextFormat(id: String): TextFormat? {
        return textFormats.firstOrNull { it.id == id }
    }

    /**
     * Adds a new sticker named by the format id. It replaces every stored format with the same id,
     * or appends the format when none matches, so findTextFormat returns the latest settings.
     */
    override fun saveTextImage(bmp: Bitmap, format: TextFormat) {
        val drawable = BitmapDrawable(resources, bmp)
        val sticker = DrawableSticker(drawable, format.id)
        sticker.setMovable(true)
        sticker.setRotatable(true)
        sticker.setScalable(true)
        sticker.setType(0)

        var found = false
        textFormats.forEachIndexed { idx, fmt ->
            if (fmt.id == format.id) {
                textFormats[idx] = format
                found = true
            }
        }
        if (!found) {
            textFormats.add(format)
        }
        binding2.splitView.addSticker(sticker, false)
    }

    override val isSecondRowVisible: Boolean get() {
        return false
    }

    override val secondSeekValue: Float get() {
        return 0f
    }

    override fun setThirdSeekValue(value: Int) {
        // Sets the outline thickness of the pieces; thirdSeekValue reads the same value back.
        binding2.splitView.setPieceOuterWeight(value)
        binding2.splitView.invalidate()
    }

    override fun scale(value: Float) {
        binding2.splitView.zoomCurrentSticker(value)
    }

    override fun setSecondSeekValue(value: Int) {
    }

    override val pathEffect: PathEffect? get() {
        return binding2.splitView.getPieceOuterEffect()
    }

    /**
     * Only records the layout path and clears the cache. The new layout takes effect on the next
     * loadTemplate, as onLayoutPicked does.
     */
    override fun addSvg(path: String) {
        Log.d(logTag, ":changePip $path")
        pipCache.clear()
        pipPath = path
    }

    // --- Activity callbacks ---

    override fun pickBackground() {
        Log.d(logTag, ": pickBackground")
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), requestCode)
    }

    override val isThirdRowVisible: Boolean get() {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on this activity's request code, an OK result and a non-null uri. The uri
        // string is passed to applyBackground, which loads it with Glide.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null && data.data != null) {
            Log.d(logTag, "onActivityResult: ${data.data}")
            applyBackground(data.data.toString())
        }
    }

    override val isFirstToolVisible: Boolean get() {
        return false
    }

    fun clearHandlingPiece() {
        binding2.splitView.deselect()
    }

    /**
     * Replaces the piece shadow with the given radius, offset and colour, then redraws.
     */
    override fun updateColor(radius: Int, dx: Int, dy: Int, color: Int) {
        Log.d(logTag, ": changePieceShadow")
        binding2.splitView.shadow(radius, dx, dy, color)
        binding2.splitView.invalidate()
    }

    override fun rotate(angle: Float) {
        Log.d(logTag, ": pieceRotationChange$angle")
        binding2.splitView.rotateCurrentStickerTo(angle)
    }

    /**
     * A "none" colour hides the piece outline. Any other colour shows it using color.solidColor(),
     * so only one colour is applied even for a gradient.
     */
    fun changePieceOuterColor(color: GraColor) {
        if (color.isNone) {
            binding2.splitView.setPieceOuterVisible(false)
        } else {
            binding2.splitView.setPieceOuterVisible(true)
            binding2.splitView.setPieceOuterColor(color.solidColor())
        }
        binding2.splitView.invalidate()
    }

    /**
     * Ignores null and locked pieces. An empty slot opens the main menu; any other
     * piece opens the piece editor.
     */
    override fun onPieceSelected(piece: PuzzlePiece?, position: Int) {
        // Redraws before the checks, so the selection highlight updates even when the method
        // returns early.
        binding2.splitView.invalidate()
        if (piece == null || piece.isLocked) return
        if (piece.isEmpty) {
            if (binding2.leftScroll.visibility == View.VISIBLE) {
                animateTopPanel(false, 0)
            }
            openMainMenu()
        } else {
            openPieceEditor()
        }
    }

    /**
     * Shows the bottom panel and the fade 100 ms after the editor is removed.
     */
    override fun closeEditor() {
        removeEditorFragment()
        animateBottomPanel(true, 100)
        animateAlpha(true, 100)
    }

    override val isSecondToolVisible: Boolean get() {
        return false
    }

    override val isThirdToolVisible: Boolean get() {
        return false
    }

    override fun onPieceUnselected() {
        if (binding2.leftScroll.visibility == View.VISIBLE) {
            animateTopPanel(false, 0)

        }

    }

    /**
     * Handles back one step at a time and always returns true. It blocks during a fragment
     * animation, then closes an open editor, then clears a selection, then hides the top panel.
     * Only when none of these apply does it show an ad, followed by a dialog saying back is not
     * possible.
     */
    override fun isBackBlocked(): Boolean {
        val fragment = editorFragment
        if (fragment != null && fragment.hasCustomAnimation()) {
            return true
        }
        if (removeEditorFragment()) {
            animateBottomPanel(true, 100)
            animateAlpha(true, 100)
            return true
        }
        if (binding2.splitView.isSelectedAny) {
            binding2.splitView.deselect()
            return true
        }
        if (binding2.leftScroll.visibility == View.VISIBLE) {
            binding2.splitView.deselect()
            animateTopPanel(false, 0)
            return true
        }
        adsManager!!.showAd(this, object : AdDismissCallback {
            override fun onDismissed() {
                showErrorDialog(R.string.alert_can_not_back)
            }
        })
        return true
    }

    /**
     * Deselects first so the sticker handles are not drawn into the saved image. The bitmap takes
     * splitView's size. The background is drawn first, and only when it is not empty, so the
     * checkerboard of a "none" background never appears. The stickers are drawn on top.
     */
    fun saveImage() {
        binding2.splitView.deselect()
        val bitmap = Bitmap.createBitmap(binding2.splitView.width, binding2.splitView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (!binding2.ratioImage.isEmpty) {
            binding2.ratioImage.draw(canvas)
        }
        binding2.splitView.draw(canvas)
        saveBitmap(bitmap)
    }
}
