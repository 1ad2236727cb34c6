/*
 * Declares what can be read from content an input method commits: its URI, description, optional
 * link URI and read permission. PlatformContentInfo answers each one by delegating to a platform
 * InputContentInfo.
 */
package app.glue

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

interface ContentInfoImpl {
    fun getContentUri(): Uri
    fun getDescription(): ClipDescription
    fun getLinkUri(): Uri?
    fun requestPermission()
    /**
     * Returns the wrapped object; the result is nullable.
     */
    fun unwrap(): Any?
}

// The implementation over the platform InputContentInfo, which unwrap() hands back as it is.
class PlatformContentInfo(private val info: InputContentInfo) : ContentInfoImpl {
    override fun getContentUri(): Uri = info.contentUri
    override fun getDescription(): ClipDescription = info.description
    /**
     * Null when the input method gave no link.
     */
    override fun getLinkUri(): Uri? = info.linkUri
    override fun requestPermission() = info.requestPermission()
    override fun unwrap(): Any? = info
}
