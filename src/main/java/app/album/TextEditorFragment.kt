/*
 * Edits one text overlay: the user types into an input and picks colour, border, shadow, style,
 * spacing and font, and a preview text view and a background view show each change at once. Each
 * control writes into the shared textFormat through a set* method, and the matching apply* method
 * pushes that value onto the preview; the bind*Tab methods go the other way, copying textFormat
 * into the controls when a tab opens. setupViews must run first, because it creates or looks up
 * the textFormat that nearly every method dereferences. Fonts come from the host's resource loader
 * and are listed and downloaded asynchronously into fontList, which the grid adapter reads
 * directly. Saving draws the background view and the text view into one bitmap and hands it,
 * together with textFormat, to the host.
 */
package app.album

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.config.EditorHost
import app.ads.config.ResourceLoader
import app.binding.EditorBinding
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import app.dialog.ConfirmDialog
import task.LoadCallback
import util.DisplayUtils
import recycler.ItemClickSupport
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.TextFont
import judi.com.kottlinbase.model.TextFormat
import judi.com.kottlinbase.ui.view.ColorListView
import judi.com.kottlinbase.R

class TextEditorFragment : AnimatedFragment<EditorBinding>(), View.OnClickListener, TextWatcher,
    SeekBar.OnSeekBarChangeListener, ItemClickSupport.OnItemClickListener, ColorListView.ColorSelectListener {

    private val logTag = "TextEditor"

    /**
     * Format being edited. It stays null until setupViews assigns it; after that, most methods
     * read it with !! and would throw if called earlier.
     */
    private var textFormat: TextFormat? = null

    /**
     * Tab ids returned by selectedTab and routed by showTabPanel and onColorSelected; 0 stands for
     * no tab selected.
     */
    private val TAB_TEXT_COLOR = 1
    private val TAB_BORDER = 2
    private val TAB_BACKGROUND = 3
    private val TAB_SHADOW = 4
    private val TAB_FONT = 5

    /**
     * FontAdapter receives this same list instance, so loadFonts refills it in place and then only
     * has to notify the adapter.
     */
    private val fontList = ArrayList<TextFont>()

    /**
     * Prevents a second downloadFonts from starting while one is in flight; both the error
     * callback and the success callback reset it.
     */
    private var fontsRequested = false


    /**
     * When the current text colour is none, opacity is first set to 100 on both the format and the
     * opacity seek bar, so a colour picked after none starts at opacity 100.
     */
    private fun setTextColor(color: GraColor) {
        val textFormat = this.textFormat!!
        if (textFormat.textColor.isNone) {
            getBinding()!!.colorPanel.opacitySeek.progress = 100
            textFormat.textOpacity(100)
        }
        this.textFormat?.textColor(color)
        refreshTextColor()
    }

    /**
     * Only the shared opacity seek bar calls this, and only while the text colour tab is selected.
     */
    private fun setTextOpacity(value: Int) {
        this.textFormat?.textOpacity(value)
        refreshTextColor()
    }

    /**
     * Called from the fragment's own seekBar listener, which passes the bar's raw progress as the
     * size.
     */
    private fun setTextSize(value: Int) {
        this.textFormat?.textSize(value)
        applyTextSizeView()
    }

    private fun setTextStyle(value: Int) {
        this.textFormat?.textStyle = value
        applyTextStyleView()
    }

    /**
     * Starts a single font download through the host's resource loader. It returns early when the
     * host is null, the loader is null, or the font has no file name. The callbacks find the font
     * again by matching its url against the returned id, so every entry sharing that url is
     * updated. The isAdded checks drop results that arrive after the fragment has been detached.
     */
    private fun downloadFont(textFont: TextFont) {
        val host = host() as EditorHost? ?: return
        host.resourceLoader() ?: return
        val fontName = textFont.fontName()
        if (fontName.isNullOrEmpty()) {
            return
        }

        host.resourceLoader().downloadFont(textFont.url, fontName,
            object : ResourceLoader.Callback {
                override fun onError(id: String?, exception: Exception) {

                    if (isAdded) {
                        Toast.makeText(context, R.string.min_post_error, Toast.LENGTH_SHORT).show()
                        for ((index, textFont) in fontList.withIndex()) {
                            if (textFont.url == id) {
                                // A failure puts the font back to idle, so its cell shows the
                                // download icon again and a later tap in onItemClick retries the
                                // download.
                                textFont.setProcess(DownloadItem.STATE_IDLE)
                                val adapter = getBinding()!!.recyclerviewFont.adapter
                                adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }

                override fun onProgress(id: String, value: Int) {

                }

                override fun onSuccess(id: String?) {
                    if (isAdded) {
                        for ((index, textFont) in fontList.withIndex()) {
                            if (textFont.url == id) {
                                textFont.setProcess(DownloadItem.STATE_LOCAL)
                                val adapter = getBinding()!!.recyclerviewFont.adapter
                                adapter?.notifyItemChanged(index)

                                // The font is applied only if it is still the selected one. If the
                                // user picked another font during the download, the preview is
                                // left alone.
                                if (textFont.isSelected) {
                                    applyFont(textFont)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Grid adapter over the fragment's fontList. Apart from the cell size it keeps no state, so
     * cell changes come from TextFont flags and the fragment's notify calls.
     */
    private class FontAdapter(context: Context, private val items: List<TextFont>) :
        BaseRecyclerAdapter<FontAdapter.FontViewHolder>(context) {
        private val itemWidth: Int

        init {
            // Screen width minus 56 dp, split five ways to match the five-column grid; e.g. on a
            // 1080 px screen where dpToPx(56) is 168 px, integer division gives (1080 - 168) / 5 =
            // 182 px.
            itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 56)) / 5
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
            val view = inflater.inflate(R.layout.list_row_font, parent, false)
            return FontViewHolder(view, itemWidth)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            bindItem(holder, position)
        }

        fun bindItem(holder: FontViewHolder, position: Int) {

            holder.bindTo(context, items[position])
        }

        class FontViewHolder(view: View, size: Int) : BaseViewHolder(view) {
            private val thumbView = view.findViewById<ImageView>(R.id.thumbView)
            private val selectedView = view.findViewById<ImageView>(R.id.selectedView)
            private val progressView = view.findViewById<View>(R.id.progressView)
            private val downloadIcon = view.findViewById<View>(R.id.downloadIcon)

            init {
                // The fifth-of-width value computed by the adapter becomes each cell's height.
                view.layoutParams.height = size
            }

            fun bindTo(context: Context, textFont: TextFont) {
                // Thumbnails flagged as store thumbs are resolved through a Firebase Storage
                // reference built from smallThumb, which must be non-null on that path; all other
                // thumbnails are loaded by Glide directly from smallThumb.
                if (textFont.isStoreThumb()) {
                    Glide.with(context)
                        .load(FirebaseStorage.getInstance().getReferenceFromUrl(textFont.smallThumb!!))
                        .apply(RequestOptions().placeholder(R.drawable.light_box_loading_dark)
                            .error(R.drawable.error_24))
                        .into(thumbView)
                } else {
                    Glide.with(context)
                        .load(textFont.smallThumb)
                        .apply(RequestOptions().placeholder(R.drawable.light_box_loading_dark)
                            .error(R.drawable.error_24))
                        .into(thumbView)
                }

                // Reset on every bind because holders are recycled; the check mark shows only for
                // a font that is both local and selected.
                selectedView.visibility = View.GONE
                val state = textFont.state()
                if (state == DownloadItem.STATE_LOCAL) {
                    if (textFont.isSelected) {
                        selectedView.visibility = View.VISIBLE
                    }
                    downloadIcon.visibility = View.GONE
                    progressView.visibility = View.GONE
                } else if (state == DownloadItem.STATE_IDLE) {
                    // Idle shows the download icon with progress hidden but still taking space;
                    // downloading shows both the icon and the progress view.
                    downloadIcon.visibility = View.VISIBLE
                    progressView.visibility = View.INVISIBLE

                } else if (state == DownloadItem.STATE_DOWNLOADING) {
                    downloadIcon.visibility = View.VISIBLE
                    progressView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Maps the format's alignment to gravity; any other value leaves the current gravity
     * unchanged.
     */
    private fun applyTextAlign() {

        val textFormat = this.textFormat!!
        val textAlign = textFormat.textAlign
        val binding = getBinding()!!
        if (textAlign == TextFormat.CENTER) {
            binding.tvText.gravity = Gravity.CENTER
        } else if (textAlign == TextFormat.LEFT) {
            binding.tvText.gravity = Gravity.START
        } else if (textAlign == TextFormat.RIGHT) {
            binding.tvText.gravity = Gravity.END
        }

        binding.tvText.invalidate()
    }

    /**
     * The background goes onto backgroundView rather than onto the text view, so the
     * backgroundView draw is what puts it into the saved bitmap.
     */
    private fun applyBackground() {
        val textFormat = this.textFormat!!

        showColorPreview(textFormat.background)
    }

    /**
     * Reads colour and weight straight from the format; the weight is passed to the stroke width
     * unchanged, only converted to float.
     */
    private fun applyBorder() {
        val binding = getBinding()!!
        binding.tvText.setStrokeColor(textFormat!!.borderColor)
        binding.tvText.setStrokeWidth(textFormat!!.borderWeight.toFloat())
        binding.tvText.invalidate()

    }

    /**
     * Colour, offsets and blur are always sent together, so each shadow setter re-sends all four
     * values.
     */
    private fun applyShadow() {
        val binding = getBinding()!!
        binding.tvText.setShadow(
            textFormat!!.shadowColor, textFormat!!.shadowX,
            textFormat!!.shadowY, textFormat!!.shadowBlur
        )
    }

    private fun applySpacing() {
        val binding = getBinding()!!
        binding.tvText.letterSpacing = textFormat!!.spacing
        // Line spacing is applied as a multiplier, with no extra pixels added.
        binding.tvText.setLineSpacing(0f, textFormat!!.lineSpacing)
        binding.tvText.invalidate()
    }

    private fun refreshTextColor() {
        getBinding()!!.tvText.setTextColor(textFormat!!.textColor)
    }

    private fun applyTextSizeView() {
        getBinding()!!.tvText.textSize = textFormat!!.textSize.toFloat()
    }

    /**
     * Typeface.create keeps the current family and swaps only the style, so this must run after
     * any font change for bold and italic to stay. For example, with bold and italic both set the
     * result is BOLD_ITALIC, even though the italic check alone would have chosen ITALIC.
     */
    private fun applyTextStyleView() {

        var typefaceStyle = Typeface.NORMAL
        if (textFormat!!.isBold) {
            typefaceStyle = Typeface.BOLD
        }
        if (textFormat!!.isItalic) {
            typefaceStyle = Typeface.ITALIC
        }
        if (textFormat!!.isBold && textFormat!!.isItalic) {
            typefaceStyle = Typeface.BOLD_ITALIC
        }
        val binding = getBinding()!!
        binding.tvText.typeface = Typeface.create(
            binding.tvText.typeface,
            typefaceStyle
        )

        if (textFormat!!.isUnderLine) {
            binding.tvText.paintFlags = binding.tvText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // The underline bit is cleared with xor only when it is set, because xor on an unset
            // bit would turn underline on.
            if (binding.tvText.paintFlags and Paint.UNDERLINE_TEXT_FLAG > 0) {
                binding.tvText.paintFlags = binding.tvText.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
            }
        }
        binding.tvText.invalidate()
    }


    /**
     * Only toggles which control rows are visible and which icon the tab shows; it writes no
     * format values. The text colour, background and border tabs share one colour list and one
     * colour row, which is why the opacity seek bar's meaning depends on selectedTab. Values other
     * than the five tab ids change nothing.
     */
    private fun showTabPanel(value: Int) {
        val binding = getBinding()!!

        if (value == TAB_TEXT_COLOR) {
            binding.colorPanel.colorList.visibility = View.VISIBLE
            binding.colorPanel.colorRow.visibility = View.VISIBLE
            binding.colorPanel.shadowRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.spacingRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.tabIcon.setImageResource(R.drawable.visible_24)

        } else if (value == TAB_BACKGROUND) {
            binding.colorPanel.colorList.visibility = View.VISIBLE
            binding.colorPanel.colorRow.visibility = View.VISIBLE
            binding.colorPanel.shadowRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.spacingRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.tabIcon.setImageResource(R.drawable.visible_24)

        } else if (value == TAB_BORDER) {
            binding.colorPanel.colorList.visibility = View.VISIBLE
            binding.colorPanel.colorRow.visibility = View.VISIBLE
            binding.colorPanel.shadowRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.spacingRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.tabIcon.setImageResource(R.drawable.border_24)

        } else if (value == TAB_SHADOW) {
            binding.colorPanel.colorList.visibility = View.VISIBLE
            binding.colorPanel.colorRow.visibility = View.GONE
            binding.colorPanel.shadowRow.visibility = View.VISIBLE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.spacingRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.GONE
            binding.colorPanel.tabIcon.setImageResource(0)
        } else if (value == TAB_FONT) {
            binding.colorPanel.colorList.visibility = View.GONE
            binding.colorPanel.colorRow.visibility = View.GONE
            binding.colorPanel.shadowRow.visibility = View.GONE
            binding.colorPanel.fontRow.visibility = View.VISIBLE
            binding.colorPanel.spacingRow.visibility = View.VISIBLE
            binding.colorPanel.fontRow.visibility = View.VISIBLE
            binding.colorPanel.tabIcon.setImageResource(0)
        }
    }

    /**
     * Fades alpha over 230 ms after the given delay; FadeAnimatorListener makes the view visible
     * as a fade-in starts and sets it GONE once a fade-out ends. In onClick the outgoing panel
     * fades at 0 ms and the incoming one at 100 ms, so the two fades overlap.
     */
    private fun animateFade(view: View, fadeIn: Boolean, delay: Int) {
        val animator = if (fadeIn) {
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
        } else {
            ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f)
        }
        animator.duration = 230L
        animator.startDelay = delay.toLong()
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(FadeAnimatorListener(fadeIn, view))
        animator.start()
    }

    // Returns the tab whose header is selected, or 0 when none is
    private val selectedTab: Int
        get() {
            // Headers are checked in this order, so if more than one were selected the format tab
            // would win, then text colour, background, border and shadow.
            if (getBinding()!!.colorPanel.formatTab.isSelected) {
                return TAB_FONT
            }
            if (getBinding()!!.colorPanel.textColorTab.isSelected) {
                return TAB_TEXT_COLOR
            }
            if (getBinding()!!.colorPanel.backgroundTab.isSelected) {
                return TAB_BACKGROUND
            }
            if (getBinding()!!.colorPanel.borderTab.isSelected) {
                return TAB_BORDER
            }
            if (getBinding()!!.colorPanel.shadowTab.isSelected) {
                return TAB_SHADOW
            }
            return 0
        }

    /**
     * When nothing is selected in the colour list, black is selected and applied before a shadow
     * slider takes effect; setShadowColor seeds the other shadow values if the shadow was none.
     */
    private fun selectDefaultShadowColor() {
        if (getBinding()!!.colorPanel.colorList.isNoneSelected()) {
            val color = GraColor.black()
            getBinding()!!.colorPanel.colorList.selectColor(color.name)
            setShadowColor(color)
        }
    }

    /**
     * Copies format values into the format tab's controls. Exactly one alignment button ends up
     * selected, or none if textAlign is not one of the three known values.
     */
    private fun bindFormatTab() {
        val binding = getBinding()!!
        binding.colorPanel.boldButton.isSelected = textFormat!!.isBold
        binding.colorPanel.underlineButton.isSelected = textFormat!!.isUnderLine
        binding.colorPanel.italicButton.isSelected = textFormat!!.isItalic
        binding.colorPanel.alignCenterButton.isSelected = false
        binding.colorPanel.alignLeftButton.isSelected = false
        binding.colorPanel.alignRightButton.isSelected = false
        val textAlign = textFormat!!.textAlign
        if (textAlign == TextFormat.CENTER) {
            binding.colorPanel.alignCenterButton.isSelected = true
        } else if (textAlign == TextFormat.LEFT) {
            binding.colorPanel.alignLeftButton.isSelected = true
        } else if (textAlign == TextFormat.RIGHT) {
            binding.colorPanel.alignRightButton.isSelected = true
        }
        binding.colorPanel.spacingSeek.progress = textFormat!!.normalSpacing()
        binding.colorPanel.lineSpacingSeek.progress = textFormat!!.normalLineSpacing()
    }

    /**
     * In the background tab, the shared opacity seek bar shows background opacity.
     */
    private fun bindBackgroundTab() {
        val binding = getBinding()!!
        binding.colorPanel.colorList.selectColor(textFormat!!.background.name)
        binding.colorPanel.opacitySeek.progress = textFormat!!.normalBgOpacity()
    }

    /**
     * In the border tab, the shared opacity seek bar shows border weight rather than an opacity.
     */
    private fun bindBorderTab() {
        val binding = getBinding()!!
        binding.colorPanel.colorList.selectColor(textFormat!!.borderColor.name)
        binding.colorPanel.opacitySeek.progress = textFormat!!.normalBorderWeight()
    }

    /**
     * normalShadowTranslate returns x at index 0 and y at index 1.
     */
    private fun bindShadowTab() {
        val binding = getBinding()!!
        binding.colorPanel.colorList.selectColor(textFormat!!.shadowColor.name)
        binding.colorPanel.shadowOpacitySeek.progress = textFormat!!.normalShadowOpacity()
        binding.colorPanel.shadowBlurSeek.progress = textFormat!!.normalShadowBlur()
        val translate = textFormat!!.normalShadowTranslate()
        binding.colorPanel.shadowXSeek.progress = translate[0]
        binding.colorPanel.shadowYSeek.progress = translate[1]
    }

    private fun bindTextColorTab() {
        val binding = getBinding()!!
        binding.colorPanel.colorList.selectColor(textFormat!!.textColor.name)
        binding.colorPanel.opacitySeek.progress = textFormat!!.normalTextOpacity()
    }

    /**
     * A gradient colour uses all its stops. A solid colour is drawn as a two-stop gradient of the
     * same value, so both cases share the 20 px rounded corners. A solid value of 0 removes the
     * background entirely.
     */
    private fun showColorPreview(color: GraColor) {
        if (color.type() == GraColor.TYPE_GRADIENT) {
            val drawable = GradientDrawable(color.orientation, color.colors.toIntArray())
            drawable.cornerRadius = 20.0f
            getBinding()!!.backgroundView.background = drawable
        } else if (color.solidColor() != 0) {
            val drawable = GradientDrawable(color.orientation, intArrayOf(color.solidColor(), color.solidColor()))
            drawable.cornerRadius = 20.0f
            getBinding()!!.backgroundView.background = drawable
        } else {
            getBinding()!!.backgroundView.background = null
        }
        getBinding()!!.backgroundView.invalidate()
    }

    /**
     * Wires one shared listener per kind of control: every child of tabContainer gets the tab
     * listener, and seven seek bars share one change listener that dispatches on the bar's id. The
     * style buttons and the alignment buttons each get their own listener.
     */
    private fun setupListeners() {
        val tabClickListener = View.OnClickListener { view -> onTabClick(view) }
        val tabCount = getBinding()!!.colorPanel.tabContainer.childCount
        for (i in 0 until tabCount) {
            getBinding()!!.colorPanel.tabContainer.getChildAt(i).setOnClickListener(tabClickListener)
        }
        val seekListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Non-user changes are ignored because the bind*Tab methods and the
                // default-seeding setters set progress from code; without this check, those writes
                // would feed back into textFormat.
                if (bar == null || !fromUser) {
                    return
                }
                when (bar.id) {
                    // This one opacity bar means border weight, text opacity or background opacity
                    // depending on selectedTab. In the font or shadow tab, or with no tab
                    // selected, only its label updates.
                    R.id.opacitySeek -> {
                        getBinding()!!.colorPanel.opacityValue.text =
                            getBinding()!!.colorPanel.opacitySeek.progress.toString()
                        val tab = selectedTab
                        // With no colour picked yet, a default is selected and applied first
                        // (white for border, acc for background). That colour setter may set this
                        // seek bar's progress before bar.progress is read below.
                        if (tab == TAB_BORDER) {
                            if (getBinding()!!.colorPanel.colorList.isNoneSelected()) {
                                val color = GraColor.white()
                                getBinding()!!.colorPanel.colorList.selectColor(color.name)
                                setBorderColor(color)
                            }
                            setBorderWeight(bar.progress)
                        } else if (tab == TAB_TEXT_COLOR) {
                            setTextOpacity(bar.progress)
                        } else if (tab == TAB_BACKGROUND) {
                            if (getBinding()!!.colorPanel.colorList.isNoneSelected()) {
                                val color = GraColor.acc()
                                getBinding()!!.colorPanel.colorList.selectColor(color.name)
                                setBackgroundColor(color)
                            }
                            setBackgroundOpacity(bar.progress)
                        }
                    }
                    R.id.lineSpacingSeek -> setLineSpacing(bar.progress)
                    R.id.shadowBlurSeek -> {
                        selectDefaultShadowColor()
                        setShadowBlur(bar.progress)
                    }
                    R.id.shadowOpacitySeek -> {
                        selectDefaultShadowColor()
                        setShadowOpacity(bar.progress)
                    }
                    R.id.shadowXSeek, R.id.shadowYSeek -> {
                        selectDefaultShadowColor()
                        // Both translate bars are read together, so moving one keeps the other's
                        // current value.
                        setShadowTranslate(
                            getBinding()!!.colorPanel.shadowXSeek.progress,
                            getBinding()!!.colorPanel.shadowYSeek.progress
                        )
                    }
                    R.id.spacingSeek -> setSpacing(bar.progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
            }
        }
        getBinding()!!.colorPanel.opacitySeek.setOnSeekBarChangeListener(seekListener)
        getBinding()!!.colorPanel.spacingSeek.setOnSeekBarChangeListener(seekListener)
        getBinding()!!.colorPanel.lineSpacingSeek.setOnSeekBarChangeListener(seekListener)
        getBinding()!!.colorPanel.shadowOpacitySeek.setOnSeekBarChangeListener(seekListener)
        getBinding()!!.colorPanel.shadowXSeek.setOnSeekBarChangeListener(seekListener)
        getBinding()!!.colorPanel.shadowYSeek.setOnSeekBarChangeListener(seekListener)
        getBinding()!!.colorPanel.shadowBlurSeek.setOnSeekBarChangeListener(seekListener)

        val styleClickListener = View.OnClickListener { view -> onStyleClick(view) }
        getBinding()!!.colorPanel.boldButton.setOnClickListener(styleClickListener)
        getBinding()!!.colorPanel.underlineButton.setOnClickListener(styleClickListener)
        getBinding()!!.colorPanel.italicButton.setOnClickListener(styleClickListener)

        val alignClickListener = View.OnClickListener { view -> onAlignClick(view) }
        getBinding()!!.colorPanel.alignCenterButton.setOnClickListener(alignClickListener)
        getBinding()!!.colorPanel.alignLeftButton.setOnClickListener(alignClickListener)
        getBinding()!!.colorPanel.alignRightButton.setOnClickListener(alignClickListener)
    }

    /**
     * Deselects every tab header, selects the clicked one, then shows its panel and binds the
     * format into it. The colour list offers its none entry for the background, border and shadow
     * tabs but not for the text colour tab.
     */
    private fun onTabClick(view: View) {
        val tabCount = getBinding()!!.colorPanel.tabContainer.childCount
        for (i in 0 until tabCount) {
            getBinding()!!.colorPanel.tabContainer.getChildAt(i).isSelected = false
        }
        view.isSelected = true
        when (view.id) {
            R.id.formatTab -> {
                showTabPanel(TAB_FONT)
                bindFormatTab()
            }
            R.id.backgroundTab -> {
                showTabPanel(TAB_BACKGROUND)
                getBinding()!!.colorPanel.colorList.showNoneItem()
                bindBackgroundTab()
            }
            R.id.borderTab -> {
                showTabPanel(TAB_BORDER)
                getBinding()!!.colorPanel.colorList.showNoneItem()
                bindBorderTab()
            }
            R.id.textColorTab -> {
                showTabPanel(TAB_TEXT_COLOR)
                getBinding()!!.colorPanel.colorList.hideNoneItem()
                bindTextColorTab()
            }
            R.id.shadowTab -> {
                showTabPanel(TAB_SHADOW)
                getBinding()!!.colorPanel.colorList.showNoneItem()
                bindShadowTab()
            }
        }
    }

    /**
     * Toggles the tapped button, then rebuilds the whole style from the states of all three
     * buttons; e.g. with bold and italic selected and underline not, the style is NORMAL or BOLD
     * or ITALIC.
     */
    private fun onStyleClick(view: View) {
        view.isSelected = !view.isSelected
        var style = TextFormat.NORMAL
        if (getBinding()!!.colorPanel.boldButton.isSelected) {
            style = style or TextFormat.BOLD
        }
        if (getBinding()!!.colorPanel.underlineButton.isSelected) {
            style = style or TextFormat.UNDERLINE
        }
        setTextStyle(if (getBinding()!!.colorPanel.italicButton.isSelected) style or TextFormat.ITALIC else style)
    }

    /**
     * All three buttons are cleared before the tapped one is selected, so only it stays selected.
     * Right is checked last, left before it, and center is the fallback; e.g. tapping the left
     * button yields LEFT.
     */
    private fun onAlignClick(view: View) {
        getBinding()!!.colorPanel.alignRightButton.isSelected = false
        getBinding()!!.colorPanel.alignCenterButton.isSelected = false
        getBinding()!!.colorPanel.alignLeftButton.isSelected = false
        view.isSelected = true
        val center = TextFormat.CENTER
        val align = if (getBinding()!!.colorPanel.alignLeftButton.isSelected) TextFormat.LEFT else center
        setTextAlign(if (getBinding()!!.colorPanel.alignRightButton.isSelected) TextFormat.RIGHT else align)
    }

    /**
     * Loads colours through runAsync. Once the fragment is attached, it fills the colour list and
     * clicks the text colour tab, which selects that tab and binds the text colour into the
     * controls.
     */
    private fun loadColors() {
        runAsync(object : LoadCallback {
            override fun onResult(result: Any) {
                if (isAdded) {
                    getBinding()!!.colorPanel.colorList.setColors(result as MutableList<GraColor>)
                    getBinding()!!.colorPanel.textColorTab.performClick()
                }
            }

            override fun load(): List<*> {
                // Casts the host to EditorHost with !!, so a missing host or a host of another
                // type throws here.
                return (host()!! as EditorHost).resourceLoader().colors()
            }
        })
    }

    /**
     * Shows the loading state, then takes one of two paths. If the loader already has fonts, it
     * reads the list; otherwise it downloads the list and calls itself again from the success
     * callback to reach the reading path.
     */
    private fun loadFonts() {
        if (host() == null) {
            return
        }
        showLoading()
        if ((host()!! as EditorHost).resourceLoader().hasFonts()) {
            runAsync(object : LoadCallback {
                override fun onResult(result: Any) {
                    if (isAdded) {
                        hideLoading()
                        // Replacing the contents in place keeps the reference FontAdapter holds
                        // valid.
                        fontList.clear()
                        fontList.addAll(result as MutableList<TextFont>)
                        val adapter = getBinding()!!.recyclerviewFont.adapter
                        adapter?.notifyDataSetChanged()
                        getBinding()!!.recyclerviewFont.startLayoutAnimation()
                    }
                }

                override fun load(): List<*> {
                    return (host()!! as EditorHost).resourceLoader().fonts()
                }
            })
            return
        }
        // Fetch the font list only once at a time; it is reloaded when the download ends
        if (!fontsRequested) {
            fontsRequested = true
            (host()!! as EditorHost).resourceLoader().downloadFonts(object : ResourceLoader.Callback {
                override fun onError(id: String?, exception: Exception) {
                    fontsRequested = false
                    // Download callbacks post to the UI thread through the activity, and they do
                    // nothing when the activity is gone or the fragment is detached.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            hideLoading()
                            Toast.makeText(requireContext(), exception.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onSuccess(id: String?) {
                    fontsRequested = false
                    activity?.runOnUiThread {
                        if (isAdded) {
                            loadFonts()
                        }
                    }
                }

                override fun onProgress(id: String, value: Int) {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            // Shows the list download progress as a percentage; e.g. 45 becomes
                            // "45%".
                            getBinding()!!.progressText.text = "$value%"
                        }
                    }
                }
            })
        }
    }

    /**
     * Looks in the loader's font directory for the file named by fontName. Only an existing,
     * non-empty file is loaded and recorded in textFormat.font. Whenever the method gets past the
     * name check, the style is reapplied so bold and italic sit on top of the current typeface.
     */
    private fun applyFont(textFont: TextFont) {
        host() ?: return
        val fontName = textFont.fontName()
        if (fontName.isNullOrEmpty()) {
            return
        }
        val fontDir = (host()!! as EditorHost).resourceLoader().fontDir()
        val fontFile = File(fontDir, fontName)
        if (fontFile.exists() && fontFile.length() > 0L) {
            this.textFormat?.font = fontFile.path
            val fontUI = Typeface.createFromFile(fontFile)
            getBinding()!!.tvText.typeface = fontUI
        }

        applyTextStyleView()
    }

    /**
     * Coming from none, the background opacity is first set to 100 on both the format and the seek
     * bar, then the colour is applied.
     */
    private fun setBackgroundColor(value: GraColor) {
        val textFormat = this.textFormat!!
        if (textFormat.background.isNone) {
            getBinding()!!.colorPanel.opacitySeek.progress = 100
            textFormat.bgOpacity(100)
        }
        this.textFormat?.bgColor(value)
        applyBackground()
    }

    private fun setBackgroundOpacity(value: Int) {
        this.textFormat?.bgOpacity(value)
        applyBackground()
    }

    /**
     * The first border colour after none seeds a weight of 20 on both the format and the shared
     * seek bar.
     */
    private fun setBorderColor(value: GraColor) {
        Log.d(logTag, ": onBorderColorChange")
        val textFormat = this.textFormat!!
        if (textFormat.borderColor.isNone) {
            getBinding()!!.colorPanel.opacitySeek.progress = 20
            textFormat.borderWeight(20)
        }
        this.textFormat?.borderColor(value)
        applyBorder()
    }

    private fun setBorderWeight(value: Int) {
        Log.d(logTag, ": onBorderWeightChange")
        this.textFormat?.borderWeight(value)
        applyBorder()
    }

    private fun setShadowBlur(value: Int) {
        this.textFormat?.shadowBlur(value)
        applyShadow()
    }

    private fun setShadowOpacity(value: Int) {
        this.textFormat?.shadowOpacity(value)
        applyShadow()
    }

    private fun setShadowColor(value: GraColor) {
        val textFormat = this.textFormat!!
        // The first shadow colour seeds opacity 100, blur 100 and translate (50, 70), and the
        // seek bars are set to match.
        if (textFormat.shadowColor.isNone) {
            val binding = getBinding()!!
            binding.colorPanel.shadowOpacitySeek.progress = 100
            binding.colorPanel.shadowBlurSeek.progress = 100
            binding.colorPanel.shadowXSeek.progress = 50
            binding.colorPanel.shadowYSeek.progress = 70
            textFormat.shadowOpacity(100)
            textFormat.shadowBlur(100)
            textFormat.shadowTranslate(50, 70)
        }
        this.textFormat?.shadowColor(value)
        applyShadow()
    }

    private fun setShadowTranslate(x: Int, y: Int) {
        textFormat?.shadowTranslate(x, y)
        applyShadow()
    }

    private fun setLineSpacing(value: Int) {
        this.textFormat?.lineSpacing(value)
        applySpacing()
    }

    private fun setSpacing(value: Int) {
        this.textFormat?.spacing(value)
        applySpacing()
    }

    private fun setTextAlign(value: Int) {
        this.textFormat?.textAlign = value
        applyTextAlign()
    }

    /**
     * Reloads the typeface from the path saved in textFormat.font; a path with no existing file
     * leaves the view's typeface unchanged.
     */
    fun restoreFont() {

        val fontPath = textFormat!!.font
        val fontFile = File(fontPath)
        if (fontFile.exists()) {
            this.textFormat?.font = fontFile.path
            val fontUI = Typeface.createFromFile(fontFile)
            getBinding()!!.tvText.typeface = fontUI
        }
    }


    /**
     * Positions outside fontList are ignored. Every previously selected font is deselected and its
     * cell refreshed before the tapped font's name is checked, so a font with no file name still
     * clears the old selection before the error toast. Otherwise the tapped font is marked
     * selected and either applied at once if its file exists, or marked downloading and fetched,
     * with applyFont following on success.
     */
    override fun onItemClick(recyclerView: RecyclerView?, position: Int, v: View?) {
        if (position < 0 || position >= fontList.size) {
            return
        }

        val textFont = fontList[position];

        for ((index, t) in fontList.withIndex()) {
            if (t.isSelected) {
                t.isSelected = false
                val adapter = getBinding()!!.recyclerviewFont.adapter
                adapter?.notifyItemChanged(index)
            }
        }
        val fontName = textFont.fontName()
        if (fontName.isNullOrEmpty()) {
            Toast.makeText(requireContext(), R.string.min_post_error, Toast.LENGTH_SHORT).show()
            return
        }

        val fontDir = (host()!! as EditorHost).resourceLoader().fontDir()
        val fontFile = File(fontDir, fontName)
        textFont.isSelected = true
        // Only existence is checked here; applyFont additionally skips an empty file.
        if (fontFile.exists()) {
            textFont.setProcess(DownloadItem.STATE_LOCAL)
            applyFont(textFont)
        } else {
            textFont.setProcess(DownloadItem.STATE_DOWNLOADING)
            Log.d("TAG", ":not found reDownload")
            downloadFont(textFont)
        }
        val adapter = getBinding()!!.recyclerviewFont.adapter
        // Refreshes the tapped cell so its selected or downloading state shows.
        adapter?.notifyItemChanged(position)
    }

    /**
     * Copies the whole input into textFormat.text on every edit, shows its fixClipText form in the
     * preview, then reapplies the text colour.
     */
    override fun afterTextChanged(s: Editable?) {

        textFormat!!.text = getBinding()!!.edt.text.toString()
        getBinding()!!.tvText.text = textFormat!!.fixClipText()
        refreshTextColor()
    }

    override fun beforeTextChanged(source: CharSequence?, start: Int, count: Int, after: Int) {

    }


    /**
     * Routes the toolbar buttons. shareButton and deleteButton swap between the font grid and the
     * format panel with crossing fades, tint their icons and hide the keyboard. addButton opens
     * the keyboard, and backButton and saveButton close the editor through the host.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Accent tint used to mark the active toolbar button.
        val COLOR_ORANGE = Color.parseColor("#FF6A00")
        if (v.id == R.id.backButton) {

            (host() as EditorHost?)?.hideKeyboard()
            (host() as EditorHost?)?.closeEditor()

        } else if (v.id == R.id.shareButton) {
            val binding = getBinding()!!
            binding.shareButton.setColorFilter(Color.WHITE)
            binding.deleteButton.setColorFilter(COLOR_ORANGE)
            binding.addButton.setColorFilter(Color.WHITE)

            hideKeyboard()

            animateFade(binding.colorPanel.containerTextFormat, false, 0)
            animateFade(binding.recyclerviewFont, true, 100)

            // The font list is loaded again each time the font grid is shown.
            loadFonts()

        } else if (v.id == R.id.addButton) {
            val binding = getBinding()!!
            binding.shareButton.setColorFilter(Color.WHITE)
            binding.deleteButton.setColorFilter(Color.WHITE)
            binding.addButton.setColorFilter(COLOR_ORANGE)

            showKeyboard(binding.edt)

        } else if (v.id == R.id.deleteButton) {
            val binding = getBinding()!!
            binding.shareButton.setColorFilter(COLOR_ORANGE)
            binding.deleteButton.setColorFilter(Color.WHITE)
            binding.addButton.setColorFilter(Color.WHITE)

            hideKeyboard()
            animateFade(binding.recyclerviewFont, false, 0)
            animateFade(binding.colorPanel.containerTextFormat, true, 100)

            // If the format panel opens with no tab selected, the text colour tab is clicked so a
            // panel is bound.
            if (selectedTab == 0) {
                binding.colorPanel.textColorTab.performClick()
            }


        } else if (v.id == R.id.saveButton) {
            // Bitmap.createBitmap rejects a zero width or height, so saving is refused until
            // backgroundView has been laid out with a size.
            if (!isAdded ||
                getBinding()!!.backgroundView.width <= 0 ||
                getBinding()!!.backgroundView.height <= 0
            ) {
                Toast.makeText(requireContext(), R.string.min_post_error, Toast.LENGTH_SHORT).show()
                return
            }

            (host() as EditorHost?)?.hideKeyboard()


            val viewWidth = getBinding()!!.backgroundView.width;
            val viewHeight = getBinding()!!.backgroundView.height;

            // The background is drawn first and the text over it on the same canvas, so the saved
            // image stacks them in that order.
            val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            getBinding()!!.backgroundView.draw(canvas)
            getBinding()!!.tvText.draw(canvas)

            (host() as EditorHost?)?.saveTextImage(bitmap, textFormat!!)
            (host() as EditorHost?)?.closeEditor()
        }
    }


    /**
     * Listener for the fragment's own seekBar; on user drags only, its progress becomes both the
     * label text and the text size.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            getBinding()!!.lineSpacingValue.text = getBinding()!!.seekBar.progress.toString()
            setTextSize(getBinding()!!.seekBar.progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onTextChanged(source: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object Factory {

        /**
         * Stores the text id under arg_text_id, the key that setupViews reads; a null or empty id
         * makes the editor start a new text.
         */
        fun newInstance(textID: String?): TextEditorFragment {
            val textEditor = TextEditorFragment()
            val args = Bundle()
            args.putString("arg_text_id", textID)
            textEditor.setArguments(args)
            return textEditor
        }
    }

    /**
     * The attachToRoot argument is not used; the view is always inflated unattached.
     */
    override fun initBinding(
        parent: ViewGroup?,
        attachToRoot: Boolean
    ) {
        setBinding(EditorBinding.inflate(layoutInflater, parent, false));
    }

    /**
     * Resolves textFormat first, because everything after depends on it: from the host when an id
     * was passed, otherwise as a new format with a time-based id and the default text. It then
     * wires the controls, fills the input and preview, attaches the font grid to fontList, starts
     * loading colours and opens the font grid by clicking shareButton. The keyboard is opened only
     * when a new format was created, since needShowKeyboard is false exactly in that case.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        if (arguments != null && requireArguments().containsKey("arg_text_id")) {
            val textId = requireArguments().getString("arg_text_id")
            if (!textId.isNullOrEmpty()) {
                this.textFormat = (host() as EditorHost?)?.findTextFormat(textId)
            }
        }
        var needShowKeyboard = true;
        if (textFormat == null) {
            // The id is TEXT_ followed by the current time in milliseconds.
            textFormat = TextFormat("TEXT_" + System.currentTimeMillis(), getString(R.string.your_text));
            needShowKeyboard = false;
        }


        val binding = getBinding()!!

        binding.saveButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.addButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        binding.shareButton.setOnClickListener(this)
        val textInputView = binding.edt
        textInputView.isLongClickable = false
        textInputView.setText(
            textFormat!!.text.toCharArray(),
            0,
            textFormat!!.text.length
        )
        binding.tvText.text = textFormat!!.fixClipText()
        // The watcher is added after the initial setText, so loading the text does not pass back
        // through afterTextChanged.
        binding.edt.addTextChangedListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)

        val adapter = FontAdapter(requireContext(),fontList)
        binding.recyclerviewFont.adapter = adapter
        binding.recyclerviewFont.layoutManager =
            GridLayoutManager(requireContext(), 5)
        ItemClickSupport.addTo(binding.recyclerviewFont)
            .setOnItemClickListener(this)

        val editorView = this
        binding.edt.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                val binding = editorView.getBinding()!!
                // Focusing the input moves the cursor to the end of the text.
                binding.edt.setSelection(binding.edt.text.length);
            }
        }
        binding.colorPanel.colorList.setListener(this)
        loadColors()
        setupListeners()
        applyTextSizeView()


        // Stored styles are applied once tvText has been laid out.
        DisplayUtils.onLaidOut(binding.tvText) { restoreStyles(editorView) }
        binding.shareButton.performClick()

        if (!needShowKeyboard) {
            showKeyboard(binding.edt)
        }
    }

    /**
     * Does nothing if the fragment was detached before layout. The font is restored before the
     * style so bold and italic build on the restored typeface; the remaining calls push border,
     * shadow, spacing, background and colour from textFormat onto the views.
     */
    private fun restoreStyles(editorView: TextEditorFragment) {

        if (editorView.isAdded == false) {
            return
        }

        editorView.restoreFont()
        editorView.applyTextStyleView()

        editorView.applyBorder()
        editorView.applyShadow()
        editorView.applySpacing()
        editorView.applyBackground()
        editorView.refreshTextColor()

    }

    /**
     * Routes a picked colour by the selected tab; with the font tab or no tab selected, the pick
     * is ignored.
     */
    override fun onColorSelected(color: GraColor) {
        val tabId = selectedTab
        if (tabId ==TAB_TEXT_COLOR) {
            setTextColor(color)
        } else if (tabId == TAB_BORDER) {
            setBorderColor(color)
        } else if (tabId == TAB_BACKGROUND) {
            setBackgroundColor(color)
        } else if (tabId == TAB_SHADOW) {
            setShadowColor(color)
        }
    }

    /**
     * Shows a confirm dialog with the text_will_not_save message. OK closes the editor through the
     * host, and cancel has no listener. Always returns true.
     */
    override fun hasCustomAnimation(): Boolean {

        ConfirmDialog.Builder(requireContext()).setMessage(R.string.text_will_not_save)
            .setPositiveButton(android.R.string.ok, object : ConfirmDialog.ClickListener {
                override fun onClick(v: View) {
                    (host() as EditorHost?)?.closeEditor()
                }
            })
            .setNegativeButton(android.R.string.cancel, null).build().show()

        return true
    }

    override fun getContentView(): View {
        return getBinding()!!.listLayout
    }
}
