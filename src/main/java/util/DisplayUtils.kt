package util

import android.content.Context
import android.view.View
import androidx.core.view.doOnLayout

/** Screen sizes, dp to pixels, and a hook run once a view is laid out. */
object DisplayUtils {
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenWidth(context: Context): Int = screenWidth(context)

    /**
     * Adding 0.5 rounds to nearest: 10 dp at density 2.625 is 26.25, giving 26.
     */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Runs action after the view's next layout, or at once if it is already laid out. */
    fun onLaidOut(view: View, action: () -> Unit) = view.doOnLayout { action() }

    /**
     * Both aliases behave exactly like onLaidOut.
     */
    fun afterLayout(view: View, action: () -> Unit) = onLaidOut(view, action)

    fun onLayoutReady(view: View, action: () -> Unit) = onLaidOut(view, action)
}
