package input

import android.content.Context
import android.os.Bundle
import android.view.ContentInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import app.glue.CallbackDispatcher
import app.glue.PlatformContentInfo
import compat.ContentInfoHolder
import viewcompat.ContentReceiving

/** An EditText that takes the content an IME commits through the dispatcher. */
class ContentEditText(context: Context) : EditText(context) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        // The IME sends content only to an editor that declares which types it takes.
        outAttrs.contentMimeTypes = arrayOf("*/*")
        return object : InputConnectionWrapper(connection, false) {
            override fun commitContent(inputContentInfo: InputContentInfo, flags: Int, opts: Bundle?): Boolean =
                CallbackDispatcher(0, this@ContentEditText)
                    .commitContentFromIme(ContentInfoHolder(PlatformContentInfo(inputContentInfo)), flags, opts)
        }
    }

    // The platform's TextView leaves what an IME commits; this one takes it as text, as below API 31.
    override fun onReceiveContent(payload: ContentInfo): ContentInfo? {
        if (payload.source != ContentInfo.SOURCE_INPUT_METHOD) {
            return super.onReceiveContent(payload)
        }
        ContentReceiving.insertText(this, payload.clip)
        return null
    }
}
