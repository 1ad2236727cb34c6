/*
 * Tests CallbackDispatcher in four Sentry roles: an event processor that tags React Native events
 * by SDK name, a span listener that may finish the tracer, scope callbacks chosen by kind, and the
 * replay strategy's screen tracking. Each case builds a fresh dispatcher with its own kind and
 * target and reads plain fields afterwards.
 */
package app.glue

import io.sentry.*
import io.sentry.android.core.V_2
import io.sentry.android.replay.capture.p_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SentryCallbacksTest {
    /**
     * Builds an event whose SDK name is sdk (none for null), runs it through g with an empty hint
     * and returns its tags.
     */
    private fun tags(sdk: String?, next: CallbackDispatcher? = null) =
        CallbackDispatcher(0, next).g(b2_2().apply { c = sdk?.let(::SdkVersion) }, I_2()).tags

    @Test
    fun eventTags() {
        // The word after "sentry." becomes the environment: java here, native below.
        assertEquals(mapOf("event.origin" to "android", "event.environment" to "java"), tags("sentry.java.android.react-native"))
        assertEquals(mapOf("event.origin" to "android", "event.environment" to "native"),
            tags("sentry.native.android.react-native", CallbackDispatcher(0, null)))
        // Without the react-native suffix, or with no SDK at all, the event gets no tags.
        assertEquals(emptyMap<String, String>(), tags("sentry.java.android"))
        assertEquals(emptyMap<String, String>(), tags(null))
    }

    @Test
    fun spanFinished() {
        val heard = mutableListOf<X2_2>()
        // The listener q records every span d() reports.
        val tracer = T2_2().apply { q = T2_2.SpanListener { heard += it }; r.g = 3000L; r.f = true }
        val child = X2_2().also { tracer.c += it }
        CallbackDispatcher(0, tracer).d(child)
        // The child is not finished yet, so the tracer stays open.
        assertFalse(tracer.finished)
        child.f = true
        CallbackDispatcher(0, tracer).d(child)
        assertTrue(tracer.finished)
        // The listener heard the child on both calls.
        assertEquals(listOf(child, child), heard)
        val asked = T2_2()
        CallbackDispatcher(0, asked).d(child)
        // The child is finished by now, yet with f.a false a fresh tracer stays open.
        assertFalse(asked.finished)
        asked.f.apply { a = true; b = "ok" }
        CallbackDispatcher(0, asked).d(child)
        // Status is set only through s(), so the tracer was finished with f.b.
        assertEquals("ok", asked.status)
    }

    @Test
    fun scopeCallbacks() {
        val transaction = T2_2()
        val scope = b0()
        CallbackDispatcher(7, n0_2(transaction)).f(scope)
        CallbackDispatcher(13, io.sentry.android.core.internal.gestures.g_2(T2_2())).f(scope)
        // The scope keeps the first transaction; the one offered with kind 13 does not replace it.
        assertSame(transaction, scope.transaction)
        val copy = AtomicReference<Any?>()
        CallbackDispatcher(9, copy).f(scope)
        // Kind 9 stores a clone of the scope, not the scope itself.
        assertNotSame(scope, copy.get())
        val start = V_2()
        val started = AtomicBoolean()
        for (time in listOf(null, Date(5), Date(9))) {
            scope.session = Session(time)
            CallbackDispatcher(10, start).f(scope)
        }
        CallbackDispatcher(11, started).f(scope)
        // Of the start times null, 5 ms and 9 ms, a ends at 5, the earliest and first set.
        assertEquals(5L, start.a.get())
        assertTrue(started.get())
        CallbackDispatcher(0, scope).e(ScopeAction(1))
        // Posting an action of kind 1 leaves exactly one action on the scope, of kind 12.
        assertEquals(12, scope.posted.single().kind)
    }

    @Test
    fun replayScreenChanges() {
        val changes = LinkedBlockingQueue<Pair<String?, String?>>()
        val strategy = p_2(SentryOptions()) { old, new -> changes += old to new }.apply { replayId = "r1" }
        val scope = b0().apply { screen = "app.ui.MainActivity" }
        // Kind 15 copies the replay id to the scope and reports the screen's last dot-separated
        // segment, from none to MainActivity.
        CallbackDispatcher(15, strategy).f(scope)
        assertEquals("r1", scope.replayId)
        // Waits up to five seconds for the first change.
        assertEquals(null to "MainActivity", changes.poll(5, TimeUnit.SECONDS))
        // Same screen again: nothing new is reported.
        CallbackDispatcher(15, strategy).f(scope)
        scope.screen = null
        // From a worker thread the change is expected as soon as the thread is joined.
        thread { CallbackDispatcher(15, strategy).f(scope) }.join()
        // The queue holds only this change: the first was polled and the repeat added nothing.
        assertEquals(listOf("MainActivity" to null), changes.toList())
        val failing = p_2(SentryOptions()) { _, _ -> throw IllegalStateException() }
        thread { CallbackDispatcher(15, failing).f(scope.apply { screen = "Settings" }) }.join()
        // The throwing callback's exception is logged under the tag Sentry, as the only Sentry log
        // of the test, instead of escaping the thread.
        assertTrue(ShadowLog.getLogsForTag("Sentry").single().throwable is IllegalStateException)
    }
}
