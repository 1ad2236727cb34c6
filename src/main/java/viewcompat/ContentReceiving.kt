package viewcompat

import android.content.ClipData
import android.view.ContentInfo
import android.view.View
import android.widget.TextView

object ContentReceiving {

    /** Gives the payload to the view and returns what it did not take; null means all of it. */
    @JvmStatic
    fun receiveContent(view: View, payload: Any): Any? {
        if (payload is ContentInfo) {
            return view.performReceiveContent(payload)
        }
        // Below API 31 a TextView takes the items as text.
        val legacy = payload as LegacyContentBuilder
        if (view !is TextView) {
            return legacy
        }
        insertText(view, legacy.clip!!)
        return null
    }

    /** Puts each item of the clip, as text, at the view's selection. */
    @JvmStatic
    fun insertText(view: TextView, clip: ClipData) {
        for (i in 0 until clip.itemCount) {
            val text = clip.getItemAt(i).coerceToText(view.context)
            val start = maxOf(0, minOf(view.selectionStart, view.selectionEnd))
            view.editableText.replace(start, maxOf(start, view.selectionStart, view.selectionEnd), text)
        }
    }
}
