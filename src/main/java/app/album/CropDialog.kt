/*
 * Lets the user crop an image supplied by the editor host and hands the result back to it. The
 * host activity, cast to EditorView, supplies the source path, an optional clip path and an aspect
 * ratio; onViewCreated configures the crop view from these and starts a background Glide load. The
 * loaded bitmap is posted back to the UI thread. Cropping runs through CropImageView's async crop,
 * and its completion callback scales the result to the clip size when a clip path exists, passes
 * it to onImageCropped and closes the dialog. A missing host, an empty path or a failed load also
 * dismisses the dialog.
 */
package app.album

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ads.config.EditorView
import app.base.BaseActivity
import app.base.BindingFragment
import app.binding.CropBinding
import util.BitmapFileUtil
import com.bumptech.glide.Glide
import com.theartofdev.edmodo.cropper.CropImageView
import judi.com.kottlinbase.R

class CropDialog : BindingFragment<CropBinding>(), CropImageView.OnCropImageCompleteListener {

    private var editorView: EditorView? = null

    override fun inflateBinding(container: ViewGroup?, attachToParent: Boolean) {
        binding = CropBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, args: Bundle?) {
        // editorView is set from the host in onAttach or onCreate; without it there is no image
        // source or crop target.
        if (editorView == null) {
            dismiss()
            return
        }
        val path = editorView!!.getCropPath()
        if (path.isEmpty()) {
            Log.d("CropDialog", ":crop path empty ")
            dismiss()
            return
        }


        binding.actionButton.setOnClickListener{onCropClick(it)}
        val endPath = editorView!!.getClipPath()
        // When the host's clip path drives the crop, the crop frame is locked to the ratio of the
        // clip's bounding box, so a 300×200 clip gives 300:200, and a copy of the path is drawn
        // over the image.
        if (!endPath.isEmpty() && editorView!!.isClipPathCrop()){
            val bound = RectF()
            endPath.computeBounds(bound, false)
            binding.cropImageView.setAspectRatio(bound.width().toInt(), bound.height().toInt())
            binding.cropImageView.setFixedAspectRatio(true)
            binding.cropImageView.setOverClipPath(Path(endPath))}
        else {
            binding.cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE)

            val fixAspectRatio = editorView!!.getAspectRatio()
            // A ratio of [0, 0] means free cropping; any other pair is truncated to ints, so [1.5,
            // 1] becomes 1:1.
            if (fixAspectRatio[0] == 0f && fixAspectRatio[1] == 0f)
                binding.cropImageView.setFixedAspectRatio(false)
            else {
                binding.cropImageView.setFixedAspectRatio(true)
                binding.cropImageView.setAspectRatio(fixAspectRatio[0].toInt(), fixAspectRatio[1].toInt())
            }
        }
        binding.cropImageView.setOnCropImageCompleteListener(this)
        binding.cropImageView.setOnSetImageUriCompleteListener { view, uri, error -> onImageUriSet(view, uri, error) }
         // The progress bar stays on until showBitmap runs, so crop taps are ignored while the
         // image is still loading.
         binding.cropImageView.setShowProgressBar(true)
        (requireActivity() as BaseActivity<*>).runInBackground { loadBitmap(path) }

    }

    /**
     * The dialog fills the screen in both directions.
     */
    override fun getDefaultSize(): IntArray {
        return intArrayOf(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun onCropClick(view: View) {
        // This skips the request while the progress bar shows, so repeated taps do not queue several crops.
        if (!binding.cropImageView.isShowProgressBar())
            binding.cropImageView.getCroppedImageAsync()

    }

    private fun onImageUriSet(
        view: CropImageView,
        uri: Uri?,
        error: Exception?
    ) {
        // Skipped when detached because requireContext would throw; a load without an error needs
        // no action.
        if (isAdded && error != null) {
           Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    private fun loadBitmap(path: String) {
        var bitmap: Bitmap? = null
        try {
            // submit().get() blocks until Glide finishes, which is why this runs through
            // runInBackground and not on the UI thread.
            bitmap = Glide.with(this)
                .asBitmap()
                .load(path)
                .submit()
                .get()
        } catch (e: Exception){
            // a failed load leaves the bitmap null
        }
        // Without an activity there is no UI thread to post to, so the dialog is only dismissed;
        // otherwise showBitmap runs on the UI thread with either the bitmap or null.
        if (activity == null)
            dismiss()
        activity?.runOnUiThread { showBitmap(bitmap) }
    }

    private fun showBitmap(bitmap: Bitmap?) {
        // The fragment may have been detached during the background load, so nothing is touched
        // unless it is still added.
        if (isAdded) {
            if (bitmap == null) {
                Toast.makeText(requireContext(), R.string.failed_to_load_image, Toast.LENGTH_SHORT)
                    .show()
                dismiss()
                return
            }
            binding.cropImageView.setShowProgressBar(false)
            binding.cropImageView.setImageBitmap(bitmap)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (editorView == null) {
            // The host must implement EditorView; otherwise this cast throws ClassCastException.
            editorView = context as EditorView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (editorView == null) {
            // This sets editorView from the activity if onAttach left it null.
            editorView = activity as EditorView
        }
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult?) {
        if (!isAdded && editorView != null) return
        // After a successful crop with a clip path, the larger side of the clip bounds is passed
        // as the max size to BitmapFileUtil.scaleToMaxSize, for example 400 for a 400×250 clip;
        // without a clip path the cropped bitmap goes to the host unchanged.
        if (result != null && result.bitmap != null) {
            val path = editorView!!.getClipPath()
            if (!path.isEmpty()) {
                val bound = RectF()
                path.computeBounds(bound, false)
                val bitmap = BitmapFileUtil.scaleToMaxSize(result.bitmap, maxOf(bound.width(), bound.height()))
                editorView?.onImageCropped(bitmap!!)
            } else editorView?.onImageCropped(result.bitmap)


        }
        else
            Toast.makeText(requireContext(), R.string.failed_to_load_image, Toast.LENGTH_SHORT)
                .show()
        // Reached after success and failure alike, so every completed crop closes the dialog.
        dismiss()
    }
}
