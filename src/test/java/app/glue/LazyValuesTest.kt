package app.glue

import android.util.Log
import io.sentry.ILogger
import io.sentry.SentryOptions
import io.sentry.cache.h_2
import io.sentry.cache.tape.b
import io.sentry.cache.tape.e
import io.sentry.e2_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LazyValuesTest {
    @get:Rule val folder = TemporaryFolder()
    private val options = SentryOptions().apply { maxBreadcrumbs = 7 }
    private val breadcrumbs get() = File(folder.root, ".scope-cache/breadcrumbs.json")

    private fun queue() = CallbackDispatcher(17, h_2(options)).c()
    private fun logged(level: Int) = ShadowLog.getLogsForTag("Sentry").filter { it.type == level }.map { it.msg }

    @Test
    fun providerAndSerializer() {
        val provider = e2_2()
        assertSame(provider, CallbackDispatcher(12, provider).c())
        options.serializer = "json"
        assertEquals("json", CallbackDispatcher(16, io.sentry.cache.c_2(options)).c())
    }

    @Test
    fun breadcrumbsQueue() {
        assertTrue(queue() is b)
        assertEquals(listOf("Cache dir is not set, cannot store in scope cache"), logged(Log.INFO))
        options.cacheDirPath = folder.root.path
        val queue = queue() as e
        assertEquals(breadcrumbs, queue.queueFile.file)
        assertEquals(7, queue.queueFile.maxElements)
        assertEquals(16L, breadcrumbs.length())
        queue.queueFile.raf.close()
    }

    @Test
    fun brokenBreadcrumbsFile() {
        options.cacheDirPath = folder.root.path
        File(folder.root, ".scope-cache").mkdirs()
        breadcrumbs.writeText("broken header")
        (queue() as e).queueFile.raf.close()
        assertEquals(16L, breadcrumbs.length())
        breadcrumbs.delete()
        File(breadcrumbs, "entry").apply { parentFile!!.mkdirs() }.writeText("")
        assertTrue(queue() is b)
        assertEquals(listOf("Failed to create breadcrumbs queue"), logged(Log.ERROR))
    }

    @Test
    fun frameMetricsCheck() {
        assertFalse(CallbackDispatcher(0, object : ILogger {}).c() as Boolean)
        assertEquals(listOf("Class not available: androidx.core.app.FrameMetricsAggregator"), logged(Log.INFO))
    }
}
