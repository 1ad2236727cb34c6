// Stands in for React Native's ReactActivity: the permission request that hands its result to a listener.
package com.facebook.react

import android.app.Activity
import permissions.PermissionResultListener

open class ReactActivity : Activity() {
    private var permissionListener: PermissionResultListener? = null

    fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionResultListener) {
        permissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    // A listener that answers true is done and dropped.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults) == true) {
            permissionListener = null
        }
    }
}
