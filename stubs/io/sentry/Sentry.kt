// Stands in for the Sentry SDK: the options, logger, event, span, tracer and scope that its callbacks take.
package io.sentry

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import app.glue.ScopeAction
import viewcompat.ContentBuilder
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only two levels here; the Sentry SDK's SentryLevel also has DEBUG, WARNING and FATAL.
 */
enum class SentryLevel { INFO, ERROR }

// By default it writes to the platform log.
interface ILogger {
    fun n(level: SentryLevel, message: String) = l(level, message, null)

    fun l(level: SentryLevel, message: String, throwable: Throwable?) {
        if (level == SentryLevel.ERROR) Log.e("Sentry", message, throwable) else Log.i("Sentry", message, throwable)
    }
}

class MainThreadChecker {
    fun c(): Boolean = Looper.getMainLooper()?.isCurrentThread == true
}

class SentryOptions {
    /**
     * The default logger here writes every message to the platform log under the tag Sentry,
     * unlike the Sentry SDK, whose options start with a no-op logger.
     */
    @JvmField var logger: ILogger = object : ILogger {}
    @JvmField var maxBreadcrumbs = 100
    @JvmField var serializer: Any? = null
    @JvmField var threadChecker = MainThreadChecker()
    @JvmField var cacheDirPath: String? = null
}

interface Z2 { fun b() }
interface B1_2 { fun c(): Any? }
interface w1_2 { fun d(span: X2_2) }
interface y2_2 { fun g(event: b2_2, hint: I_2): b2_2 }

class I_2

class SdkVersion(@JvmField val a: String)

class b2_2 {
    @JvmField var c: SdkVersion? = null
    @JvmField val tags = HashMap<String, String>()

    fun b(key: String, value: String) {
        tags[key] = value
    }
}

class X2_2 {
    @JvmField var f = false
    @JvmField var b: Date? = null
}

class T2_2 {
    fun interface SpanListener { fun b(span: X2_2) }
    class FinishStatus { @JvmField var a = false; @JvmField var b: String? = null }
    class TracerOptions { @JvmField var f = false; @JvmField var g: Long? = null }

    @JvmField var q: SpanListener? = null
    @JvmField val f = FinishStatus()
    @JvmField val r = TracerOptions()
    @JvmField val c: MutableList<X2_2> = CopyOnWriteArrayList()
    var finished = false
        private set
    var status: String? = null
        private set

    fun n() = s(status, null)

    fun s(status: String?, @Suppress("UNUSED_PARAMETER") timestamp: Date?) {
        this.status = status
        finished = true
    }
}

class b0 : Cloneable {
    @JvmField var transaction: T2_2? = null
    @JvmField var session: Session? = null
    @JvmField var replayId: String? = null
    @JvmField var screen: String? = null
    @JvmField val posted = CopyOnWriteArrayList<ScopeAction>()

    fun Q(callback: Runnable) = callback.run()
    fun x(): Session? = session
    public override fun clone(): b0 = super.clone() as b0
    fun k(id: String?) {
        replayId = id
    }
    fun P(): String? = screen
    fun U(action: ScopeAction) {
        posted.add(action)
    }
}

class n0_2(@JvmField val transaction: T2_2?)

class e2_2

// The API 31 content builder over the platform's.
class U2_2(clip: ClipData, source: Int) : ContentBuilder {
    private val builder = ContentInfo.Builder(clip, source)

    override fun setLinkUri(linkUri: Uri?) {
        builder.setLinkUri(linkUri)
    }

    override fun setExtras(extras: Bundle?) {
        builder.setExtras(extras)
    }

    override fun build(): Any = builder.build()
}
