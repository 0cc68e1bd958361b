/*
 * Opens the Matisse image picker for exactly one image, with no camera entry, no selection numbers
 * and no preview or original-size option. The chosen image comes back to the calling activity
 * under the given request code.
 */
package judi.com.kottlinbase.ui.editor.polaroid

import android.app.Activity

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.ui.MatisseActivity

import judi.com.kottlinbase.R

class PolaroidPickerActivity : MatisseActivity() {
    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // Allowing only one pick means the result holds at most one image.
            Matisse.from(activity)
                .choose(MimeType.ofImage())
                .capture(false)
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1)
                .originalEnable(false)
                .thumbnailScale(0.8f)
                .showPreview(false)
                .imageEngine(GlideEngine())
                .captureStrategy(CaptureStrategy(true, activity.packageName, "Camera"))
                .forResult(requestCode)
        }
    }
}
