// Stands in for the Sentry SDK's cache: the cache dirs and the caches that hold the options.
package io.sentry.cache

import io.sentry.SentryOptions
import java.io.File

object a_2 {
    // The named dir under the cache dir, made; null without a cache dir.
    @JvmStatic
    fun b(options: SentryOptions, name: String): File? {
        val cacheDir = options.cacheDirPath ?: return null
        return File(cacheDir, name).apply { mkdirs() }
    }
}

class c_2(@JvmField val a: SentryOptions)

class h_2(@JvmField val a: SentryOptions)
