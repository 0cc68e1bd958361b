package zip

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** Reads and writes the zip archive at [archive]. */
class ZipWriter(private val archive: File) {

    /** Unpacks every entry under [dirPath], creating the folder and any sub-folders it needs. */
    fun extractTo(dirPath: String) {
        val dir = File(dirPath)
        // The folder is created even for an empty archive.
        dir.mkdirs()
        ZipInputStream(FileInputStream(archive)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // Entries may come without their folder entries, so parents are made for each
                    // file.
                    out.parentFile?.mkdirs()
                    // copyTo reads only to the end of the current entry.
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    /** Writes the archive with one entry per file, named by the file's name alone. */
    fun addFiles(files: List<File>) {
        // Replaces any existing archive rather than appending to it.
        ZipOutputStream(FileOutputStream(archive)).use { zip ->
            files.forEach { file ->
                zip.putNextEntry(ZipEntry(file.name))
                // Two files with the same name make duplicate entry names, which ZipOutputStream
                // rejects with a ZipException.
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
