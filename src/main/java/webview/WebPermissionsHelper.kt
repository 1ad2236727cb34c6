package webview

import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import app.glue.CallbackDispatcher
import com.facebook.react.ReactActivity

/** What a WebView's permission flow waits on: the callers set the fields, the dispatcher answers them. */
class WebPermissionsHelper(@JvmField val activity: ReactActivity) {
    @JvmField val queuedPermissions = mutableListOf<String>()
    @JvmField var awaitingResult = false
    @JvmField var geolocationCallback: GeolocationPermissions.Callback? = null
    @JvmField var geolocationOrigin: String? = null
    @JvmField var grantedResources: MutableList<String>? = null
    @JvmField var permissionRequest: PermissionRequest? = null

    // While a result is awaited, the permissions wait in the queue; they are asked for with the next request.
    fun requestPermissions(permissions: List<String>) {
        if (awaitingResult) {
            queuedPermissions.addAll(permissions)
            return
        }
        val asked = permissions.toTypedArray()
        queuedPermissions.clear()
        awaitingResult = true
        activity.requestPermissions(asked, 3, CallbackDispatcher(0, this))
    }
}
