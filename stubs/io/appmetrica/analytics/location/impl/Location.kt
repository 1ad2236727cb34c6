// Stands in for the AppMetrica SDK's last known location reader of one provider.
package io.appmetrica.analytics.location.impl

import android.location.Location
import android.location.LocationManager

class u_2(@JvmField val provider: String) {
    companion object {
        @JvmStatic
        fun a(reader: u_2, manager: LocationManager): Location? = manager.getLastKnownLocation(reader.provider)
    }
}
