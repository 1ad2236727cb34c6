// Stands in for the AppMetrica SDK's function type.
package io.appmetrica.analytics.coreapi.internal.backport

interface FunctionWithThrowable<T, R> {
    @Throws(Throwable::class)
    fun apply(input: T): R
}
