/*
 * Builds a payload; LegacyContentBuilder returns itself, U2_2 a platform ContentInfo.
 */
package viewcompat

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {
    fun setLinkUri(linkUri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): Any
}
