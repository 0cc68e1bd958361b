package app.base

import android.view.View
import task.LoadCallback

/** What a screen offers itself and its panels: the keyboard, the loading dialog and background work. */
interface BaseView {
    fun hideKeyboard()

    /**
     * Paired with dismissDialog; SplitShapePickerFragment shows it before loading and dismisses it
     * on result or error.
     */
    fun showDialog()

    fun dismissDialog()

    fun showKeyboard(focusView: View)

    /** Runs task.load() off the main thread, then hands its result to task.onLoaded on it. */
    fun runTask(task: LoadCallback)
}
