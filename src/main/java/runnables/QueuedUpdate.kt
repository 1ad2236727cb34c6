package runnables

import android.graphics.Insets
import android.view.View
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule

/** Kind 1 hands the raw insets of host to the UI manager as its padding. */
class QueuedUpdate(
    @JvmField val host: View,
    @JvmField val values: Insets,
    @JvmField val context: ReactContext,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        context.getNativeModule(UIManagerModule::class.java)!!
            .updateInsetsPadding(host.id, values.top, values.left, values.bottom, values.right)
    }
}
