package app.glue

import android.content.ClipDescription
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputContentInfo
import input.ContentEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

// Serves each URI as the text "picture", which is what the view takes of the content.
class TextProvider : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "text/plain"
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
        File.createTempFile("content", null).apply { writeText("picture") }, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ImeContentTest {
    init {
        Robolectric.setupContentProvider(TextProvider::class.java, "media")
    }
    private val view = ContentEditText(RuntimeEnvironment.getApplication())
    private val info = InputContentInfo(Uri.parse("content://media/images/1"), ClipDescription("image", arrayOf("image/png")))

    @Test
    fun commitThroughConnectionInsertsContent() {
        val opts = Bundle().apply { putString("origin", "ime") }
        assertTrue(view.onCreateInputConnection(EditorInfo())!!.commitContent(info, 1, opts))
        assertEquals("picture", view.text.toString())
        assertEquals(setOf("origin"), opts.keySet())
    }

    @Test
    fun commitBelowApi31InsertsContent() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        try {
            assertTrue(view.onCreateInputConnection(EditorInfo())!!.commitContent(info, 0, null))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertEquals("picture", view.text.toString())
    }
}
