// Stands in for the Sentry SDK's scope action callback.
package io.sentry.util

import app.glue.ScopeAction

interface d_2 { fun e(action: ScopeAction) }
