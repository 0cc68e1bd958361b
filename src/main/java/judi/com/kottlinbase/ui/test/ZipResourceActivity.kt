package judi.com.kottlinbase.ui.test

import android.os.Environment
import android.view.View
import android.widget.Toast
import app.base.BaseActivity
import app.binding.RootLayoutBinding
import zip.ZipWriter
import java.io.File

/**
 * Compresses the files of each folder under /sdcard/Download/bg into a files.zip inside that folder.
 */
class ZipResourceActivity : BaseActivity<RootLayoutBinding>() {

    companion object {
        private fun zipAllFolders(root: File, activity: ZipResourceActivity) {
            // listFiles returns null when the root is missing or unreadable; then nothing is zipped.
            root.listFiles()?.forEach { folder ->
                if (folder.isDirectory) activity.zipFolder(folder)
            }
            // The Toast is posted to the UI thread because this runs on the executor thread.
            activity.runOnUiThread { showZipDone(activity) }
        }

        private fun showZipDone(activity: ZipResourceActivity) {
            Toast.makeText(activity, "DONE", Toast.LENGTH_SHORT).show()
        }
    }

    override fun initBinding() {
        binding = RootLayoutBinding.inflate(layoutInflater)
    }

    override fun setupViews() = Unit

    @Suppress("UNUSED_PARAMETER")
    fun onZipClick(view: View) {
        val rootFolder = File(Environment.getExternalStorageDirectory(), "Download/bg")
        // A new single-thread executor is run on every click, so repeated clicks zip
        // concurrently.
        runInBackground { zipAllFolders(rootFolder, this) }
    }

    private fun zipFolder(folder: File) {
        val files = mutableListOf<File>()
        folder.listFiles()?.forEach { file ->
            if (file.isFile && !file.name.startsWith(".DS_Store") && !file.name.contains("zip")) {
                files.add(file)
            }
        }
        val out = File(folder, "files.zip")
        // The old archive is deleted before writing, so the output holds only this pass's files.
        if (out.exists()) out.delete()
        ZipWriter(out).addFiles(files)
    }
}
