/*
 * run() builds a dialog with one text field and a Close button on the activity passed as arg. The
 * integration's flag e stays raised for as long as that dialog exists.
 */
package actions

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import io.sentry.android.core.FeedbackShakeIntegration

/** Kind 17 shows the feedback form on the activity, marking the integration while it shows. */
class PendingAction(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val arg: Any?) : Runnable {
    override fun run() {
        val integration = target as FeedbackShakeIntegration
        val activity = arg as Activity
        // Set before show() and cleared only by the dismiss listener, which covers Close, back and
        // dismiss() alike.
        integration.e = true
        AlertDialog.Builder(activity)
            .setTitle("Report a bug")
            .setView(EditText(activity).apply { hint = "What happened?" })
            .setNegativeButton("Close", null)
            .setOnDismissListener { integration.e = false }
            .show()
    }
}
