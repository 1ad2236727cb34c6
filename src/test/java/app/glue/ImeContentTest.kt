/*
 * Robolectric tests that commit an image URI through ContentEditText's input connection and read
 * back the text the view ends up with. A ContentProvider registered for the authority media
 * answers that URI, so the expected text is the provider's. One test goes the normal way with a
 * grant flag and an options bundle. The other forces SDK_INT to 30 to take the way below API 31.
 */
package app.glue

import android.content.*
import android.net.Uri
import android.os.*
import android.view.inputmethod.*
import input.ContentEditText
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.util.ReflectionHelpers
import java.io.File

// Serves each URI as the text "picture", which is what the view takes of the content.
class TextProvider : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "text/plain"
    /**
     * Each open writes a new temporary file, so every read gets the same text.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
        File.createTempFile("content", null).apply { writeText("picture") }, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ImeContentTest {
    private val info = InputContentInfo(Uri.parse("content://media/images/1"), ClipDescription("image", arrayOf("image/png")))

    private fun commit(flags: Int, opts: Bundle?): String {
        Robolectric.setupContentProvider(TextProvider::class.java, "media")
        val view = ContentEditText(RuntimeEnvironment.getApplication())
        // True means the content was reported as taken; the view's text then shows what was
        // inserted.
        assertTrue(view.onCreateInputConnection(EditorInfo())!!.commitContent(info, flags, opts))
        return view.text.toString()
    }

    @Test
    fun commitThroughConnectionInsertsContent() {
        val opts = Bundle().apply { putString("origin", "ime") }
        // Flag 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION.
        assertEquals("picture", commit(1, opts))
        // The caller's bundle must come back holding only its own key.
        assertEquals(setOf("origin"), opts.keySet())
    }

    @Test
    fun commitBelowApi31InsertsContent() {
        // SDK_INT is a static final field, so it is changed by reflection for this one commit.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        try {
            assertEquals("picture", commit(0, null))
        } finally {
            // Runs even when the assertion fails, so later tests do not see level 30.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
