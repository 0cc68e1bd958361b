/*
 * Images from the intent or a picker become movable, rotatable, scalable piece stickers in a
 * sticker view over a background image view showing a color, gradient, tile or blurred picture.
 * Tool clicks open editor fragments and slide two panels, and the overrides let those fragments
 * read and change the selected sticker, outline, shadow, shape and ratio. Text formats and filter
 * adjusts are keyed by sticker name, and a piece's name is its source path. Companion helpers run
 * through runInBackground and post results back to the UI thread, dropping them when the activity
 * is finishing or, for filters, when the selected sticker's Adjust object has changed.
 */
package judi.com.kottlinbase.ui.editor.free

import app.ads.AdDismissCallback
import android.animation.ValueAnimator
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
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ads.config.BaseCollageActivity
import com.bumptech.glide.Glide
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent
import androidx.core.content.ContextCompat
import app.binding.StickerEditBinding
import app.dialog.ConfirmDialog
import drawables.TileDrawable
import app.album.AlbumPickerFragment
import app.album.AspectRatioFragment
import app.album.BgEditorFragment
import app.album.FilterEditorFragment
import app.album.ColorFragment
import app.album.CropDialog
import app.album.PathEffectFragment
import app.album.ShapePickerFragment
import app.album.StickerFragment
import app.album.TextEditorFragment
import app.album.TransformFragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Adjust
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.TextFormat
import judi.com.kottlinbase.ui.guide.GuideActivity
import svg.SvgDocument
import com.xiaopo.flying.sticker.FlipIconEvent
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.PieceSticker
import com.xiaopo.flying.sticker.DuplicateIconEvent
import com.xiaopo.flying.sticker.BitmapStickerIcon
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import util.DisplayUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.math.max

class FreeCollageActivity : BaseCollageActivity<StickerEditBinding>() {
    /**
     * When true, addStickerFromDrawable adds a picked image as a new piece instead of replacing
     * the selected one. Only the bg tool sets it; onItemClick, the textView9 option, closeEditor
     * and isBackBlocked clear it.
     */
    private var keepStickerSelected = false

    // 0: plain, 1: blur, 2: large blur, 3: giant blur
    private var backgroundMode = 0

    /**
     * One TextFormat per text sticker, matched by a format id equal to the sticker name.
     * saveTextImage adds or replaces entries, and the sticker listener copies them on duplicate
     * and removes them on delete, so a text sticker can be reopened in the editor.
     */
    private var textFormats: MutableList<TextFormat> =
        ArrayList<TextFormat>()
    /**
     * Filter settings per sticker name. An entry means the sticker shows a LUT-filtered bitmap;
     * applyLut with null and replacing a selected piece remove it. Entries are updated in place,
     * so the same Adjust instance stays in the map, and the background filter tasks compare
     * against it by identity.
     */
    private var stickerAdjusts = HashMap<String, Adjust>()

    // Background image path
    private var backgroundPath = ""

    /**
     * Base setup runs first, then the corner icons and the listener are installed. Sizing and
     * loading wait for the container's layout, because its width and height are zero before it.
     * The posted block sets the default background and, when images is empty, opens the album
     * picker with a hint toast.
     */
    override fun setupViews() {
        super.setupViews()
        // Filled inside the layout callback and read for emptiness by the posted block below.
        val images: MutableList<String> =
            ArrayList()

        // Sticker icons and operation callbacks
        initStickerIconsAndListener()

        // Apply container size ratio
        DisplayUtils.afterLayout(
            binding.containerEditor
        ) {
            // The callback can fire after the user has left; nothing is sized or loaded then.
            if (!isFinishing) {
                // Use container size
                binding.stickerView.setPieceRatio(
                    binding.containerEditor.width.toFloat(),
                    binding.containerEditor.height.toFloat()
                )
                binding.stickerView.requestLayout()

                // The background view gets the same ratio as the sticker view, so the background
                // and the pieces span the same area.
                binding.ratioImageView.setRatio(
                    binding.containerEditor.width.toFloat(),
                    binding.containerEditor.height.toFloat()
                )
                binding.ratioImageView.requestLayout()

                // Extract image paths from intent
                if ((intent != null) && (intent.extras != null)) {
                    val extras = intent.extras

                    // Paths come as a String array under arg_paths; a missing key, a null array or
                    // an empty array leaves images empty.
                    if (extras!!.containsKey("arg_paths")) {
                        val paths =
                            intent.getStringArrayExtra("arg_paths")
                        if (!paths.isNullOrEmpty()) {
                            // Add paths to the list
                            images.addAll(
                                paths.toList()
                            )
                        }
                    }
                }

                // Called even with no paths: the loading dialog is still shown and then dismissed
                // by the background pass.
                loadStickerImages(images)
            }
        }

        // Runs once the sticker view is attached. textView9 is the id that onPieceOptionClick maps
        // to opening AlbumPickerFragment, so clicking it here asks the user for images when none
        // came in.
        binding.stickerView.post {
            changeBackgroundColor(GraColor.transparent())
            if (images.isEmpty()) {
                binding.textView9.performClick()
                val toast =
                    Toast.makeText(
                        this,
                        2131820744,
                        Toast.LENGTH_SHORT
                    )
                toast.setGravity(Gravity.BOTTOM, 0, 0)
                toast.show()
            }
        }
    }

    /**
     * build sticker icons and listener
     */
    private fun initStickerIconsAndListener() {
        // Delete sits top-left, duplicate top-right, zoom bottom-right and flip bottom-left.
        val icons =
            listOf(
                BitmapStickerIcon(
                    ContextCompat.getDrawable(
                        this,
                        2131165512
                    ),
                    BitmapStickerIcon.LEFT_TOP
                ).apply { setIconEvent(DeleteIconEvent()) },
                BitmapStickerIcon(
                    ContextCompat.getDrawable(
                        this,
                        2131165510
                    ),
                    BitmapStickerIcon.RIGHT_TOP
                ).apply { setIconEvent(DuplicateIconEvent()) },
                BitmapStickerIcon(
                    ContextCompat.getDrawable(
                        this,
                        2131165513
                    ),
                    BitmapStickerIcon.RIGHT_BOTTOM
                ).apply { setIconEvent(ZoomIconEvent()) },
                BitmapStickerIcon(
                    ContextCompat.getDrawable(
                        this,
                        2131165511
                    ),
                    BitmapStickerIcon.LEFT_BOTTOM
                ).apply { setIconEvent(FlipIconEvent()) }
            )
        binding.stickerView.setIcons(icons)
        // Keeps textFormats in step with text stickers and moves the panels when stickers are
        // touched. Text stickers are recognised only by the TEXT_ name prefix.
        binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerClicked(sticker: Sticker) {
                val id = sticker.name

                // Check the id of sticker
                if (id.startsWith("TEXT_")) {
                    // Only a sticker with a saved format opens the editor; panels that are showing
                    // are hidden first so the editor takes their place.
                    for (format in textFormats) {
                        if (format.id == sticker.name) {
                            // Open the text editor
                            if (binding.linearLayout.visibility == View.VISIBLE) {
                                animatePiecePanelView(false, 0)
                                animateOverlayAlpha(false, 0)
                            }
                            if (binding.scrollView1.visibility == View.VISIBLE) {
                                animateOptionsPanelView(false, 0)
                            }

                            showEditor(
                                TextEditorFragment.Factory.newInstance(
                                    format.id
                                )
                            )

                            break
                        }
                    }
                }
            }

            // Touching a piece brings up the piece panels; touching any other sticker only hides
            // the options panel and leaves the piece panel as it is.
            override fun onStickerTouchedDown(sticker: Sticker) {
                if (sticker is PieceSticker) {
                    // Switch to piece
                    openPieceEditor()
                } else {
                    if (binding.scrollView1.visibility == View.VISIBLE) {
                        animateOptionsPanelView(false, 0)
                    }
                }
            }

            // The copy gets the new sticker's name as its id, so the two text stickers keep
            // separate formats; for a parent named TEXT_1 and a copy named TEXT_2, a format with
            // id TEXT_2 is added beside TEXT_1.
            override fun onStickerDuplicated(
                sticker: Sticker,
                parentName: String
            ) {
                val id = sticker.name
                if (id.startsWith("TEXT_")) {
                    // Copy text format
                    for (format in textFormats) {
                        if (format.id == parentName) {
                            val copyFormat =
                                format.copy()
                            copyFormat.id = sticker.name
                            textFormats.add(
                                copyFormat
                            )
                            break
                        }
                    }
                }
            }

            // Removes the first format with the sticker's name. The loop stops right after
            // removeAt, because taking another element from the list iterator after a removal
            // would throw ConcurrentModificationException.
            override fun onStickerDeleted(sticker: Sticker) {
                val id = sticker.name
                if (id.startsWith("TEXT_")) {
                    // Remove text format
                    var index = 0
                    for (format in textFormats) {
                        if (format.id == sticker.name) {
                            textFormats.removeAt(index)
                            break
                        }
                        index++
                    }
                }
            }
        })
    }

    /**
     * Shows the loading dialog; loadImagesInBackground dismisses it after every path has been
     * tried.
     */
    private fun loadStickerImages(images: MutableList<String>) {
        showDialog()

        runInBackground {
            loadImagesInBackground(images, this)
        }
    }

    /**
     * Closes a visible editor fragment and slides in the piece panel, overlay and options panel.
     * Each part is animated only if it is not already visible, so repeated touches do not replay
     * the slide.
     */
    private fun openPieceEditor() {
        Log.d(
            className,
            ": openPieceEditor"
        )
        val fragment: Fragment? = editorFragment
        if (fragment != null && fragment.isVisible) {
            removeEditorFragment()
        }
        if (binding.linearLayout.visibility != View.VISIBLE) {
            animatePiecePanelView(true, 0)
            animateOverlayAlpha(true, 0)
        }
        if (binding.scrollView1.visibility != View.VISIBLE) {
            animateOptionsPanelView(true, 0)
        }
    }

    /**
     * The new PieceSticker is named by its source path, which blurPaths, getCropPath, the piece
     * cache and the filter tasks use as its key. With a selection and keepStickerSelected false it
     * replaces the selected sticker; otherwise it is added.
     */
    private fun addStickerFromDrawable(
        drawable: Drawable,
        path: String
    ) {
        val sticker = PieceSticker(
            drawable, path
        )
        sticker.setMovable(true)
        sticker.setRotatable(true)
        sticker.setScalable(true)
        sticker.setType(Sticker.TYPE_PIECE)

        // If piece selected, use the piece shape
        if (binding.stickerView.isSelectedAny() && !keepStickerSelected) {
            // The old piece's adjust and cached bitmap are dropped because they belong to the
            // image being replaced; its clip path object is handed to the new sticker so the shape
            // stays.
            stickerAdjusts.remove(binding.stickerView.currentSticker!!.name)
            deletePieceCached(binding.stickerView.currentSticker!!.name)
            sticker.setClipPath(binding.stickerView.currentSticker!!.clipPath)

            binding.stickerView.replace(
                sticker, true
            )
        } else {
            // A new piece takes a copy of the first sticker's clip path, so pieces share one shape
            // without sharing one Path object; if the first sticker has no clip path, the new
            // piece stays unclipped.
            val stickers = binding.stickerView.stickers
            if (!stickers.isNullOrEmpty()) {
                // Use the path of the first sticker
                val clipPath = stickers.first().clipPath

                if (clipPath != null) {
                    sticker.setClipPath(
                        Path(clipPath)
                    )
                }
            }

            binding.stickerView.addSticker(
                sticker,
                32,
                false
            )
        }
    }

    /**
     * Fades layout2 and divider between 0 and 1 over 300 ms with an ease-in-out curve; only alpha
     * changes, never visibility. Each frame goes through updateOverlayAlpha.
     */
    private fun animateOverlayAlpha(show: Boolean, delay: Int) {
        val animator = if (show) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }
        animator.duration = 300L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.startDelay = delay.toLong()
        animator.addUpdateListener { updateOverlayAlpha(this, it) }
        animator.start()
    }

    /**
     * Slides scrollView1 up to show or down to hide. OptionsPanelAnimationListener sets it VISIBLE
     * at the start of a show and GONE at the end of a hide, so visibility checks elsewhere still
     * see VISIBLE while a hide is running.
     */
    private fun animateOptionsPanelView(show: Boolean, delay: Int) {
        val animation = if (show) {
            AnimationUtils.loadAnimation(this, R.anim.slide_up)
        } else {
            AnimationUtils.loadAnimation(this, R.anim.slide_down)
        }
        animation.startOffset = delay.toLong()
        animation.setAnimationListener(OptionsPanelAnimationListener(show, this))
        binding.scrollView1.startAnimation(animation)
    }

    /**
     * Same slide for the piece panel linearLayout, with PiecePanelAnimationListener toggling its
     * visibility.
     */
    private fun animatePiecePanelView(show: Boolean, delay: Int) {
        val animation = if (show) {
            AnimationUtils.loadAnimation(this, R.anim.slide_up)
        } else {
            AnimationUtils.loadAnimation(this, R.anim.slide_down)
        }
        animation.startOffset = delay.toLong()
        animation.setAnimationListener(PiecePanelAnimationListener(show, this))
        binding.linearLayout.startAnimation(animation)
    }

    fun onHelpClick(view: View) {
        // Open the guide
        startActivity(
            Intent(this, GuideActivity::class.java)
        )
    }

    /**
     * Every tool click marks the collage unsaved, hides both piece panels and opens the tool's
     * fragment. Most tools deselect first so the fragment acts on the whole collage; tile, shadow
     * and ratio leave the selection as it is. Unknown ids only hide the panels.
     */
    fun onItemClick(view: View) {
        isSaved = false

        // Reset the selected sticker state
        keepStickerSelected = false

        // Hide the piece option panel
        if (binding.linearLayout.visibility == View.VISIBLE) {
            animatePiecePanelView(false, 0)
            animateOverlayAlpha(false, 0)
        }
        if (binding.scrollView1.visibility == View.VISIBLE) {
            animateOptionsPanelView(false, 0)
        }

        when (view.id) {
            R.id.text -> {
                // Add text sticker
                binding.stickerView.deselect()
                showEditor(
                    TextEditorFragment.Factory.newInstance("")
                )
            }

            R.id.bg -> {
                // With the flag set, a picked image becomes an extra piece rather than replacing
                // one.
                keepStickerSelected = true
                binding.stickerView.deselect()
                showEditor(AlbumPickerFragment())
            }

            R.id.sticker -> {
                binding.stickerView.deselect()
                showEditor(StickerFragment())
            }

            R.id.tile -> showEditor(BgEditorFragment())
            R.id.border -> {
                binding.stickerView.deselect()
                showEditor(ColorFragment())
            }

            R.id.shape -> {
                // Apply shape
                binding.stickerView.deselect()
                showEditor(ShapePickerFragment())
            }

            R.id.shadow -> showEditor(PathEffectFragment())
            R.id.ratio -> showEditor(AspectRatioFragment())
            else -> {
            }
        }
    }

    /**
     * Actions on the selected piece from the piece panels; like tool clicks, every option marks
     * the collage unsaved.
     */
    fun onPieceOptionClick(view: View) {
        isSaved = false

        when (view.id) {
            R.id.textView9 -> {
                // Show the album picker
                keepStickerSelected = false
                animateOptionsPanelView(false, 0)
                // The album picker is not reopened while it is already the editor.
                if (editorFragment == null
                    || editorFragment !is AlbumPickerFragment
                ) {
                    if (binding.linearLayout.visibility == View.VISIBLE) {
                        animatePiecePanelView(false, 0)
                        animateOverlayAlpha(false, 0)
                    }
                    showEditor(AlbumPickerFragment())
                }
            }

            // Both ids flip rather than rotate: rotate_right mirrors the current sticker
            // horizontally and rotate_left mirrors it vertically.
            R.id.rotate_right -> binding.stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY)
            R.id.rotate_left -> binding.stickerView.flipCurrentSticker(StickerView.FLIP_VERTICALLY)
            R.id.crop -> {
                val cropDialog =
                    CropDialog()
                cropDialog.show(
                    supportFragmentManager, "CropDialog"
                )
            }

            R.id.lay -> {
                // The toast shows only when the sticker view reports that the current sticker was
                // moved to the back.
                if (binding.stickerView.sendCurrentStickerToBack()) {
                    Toast.makeText(
                        this,
                        2131820738,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.reset -> {
                reset()
            }

            // filter opens TransformFragment and blur opens FilterEditorFragment, each after
            // hiding both panels and the overlay.
            R.id.filter -> {
                animateOptionsPanelView(false, 0)
                animateOverlayAlpha(false, 0)
                animatePiecePanelView(false, 0)
                showEditor(TransformFragment())
            }

            R.id.blur -> {
                animateOptionsPanelView(false, 0)
                animateOverlayAlpha(false, 0)
                animatePiecePanelView(false, 0)
                showEditor(FilterEditorFragment())
            }

            else -> {
            }
        }
    }

    /**
     * Opens a system chooser for any image type; the result comes back to onActivityResult under
     * the inherited requestCode.
     */
    override fun pickBackground() {
        Log.d(
            className,
            ": pickBackground"
        )

        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(
            Intent.createChooser(
                intent,
                getString(2131820741)
            ), requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request, an OK result and a non-null uri are accepted; the uri string becomes
        // the background path.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null && data.data != null) {
            Log.d(className, "onActivityResult: " + data.data)
            applyBackground(data.data.toString())
        }
    }

    /**
     * Only stores mode 1 or 0; the image is redrawn on the next applyBackground or setBlurLevel.
     */
    override fun setBlurMode(enabled: Boolean) {
        Log.d(
            className,
            ": enableBlurBackground"
        )
        backgroundMode = if (enabled) 1 else 0
    }

    /**
     * Any value is stored. Modes 1 to 3 blur; values above 3 count as blurred in
     * isBlurBackgroundEnabled, but refreshBackground loads nothing new for them.
     */
    override fun setBlurLevel(mode: Int) {
        // Use the background mode
        backgroundMode = mode
        refreshBackground()
    }

    // Refresh the background view
    private fun refreshBackground() {
        // Show the background image
        when (backgroundMode) {
            // Mode 0 loads the background unblurred and center-cropped, with a cross-fade.
            0 -> {
                Glide.with(this)
                    .load(backgroundPath)
                    .apply(
                        RequestOptions().centerCrop()
                    )
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    )
                    .into(binding.ratioImageView)
            }

            // Mode 1 blurs at radius 25 at the image's loaded size.
            1 -> {
                // Show the blur image
                Glide.with(this)
                    .load(backgroundPath)
                    .apply(
                        RequestOptions().centerCrop()
                    )
                    .transform(BlurTransformation(25))
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    )
                    .into(binding.ratioImageView)
            }

            // Mode 2 asks Glide for a square of half the view width, at least 200 px, before
            // blurring, so the same radius covers more of the picture. A 1080 px view gives 540; a
            // 300 px view gives 150, raised to 200; a view not yet laid out, with width 0, also
            // gives 200.
            2 -> {
                var width =
                    binding.ratioImageView.width / 2
                width = max(width, 200)

                Glide.with(this)
                    .load(backgroundPath)
                    .apply(
                        RequestOptions().centerCrop()
                    )
                    .transform(BlurTransformation(25))
                    .override(width)
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    )
                    .into(binding.ratioImageView)
            }

            // Mode 3 uses a quarter of the width, at least 100 px: 1080 gives 270, and 300 gives
            // 75, raised to 100.
            3 -> {
                var width =
                    binding.ratioImageView.width / 4
                width = max(width, 100)

                Glide.with(this)
                    .load(backgroundPath)
                    .apply(
                        RequestOptions().centerCrop()
                    )
                    .transform(BlurTransformation(25))
                    .override(width)
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    )
                    .into(binding.ratioImageView)
            }

            else -> {
            }
        }
    }

    /**
     * Background path first if one is set, then each piece sticker's name, which is its source
     * path. Text and image stickers are left out, and an empty background path is skipped.
     */
    override fun blurPaths(): MutableList<String> {
        val images =
            ArrayList<String>()

        // Add background image path
        if (backgroundPath.length > 0) {
            images.add(backgroundPath)
        }

        // Get all stickers
        val stickers = binding.stickerView.stickers
        for (sticker in stickers) {
            if (sticker is PieceSticker) {
                images.add(
                    sticker.name // Id is the path
                )
            }
        }

        return images
    }

    /**
     * Sets the path effect of the piece outline and redraws; the pathEffect getter reads it back.
     */
    override fun setPathEffect(pathEffect: PathEffect?) {
        Log.d(
            className,
            ": pieceOuterEffectChange"
        )
        binding.stickerView.setPieceOuterEffect(pathEffect)
        binding.stickerView.invalidate()
    }

    override val pathEffect: PathEffect? get() {
        return binding.stickerView.pieceOuterEffect
    }

    /**
     * Passes radius, offsets and color to the sticker view's shadow and redraws; currentColors
     * reads the same settings back as an array.
     */
    override fun updateColor(
        radius: Int,
        dx: Int,
        dy: Int,
        color: Int
    ) {
        Log.d(
            className,
            ": changePieceShadow"
        )
        binding.stickerView.shadow(radius, dx, dy, color)
        binding.stickerView.invalidate()
    }

    override fun currentColors(): IntArray {
        return binding.stickerView.shadowParams()
    }

    override fun initBinding() {
        setBinding(StickerEditBinding.inflate(getLayoutInflater()))
    }

    /**
     * Decodes one picked image in the background under the loading dialog; the result replaces the
     * selected piece or is added, as addStickerFromDrawable decides.
     */
    override fun onMediaItemSelected(uri: String) {
        Log.d(
            className,
            ":onImageSelect "
        )
        showDialog()
        runInBackground {
            loadSingleImageInBackground(this, uri)
        }
    }

    /**
     * Removes the editor, brings the piece panel and overlay back after 100 ms and clears
     * keepStickerSelected.
     */
    override fun closeEditor() {
        // Complete the editor fragment
        removeEditorFragment()
        // Show the piece option panel
        animatePiecePanelView(true, 100)
        animateOverlayAlpha(true, 100)
        keepStickerSelected = false
    }

    // Rotate the piece
    override fun rotate(degrees: Float) {
        Log.d(
            className,
            ": pieceRotationChange"
        )
        // Rotate and scale act only on a selected sticker; rotation sets an absolute angle through
        // rotateCurrentStickerTo.
        if (binding.stickerView.isSelectedAny()) {
            binding.stickerView.rotateCurrentStickerTo(degrees)
        }
    }

    override fun scale(scale: Float) {
        Log.d(
            className,
            ": pieceZoomChange$scale"
        )
        if (binding.stickerView.isSelectedAny()) {
            binding.stickerView.zoomCurrentSticker(scale)
        }
    }

    override fun onLayoutPicked(layout: Layout) {
    }

    /**
     * This editor hides the first, second and third tools and the second and third rows, and
     * reports zero for the seek values and max count.
     */
    override val isFirstToolVisible: Boolean get() {
        return false
    }

    override val isThirdRowVisible: Boolean get() {
        return false
    }

    // Reset current piece
    override fun reset() {
        Log.d(
            className,
            ":restPieceTransform "
        )
        // Resets the selected sticker's transform; the reset option in onPieceOptionClick calls
        // this.
        binding.stickerView.resetCurrentSticker()
    }

    /**
     * The third seek bar sets the piece outline weight; thirdSeekValue reads it back.
     */
    override fun setThirdSeekValue(weight: Int) {
        Log.d(
            className,
            ": pieceOuterWeightChange"
        )
        binding.stickerView.setPieceOuterWeight(
            weight
        )
        binding.stickerView.invalidate()
    }

    override val thirdSeekValue: Float get() {
        return binding.stickerView.pieceOuterWeight
    }

    /**
     * While the outline is visible its color is returned as a one-color GraColor with an empty
     * name; otherwise transparent.
     */
    override fun getCurrentColor(): GraColor {
        if (binding.stickerView.isPieceOuterVisible()) {
            return GraColor(
                "", mutableListOf(
                    binding.stickerView.selectedColor()
                )
            )
        }
        return GraColor.transparent()
    }

    /**
     * A none color hides the piece outline; any other color shows it, using the value of
     * solidColor().
     */
    fun pieceOuterColorChange(color: GraColor) {
        if (color.isNone()) {
            binding.stickerView.setPieceOuterVisible(false)
        } else {
            binding.stickerView.setPieceOuterVisible(true)
            binding.stickerView.setPieceOuterColor(
                color.solidColor()
            )
        }

        binding.stickerView.invalidate()
    }

    /**
     * Colors go to the piece outline only while PathEffectFragment is the editor; every other
     * editor recolors the background.
     */
    override fun setColor(color: GraColor) = if (editorFragment is PathEffectFragment) pieceOuterColorChange(color) else changeBackgroundColor(color)

    /**
     * A none color fills the background with a repeated tile and sets isEmpty, so
     * saveCollageBitmap leaves the background out. Solid colors and gradients become rectangles
     * sized to the sticker view, tiled with CLAMP. backgroundPath is kept, so blurPaths still
     * lists the last picked image.
     */
    fun changeBackgroundColor(colorBg: GraColor) {
        if (colorBg.isNone()) {
            binding.ratioImageView.isEmpty = true
            val drawable = ContextCompat.getDrawable(this, 2131165475)!!
            binding.ratioImageView.setImageDrawable(
                TileDrawable(drawable, Shader.TileMode.REPEAT)
            )
            return
        }

        binding.ratioImageView.isEmpty = false
        val drawable: GradientDrawable
        if (colorBg.type() == GraColor.TYPE_SOLID) {
            drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(colorBg.solidColor())
            drawable.setSize(binding.stickerView.width, binding.stickerView.height)
        } else {
            drawable = GradientDrawable(colorBg.orientation, colorBg.colors.toIntArray())
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setSize(binding.stickerView.width, binding.stickerView.height)
        }
        binding.ratioImageView.setImageDrawable(
            TileDrawable(drawable, Shader.TileMode.CLAMP)
        )
    }

    override fun getAspectRatio(): FloatArray {
        Log.d(
            className,
            ":selectedPieceRatio "
        )
        return floatArrayOf(0f, 0f)
    }

    /**
     * Returns the path the selected sticker holds; without a selection or clip path, a new 512 by
     * 512 rectangle.
     */
    override fun getClipPath(): Path {
        val path = Path()
        if (binding.stickerView.currentSticker != null && binding.stickerView.currentSticker!!.clipPath != null) {
            return binding.stickerView.currentSticker!!.clipPath
        } else {
            path.addRect(
                RectF(0f, 0f, 512f, 512f),
                Path.Direction.CW
            )
        }
        return path
    }

    fun unselectPiece() {
        // Deselect the sticker
        if (binding.stickerView.isSelectedAny()) {
            binding.stickerView.deselect()
        }
    }

    /**
     * True only when a sticker is current and has a clip path.
     */
    override fun isClipPathCrop(): Boolean {
        if (binding.stickerView.currentSticker != null) {
            return binding.stickerView.currentSticker!!.clipPath != null
        }
        return false
    }

    /**
     * An empty shape clears the clip of every piece. Otherwise it is a path to an SVG file: a
     * missing or empty file shows a toast, and only the first area path of the parsed document is
     * applied, copied for each piece.
     */
    override fun onShapeSelected(pieceShape: String) {
        Log.d(
            className,
            "changePieceShape: $pieceShape"
        )
        if (pieceShape.isEmpty()) {
            applyClipPathToPieces(null)
            return
        }

        // Read the path object
        val file = File(pieceShape)
        if ((!file.exists()) || (file.length() <= 0)) {
            Toast.makeText(
                this,
                2131820746, Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Parse the layout
        val paths =
            readLayoutFile(file)
        if (paths != null && !paths.isEmpty()) {
            applyClipPathToPieces(paths.first())
        }
    }

    /**
     * Changes only the level of an existing adjust and re-runs applyLut with its current lut;
     * without an adjust for the selected sticker nothing happens. Because applyLut updates that
     * entry in place, the running filter still matches currentAdjust.
     */
    override fun applyLutLevel(lutLevel: Int) {
        Log.d(
            className,
            ": onLutLevelChange"
        )
        if (binding.stickerView.currentSticker != null) {
            val id = binding.stickerView.currentSticker!!.name
            if (stickerAdjusts.containsKey(id)) {
                stickerAdjusts[id]!!.lutLevel = lutLevel
                applyLut(
                    stickerAdjusts[id]!!.lut
                )
            }
        }
    }

    /**
     * The source path of the selected piece, or an empty string when nothing or a non-piece
     * sticker is selected.
     */
    override fun getCropPath(): String {
        Log.d(
            className,
            ": selectedPiecePath"
        )
        if (binding.stickerView.isSelectedAny() && binding.stickerView.currentSticker is PieceSticker) {
            return binding.stickerView.currentSticker!!.name
        }
        return ""
    }

    override fun setFirstSeekValue(padding: Int) {
        Log.d(
            className,
            ": piecePaddingChange unSupport"
        )
    }

    override val secondSeekValue: Float get() {
        return 0f
    }

    /**
     * Stores the path and marks the background view non-empty so saving draws it, then loads it
     * through refreshBackground when blur is on, or plainly otherwise.
     */
    override fun applyBackground(newBackgroundPath: String) {
        Log.d(
            className,
            ":changeBgImage $newBackgroundPath"
        )
        backgroundPath = newBackgroundPath
        binding.ratioImageView.isEmpty = false
        if (isBlurBackgroundEnabled()) {
            refreshBackground()
        } else {
            Glide.with(this)
                .load(newBackgroundPath)
                .apply(
                    RequestOptions().centerCrop()
                )
                .transition(
                    DrawableTransitionOptions.withCrossFade()
                )
                .into(binding.ratioImageView)
        }
    }

    override val maxCount: Int get() {
        return 0
    }

    /**
     * The rendered text becomes a DrawableSticker named with the format id. Every format with that
     * id is replaced, since the loop does not stop at a match; with none, the format is appended.
     */
    override fun saveTextImage(
        bmp: Bitmap,
        textFormat: TextFormat
    ) {
        Log.d(
            className,
            ": onTextStickerResult"
        )
        val drawable =
            BitmapDrawable(resources, bmp)
        val sticker: Sticker = DrawableSticker(
            drawable, textFormat.id
        )
        sticker.setMovable(true)
        sticker.setRotatable(true)
        sticker.setScalable(true)
        sticker.setType(0)

        // Save the format
        var hasFormat = false
        var index = 0
        for (format in textFormats) {
            if (format.id == textFormat.id) {
                textFormats[index] = textFormat
                hasFormat = true
            }
            index++
        }

        if (!hasFormat) {
            // Add a new format
            textFormats.add(textFormat)
        }

        binding.stickerView.addSticker(sticker, false)
    }

    /**
     * First format whose id matches, or null.
     */
    override fun findTextFormat(id: String): TextFormat? {
        for (format in textFormats) {
            if (format.id == id) {
                return format
            }
        }
        return null
    }

    /**
     * Decorative image stickers load without the loading dialog.
     */
    override fun onStickerPicked(path: String) {
        Log.d(
            className,
            ": addImageSticker$path"
        )

        runInBackground {
            loadImageStickerInBackground(this, path)
        }
    }

    /**
     * Does nothing without a selection. A null lut removes the sticker's adjust and reloads its
     * unfiltered image, from the piece cache if present. Otherwise the lut is stored, at level 100
     * for a new entry, and filtering runs in the background.
     */
    override fun applyLut(newLutPath: String?) {
        Log.d(
            className,
            "applyLutFilter lut path: $newLutPath"
        )
        if (!binding.stickerView.isSelectedAny()) {
            return
        }

        val stickerId =
            binding.stickerView.currentSticker!!.name
        if (newLutPath == null) {
            stickerAdjusts.remove(stickerId)
            reloadCurrentSticker()
            val toast =
                Toast.makeText(
                    this,
                    2131820740, Toast.LENGTH_SHORT
                )
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
            return
        }

        // Updating the existing entry keeps its level and the same Adjust instance.
        if (stickerAdjusts.containsKey(stickerId)) {
            stickerAdjusts[stickerId]?.lut = newLutPath
        } else {
            stickerAdjusts[stickerId] = Adjust(newLutPath, 100)
        }
        val adjust = stickerAdjusts[stickerId]!!
        runInBackground {
            applyLutFilterInBackground(this, stickerId, adjust)
        }
    }

    override val isSecondToolVisible: Boolean get() {
        return false
    }

    override val isThirdToolVisible: Boolean get() {
        return false
    }

    fun hasPieceSpacing(): Boolean {
        return false
    }

    override val isSecondRowVisible: Boolean get() {
        return false
    }

    /**
     * The selected sticker's adjust, or null. Background filter tasks compare it by identity with
     * the adjust they started with to drop stale results.
     */
    override fun currentAdjust(): Adjust? {
        Log.d(
            className,
            ":selectedAdjust "
        )
        if (binding.stickerView.currentSticker != null && stickerAdjusts.containsKey(binding.stickerView.currentSticker!!.name)) {
            return stickerAdjusts[binding.stickerView.currentSticker!!.name]
        }
        return null
    }

    override val firstSeekValue: Float get() {
        return 0f
    }

    /**
     * The cropped bitmap is cached under the sticker name, so later filter runs and reloads start
     * from it. With an adjust the LUT is reapplied to the crop in the background; otherwise the
     * crop is shown directly.
     */
    override fun onImageCropped(bitmap: Bitmap) {
        Log.d(
            className,
            ":onPieceCropped "
        )
        if (binding.stickerView.isSelectedAny()) {
            val id = binding.stickerView.currentSticker!!.name!!
            cachePiece(id, bitmap)
            if (stickerAdjusts.containsKey(id)) {
                val adjust = stickerAdjusts[id]!!
                runInBackground {
                    reapplyAdjustInBackground(this, bitmap, adjust)
                }
                return
            }
            binding.stickerView.setCurrentStickerDrawable(BitmapDrawable(resources, bitmap))
        }
    }

    /**
     * True for every mode above 0, including mode 1 set by setBlurMode.
     */
    private fun isBlurBackgroundEnabled(): Boolean {
        return backgroundMode > 0
    }

    /**
     * Parses the file as SVG and returns its area paths; onShapeSelected uses only the first.
     */
    private fun readLayoutFile(file: File): MutableList<Path?>? {
        return parseLayoutStream(
            FileInputStream(file)
        )
    }

    private fun parseLayoutStream(stream: InputStream): MutableList<Path?>? {
        val layout = SvgDocument.parse(stream)
        return layout.toAreaPaths(
            "layout",
            layout.width().toInt(),
            layout.height().toInt(),
            layout.width().toInt(),
            layout.height().toInt()
        )
    }

    /**
     * Uses the sticker name as the path to reload; without a current sticker nothing is started.
     */
    private fun reloadCurrentSticker() {
        if (binding.stickerView.currentSticker == null) {
            return
        }

        val path =
            binding.stickerView.currentSticker!!.name
        runInBackground {
            reloadStickerInBackground(this, path)
        }
    }

    override fun setSecondSeekValue(radius: Int) {
        Log.d(
            className,
            ": borderCornerChange unSupport"
        )
    }

    /**
     * Applies the picked ratio to both views, in the same way as the layout callback in
     * setupViews.
     */
    override fun setAspectRatio(widthRatio: Float, heightRatio: Float) {
        Log.d(
            className,
            ": changeRatio"
        )
        binding.stickerView.setPieceRatio(
            widthRatio,
            heightRatio
        )
        binding.stickerView.requestLayout()

        binding.ratioImageView.setRatio(
            widthRatio,
            heightRatio
        )
        binding.ratioImageView.requestLayout()
    }

    /**
     * Checks in order: an editor with a custom animation keeps the back press; an open editor is
     * closed and the piece panels return; a showing options panel is hidden; otherwise an
     * interstitial is shown and the dialog follows its dismissal. Every branch returns true.
     */
    override fun isBackBlocked(): Boolean {
        val fragment = editorFragment
        if (fragment != null && fragment.hasCustomAnimation()) {
            return true
        }

        if (removeEditorFragment()) {
            // Show the piece option panel
            keepStickerSelected = false
            binding.stickerView.deselect()
            animatePiecePanelView(true, 100)
            animateOverlayAlpha(true, 100)
            return true
        }

        binding.stickerView.deselect()
        if (binding.scrollView1.visibility == View.VISIBLE) {
            animateOptionsPanelView(false, 0)
            return true
        }
        adsManager!!.showInterstitial(this,
            object : AdDismissCallback {
                override fun onDismissed() {
                    showErrorDialog(2131820733)
                }
            })
        return true
    }

    /**
     * Deselects first so the drawing has no sticker selected. The bitmap takes the sticker view's
     * size, so the view must be laid out, since createBitmap throws for a zero width or height. An
     * empty background leaves transparent pixels under the stickers.
     */
    fun saveCollageBitmap() {
        binding.stickerView.deselect()

        val bitmap =
            Bitmap.createBitmap(
                binding.stickerView.width,
                binding.stickerView.height,
                Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(bitmap)
        if (!binding.ratioImageView.isEmpty) {
            binding.ratioImageView.draw(canvas)
        }

        binding.stickerView.draw(canvas)
        saveBitmap(bitmap)
    }

    /**
     * Saving needs at least one sticker; otherwise the dialog's OK button opens the album picker
     * through textView9.
     */
    fun onSaveClick(view: View) {
        // Check the sticker
        if (binding.stickerView.stickers.isEmpty()) {
            ConfirmDialog.Builder(this)
                .setMessage(2131820742)
                .setPositiveButton(android.R.string.ok,
                    object : ConfirmDialog.OnButtonClickListener {
                        override fun onClick(v: View) {
                            binding.textView9.performClick()
                        }
                    })
                .create().show()

            return
        }

        saveCollageBitmap()
    }

    /**
     * Every piece gets its own copy of the path, or null to remove clipping; text and image
     * stickers keep theirs.
     */
    private fun applyClipPathToPieces(path: Path?) {
        val stickers = binding.stickerView.stickers
        for (sticker in stickers) {
            if (sticker is PieceSticker) {
                if (path != null) {
                    sticker.setClipPath(Path(path))
                } else {
                    sticker.setClipPath(null)
                }
            }
        }
        binding.stickerView.invalidate()
    }

    companion object {
        /**
         * Decodes each path in order, silently skipping a failed decode. Each result is posted on
         * its own, and the final post that dismisses the dialog is queued after them, so the
         * dialog closes after all pieces are added.
         */
        private fun loadImagesInBackground(
            images: MutableList<String>,
            activity: FreeCollageActivity
        ) {
            for (path in images) {
                var drawable: Drawable? = null
                try {
                    drawable =
                        activity.loadDrawableFromUri(path, BaseCollageActivity.maxSize)
                } catch (ignored: Exception) {
                }

                activity.runOnUiThread(Runnable {
                    if (activity.isFinishing) {
                        return@Runnable
                    }

                    val loaded = drawable
                    if (loaded != null) {
                        activity.addStickerFromDrawable(loaded, path)
                    }
                })
            }

            activity.runOnUiThread(Runnable {
                if (activity.isFinishing) {
                    return@Runnable
                }

                // Hide the dialog
                activity.dismissDialog()
            })
        }

        /**
         * Dismisses the dialog even when decoding failed, and then adds nothing.
         */
        private fun loadSingleImageInBackground(
            activity: FreeCollageActivity,
            path: String
        ) {
            var drawable: Drawable? = null
            try {
                drawable =
                    activity.loadDrawableFromUri(path, BaseCollageActivity.maxSize)
            } catch (ignored: Exception) {
            }

            activity.runOnUiThread(Runnable {
                if (activity.isFinishing) {
                    return@Runnable
                }

                // Hide loading view; a failed decode adds nothing
                activity.dismissDialog()

                val loaded = drawable ?: return@Runnable

                activity.addStickerFromDrawable(loaded, path)
            })
        }

        /**
         * Glide's submit().get() blocks until the image is ready, so this must run off the main
         * thread. Disk and memory caches are skipped and the path is trimmed. The name IMG_ plus
         * the current time keeps it out of the text logic, and as a DrawableSticker it is not a
         * piece, so blurPaths and shape clipping skip it.
         */
        private fun loadImageStickerInBackground(
            activity: FreeCollageActivity,
            path: String
        ) {
            var drawable: Drawable? = null
            try {
                drawable = Glide.with(activity)
                    .asDrawable()
                    .diskCacheStrategy(
                        DiskCacheStrategy.NONE
                    ).skipMemoryCache(true)
                    .load(
                        path.trim()
                    )
                    .submit()
                    .get()
            } catch (ignored: Exception) {
            }

            activity.runOnUiThread {
                if (activity.isFinishing) {
                    return@runOnUiThread
                }

                val loaded = drawable
                if (loaded != null) {
                    val sticker: Sticker = DrawableSticker(
                        loaded, StringBuilder().append("IMG_").append(System.currentTimeMillis())
                            .toString()
                    )
                    sticker.setMovable(true)
                    sticker.setRotatable(true)
                    sticker.setScalable(true)
                    sticker.setType(0)
                    activity.binding.stickerView.addSticker(
                        sticker,
                        32,
                        false
                    )
                }
            }
        }

        /**
         * Starts from the cached bitmap, the cropped piece if any, or else decodes the source path
         * at maxSize. The filtered bitmap is set only while the activity is running and the
         * selected sticker still holds this exact Adjust; picking another sticker or clearing the
         * lut drops it.
         */
        private fun applyLutFilterInBackground(
            activity: FreeCollageActivity,
            path: String?,
            adjust: Adjust
        ) {
            // Use cache
            var image = activity.loadCachedBitmap(path!!)
            Log.d(
                activity.className,
                ": applyLutFilter from cache"
            )
            if (image == null) {
                Log.d(
                    activity.className,
                    ": applyLutFilter from origin"
                )

                // Load from origin
                image =
                    activity.loadBitmapFromUri(path, BaseCollageActivity.maxSize)
            }

            Log.d(
                activity.className,
                """: applyLutFilter w/h:${image?.getWidth()}/${image?.getHeight()}"""
            )

            val adjustedImage: Bitmap?
            if (image != null) {
                adjustedImage = activity.applyLut(
                    image, adjust
                )
                activity.runOnUiThread {
                    if (!activity.isFinishing) {
                        // Only while the sticker is still selected and still has this adjust.
                        if (adjustedImage != null && activity.currentAdjust() === adjust) {
                            activity.binding.stickerView.setCurrentStickerDrawable(
                                BitmapDrawable(
                                    activity.resources,
                                    adjustedImage
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * Prefers the cached bitmap over the source. On failure a toast is posted, and the second
         * post then stops at the null image. A reloaded image is set only while the selected
         * sticker still has this name.
         */
        private fun reloadStickerInBackground(
            activity: FreeCollageActivity,
            path: String?
        ) {
            var image: Drawable? = null
            try {
                val cachedImage = activity.loadCachedBitmap(path!!)
                image = if (cachedImage != null) {
                    // Use cached image
                    BitmapDrawable(activity.resources, cachedImage)
                } else {
                    // Load from origin
                    activity.loadDrawableFromUri(path, BaseCollageActivity.maxSize)
                }
            } catch (e: Exception) {
                // Reload failed
                activity.runOnUiThread(Runnable {
                    if (activity.isFinishing) {
                        return@Runnable
                    }

                    // Hide the loading
                    activity.dismissDialog()

                    // Show the error
                    Toast.makeText(activity, 2131820746, Toast.LENGTH_SHORT).show()
                })
            }

            activity.runOnUiThread(Runnable {
                if (activity.isFinishing) {
                    return@Runnable
                }

                val reloaded = image ?: return@Runnable

                // Hide loading view
                activity.dismissDialog()

                // Reload new image to sticker, if it is still the selected one
                if (activity.binding.stickerView.currentSticker?.name == path) activity.binding.stickerView.setCurrentStickerDrawable(reloaded)
            })
        }

        /**
         * Runs the adjust's LUT on a freshly cropped bitmap and shows it only if the selected
         * sticker still holds the same Adjust object.
         */
        private fun reapplyAdjustInBackground(
            activity: FreeCollageActivity,
            bitmap: Bitmap,
            adjust: Adjust
        ) {
            val result = activity.applyLut(
                bitmap, adjust
            )

            activity.runOnUiThread(Runnable {
                if (activity.isFinishing) {
                    return@Runnable
                }

                if (result == null || activity.currentAdjust() !== adjust) {
                    return@Runnable
                }

                activity.binding.stickerView.setCurrentStickerDrawable(
                    BitmapDrawable(
                        activity.resources,
                        result
                    )
                )
            })
        }

        /**
         * Applies the animator's current float, running from 0 to 1 or back, as the alpha of
         * layout2 and divider.
         */
        private fun updateOverlayAlpha(
            activity: FreeCollageActivity,
            animation: ValueAnimator
        ) {
            val alpha = animation.animatedValue as Float
            activity.binding.layout2.setAlpha(alpha)
            activity.binding.divider.setAlpha(alpha)
        }
    }
}
