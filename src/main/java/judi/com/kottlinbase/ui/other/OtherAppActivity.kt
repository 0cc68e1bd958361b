/*
 * Builds its whole UI in code, without a layout: a JSON string from Remote Config is parsed by
 * Gson, the titles fill a ListView, and a tapped position indexes back into the same parsed list.
 */
package judi.com.kottlinbase.ui.other

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import judi.com.kottlinbase.model.OtherAppWrapper

/** Lists the other apps named in the remote config (key collage_other_apps); a tap opens one in the store. */
class OtherAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = FirebaseRemoteConfig.getInstance().getString("collage_other_apps")
        // Gson returns null for an empty string, so a missing config value gives an empty list, as
        // does a null otherApp field.
        val apps = Gson().fromJson(json, OtherAppWrapper::class.java)?.otherApp ?: emptyList()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, apps.map { it.title })
        list.setOnItemClickListener { _, _, position, _ ->
            try {
                // A device with nothing that handles market: links throws
                // ActivityNotFoundException, which is caught so the tap does nothing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps[position].packageName)))
            } catch (e: ActivityNotFoundException) {
            }
        }
        setContentView(list)
    }
}
