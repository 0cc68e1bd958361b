/*
 * Wraps the private "editor_cache" SharedPreferences as a store of string values by key, returning
 * null for keys that are absent.
 */
package app.album

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class EditorCache(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("editor_cache", Context.MODE_PRIVATE)
    operator fun get(key: String) : String? {
        return prefs.getString(key, null)
    }
    fun put(key: String, data: String) {
        Log.d("EditorCache", ": $key/$data")
        // apply writes in the background, so callers do not wait on disk.
        prefs.edit().putString(key, data).apply()
    }

    fun saveLayoutCategory(cat: String) {
        put("edt_layout_cat", cat)
    }
}
