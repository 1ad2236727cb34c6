// Stands in for the Sentry Android SDK's gesture listener, which holds a transaction.
package io.sentry.android.core.internal.gestures

import io.sentry.T2_2

class g_2(@JvmField val transaction: T2_2?)
