/*
 * Shows and edits the path-effect settings the host keeps through AlbumPickerCallbacks. setupViews
 * copies the host's three seek values, current path effect and visibility flags into the views,
 * then attaches listeners, and every later user action goes straight back to the host through a
 * setter. Solid colors load only once onAnimationFinished runs; the list then gets a transparent
 * entry and the host's current color is preselected. The three effect images act as a radio group,
 * so onClick clears all three before marking the one that was tapped.
 */
package app.album

import android.graphics.DashPathEffect
import android.graphics.DiscretePathEffect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.ads.config.AlbumPickerCallbacks
import app.binding.ColorSettingsBinding
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.ui.view.ColorListView
import task.LoadCallback
import judi.com.kottlinbase.R

class PathEffectFragment : AnimatedFragment<ColorSettingsBinding>(), SeekBar.OnSeekBarChangeListener, ColorListView.ColorSelectListener, View.OnClickListener {

    override fun initBinding(container: ViewGroup?, attachToRoot: Boolean) {
        // The view is inflated without attaching, whatever attachToRoot is.
        binding = ColorSettingsBinding.inflate(layoutInflater, container, false)
    }

    override fun setupViews(root: View, savedInstanceState: Bundle?) {
        (host as AlbumPickerCallbacks?)?.let {
            binding.secondSeekBar.progress = it.secondSeekValue.toInt()
            binding.firstSeekBar.progress = it.firstSeekValue.toInt()
            binding.thirdSeekBar.progress = it.thirdSeekValue.toInt()

            val pathEffect = it.pathEffect

            // Any other effect, null included, marks fourthImage, which is the image that clears
            // the effect in onClick.
            when (pathEffect) {
                is DashPathEffect -> binding.secondImage.isSelected = true
                is DiscretePathEffect -> binding.thirdImage.isSelected = true
                else -> binding.fourthImage.isSelected = true
            }

            binding.secondRow.visibility = if (it.isSecondRowVisible) View.VISIBLE else View.GONE
            binding.thirdRow.visibility = if (it.isThirdRowVisible) View.VISIBLE else View.GONE
        }

        // Label and handler names do not line up: thirdLabel selects tool_sharpen, fourthLabel
        // tool_tint and firstLabel tool_spread.
        binding.thirdLabel.setOnClickListener { view -> onFirstToolClick(view) }
        binding.fourthLabel.setOnClickListener { view -> onSecondToolClick(view) }
        binding.firstLabel.setOnClickListener { view -> onThirdToolClick(view) }
        binding.firstImage.setOnClickListener { view -> onDoneClick(view) }

        (host as AlbumPickerCallbacks?)?.let {
            binding.thirdLabel.visibility = if (it.isFirstToolVisible) View.VISIBLE else View.GONE
            binding.fourthLabel.visibility = if (it.isSecondToolVisible) View.VISIBLE else View.GONE
            binding.firstLabel.visibility = if (it.isThirdToolVisible) View.VISIBLE else View.GONE
        }

        binding.thirdSeekBar.setOnSeekBarChangeListener(this)
        binding.firstSeekBar.setOnSeekBarChangeListener(this)
        binding.secondSeekBar.setOnSeekBarChangeListener(this)

        binding.secondImage.setOnClickListener(this)
        binding.fourthImage.setOnClickListener(this)
        binding.thirdImage.setOnClickListener(this)

        binding.colorList.setListener(this)
    }

    override fun onColorSelected(color: GraColor) {
        (host as AlbumPickerCallbacks?)?.setColor(color)
    }

    override fun getContentView(): View {
        return binding.progressBar
    }

    override fun onAnimationFinished() {
        // The data getter uses host!!, so the fragment must still be attached when the task reads
        // data.
        runTask(object : LoadCallback {

            override val data: List<GraColor>?
                get() = (host!! as AlbumPickerCallbacks).getResourceLoader().listSolidColors()

            override fun onResult(result: Any) {
                // The result can arrive after the fragment has been detached, and touching binding
                // then must be avoided.
                if (!isAdded) return

                binding.colorList.setItems(result as List<GraColor>)
                // The transparent entry is added after the solid colors, and the host's current
                // color is then matched by its solid value.
                binding.colorList.addTransparentItem()

                (host as AlbumPickerCallbacks?)?.let {
                    binding.colorList.selectBySolidColor(it.getCurrentColor().solidColor())
                }
            }
        })
    }

    private fun onFirstToolClick(view: View) {
        (host as AlbumPickerCallbacks?)?.selectTool(R.id.tool_sharpen)
    }

    private fun onSecondToolClick(view: View) {
        (host as AlbumPickerCallbacks?)?.selectTool(R.id.tool_tint)
    }

    private fun onThirdToolClick(view: View) {
        (host as AlbumPickerCallbacks?)?.selectTool(R.id.tool_spread)
    }

    private fun onDoneClick(view: View) {
        (host as AlbumPickerCallbacks?)?.closePanel()
    }

    override fun onClick(view: View?) {
        if (view == null) return

        binding.thirdImage.isSelected = false
        binding.fourthImage.isSelected = false
        binding.secondImage.isSelected = false

        // Marking after clearing leaves exactly one image selected.
        view.isSelected = true

        when (view.id) {
            R.id.second_image -> {
                // The intervals give 20px on and 20px off, repeated, with the pattern started 1px
                // in.
                val pathEffect = DashPathEffect(floatArrayOf(20f, 20f, 20f, 20f), 1f)
                (host as AlbumPickerCallbacks?)?.setPathEffect(pathEffect)
            }
            R.id.third_image -> {
                // Segment length 5.3 and deviation 3.5, the two DiscretePathEffect parameters.
                val pathEffect = DiscretePathEffect(5.3f, 3.5f)
                (host as AlbumPickerCallbacks?)?.setPathEffect(pathEffect)
            }
            else -> {
                (host as AlbumPickerCallbacks?)?.setPathEffect(null)
            }
        }
    }

    /**
     * fromUser is not checked, so programmatic progress changes are also sent to the host. The
     * value is read from the bound SeekBar and equals the progress parameter.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) return

        when (seekBar.id) {
            R.id.first_seek_bar ->
                (host as AlbumPickerCallbacks?)?.setFirstSeekValue(binding.firstSeekBar.progress)
            R.id.second_seek_bar ->
                (host as AlbumPickerCallbacks?)?.setSecondSeekValue(binding.secondSeekBar.progress)
            R.id.third_seek_bar -> {
                // A transparent color can't be combined with this value, so fall back to white.
                if (binding.colorList.isTransparentSelected) {
                    // Selecting by name keeps the list highlight in step with the color sent to
                    // the host.
                    binding.colorList.selectByName(GraColor.white().name)
                    (host as AlbumPickerCallbacks?)?.setColor(GraColor.white())
                }

                (host as AlbumPickerCallbacks?)?.setThirdSeekValue(binding.thirdSeekBar.progress)
            }
        }
    }

    /**
     * Only progress changes matter, so the touch start and stop callbacks do nothing.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
