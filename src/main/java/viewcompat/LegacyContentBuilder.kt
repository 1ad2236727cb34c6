package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** The builder below API 31, where no platform ContentInfo exists. It is its own payload. */
class LegacyContentBuilder(@JvmField val flags: Int) : ContentBuilder {
    @JvmField var clip: ClipData? = null
    @JvmField var source = 0
    @JvmField var linkUri: Uri? = null
    @JvmField var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any = this
}
