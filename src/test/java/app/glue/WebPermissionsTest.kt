/*
 * Runs a whole web permission round through WebPermissionsHelper and CallbackDispatcher on a
 * Robolectric ReactActivity. A page's permission request and a geolocation prompt wait on the
 * helper while the app asks Android for permissions. answer() feeds Robolectric's recorded request
 * back as a result. The test checks which resources are granted, what is asked next and how the
 * geolocation callback is answered.
 */
package app.glue

import android.Manifest.permission.*
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import com.facebook.react.ReactActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import webview.WebPermissionsHelper

@RunWith(RobolectricTestRunner::class)
class WebPermissionsTest {
    private val activity = Robolectric.buildActivity(ReactActivity::class.java).setup().get()

    // As the platform hands the answer to the activity.
    private fun answer(vararg grants: Int) {
        // Robolectric records the last requestPermissions call, whose names and request code make
        // up the answer.
        val asked = shadowOf(activity).lastRequestedPermission
        val result = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants)
        // The method is not public SDK, so it is reached by reflection; it ends in the activity's
        // onRequestPermissionsResult and so at the dispatcher.
        ReflectionHelpers.callInstanceMethod<Any>(activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.java, asked.requestCode), ClassParameter.from(Intent::class.java, result))
    }

    @Test
    fun permissionRound() {
        var granted: List<String>? = null
        val geolocation = mutableListOf<Any>()
        val helper = WebPermissionsHelper(activity)
        helper.permissionRequest = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.EMPTY
            override fun getResources() = emptyArray<String>()
            override fun grant(resources: Array<String>) { granted = resources.toList() }
            override fun deny() {}
        }
        helper.grantedResources = mutableListOf()
        helper.geolocationCallback = GeolocationPermissions.Callback { origin, allow, retain -> geolocation.addAll(listOf(origin, allow, retain)) }
        helper.geolocationOrigin = "https://maps.test"
        helper.requestPermissions(listOf(CAMERA, RECORD_AUDIO))
        // A result is still awaited, so this permission is queued, not asked.
        helper.requestPermissions(listOf(ACCESS_FINE_LOCATION))
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, so camera is granted and audio denied.
        answer(0, -1)
        // Only the video capture resource, matching the granted camera, reaches grant().
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
        // The queued location permission is asked once the first answer has been handled.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        answer(0)
        // The granted fine location answers the origin with allow true and retain false.
        assertEquals(listOf("https://maps.test", true, false), geolocation)
        // The callback is used once, then cleared.
        assertNull(helper.geolocationCallback)
        helper.queuedPermissions.add(CAMERA)
        // Called directly with the helper's request code 3 and empty arrays, it answers false,
        // which keeps it as ReactActivity's listener, and asks for the queued permission.
        assertFalse(CallbackDispatcher(0, helper).onRequestPermissionsResult(3, arrayOf(), intArrayOf()))
        assertEquals(CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
