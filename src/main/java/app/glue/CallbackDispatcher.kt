/*
 * Routes many unrelated callback interfaces into one class, where the integer kind picks the
 * branch and target is the single object every handler casts and works on. Each method casts
 * target, and sometimes its arguments, to the type it needs, so an instance only works for the
 * callbacks that match the target it was built with; a wrong pairing fails with
 * ClassCastException. The handlers cover window insets sent to a React Native view, content
 * committed by an input method, delimiter searches in text, WebView permission results, Sentry
 * event tagging and scope updates, breadcrumb cache setup, and URI matching. An instance holds no
 * state beyond its two fields, so any shared state lives in the target.
 */
package app.glue

import actions.PendingAction
import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.ClipData
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection
import com.facebook.react.bridge.WritableNativeMap
import compat.ContentInfoHolder
import compat.DeferredCall
import converters.IndexedConverter
import ime.ContentCommitHandler
import input.ContentEditText
import insetsview.InsetsView
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.J5
import io.appmetrica.analytics.impl.d2_2
import io.appmetrica.analytics.impl.v2_2
import io.appmetrica.analytics.location.impl.u_2
import io.sentry.B1_2
import io.sentry.ILogger
import io.sentry.I_2
import io.sentry.SentryLevel
import io.sentry.T2_2
import io.sentry.U2_2
import io.sentry.X2_2
import io.sentry.Z2
import io.sentry.android.core.E_2
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.SentryPerformanceProvider
import io.sentry.android.core.V_2
import io.sentry.android.core.l0_2
import io.sentry.android.replay.capture.p_2
import io.sentry.b0
import io.sentry.b2_2
import io.sentry.cache.tape.j_2
import io.sentry.e2_2
import io.sentry.n0_2
import io.sentry.w1_2
import io.sentry.y2_2
import permissions.PermissionResultListener
import runnables.QueuedUpdate
import support.ClassAvailability
import support.UriMatcher
import units.PixelConversion
import viewcompat.ContentBuilder
import viewcompat.ContentReceiving
import viewcompat.InsetsListener
import viewcompat.LegacyContentBuilder
import viewcompat.WindowInsetsWrapper
import webview.WebPermissionsHelper
import wrappers.TaskAdapter
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Predicate

/**
 * kind is only read by apply, c, f and invoke to choose a branch; all other methods ignore it and
 * rely on target alone, and both fields are exposed as plain Java fields.
 */
class CallbackDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : ContentCommitHandler, (Any?, Any?) -> Any?, ActivationBarrierCallback, FunctionWithThrowable<Any?, Any?>, Z2, B1_2, l0_2, io.sentry.util.d_2, y2_2, w1_2, PermissionResultListener, Predicate<Any?>, InsetsListener {

    // The first argument is not kept.
    constructor(@Suppress("UNUSED_PARAMETER") unused: Any?, kind: Int, target: Any?) : this(kind, target)

    /**
     * Reads the insets for the mask value passed to getInsets and sends them to the host view in
     * one of two ways, then returns the CONSUMED constant instead of the incoming insets.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val host = target as InsetsView
        val values = insets.impl.getInsets(135)
        val stateWrapper = host.stateWrapper
        // When the host has a state wrapper, each edge is converted from pixels to dip and the
        // four values are pushed together as one map, so JavaScript sees left, top, bottom and
        // right in a single update.
        if (stateWrapper != null) {
            val map = WritableNativeMap()
            map.putDouble("left", PixelConversion.toDip(values.left).toDouble())
            map.putDouble("top", PixelConversion.toDip(values.top).toDouble())
            map.putDouble("bottom", PixelConversion.toDip(values.bottom).toDouble())
            map.putDouble("right", PixelConversion.toDip(values.right).toDouble())
            stateWrapper.updateState(map)
        } else {
            // Without a state wrapper, the raw pixel insets, the host and its context are handed
            // to QueuedUpdate and run on the native-modules queue thread instead of being applied
            // here.
            val context = host.reactContext
            context.runOnNativeModulesQueueThread(QueuedUpdate(host, values, context, 1))
        }
        return WindowInsetsWrapper.CONSUMED
    }

    /**
     * Kind 5 passes the target and a UsageStatsManager to v2_2.c; every other kind treats the
     * target as u_2 and passes a LocationManager, so the input type must match the kind.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            5 -> return v2_2.c(target as d2_2, input as UsageStatsManager)
            else -> return u_2.a(target as u_2, input as LocationManager)
        }
    }

    /**
     * Posts to the UI thread only when every check passes; otherwise the call does nothing.
     */
    override fun b() {
        val integration = target as FeedbackShakeIntegration
        val activityRef = integration.d
        val activity: Activity?
        if (activityRef != null) {
            // The activity is held through a reference, so it can be gone by now and come back as
            // null.
            activity = activityRef.get()
        } else {
            activity = null
        }
        val shown = E_2.e.d
        // shown is a nullable Boolean and is compared with true, so null counts the same as false
        // and does not block posting.
        if (activity != null && integration.c != null && !integration.e && shown != true) {
            activity.runOnUiThread(PendingAction(integration, 17, activity))
        }
    }

    /**
     * Kind 12 returns the provider unchanged, kind 16 returns a serializer, kind 17 builds the
     * breadcrumbs queue, and any other kind returns whether FrameMetricsAggregator is on the
     * classpath, logging through the target as ILogger.
     */
    override fun c(): Any? {
        val source = target
        when (kind) {
            12 -> {
                val provider = source as e2_2
                // Reading this static field is a bare statement, so it only ensures the class is
                // loaded and initialised before the provider is returned.
                SentryPerformanceProvider.f
                return provider
            }
            16 -> return (source as io.sentry.cache.c_2).a.serializer
            17 -> {
                val observer = source as io.sentry.cache.h_2
                val options = observer.a
                val cacheDir = io.sentry.cache.a_2.b(options, ".scope-cache")
                // Without a cache directory, an info message is logged and the queue from
                // io.sentry.cache.tape.b() is returned instead of one over breadcrumbs.json.
                val queue = if (cacheDir == null) {
                    options.logger.n(SentryLevel.INFO, "Cache dir is not set, cannot store in scope cache")
                    io.sentry.cache.tape.b()
                } else {
                    val file = File(cacheDir, "breadcrumbs.json")
                    val queueFile = try {
                        val maxBreadcrumbs = options.maxBreadcrumbs
                        val raf = j_2.x(file)
                        try {
                            // If building the queue file throws, the RandomAccessFile opened just
                            // before is closed ahead of the rethrow, so the failed attempt leaves
                            // no open handle.
                            j_2(file, raf, maxBreadcrumbs)
                        } catch (failure: Throwable) {
                            raf.close()
                            throw failure
                        }
                    } catch (e: IOException) {
                        // A broken queue file is deleted and opened once more.
                        try {
                            file.delete()
                            val maxBreadcrumbs = options.maxBreadcrumbs
                            val raf = j_2.x(file)
                            try {
                                j_2(file, raf, maxBreadcrumbs)
                            } catch (failure: Throwable) {
                                raf.close()
                                throw failure
                            }
                        } catch (e2: IOException) {
                            // A second IOException after the delete is logged at error level and
                            // ends in the same fallback queue used when no cache directory is set,
                            // so the caller always gets a queue.
                            options.logger.l(SentryLevel.ERROR, "Failed to create breadcrumbs queue", e2)
                            return io.sentry.cache.tape.b()
                        }
                    }
                    // The file queue is wrapped with an IndexedConverter of kind 26 bound to the
                    // observer, and that wrapped queue is what this branch returns.
                    val converter = IndexedConverter(26, observer)
                    io.sentry.cache.tape.e(queueFile, converter)
                }
                return queue
            }
            else -> return ClassAvailability.isClassAvailable("androidx.core.app.FrameMetricsAggregator", source as ILogger)
        }
    }

    /**
     * Tells the owner's listener about the span first, then chooses between owner.n() and
     * owner.s().
     */
    override fun d(span: X2_2) {
        val owner = target as T2_2
        val listener = owner.q
        if (listener != null) {
            listener.b(span)
        }
        val status = owner.f
        val settings = owner.r
        // When settings.g is set, owner.n() is called and the status check below is skipped. If
        // settings.f is also true, the call returns early while any child has f false and b null;
        // for example, three children where one is unfinished that way means n() is not called
        // yet.
        if (settings.g != null) {
            if (settings.f) {
                val iterator = owner.c.listIterator()
                while (iterator.hasNext()) {
                    val child = iterator.next()
                    if (!child.f && child.b == null) {
                        return
                    }
                }
            }
            owner.n()
            return
        }
        // With settings.g null, owner.s(status.b, null) runs only when status.a is true.
        if (status.a) {
            owner.s(status.b, null)
        }
    }

    // The given action is not used; a new one is posted.
    override fun e(action: ScopeAction) {
        (target as b0).U(ScopeAction(12))
    }

    /**
     * Each kind treats the scope differently, and every branch returns at once.
     */
    override fun f(scope: b0) {
        when (kind) {
            7 -> {
                val listener = target as n0_2
                // Kinds 7 and 13 do not act on the scope directly; they hand scope.Q a
                // DeferredCall holding the listener, the scope and their own tag numbers, 4 and 9.
                scope.Q(DeferredCall(listener, 4, scope))
                return
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                (target as AtomicReference<Any?>).set(scope.clone())
                return
            }
            10 -> {
                val startTime = (target as V_2).a
                // Zero means not set yet, so the time is written at most once: the first scope
                // with a session whose c() is non-null sets it, and later calls leave it alone.
                if (startTime.get() == 0L) {
                    val session = scope.x()
                    if (session != null && session.c() != null) {
                        startTime.set(session.c().time)
                    }
                }
                return
            }
            11 -> {
                // The flag only ever goes from false to true here, once a scope has a session with
                // a non-null c(); nothing in this class resets it.
                val flag = target as AtomicBoolean
                val session = scope.x()
                if (session != null && session.c() != null) {
                    flag.set(true)
                }
                return
            }
            13 -> {
                val listener = target as io.sentry.android.core.internal.gestures.g_2
                scope.Q(DeferredCall(listener, 9, scope))
                return
            }
            14 -> {
                val strategy: io.sentry.android.replay.capture.c_2 = target as io.sentry.android.replay.capture.g_2
                // Kind 14 and the default branch both pass strategy.i() to scope.k; the default
                // branch then also tracks the current screen.
                scope.k(strategy.i())
                return
            }
            else -> {
                val strategy: io.sentry.android.replay.capture.c_2 = target as p_2
                scope.k(strategy.i())
                val screen = scope.P()
                val shortScreen: String?
                if (screen != null) {
                    // Keeps only the text after the last dot, so "com.example.MainActivity"
                    // becomes "MainActivity"; a name with no dot is kept whole.
                    shortScreen = screen.substringAfterLast('.')
                } else {
                    shortScreen = null
                }
                val screenProperty = strategy.l
                // getAndSet swaps the value in one atomic step, and the change task is built only
                // when the old and new names differ, so repeated or equal values, including null
                // twice, trigger nothing.
                val previous = screenProperty.a.getAndSet(shortScreen)
                if (previous != shortScreen) {
                    val onChange = io.sentry.android.replay.capture.a_2(previous, shortScreen, screenProperty.c, 3)
                    val owner = screenProperty.b
                    val options = owner.a
                    // When threadChecker.c() is true, the task is sent to the lazy executor in
                    // owner.e under the name "CaptureStrategy.runInBackground"; otherwise it runs
                    // inline, and any Throwable is logged at error level and not rethrown.
                    if (options.threadChecker.c()) {
                        owner.e.value
                            .submit(io.sentry.android.replay.util.g_2(TaskAdapter(24, onChange),
                                "CaptureStrategy.runInBackground"))
                    } else {
                        try {
                            onChange.invoke()
                        } catch (e: Throwable) {
                            options.logger
                                .l(SentryLevel.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e)
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Adds origin and environment tags based on the SDK name, then passes the event down the chain
     * held in target.
     */
    override fun g(event: b2_2, hint: I_2): b2_2 {
        val next = target as y2_2?
        val sdk = event.c
        if (sdk != null) {
            val name: String = sdk.a
            // Only two SDK names are tagged: the java react-native one gets environment java, and
            // the native one gets environment native, both with origin android; other names and
            // events without an SDK are left as they are.
            if (name != "sentry.java.android.react-native") {
                if (name == "sentry.native.android.react-native") {
                    event.b("event.origin", "android")
                    event.b("event.environment", "native")
                }
            } else {
                event.b("event.origin", "android")
                event.b("event.environment", "java")
            }
        }
        // The next link must itself be a CallbackDispatcher or the cast fails; a null target ends
        // the chain and returns the event.
        return if (next != null) (next as CallbackDispatcher).g(event, hint) else event
    }

    override fun commitContentFromIme(inputContentInfo: ContentInfoHolder, flags: Int, opts: Bundle?): Boolean {
        var bundle = opts
        val view = target as ContentEditText
        val sdkInt = Build.VERSION.SDK_INT
        // The read URI permission flag asks for a read permission on API 25 and up. If that request
        // fails, false is returned and nothing is inserted.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The caller's bundle is copied, not changed, before the wrapped content info is added
            // under the androidx extra key, and a missing bundle is replaced by a new one.
            val parcelable = (inputContentInfo.impl as ContentInfoImpl).unwrap() as Parcelable
            if (bundle == null) {
                bundle = Bundle()
            } else {
                bundle = Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val info = inputContentInfo.impl as ContentInfoImpl
        // The clip holds one item, the content URI, under the input method's description; the link
        // URI and extras are added through the builder.
        val clip = ClipData(info.getDescription(), ClipData.Item(info.getContentUri()))
        val builder: ContentBuilder
        // Both builders mark the content as coming from the input method.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = U2_2(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val legacy = LegacyContentBuilder(0)
            builder = legacy
            legacy.clip = clip
            legacy.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(info.getLinkUri())
        builder.setExtras(bundle)
        // Returns true only when receiveContent gives back null, and false when it returns
        // anything else.
        return ContentReceiving.receiveContent(view, builder.build()) == null
    }

    /**
     * Finds the first delimiter at or after the start index and returns its position and length as
     * a Pair, or null if none is found.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            2 -> {
                val delimiters = target as CharArray
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                val index = sequence.indexOfAny(delimiters, startIndex, false)
                // Kind 2 searches for any single character of the array, case-sensitive, so the
                // match length is always 1; for example, delimiters ",;" in "a;b" from 0 give (1,
                // 1).
                return if (index < 0) null else Pair(index, 1)
            }
            else -> {
                val delimiters = target as List<*>
                val sequence = p1 as CharSequence
                var startIndex = p2 as Int
                val size = delimiters.size
                val found = run search@{
                    if (size == 1) {
                        val count = delimiters.size
                        if (count == 0) {
                            throw NoSuchElementException("List is empty.")
                        }
                        if (count != 1) {
                            throw IllegalArgumentException("List has more than one element.")
                        }
                        val single = delimiters[0] as String
                        // With exactly one delimiter, this is a plain indexOf from the start
                        // index, and the pair holds the matched string until the end converts it
                        // to a length.
                        val index = sequence.indexOf(single, startIndex, false)
                        if (index >= 0) Pair(index, single) else null
                    } else {
                        // A negative start is treated as 0, and the range runs up to and including
                        // the length, so an empty delimiter can still match at the very end.
                        startIndex = if (startIndex < 0) 0 else startIndex
                        val indices = IntProgression.fromClosedRange(startIndex, sequence.length, 1)
                        val isString = sequence is String
                        val step = indices.step
                        val last = indices.last
                        // Both branches do the same scan, checking positions left to right and
                        // trying delimiters in list order at each one; only the regionMatches
                        // overload differs.
                        if (isString) {
                            if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                while (true) {
                                    val iterator = delimiters.iterator()
                                    var candidate: Any? = null
                                    do {
                                        if (!iterator.hasNext()) {
                                            candidate = null
                                            break
                                        }
                                        candidate = iterator.next()
                                        val delimiter = candidate as String
                                        val text = sequence as String
                                    } while (!delimiter.regionMatches(0, text, startIndex, delimiter.length, false))
                                    val matched = candidate as String?
                                    if (matched != null) {
                                        // The first delimiter in list order that matches wins, not
                                        // the longest one: ["a", "ab"] on "xab" from 0 gives (1,
                                        // "a"), which ends up as (1, 1).
                                        return@search Pair(startIndex, matched)
                                    }
                                    if (startIndex == last) {
                                        break
                                    }
                                    startIndex += step
                                }
                                null
                            } else {
                                null
                            }
                        } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            while (true) {
                                val iterator = delimiters.iterator()
                                var candidate: Any? = null
                                do {
                                    if (!iterator.hasNext()) {
                                        candidate = null
                                        break
                                    }
                                    candidate = iterator.next()
                                    val delimiter = candidate as String
                                } while (!delimiter.regionMatches(0, sequence, startIndex, delimiter.length, false))
                                val matched = candidate as String?
                                if (matched != null) {
                                    return@search Pair(startIndex, matched)
                                }
                                if (startIndex == last) {
                                    break
                                }
                                startIndex += step
                            }
                            null
                        } else {
                            null
                        }
                    }
                }
                // The matched string is replaced by its length, so both kinds give the caller the
                // same kind of result.
                return if (found != null) Pair(found.first, found.second.length) else null
            }
        }
    }

    /**
     * grantResults is read at the same index as permissions, so both arrays must be the same
     * length. The method returns false while more permissions remain queued and true once none are
     * left.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        val helper = target as WebPermissionsHelper
        val queued = helper.queuedPermissions
        helper.awaitingResult = false
        var resourcesAnswered = false
        for (i in permissions.indices) {
            val permission = permissions[i]
            val granted = grantResults[i] == PackageManager.PERMISSION_GRANTED
            if (permission == "android.permission.ACCESS_FINE_LOCATION") {
                val callback = helper.geolocationCallback
                if (callback != null) {
                    val origin = helper.geolocationOrigin
                    if (origin != null) {
                        // The stored callback is invoked once with the origin, the grant result
                        // and false, then cleared along with the origin, so a later result for the
                        // same permission does nothing.
                        if (granted) {
                            callback.invoke(origin, true, false)
                        } else {
                            callback.invoke(origin, false, false)
                        }
                        helper.geolocationCallback = null
                        helper.geolocationOrigin = null
                    }
                }
            }
            if (permission == "android.permission.RECORD_AUDIO") {
                // A granted audio, camera or protected-media permission adds the matching webkit
                // resource name to grantedResources; a denial adds nothing but still counts as
                // answered.
                if (granted) {
                    val resources = helper.grantedResources
                    if (resources != null) {
                        resources.add("android.webkit.resource.AUDIO_CAPTURE")
                    }
                }
                resourcesAnswered = true
            }
            if (permission == "android.permission.CAMERA") {
                if (granted) {
                    val resources = helper.grantedResources
                    if (resources != null) {
                        resources.add("android.webkit.resource.VIDEO_CAPTURE")
                    }
                }
                resourcesAnswered = true
            }
            // This branch matches the webkit resource name itself used as a permission string, not
            // an android.permission name.
            if (permission == "android.webkit.resource.PROTECTED_MEDIA_ID") {
                if (granted) {
                    val resources = helper.grantedResources
                    if (resources != null) {
                        resources.add("android.webkit.resource.PROTECTED_MEDIA_ID")
                    }
                }
                resourcesAnswered = true
            }
        }
        // Once any resource permission is answered, the pending request is granted with whatever
        // was collected, which is an empty array if all were denied, and both fields are cleared
        // so it is answered only once.
        if (resourcesAnswered) {
            val request = helper.permissionRequest
            if (request != null) {
                val resources = helper.grantedResources
                if (resources != null) {
                    request.grant(resources.toTypedArray())
                    helper.permissionRequest = null
                    helper.grantedResources = null
                }
            }
        }
        // Queued permissions are requested right away, and false tells the caller the permission
        // flow is not finished yet.
        if (!queued.isEmpty()) {
            helper.requestPermissions(queued)
            return false
        }
        return true
    }

    override fun onWaitFinished() {
        // Passes the target to J5.a and does nothing else.
        J5.a(target as J5)
    }

    /**
     * The URI is fixed by the target and the matcher arrives as the tested value, so this
     * predicate filters a collection of matchers against one URI.
     */
    override fun test(key: Any?): Boolean {
        val uri = target as Uri
        val matcher = key as UriMatcher
        return matcher.matches(uri)
    }
}
