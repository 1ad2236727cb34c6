// Stands in for the Sentry Android SDK's replay capture strategies and their screen change callback.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference

abstract class c_2(@JvmField val a: SentryOptions, onScreenChange: (String?, String?) -> Unit) {
    class ScreenProperty(@JvmField val b: c_2, @JvmField val c: (String?, String?) -> Unit) {
        @JvmField val a = AtomicReference<String?>()
    }

    @JvmField val e: Lazy<ScheduledExecutorService> =
        lazy { Executors.newSingleThreadScheduledExecutor { Thread(it, "replay").apply { isDaemon = true } } }
    @JvmField val l = ScreenProperty(this, onScreenChange)
    @JvmField var replayId: String? = null

    fun i(): String? = replayId
}

class g_2(options: SentryOptions, onScreenChange: (String?, String?) -> Unit) : c_2(options, onScreenChange)

class p_2(options: SentryOptions, onScreenChange: (String?, String?) -> Unit) : c_2(options, onScreenChange)

// Kind 3 calls the handler with the old and new screen.
class a_2(
    @JvmField val old: String?,
    @JvmField val new: String?,
    @JvmField val handler: (String?, String?) -> Unit,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() = handler(old, new)
}
