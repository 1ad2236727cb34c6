package support

import android.net.Uri

/** Matches URIs of one authority against a path pattern, with the platform's `*` and `#` wildcards. */
class UriMatcher(authority: String, pathPattern: String) {
    private val matcher = android.content.UriMatcher(android.content.UriMatcher.NO_MATCH).apply { addURI(authority, pathPattern, 1) }

    fun matches(uri: Uri): Boolean = matcher.match(uri) == 1
}
