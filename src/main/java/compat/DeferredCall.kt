package compat

import io.sentry.b0
import io.sentry.n0_2

/** Kinds 4 (target n0_2) and 9 (target gestures g_2): binds the target's transaction to a scope that has none. */
class DeferredCall(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val scope: b0) : Runnable {
    override fun run() {
        val transaction = when (kind) {
            4 -> (target as n0_2).transaction
            else -> (target as io.sentry.android.core.internal.gestures.g_2).transaction
        }
        if (scope.transaction == null) {
            scope.transaction = transaction
        }
    }
}
