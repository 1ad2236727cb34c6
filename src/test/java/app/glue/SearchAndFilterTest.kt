/*
 * Tests delimiter search through CallbackDispatcher.invoke, which answers the index and length of
 * a match or null. Also tests URI filtering through test() against support.UriMatcher.
 */
package app.glue

import android.net.Uri
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.UriMatcher

@RunWith(RobolectricTestRunner::class)
class SearchAndFilterTest {
    private fun search(kind: Int, delimiters: Any, text: CharSequence, start: Int = 0) =
        CallbackDispatcher(kind, delimiters).invoke(text, start)

    @Test
    fun delimiterSearch() {
        // Kind 2 with a char array: from index 1 in "ab,c;" the comma at 2 comes first, length 1.
        assertEquals(2 to 1, search(2, charArrayOf(';', ','), "ab,c;", 1))
        assertNull(search(2, charArrayOf(';'), "ab,c"))
        // At the same index the earlier listed string wins, so "a" gives length 1 and "ab" listed
        // first gives 2.
        assertEquals(1 to 1, search(0, listOf("a", "ab"), "xab"))
        assertEquals(1 to 2, search(0, listOf("ab", "a"), "xab"))
        assertEquals(3 to 2, search(0, listOf("ab"), "xa ab", 2))
        assertNull(search(0, listOf("ab"), "xa a"))
        // A negative start counts as 0.
        assertEquals(0 to 1, search(0, listOf("x", "b"), "xab", -4))
        assertNull(search(0, emptyList<String>(), "xab"))
        // A StringBuilder is searched like any CharSequence.
        assertEquals(1 to 1, search(0, listOf("a", "ab"), StringBuilder("xab")))
        assertNull(search(0, listOf("c", "d"), StringBuilder("xab")))
    }

    @Test
    fun uriFilter() {
        val matcher = UriMatcher("media", "images/#")
        assertTrue(CallbackDispatcher(0, Uri.parse("content://media/images/12")).test(matcher))
        // # matches only digits, so "all" fails.
        assertFalse(CallbackDispatcher(0, Uri.parse("content://media/images/all")).test(matcher))
    }
}
