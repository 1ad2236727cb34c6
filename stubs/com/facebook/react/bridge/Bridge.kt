// Stands in for React Native's bridge: the native map and the context with its native modules queue thread.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.uimanager.UIManagerModule
import java.util.concurrent.Executors

class WritableNativeMap : HashMap<String, Any?>() {
    fun putDouble(key: String, value: Double) {
        put(key, value)
    }
}

open class ReactContext(base: Context) : ContextWrapper(base) {
    private val uiManager = UIManagerModule()
    private val nativeModulesQueue = Executors.newSingleThreadExecutor { Thread(it, "native_modules").apply { isDaemon = true } }

    fun runOnNativeModulesQueueThread(runnable: Runnable) = nativeModulesQueue.execute(runnable)

    fun <T> getNativeModule(type: Class<T>): T? = if (type.isInstance(uiManager)) type.cast(uiManager) else null
}
