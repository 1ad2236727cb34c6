package app.glue

import io.sentry.I_2
import io.sentry.SdkVersion
import io.sentry.Session
import io.sentry.T2_2
import io.sentry.X2_2
import io.sentry.android.core.V_2
import io.sentry.android.replay.capture.p_2
import io.sentry.b0
import io.sentry.b2_2
import io.sentry.n0_2
import io.sentry.SentryOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
    private fun tags(sdk: String?, next: CallbackDispatcher? = null) =
        CallbackDispatcher(0, next).g(b2_2().apply { c = sdk?.let(::SdkVersion) }, I_2()).tags

    @Test
    fun eventTags() {
        assertEquals(mapOf("event.origin" to "android", "event.environment" to "java"), tags("sentry.java.android.react-native"))
        assertEquals(mapOf("event.origin" to "android", "event.environment" to "native"),
            tags("sentry.native.android.react-native", CallbackDispatcher(0, null)))
        assertEquals(emptyMap<String, String>(), tags("sentry.java.android"))
        assertEquals(emptyMap<String, String>(), tags(null))
    }

    @Test
    fun spanFinished() {
        val heard = mutableListOf<X2_2>()
        val tracer = T2_2().apply { q = T2_2.SpanListener { heard.add(it) }; r.g = 3000L; r.f = true }
        val child = X2_2().also { tracer.c.add(it) }
        CallbackDispatcher(0, tracer).d(child)
        assertEquals(listOf(child), heard)
        assertFalse(tracer.finished)
        child.f = true
        CallbackDispatcher(0, tracer).d(child)
        assertTrue(tracer.finished)
        val asked = T2_2()
        CallbackDispatcher(0, asked).d(child)
        assertFalse(asked.finished)
        asked.f.a = true
        asked.f.b = "ok"
        CallbackDispatcher(0, asked).d(child)
        assertEquals("ok", asked.status)
    }

    @Test
    fun scopeCallbacks() {
        val transaction = T2_2()
        val scope = b0()
        CallbackDispatcher(7, n0_2(transaction)).f(scope)
        assertSame(transaction, scope.transaction)
        CallbackDispatcher(13, io.sentry.android.core.internal.gestures.g_2(T2_2())).f(scope)
        assertSame(transaction, scope.transaction)
        val copy = AtomicReference<Any?>()
        CallbackDispatcher(9, copy).f(scope)
        assertNotSame(scope, copy.get())
        val start = V_2()
        scope.session = Session(null)
        CallbackDispatcher(10, start).f(scope)
        scope.session = Session(Date(5))
        CallbackDispatcher(10, start).f(scope)
        scope.session = Session(Date(9))
        CallbackDispatcher(10, start).f(scope)
        assertEquals(5L, start.a.get())
        val started = AtomicBoolean()
        CallbackDispatcher(11, started).f(scope)
        assertTrue(started.get())
    }

    @Test
    fun replayScreenChanges() {
        val changes = LinkedBlockingQueue<Pair<String?, String?>>()
        val strategy = p_2(SentryOptions()) { old, new -> changes.add(old to new) }.apply { replayId = "r1" }
        val scope = b0().apply { screen = "app.ui.MainActivity" }
        CallbackDispatcher(15, strategy).f(scope)
        assertEquals("r1", scope.replayId)
        assertEquals(null to "MainActivity", changes.poll(5, TimeUnit.SECONDS))
        CallbackDispatcher(15, strategy).f(scope)
        scope.screen = null
        thread { CallbackDispatcher(15, strategy).f(scope) }.join()
        assertEquals(listOf("MainActivity" to null), changes.toList())
        val failing = p_2(SentryOptions()) { _, _ -> throw IllegalStateException("handler") }
        thread { CallbackDispatcher(15, failing).f(scope.apply { screen = "Settings" }) }.join()
        assertTrue(ShadowLog.getLogsForTag("Sentry").any { it.type == android.util.Log.ERROR && it.throwable is IllegalStateException })
    }

    @Test
    fun postedAction() {
        val scope = b0()
        CallbackDispatcher(0, scope).e(ScopeAction(1))
        assertEquals(listOf(12), scope.posted.map { it.kind })
    }
}
