/*
 * Sorts requested permissions into the normal and special groups that PermissionX's
 * PermissionBuilder takes, then moves two permissions from special to normal when the device and
 * target SDK levels call for it. LinkedHashSet drops duplicates while keeping request order.
 */
package permissions

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.dialog.allSpecialPermissions
import com.permissionx.guolindev.request.PermissionBuilder

class PermissionHelper(activity: FragmentActivity) {
    private var fragment: Fragment? = null
    private var activity: FragmentActivity? = activity

    fun buildRequest(permissions: List<String>): PermissionBuilder {
        // Split permission into normal and special group
        val normalPermissions = LinkedHashSet<String>()
        val specialPermissions = LinkedHashSet<String>()

        val sdkVersion = Build.VERSION.SDK_INT
        // The target SDK comes from the activity's application info, falling back to the
        // fragment's context.
        val targetSdkVersion = activity?.run { applicationInfo.targetSdkVersion }
            ?: fragment!!.requireContext().applicationInfo.targetSdkVersion

        for (permission in permissions) {
            if (allSpecialPermissions.contains(permission)) {
                specialPermissions.add(permission)
            } else {
                normalPermissions.add(permission)
            }
        }

        // Special case 1 - On Android 10 / 11, ACCESS_BACKGROUND_LOCATION must be requested separately (in the normal group)
        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // Example: a device on SDK 30 with target 29 moves the permission to the normal group;
            // with target 30 it stays special.
            if (sdkVersion == 29 || (sdkVersion == 30 && targetSdkVersion < 30)) {
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        // Special case 2 - On Android 13, POST_NOTIFICATIONS must be requested separately (in the normal group)
        if (specialPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)) {
            // Example: a device on SDK 33 with target 32 keeps POST_NOTIFICATIONS in the special
            // group.
            if (sdkVersion >= 33 && targetSdkVersion >= 33) {
                specialPermissions.remove(Manifest.permission.POST_NOTIFICATIONS)
                normalPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        return PermissionBuilder(activity, fragment, normalPermissions, specialPermissions)
    }

    fun createRequest(vararg permissions: String): PermissionBuilder {
        // Passing the same permission twice yields one entry, since buildRequest collects into
        // sets.
        return buildRequest(listOf(*permissions))
    }
}
