package app.glue

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.appmetrica.analytics.impl.J5
import io.appmetrica.analytics.impl.d2_2
import io.appmetrica.analytics.location.impl.u_2
import io.sentry.SentryOptions
import io.sentry.android.core.E_2
import io.sentry.android.core.FeedbackShakeIntegration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class ShakeAndAppMetricaTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun shakeShowsFeedbackForm() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val integration = FeedbackShakeIntegration().apply { d = WeakReference(activity) }
        val shake = CallbackDispatcher(0, integration)
        shake.b()
        integration.c = SentryOptions()
        E_2.e.d = true
        shake.b()
        E_2.e.d = null
        shake.b()
        shake.b()
        ShadowLooper.idleMainLooper()
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size)
        assertTrue(integration.e)
        ShadowAlertDialog.getLatestDialog().dismiss()
        ShadowLooper.idleMainLooper()
        assertFalse(integration.e)
    }

    @Test
    fun appMetricaReads() {
        val usageStats = context.getSystemService(UsageStatsManager::class.java)
        shadowOf(usageStats).setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RARE)
        assertEquals(UsageStatsManager.STANDBY_BUCKET_RARE, CallbackDispatcher(5, d2_2()).apply(usageStats))
        val locations = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5 }
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        assertEquals(52.5, (CallbackDispatcher(0, u_2(LocationManager.GPS_PROVIDER)).apply(locations) as Location).latitude, 0.0)
    }

    @Test
    fun barrierRunsHeldWork() {
        var ran = false
        CallbackDispatcher(0, J5 { ran = true }).onWaitFinished()
        assertTrue(ran)
    }
}
