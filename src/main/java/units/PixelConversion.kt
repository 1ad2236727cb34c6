/*
 * Divides pixels by the system display density: 10 px at density 2.0 gives 5.0.
 */
package units

import android.content.res.Resources

object PixelConversion {
    @JvmStatic
    fun toDip(px: Int): Float = px / Resources.getSystem().displayMetrics.density
}
