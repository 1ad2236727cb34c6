/*
 * Maps a view's wrapped insets to the wrapped insets handed back to the platform.
 */
package viewcompat

import android.view.View

interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper
}
