/*
 * Base for selectable items with a process code on a transient field and an optional smallThumb
 * that defaults to empty.
 */
package judi.com.kottlinbase.model

open class DownloadItem(@field:Transient var process: Int, var smallThumb: String? = "") :
    SelectItem(false) {
    /**
     * Maps -1 and -2 to themselves; every other value, such as 40, reports STATE_DOWNLOADING (-3).
     */
    fun state(): Int {
        return when (process) {
            STATE_IDLE -> STATE_IDLE
            STATE_LOCAL -> STATE_LOCAL
            else -> STATE_DOWNLOADING
        }
    }

    @JvmName("updateProcess")
    fun setProcess(process: Int) { this.process = process }

    open fun thumb(): String? {
        return smallThumb
    }

    companion object {
        val STATE_IDLE: Int = -1
        val STATE_LOCAL: Int = -2
        val STATE_DOWNLOADING: Int = -3
    }
}
