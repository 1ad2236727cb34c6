// Stands in for the Sentry Android SDK's core: feedback state, shake integration, performance provider, start time.
package io.sentry.android.core

import android.app.Activity
import android.os.SystemClock
import io.sentry.SentryOptions
import io.sentry.b0
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

class E_2 {
    @JvmField var d: Boolean? = null

    companion object {
        @JvmField val e = E_2()
    }
}

class FeedbackShakeIntegration {
    @JvmField var c: SentryOptions? = null
    @JvmField var d: WeakReference<Activity>? = null
    @JvmField var e = false
}

class SentryPerformanceProvider {
    companion object {
        // Set when the class loads.
        @JvmField val f = SystemClock.uptimeMillis()
    }
}

class V_2 {
    @JvmField val a = AtomicLong()
}

interface l0_2 { fun f(scope: b0) }
