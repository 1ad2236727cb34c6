// Stands in for the Sentry Android SDK's named background task.
package io.sentry.android.replay.util

import android.util.Log

class g_2(private val task: Runnable, private val name: String) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (e: Throwable) {
            Log.e("Sentry", "Failed to execute task $name", e)
        }
    }
}
