// Stands in for the Sentry SDK's session; in Java, so that Kotlin sees its start as a platform type.
package io.sentry;

import java.util.Date;

public final class Session {
    private final Date start;

    public Session(Date start) {
        this.start = start;
    }

    public Date c() {
        return start;
    }
}
