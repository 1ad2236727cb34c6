/*
 * Tests two kinds of target for CallbackDispatcher. The shake integration's b() opens the feedback
 * form only once options are set and E_2.e.d is not true. A set of AppMetrica readers answer the
 * standby bucket, the last known location and a held task.
 */
package app.glue

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.location.*
import io.appmetrica.analytics.impl.*
import io.appmetrica.analytics.location.impl.u_2
import io.sentry.SentryOptions
import io.sentry.android.core.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class ShakeAndAppMetricaTest {
    @Test
    fun shakeShowsFeedbackForm() {
        val integration = FeedbackShakeIntegration()
        integration.d = WeakReference(Robolectric.buildActivity(Activity::class.java).setup().get())
        val shake = CallbackDispatcher(0, integration)
        // No options yet, so the shake shows nothing.
        shake.b()
        integration.c = SentryOptions()
        E_2.e.d = true
        // With E_2.e.d true, no dialog is shown either.
        shake.b()
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty())
        E_2.e.d = null
        shake.b()
        // This shake comes while e is true, so the dialog count stays at one.
        shake.b()
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size)
        assertTrue(integration.e)
        ShadowAlertDialog.getLatestDialog().dismiss()
        // The dismiss listener runs from the main looper, so the looper is idled before e is
        // checked.
        ShadowLooper.idleMainLooper()
        assertFalse(integration.e)
    }

    @Test
    fun appMetricaCallbacks() {
        val context = RuntimeEnvironment.getApplication()
        val usageStats = context.getSystemService(UsageStatsManager::class.java)
        shadowOf(usageStats).setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RARE)
        // Kind 5 with d2_2 reads the bucket the shadow set.
        assertEquals(UsageStatsManager.STANDBY_BUCKET_RARE, CallbackDispatcher(5, d2_2()).apply(usageStats))
        val locations = context.getSystemService(LocationManager::class.java)
        val fix = Location(LocationManager.GPS_PROVIDER)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // The same Location object comes back, read for the reader's provider.
        assertSame(fix, CallbackDispatcher(0, u_2(LocationManager.GPS_PROVIDER)).apply(locations))
        var ran = false
        // onWaitFinished runs the task J5 holds.
        CallbackDispatcher(0, J5 { ran = true }).onWaitFinished()
        assertTrue(ran)
    }
}
