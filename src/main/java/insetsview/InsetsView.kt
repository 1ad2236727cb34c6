package insetsview

import android.widget.FrameLayout
import app.glue.CallbackDispatcher
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.StateWrapper
import viewcompat.WindowInsetsWrapper

/** A view whose window insets go to React Native through the dispatcher. */
class InsetsView(@JvmField val reactContext: ReactContext) : FrameLayout(reactContext) {
    @JvmField var stateWrapper: StateWrapper? = null

    init {
        setOnApplyWindowInsetsListener { view, insets ->
            CallbackDispatcher(0, this).onApplyWindowInsets(view, WindowInsetsWrapper(insets)).impl
        }
    }
}
