/*
 * Opens the Matisse image picker for a collage: images only, camera capture allowed, up to 10
 * numbered picks, with preview and the original-size option turned off.
 */
package judi.com.kottlinbase.ui.editor.grid

import android.app.Activity

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.ui.MatisseActivity

import judi.com.kottlinbase.R

class CollagePickerActivity : MatisseActivity() {
    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // The selection comes back to the calling activity under requestCode. Captured photos
            // are stored through the app's own package authority in a "Camera" directory.
            Matisse.from(activity)
                .choose(MimeType.ofImage())
                .capture(true)
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(10)
                .originalEnable(false)
                .thumbnailScale(0.8f)
                .showPreview(false)
                .imageEngine(GlideEngine())
                .captureStrategy(CaptureStrategy(true, activity.packageName, "Camera"))
                .forResult(requestCode)
        }
    }
}
