/*
 * Tests the values CallbackDispatcher builds on demand through c(): a provider, the options'
 * serializer, a class check and the breadcrumbs queue. queue() builds a fresh queue on each call
 * from the same options, so changing them between calls changes what comes back. Log output is
 * read back from ShadowLog under the tag Sentry.
 */
package app.glue

import android.util.Log
import io.sentry.*
import io.sentry.cache.h_2
import io.sentry.cache.tape.*
import org.junit.Assert.*
import org.junit.*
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
    fun providerSerializerAndClassCheck() {
        val provider = e2_2()
        // Kind 12 hands its target back as it is.
        assertSame(provider, CallbackDispatcher(12, provider).c())
        options.serializer = "json"
        assertEquals("json", CallbackDispatcher(16, io.sentry.cache.c_2(options)).c())
        // The class does not load here, so the check answers false and logs the message
        // ClassAvailability formats.
        assertEquals(false, CallbackDispatcher(0, object : ILogger {}).c())
        assertEquals(listOf("Class not available: androidx.core.app.FrameMetricsAggregator"), logged(Log.INFO))
    }

    @Test
    fun breadcrumbsQueue() {
        assertTrue(queue() is b)
        assertEquals(listOf("Cache dir is not set, cannot store in scope cache"), logged(Log.INFO))
        // With a cache folder the queue is file-backed at .scope-cache/breadcrumbs.json, bounded
        // by maxBreadcrumbs.
        options.cacheDirPath = folder.root.path
        val queue = (queue() as e).queueFile
        assertEquals(breadcrumbs to 7, queue.file to queue.maxElements)
        // The handle is closed before the file is overwritten and opened again.
        queue.raf.close()
        breadcrumbs.writeText("broken header")
        (queue() as e).queueFile.raf.close()
        // The 13 bytes of text were not kept: opening the queue left the file 16 bytes long.
        assertEquals(16L, breadcrumbs.length())
        breadcrumbs.delete()
        // A directory with an entry now stands at the file's path, so the queue cannot be created
        // and b comes back with an ERROR log.
        File(breadcrumbs, "entry").apply { parentFile!!.mkdirs() }.writeText("")
        assertTrue(queue() is b)
        assertEquals(listOf("Failed to create breadcrumbs queue"), logged(Log.ERROR))
    }
}
