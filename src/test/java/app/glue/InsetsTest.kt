/*
 * Checks that InsetsView passes window insets to React Native in two ways. With a StateWrapper
 * set, the insets go as dp values into the view's state. Without one, they go as raw pixel padding
 * on the UIManagerModule, reached through the native modules queue thread.
 */
package app.glue

import android.graphics.Insets
import android.view.WindowInsets
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.*
import insetsview.InsetsView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class InsetsTest {
    private val context = ReactContext(RuntimeEnvironment.getApplication())
    private val view = InsetsView(context).apply { id = 7 }
    /**
     * Insets.of takes left, top, right, bottom, so 10, 20, 30, 40 here; xhdpi's density 2 halves
     * them to 5, 10, 15 and 20.
     */
    private val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(10, 20, 30, 40)).build()

    @Test
    fun insetsReachReactNative() {
        view.stateWrapper = StateWrapper()
        assertTrue(view.dispatchApplyWindowInsets(insets).isConsumed)
        assertEquals(mapOf("left" to 5.0, "top" to 10.0, "bottom" to 20.0, "right" to 15.0), view.stateWrapper!!.state)
        view.stateWrapper = null
        assertTrue(view.dispatchApplyWindowInsets(insets).isConsumed)
        val done = CountDownLatch(1)
        // The queue has one thread, so this task runs after any task queued earlier, including an
        // update queued by the second dispatch.
        context.runOnNativeModulesQueueThread { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Raw pixels in top, left, bottom, right order: 20, 10, 40, 30.
        assertEquals(listOf(20, 10, 40, 30), context.getNativeModule(UIManagerModule::class.java)!!.insetsPadding[7])
    }
}
