package callbacks

import com.permissionx.guolindev.callback.RequestCallback

/** PermissionX's request result, under the name the screens implement. */
interface PermissionCallback : RequestCallback {
    fun onPermissionResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>)

    /**
     * Forwards the result unchanged, so implementers override only onPermissionResult.
     */
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) =
        onPermissionResult(allGranted, grantedList, deniedList)
}
