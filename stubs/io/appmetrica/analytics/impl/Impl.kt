// Stands in for the AppMetrica SDK's held-back task and standby bucket reader.
package io.appmetrica.analytics.impl

import android.app.usage.UsageStatsManager

class J5(@JvmField val task: Runnable) {
    companion object {
        @JvmStatic
        fun a(held: J5) = held.task.run()
    }
}

class d2_2

object v2_2 {
    @JvmStatic
    fun c(@Suppress("UNUSED_PARAMETER") reader: d2_2, manager: UsageStatsManager): Int = manager.appStandbyBucket
}
