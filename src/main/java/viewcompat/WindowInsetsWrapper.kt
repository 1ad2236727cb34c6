/*
 * Holds platform WindowInsets; CONSUMED wraps the platform's consumed instance.
 */
package viewcompat

import android.view.WindowInsets

class WindowInsetsWrapper(@JvmField val impl: WindowInsets) {
    companion object {
        @JvmField val CONSUMED = WindowInsetsWrapper(WindowInsets.CONSUMED)
    }
}
