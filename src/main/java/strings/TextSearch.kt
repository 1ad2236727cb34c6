package strings

object TextSearch {
    @JvmStatic
    fun indexOfAny(text: CharSequence, chars: CharArray, startIndex: Int, ignoreCase: Boolean): Int =
        text.indexOfAny(chars, startIndex, ignoreCase)

    // The last argument is not used.
    @JvmStatic
    fun indexOf(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, @Suppress("UNUSED_PARAMETER") unused: Int): Int =
        text.indexOf(string, startIndex, ignoreCase)

    @JvmStatic
    fun regionMatches(text: CharSequence, thisOffset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
        text.regionMatches(thisOffset, other, otherOffset, length, ignoreCase)

    // The part after the last '.', or the whole name.
    @JvmStatic
    fun shortForm(name: String): String = name.substringAfterLast('.')
}
