/*
 * Answers true when Class.forName loads the name; on ClassNotFoundException it logs at INFO and
 * answers false.
 */
package support

import io.sentry.ILogger
import io.sentry.SentryLevel

object ClassAvailability {
    @JvmStatic
    fun isClassAvailable(name: String, logger: ILogger): Boolean = try {
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        logger.n(SentryLevel.INFO, "Class not available: $name")
        false
    }
}
