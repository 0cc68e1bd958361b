/*
 * Hosts an editor that loads an SVG template as fixed image layers plus empty photo slots, lets
 * the user fill and adjust the slots, overlay image and text stickers, and save the composed
 * picture. setupViews reads the template path from the intent and wires the PuzzleView and
 * StickerView listeners. It then defers loading until the left panel is laid out, because the
 * panel's size is what scales the template. Loading runs in the background and hands paths and
 * pieces back to the UI thread, which either builds the layout or finishes the activity. Filter
 * state per piece lives in adjustsByPath and text sticker formats live in textFormats; the editor
 * fragment callbacks below read and change both. Panel visibility is driven by slide animations
 * whose listeners set VISIBLE at start and GONE at end, and many handlers branch on that
 * visibility.
 */
package judi.com.kottlinbase.ui.editor.template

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

import anim.BaseAnimationListener
import app.ads.config.BaseCollageActivity
import app.ads.AdDismissCallback
import app.binding.PuzzleEditorBinding
import drawables.TileDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.xiaopo.flying.puzzle.PuzzlePiece
import com.xiaopo.flying.puzzle.PuzzleView
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent

import app.album.AlbumPickerFragment
import app.album.AspectRatioFragment
import app.album.BgEditorFragment
import app.album.FilterEditorFragment
import app.album.ColorFragment
import app.album.CropDialog
import app.album.LayoutEditorFragment
import app.album.PathEffectFragment
import app.album.StickerFragment
import app.album.TextEditorFragment
import app.album.TransformFragment

import java.io.File
import java.io.FileInputStream

import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Adjust
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.TemplatePiece
import judi.com.kottlinbase.model.TextFormat
import judi.com.kottlinbase.ui.guide.GuideActivity

import puzzlelayout.SvgPuzzleLayout

import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DuplicateIconEvent
import com.xiaopo.flying.sticker.FlipIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.BitmapStickerIcon

import svg.SvgDocument

class TemplateEditorActivity : BaseCollageActivity<PuzzleEditorBinding>(), PuzzleView.OnPieceActionListener {

  /**
   * File path of the template SVG taken from the intent; while it stays empty, setupViews stops
   * before any listener is wired or loading starts.
   */
  private var templateSvgPath = ""
  /**
   * Filter adjustment for each piece, keyed by the piece's path; it is replaced in place by
   * applyLut, updated by applyLutLevel, and dropped when the piece gets a new photo or its filter
   * is cleared.
   */
  private val adjustsByPath = HashMap<String, Adjust>()
  /**
   * Formats of the text stickers, matched to stickers by id == sticker name, so a sticker and its
   * format stay paired through click, duplicate and delete callbacks.
   */
  private val textFormats = mutableListOf<TextFormat>()

  public override fun initBinding() {
    binding = PuzzleEditorBinding.inflate(layoutInflater)
  }

  override fun setupViews() {
    super.setupViews()

    intent?.extras?.let { bundle ->
      if (bundle.containsKey("arg_template_svg")) {
        templateSvgPath = bundle.getString("arg_template_svg") ?: ""
      }
    }

    if (templateSvgPath.isEmpty()) {
      Toast.makeText(this, 2131820746, Toast.LENGTH_SHORT).show()
      return
    }

    binding.puzzleView.setOnPieceActionListener(this)
    setupStickers()

    // Posting waits until the panel has been measured, so loadTemplateDeferred reads a real width
    // and height to fit the template.
    binding.leftPanel.post {
      loadTemplateDeferred()
    }
  }

  private fun setupStickers() {
    binding.stickerView.setPieceRatio(1f, 1f)

    val icons = arrayOf(
      BitmapStickerIcon(ContextCompat.getDrawable(this, 2131165512), BitmapStickerIcon.LEFT_TOP).apply {
        setIconEvent(DeleteIconEvent())
      },
      BitmapStickerIcon(ContextCompat.getDrawable(this, 2131165510), BitmapStickerIcon.RIGHT_TOP).apply {
        setIconEvent(DuplicateIconEvent())
      },
      BitmapStickerIcon(ContextCompat.getDrawable(this, 2131165513), BitmapStickerIcon.RIGHT_BOTTOM).apply {
        setIconEvent(ZoomIconEvent())
      },
      BitmapStickerIcon(ContextCompat.getDrawable(this, 2131165511), BitmapStickerIcon.LEFT_BOTTOM).apply {
        setIconEvent(FlipIconEvent())
      },
    )

    binding.stickerView.setIcons(listOf(*icons))
    // Only stickers whose name starts with "TEXT_" have a format in textFormats; image stickers
    // are named "IMG_<millis>" in onStickerPicked, so every callback here returns early for them.
    binding.stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
      override fun onStickerClicked(sticker: Sticker) {
        val stickerId = sticker.name

        if (!stickerId.startsWith("TEXT_")) {
          return
        }

        // No matching format means nothing opens; otherwise visible panels are slid away first, so
        // the text editor is not shown on top of the piece tools.
        textFormats.firstOrNull { it.id == sticker.name }?.run {

          if (binding.toolbar.visibility == View.VISIBLE) {
            animateSlideSecondaryPanel(false, 0)
            animateFadeViews(false, 0)
          }

          if (binding.topScroll.visibility == View.VISIBLE) {
            animateSlideMainPanel(false, 0)
          }

          showEditor(TextEditorFragment.newInstance(this.id))
        }
      }

      override fun onStickerDuplicated(sticker: Sticker, parentName: String) {
        val stickerId = sticker.name

        if (!stickerId.startsWith("TEXT_")) {
          return
        }

        // The copy gets the new sticker's name as its id, so the duplicate can be edited on its
        // own without changing its parent's format.
        textFormats.forEachIndexed { index, textFormat ->
          if (textFormat.id == parentName) {
            val newTextFormat = textFormat.copy().apply {
              id = sticker.name
            }
            textFormats.add(newTextFormat)
            // This returns from onStickerDuplicated itself, not just from the lambda, so no more items are visited
            // after the add. Stopping here also avoids changing the list while it is still being
            // iterated.
            return
          }
        }
      }

      override fun onStickerDeleted(sticker: Sticker) {
        val stickerId = sticker.name

        if (!stickerId.startsWith("TEXT_")) {
          return
        }

        textFormats.forEachIndexed { index, textFormat ->
          if (textFormat.id == sticker.name) {
            textFormats.removeAt(index)
            // Returning right after removeAt ends the loop, so the list is not walked further
            // after it shrinks; only the first format with this id is removed.
            return
          }
        }
      }

      // Touching a sticker clears the piece selection, so a piece and a sticker are not both being
      // handled at once.
      override fun onStickerTouchedDown(sticker: Sticker) {
        if (binding.topScroll.visibility == View.VISIBLE) {
          animateSlideMainPanel(false, 0)
        }
        binding.puzzleView.clearHandlingPiece()
      }
    })
  }

  private fun loadTemplateDeferred() {
    Log.d(className, ": loadTemplate")
    runInBackground {
      File(templateSvgPath).let { file ->
        if (!file.exists() || file.length() <= 0) {
          // A missing or empty file ends the editor as an empty template does.
          runOnUiThread { setUpPuzzleLayout(emptyMap(), emptyList()) }
          return@runInBackground
        }
        // svg.width() is a Float here, since panelWidth is declared Float; the scale is the
        // smaller of the two panel-to-SVG ratios, so the template fits inside the panel with its
        // shape kept. Example: panel 1080x1500, SVG 540x1000 gives min(2.0, 1.5) = 1.5 and a
        // 810x1500 area.
        val svg = SvgDocument.parse(FileInputStream(file))
        val scale = Math.min(
          binding.leftPanel.width / svg.width(),
          binding.leftPanel.height / svg.height(),
        )
        val panelWidth: Float = svg.width() * scale
        val panelHeight: Float = scale * svg.height()

        // The puzzle, background preview and sticker views get the same ratio so their drawings
        // line up; the isFinishing check skips this if the activity is closing.
        runOnUiThread {
          if (!isFinishing) {
            binding.puzzleView.setAspectRatio(panelWidth, panelHeight)
            binding.puzzleView.requestLayout()
            binding.previewImage.setRatio(panelWidth, panelHeight)
            binding.previewImage.requestLayout()
            binding.stickerView.setPieceRatio(panelWidth, panelHeight)
            binding.stickerView.requestLayout()
          }
        }

        // The map's keys are layer ids and its values are paths at the panel size; its iteration
        // order also fixes the order of pieces below.
        val pathMap = svg.pathsOf(
          "layout",
          panelWidth.toInt(),
          panelHeight.toInt(),
          panelWidth.toInt(),
          panelHeight.toInt(),
        )
        val pieces = mutableListOf<TemplatePiece>()

        // Layers named "pic…" are empty photo slots; the others load "<id>.png" from the template folder.
        for ((id, _) in pathMap) {
          if (id.startsWith("pic")) {
            pieces.add(
              TemplatePiece(
                id,
                "empty",
                ContextCompat.getDrawable(this, 2131165394)!!,
                false,
              ),
            )
          } else {
            // The blocking Glide get() is allowed because this runs in the background; caches are
            // bypassed so the file is read fresh each time.
            val filePiece = File(file.parentFile, "$id.png")
            try {
              pieces.add(
                TemplatePiece(
                  id,
                  filePiece.path,
                  Glide.with(this)
                    .asDrawable()
                    .load(filePiece)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .submit().get(),
                  true,
                ),
              )
            } catch (e: Exception) {
              // A layer whose PNG fails to load still gets a piece, backed by a new 10x10 bitmap
              // that is fully transparent, so the pieces stay in step with the paths.
              pieces.add(
                TemplatePiece(
                  id,
                  filePiece.path,
                  BitmapDrawable(resources, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)),
                  true,
                ),
              )
            }
          }
        }

        // Layout and piece changes are handed to the UI thread because they touch views.
        runOnUiThread {
          setUpPuzzleLayout(pathMap, pieces)
        }
      }
    }
  }

  /**
   * Builds the layout from the paths and adds one piece for each template piece. Pieces were built
   * by walking the same map as pathMap.values, so piece order follows path order.
   */
  private fun setUpPuzzleLayout(
    pathMap: Map<String, Path>,
    templatePieces: List<TemplatePiece>,
  ) {
    if (!isFinishing) {
      if (pathMap.isNotEmpty() && templatePieces.isNotEmpty()) {
        binding.puzzleView.setPuzzleLayout(
          SvgPuzzleLayout(
            templateSvgPath,
            pathMap.values.toList(),
          ),
        )
        templatePieces.forEach {
          // Locked pieces, which are the template's PNG layers, are added with PNG type; photo
          // slots are unlocked and NORMAL, so onPieceSelected only reacts to the slots.
          binding.puzzleView.addPiece(
            it.name,
            it.drawable,
            null,
            it.path,
            it.isLock,
            if (it.isLock) PuzzleView.PieceType.PNG else PuzzleView.PieceType.NORMAL,
          )
        }
      } else {
        // An empty map or piece list, including the one sent when the SVG file is missing or
        // empty, shows a message and closes the editor.
        Toast.makeText(this, 2131820743, Toast.LENGTH_SHORT).show()
        finish()
      }
    }
  }

  fun onHelpClick(view: View) {
    startActivity(Intent(this, GuideActivity::class.java))
  }

  fun onSaveClick(view: View) {
    saveCompositeImage()
  }

  /**
   * Draws the preview background, the puzzle and then the stickers onto one bitmap the size of the
   * puzzle view, so stickers land on top. Selections are cleared first so the output shows no
   * piece or sticker in its selected state.
   */
  fun saveCompositeImage() {
    binding.puzzleView.clearHandlingPiece()
    binding.stickerView.deselect()

    val bitmap = Bitmap.createBitmap(
      binding.puzzleView.width,
      binding.puzzleView.height,
      Bitmap.Config.ARGB_8888,
    )

    val canvas = Canvas(bitmap)

    // When no background is set, the preview holds a tiled placeholder (see changeBgColor), which
    // this check keeps out of the saved image.
    if (!binding.previewImage.isEmpty) {
      binding.previewImage.draw(canvas)
    }

    binding.puzzleView.draw(canvas)
    binding.stickerView.draw(canvas)

    saveBitmap(bitmap)
  }

  /**
   * Each tool tap marks the work unsaved and slides visible panels away before the chosen editor
   * is shown; the sticker, color and text tools also clear any selection first.
   */
  fun onItemClick(view: View) {
    isSaved = false

    if (binding.toolbar.visibility == View.VISIBLE) {
      animateSlideSecondaryPanel(false, 0)
      animateFadeViews(false, 0)
    }

    if (binding.topScroll.visibility == View.VISIBLE) {
      animateSlideMainPanel(false, 0)
    }

    when (view.id) {
      2131231379 -> showEditor(LayoutEditorFragment())
      2131231382 -> showEditor(BgEditorFragment())
      2131231401 -> showEditor(AspectRatioFragment())
      2131231419 -> {
        binding.puzzleView.clearHandlingPiece()
        binding.stickerView.deselect()
        showEditor(StickerFragment())
      }
      2131231421 -> showEditor(PathEffectFragment())
      2131231423 -> {
        binding.puzzleView.clearHandlingPiece()
        binding.stickerView.deselect()
        showEditor(ColorFragment())
      }
      2131231425 -> {
        binding.puzzleView.clearHandlingPiece()
        binding.stickerView.deselect()
        showEditor(TextEditorFragment.newInstance(""))
      }
    }
  }

  /**
   * Acts on the selected piece: album picker, reset, horizontal and vertical flips, crop dialog,
   * filter editor and transform editor, picked by view id.
   */
  fun onPieceOptionClick(view: View) {
    isSaved = false

    when (view.id) {
      2131230876 -> {
        animateSlideMainPanel(false, 0)
        openAlbumPicker()
      }
      2131230859 -> reset()
      2131230860 -> binding.puzzleView.flipHorizontally()
      2131230861 -> binding.puzzleView.flipVertically()
      2131230851 -> {
        CropDialog().show(supportFragmentManager, "CropDialog")
      }
      2131230878 -> {
        animateSlideMainPanel(false, 0)
        animateFadeViews(false, 0)
        animateSlideSecondaryPanel(false, 0)
        showEditor(FilterEditorFragment())
      }
      2131230858 -> {
        animateSlideMainPanel(false, 0)
        animateFadeViews(false, 0)
        animateSlideSecondaryPanel(false, 0)
        showEditor(TransformFragment())
      }
    }
  }

  /**
   * Returns early if the album picker is already the current editor, so repeated taps do not stack
   * pickers.
   */
  private fun openAlbumPicker() {
    Log.d(className, ": ")
    if (editorFragment is AlbumPickerFragment) return

    if (binding.toolbar.visibility == View.VISIBLE) {
      animateSlideSecondaryPanel(false, 0)
      animateFadeViews(false, 0)
    }

    showEditor(AlbumPickerFragment())
  }

  fun reloadSvgLayout(svgTemplate: String?) {
    Log.d(className, ": reloadSvgLayout")
  }

  override fun setAspectRatio(width: Float, height: Float) {
    Log.d(className, ": changeRatio")
  }

  override fun onLayoutPicked(layout: Layout) {
  }

  override fun onPieceSelected(piece: PuzzlePiece?, position: Int) {
    binding.stickerView.invalidate()

    // Locked pieces are ignored. Empty slots open the album picker
    // to fill the slot; any other piece shows the piece tools.
    if (piece == null || piece.isLocked) return
    if (piece.isEmpty) {
      if (binding.topScroll.visibility == View.VISIBLE) {
        animateSlideMainPanel(false, 0)
      }
      openAlbumPicker()
      return
    }

    openPieceEditor()
  }

  /**
   * Closes any visible editor fragment, then brings back whichever of the toolbar, the faded right
   * panel and divider, and the top scroll panel are hidden.
   */
  private fun openPieceEditor() {
    Log.d(className, ": openPieceEditor")

    if (editorFragment?.isVisible == true) {
      removeEditorFragment()
    }

    if (binding.toolbar.visibility != View.VISIBLE) {
      animateSlideSecondaryPanel(true, 0)
      animateFadeViews(true, 0)
    }

    if (binding.topScroll.visibility != View.VISIBLE) {
      animateSlideMainPanel(true, 0)
    }
  }

  override val isSecondRowVisible: Boolean = false

  override val isFirstToolVisible: Boolean = false

  override val isThirdRowVisible: Boolean = false

  override val isSecondToolVisible: Boolean = false

  override val isThirdToolVisible: Boolean = false

  fun clearHandlingPiece() {
    binding.puzzleView.clearHandlingPiece()
  }

  override fun setFirstSeekValue(padding: Int) {
  }

  override val firstSeekValue: Float = 0f

  override fun setSecondSeekValue(radius: Int) {
  }

  override val secondSeekValue: Float = 0f

  override val maxCount: Int = 0

  override fun onDragEnd(swapped: Boolean) {
  }

  override fun pickBackground() {
  }

  /**
   * Gives the selected piece's area outline as a new Path, so later changes by the caller do not
   * reach the piece; with no selection an empty Path is returned.
   */
  override fun getClipPath(): Path {
    return binding.puzzleView.handlingPiece?.let {
      Path(it.area.areaPath())
    } ?: kotlin.run {
      Path()
    }
  }

  override fun getCropPath(): String {
    if (binding.puzzleView.handlingPiece != null) {
      return binding.puzzleView.handlingPiece.path
    }
    return ""
  }

  /**
   * Width and height of the selected piece's area, for example 300 and 450, or 1:1 when no piece
   * is selected.
   */
  override fun getAspectRatio(): FloatArray {
    Log.d(className, ":selectedPieceRatio ")
    if (binding.puzzleView.handlingPiece != null) {
      return floatArrayOf(
        binding.puzzleView.handlingPiece.area.width(),
        binding.puzzleView.handlingPiece.area.height(),
      )
    }
    return floatArrayOf(1f, 1f)
  }

  /**
   * Loads the picked image in the background at targetImageSize while a dialog shows. On success
   * the selected piece's adjustment and cached bitmap are dropped before the replace, since both
   * are keyed by the old path; if no piece is still selected, nothing is replaced.
   */
  override fun onMediaItemSelected(uri: String) {
    Log.d(className, "onImageSelect: " + uri)
    showDialog()
    runInBackground {
      var result: Drawable? = null

      try {
        result = loadDrawableFromUri(uri, targetImageSize())
      } catch (ex: Exception) {
        result = null
      }

      runOnUiThread {
        if (!isFinishing) {
          dismissDialog()
          if (result == null) {
            Toast.makeText(this, 2131820746, Toast.LENGTH_SHORT).show()
          } else {
            if (binding.puzzleView.hasHandlingPiece()) {
              adjustsByPath.remove(binding.puzzleView.handlingPiece.path)
              deletePieceCached(binding.puzzleView.handlingPiece.path)
              binding.puzzleView.replace(result, uri)
            }
          }
        }
      }
    }
  }

  override fun currentColors(): IntArray {
    return binding.puzzleView.shadowParams()
  }

  override fun updateColor(radius: Int, dx: Int, dy: Int, color: Int) {
    Log.d(className, ": changePieceShadow")
    binding.puzzleView.setPieceShadow(radius, dx, dy, color)
    binding.puzzleView.invalidate()
  }

  override fun rotate(rotation: Float) {
    Log.d(className, ": pieceRotationChange" + rotation)
    binding.puzzleView.rotateHandlingPiece(rotation)
  }

  /**
   * zoomHandlingPiece returns false when the zoom is not applied, and that case shows a message.
   */
  override fun scale(scale: Float) {
    if (!binding.puzzleView.zoomHandlingPiece(scale)) {
      Toast.makeText(this, 2131820748, Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * The third seek value maps to the piece outline weight, and setThirdSeekValue writes it back;
   * each setter redraws the puzzle.
   */
  override val thirdSeekValue: Float get() {
    return binding.puzzleView.pieceOuterWeight
  }

  override fun setThirdSeekValue(weight: Int) {
    binding.puzzleView.setPieceOuterWeight(weight)
    binding.puzzleView.invalidate()
  }

  override fun setPathEffect(effect: PathEffect?) {
    binding.puzzleView.setPieceOuterEffect(effect)
    binding.puzzleView.invalidate()
  }

  override val pathEffect: PathEffect? get() {
    return binding.puzzleView.pieceOuterEffect
  }

  /**
   * A "none" color turns outline drawing off, leaving the stored color as it was; any other color
   * turns it on and sets its solid color.
   */
  fun changePieceOuterColor(color: GraColor) {
    if (color.isNone) {
      binding.puzzleView.setNeedDrawPieceOuter(false)
    } else {
      binding.puzzleView.setNeedDrawPieceOuter(true)
      binding.puzzleView.setPieceOuterColor(color.solidColor())
    }
    binding.puzzleView.invalidate()
  }

  /**
   * Wraps the current outline color as a one-color GraColor, or returns transparent when outlines
   * are off.
   */
  override fun getCurrentColor(): GraColor {
    return if (binding.puzzleView.isNeedDrawPieceOuter) {
      GraColor("", arrayListOf(binding.puzzleView.pieceOuterColor))
    } else GraColor.transparent()
  }

  /**
   * Colors go to the piece outline while the path effect editor is open, and to the background
   * otherwise.
   */
  override fun setColor(color: GraColor) = if (editorFragment is PathEffectFragment) changePieceOuterColor(color) else changeBgColor(color)

  fun changeBgColor(colorBg: GraColor) {
    Log.d(className, ": changeBgColor")
    // "None" sets the preview's isEmpty flag and tiles a drawable resource over it;
    // saveCompositeImage then skips the preview.
    if (colorBg.isNone) {
      binding.previewImage.isEmpty = true
      val tile = ContextCompat.getDrawable(this, 2131165475)!!
      binding.previewImage.setImageDrawable(TileDrawable(tile, Shader.TileMode.REPEAT))
      return
    }
    binding.previewImage.isEmpty = false
    val drawable: GradientDrawable
    // Solid colors and gradients both become a rectangle the size of the puzzle view; it is
    // clamped, not repeated, so it covers the area once.
    if (colorBg.type() == GraColor.TYPE_SOLID) {
      drawable = GradientDrawable()
      drawable.shape = GradientDrawable.RECTANGLE
      drawable.setColor(colorBg.solidColor())
      drawable.setSize(binding.puzzleView.width, binding.puzzleView.height)
    } else {
      drawable = GradientDrawable(colorBg.orientation, colorBg.colors.toIntArray())
      drawable.shape = GradientDrawable.RECTANGLE
      drawable.setSize(binding.puzzleView.width, binding.puzzleView.height)
    }
    binding.previewImage.setImageDrawable(TileDrawable(drawable, Shader.TileMode.CLAMP))
  }

  override fun onPieceUnselected() {
    if (binding.topScroll.visibility == View.VISIBLE) {
      animateSlideMainPanel(false, 0)
    }
  }

  /**
   * Each back press undoes one layer of UI in this order: a fragment with its own animation, an
   * open editor fragment, a selected sticker, then the top panel. True is returned in every case,
   * so back never closes the activity directly.
   */
  override fun isBackBlocked(): Boolean {
    if (editorFragment?.hasCustomAnimation() == true) return true
    if (removeEditorFragment()) {
      animateSlideSecondaryPanel(true, 100)
      animateFadeViews(true, 100)
      return true
    }

    binding.puzzleView.clearHandlingPiece()
    if (binding.stickerView.isSelectedAny()) {
      binding.stickerView.deselect()
      return true
    }

    if (binding.topScroll.visibility == View.VISIBLE) {
      binding.puzzleView.clearHandlingPiece()
      animateSlideMainPanel(false, 0)
      return true
    }

    // With nothing left to close, an interstitial is shown and the dialog opens only after it is
    // dismissed.
    adsManager!!.showInterstitial(
      this,
      object : AdDismissCallback {
        public override fun onDismissed() {
          showErrorDialog(2131820733)
        }
      },
    )
    return true
  }

  override fun applyBackground(path: String) {
    Log.d(className, ": changeBgImage" + path)
  }

  /**
   * Only a piece that already has an adjustment takes a level; the level is stored, then the same
   * LUT is applied again so the new level is used.
   */
  override fun applyLutLevel(level: Int) {
    if (binding.puzzleView.hasHandlingPiece()) {
      val path = binding.puzzleView.handlingPiece.path
      if (adjustsByPath.containsKey(path)) {
        adjustsByPath[path]!!.lutLevel = level
        applyLut(adjustsByPath[path]!!.lut)
      }
    }
  }

  /**
   * The cropped bitmap is cached under the piece path, so later filter runs start from the crop;
   * if the piece has an adjustment, its filter is applied again to the crop before it is shown.
   */
  override fun onImageCropped(bitmap: Bitmap) {
    Log.d(className, ": onPieceCropped")
    if (binding.puzzleView.handlingPiece != null) {
      val path = binding.puzzleView.handlingPiece.path!!
      cachePiece(path, bitmap)

      if (adjustsByPath.containsKey(path)) {
        val adjust = adjustsByPath[path]!!
        runInBackground {
          val filterBitmap = applyLut(bitmap, adjust)
          runOnUiThread {
            // The result is used only if the selected piece still holds this same Adjust object,
            // so an outdated result is dropped after the selection or adjustment changes.
            if (!isFinishing && currentAdjust() === adjust) {
              filterBitmap?.let {
                binding.puzzleView.replace(it, path)
              }
            }
          }
        }
        return
      }
      binding.puzzleView.replace(bitmap, path)
    }
  }

  /**
   * A null LUT removes the piece's adjustment and reloads its unfiltered image. Otherwise the LUT
   * is stored, with a level of 100 for a new Adjust, and the filter is run in the background.
   */
  override fun applyLut(path: String?) {
    Log.d(className, ": applyLutFilter" + path)
    if (!binding.puzzleView.hasHandlingPiece()) return
    val handlingPiecePath = binding.puzzleView.handlingPiece.path
    if (path == null) {
      adjustsByPath.remove(handlingPiecePath)
      reloadHandlingPieceImage()

      val toast = Toast.makeText(this, 2131820740, Toast.LENGTH_SHORT)
      toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
      toast.show()
    } else {
      if (adjustsByPath.containsKey(handlingPiecePath)) {
        adjustsByPath[handlingPiecePath]?.lut = path
      } else {
        adjustsByPath.put(handlingPiecePath, Adjust(path, 100))
      }

      val adjust = adjustsByPath[handlingPiecePath]!!
      runInBackground {
        // The cache is read first so a cropped version is kept; without a cache entry the original
        // is loaded from the piece path at the target size.
        var origin = loadCachedBitmap(handlingPiecePath)
        Log.d(className, ": applyLutFilter from cache")
        if (origin == null) {
          Log.d(className, ": applyLutFilter from origin")
          origin = loadBitmapFromUri(handlingPiecePath!!, targetImageSize())
        }
        Log.d(className, ": applyLutFilter w/h:${origin?.width}/${origin?.height}")
        origin?.let {
          val filterBitmap = applyLut(it, adjust)
          runOnUiThread {
            // Shown only while the piece is still selected and still has this adjustment.
            if (!isFinishing && currentAdjust() === adjust) {
              filterBitmap?.let {
                binding.puzzleView.updateHandlingPiece(it)
              }
            }
          }
        }
      }
    }
  }

  /**
   * Null when no piece is selected or the selected piece has no adjustment.
   */
  override fun currentAdjust(): Adjust? {
    if (!binding.puzzleView.hasHandlingPiece()) return null
    return adjustsByPath[binding.puzzleView.handlingPiece.path]
  }

  override fun closeEditor() {
    removeEditorFragment()
    animateSlideSecondaryPanel(true, 100)
    animateFadeViews(true, 100)
  }

  override fun reset() {
    binding.puzzleView.resetHandlingPiece()
  }

  /**
   * The sticker image is loaded with caches bypassed; a failure leaves result null and shows a
   * message instead of adding a sticker.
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
          .submit().get()
      } catch (ex: Exception) {
        result = null
      }

      runOnUiThread {
        if (!isFinishing && result != null) {
          val sticker = DrawableSticker(result, "IMG_${System.currentTimeMillis()}").apply {
            setMovable(true)
            setRotatable(true)
            setScalable(true)
            setType(0)
          }
          binding.stickerView.addSticker(sticker, 32, false)
        } else if (!isFinishing) Toast.makeText(this, R.string.msg_load_failed, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * The text bitmap becomes a sticker named with the format id, which the sticker callbacks use to
   * find its format. Every stored format with that id is replaced, and the format is appended only
   * if none matched.
   */
  override fun saveTextImage(bmp: Bitmap, format: TextFormat) {
    val sticker = DrawableSticker(BitmapDrawable(resources, bmp), format.id).apply {
      setMovable(true)
      setRotatable(true)
      setScalable(true)
      setType(0)
    }

    var found = false
    textFormats.forEachIndexed { index, existingTextFormat ->
      if (existingTextFormat.id == format.id) {
        textFormats[index] = format
        found = true
      }
    }

    if (!found) textFormats.add(format)

    binding.stickerView.addSticker(sticker, false)
  }

  override fun findTextFormat(id: String): TextFormat? {
    for (format in textFormats) {
      if (format.id == id) {
        return format
      }
    }
    return null
  }

  /**
   * Load size for a piece image: the larger side of the selected piece's area, so a 300x450 area
   * gives 450; with no selection, BaseCollageActivity.maxSize.
   */
  private fun targetImageSize(): Int {
    if (binding.puzzleView.handlingPiece != null) {
      return Math.max(
        binding.puzzleView.handlingPiece.area.width().toInt(),
        binding.puzzleView.handlingPiece.area.height().toInt(),
      )
    }
    return BaseCollageActivity.maxSize
  }

  /**
   * The path is captured before loading, and the result is applied only if the same piece is still
   * selected. On an exception a message is shown and result stays null, so the second UI block
   * does nothing.
   */
  private fun reloadHandlingPieceImage() {
    if (binding.puzzleView.handlingPiece == null) return
    val handlingPiecePath = binding.puzzleView.handlingPiece.path
    runInBackground {
      var result: Drawable? = null

      try {
        var origin: Bitmap? = null

        origin = loadCachedBitmap(handlingPiecePath)
        if (origin != null) {
          result = BitmapDrawable(resources, origin)
        } else {
          result = loadDrawableFromUri(handlingPiecePath, targetImageSize())
        }
      } catch (ex: Exception) {
        runOnUiThread {
          if (!isFinishing) {
            dismissDialog()
            Toast.makeText(this, 2131820746, Toast.LENGTH_SHORT).show()
          }
        }
      }

      runOnUiThread {
        if (!isFinishing && result != null) {
          dismissDialog()
          if (binding.puzzleView.handlingPiece?.path == handlingPiecePath) binding.puzzleView.updateHandlingPiece(result)
        }
      }
    }
  }

  /**
   * Fades the right panel and divider together over 300 ms after the given delay in ms; unlike the
   * slide methods, it changes alpha only, never visibility.
   */
  private fun animateFadeViews(visible: Boolean, delay: Int) {
    val alphaAnimator =
      if (visible) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
    alphaAnimator.duration = 300
    alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
    alphaAnimator.startDelay = delay.toLong()
    alphaAnimator.addUpdateListener { valueAnimator ->
      val value = valueAnimator.animatedValue as Float
      binding.rightPanel.alpha = value
      binding.divider.alpha = value
    }
    alphaAnimator.start()
  }

  /**
   * Slides the top panel up to show it or down to hide it; the listener sets visibility, so a
   * panel that is sliding away still reads VISIBLE until the animation ends.
   */
  private fun animateSlideMainPanel(visible: Boolean, delay: Int) {
    val slideAnim = if (visible)
      AnimationUtils.loadAnimation(this, R.anim.slide_up)
    else
      AnimationUtils.loadAnimation(this, R.anim.slide_down)
    slideAnim.startOffset = delay.toLong()
    slideAnim.setAnimationListener(MainPanelAnimationListener(visible, this))
    binding.topScroll.startAnimation(slideAnim)
  }

  private fun animateSlideSecondaryPanel(visible: Boolean, delay: Int) {
    val slideAnim =
      if (visible) AnimationUtils.loadAnimation(this, R.anim.slide_up)
      else AnimationUtils.loadAnimation(this, R.anim.slide_down)
    slideAnim.startOffset = delay.toLong()
    slideAnim.setAnimationListener(SecondaryPanelAnimationListener(visible, this))
    binding.toolbar.startAnimation(slideAnim)
  }

  /**
   * Sets VISIBLE when a show starts, so the panel can be seen while it slides in, and GONE only
   * when a hide ends, so it is not cut off mid-slide.
   */
  private class SecondaryPanelAnimationListener(
    private val visible: Boolean,
    private val activity: TemplateEditorActivity,
  ) : BaseAnimationListener() {
    override fun onAnimationStart(animation: Animation) {
      if (visible) activity.binding.toolbar.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {
      if (!visible) activity.binding.toolbar.visibility = View.GONE
    }
  }

  private class MainPanelAnimationListener(
    private val visible: Boolean,
    private val activity: TemplateEditorActivity,
  ) : BaseAnimationListener() {
    override fun onAnimationStart(animation: Animation) {
      if (visible) activity.binding.topScroll.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {
      if (!visible) activity.binding.topScroll.visibility = View.GONE
    }
  }

  override fun canAnimate(): Boolean = false
}
