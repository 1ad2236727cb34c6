/*
 * Takes permission results; ReactActivity drops the listener once it answers true.
 */
package permissions

interface PermissionResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
