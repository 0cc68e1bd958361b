package permissions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/** The app's entry to PermissionX: a permission check and a request chain started from an activity. */
object PermissionUtils {
    @JvmStatic
    fun init(activity: FragmentActivity) = PermissionX.init(activity)

    @JvmStatic
    fun isGranted(context: Context, permission: String) = PermissionX.isGranted(context, permission)
}
