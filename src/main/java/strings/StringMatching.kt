package strings

object StringMatching {
    @JvmStatic
    fun regionMatches(thisOffset: Int, otherOffset: Int, length: Int, string: String, other: String, ignoreCase: Boolean): Boolean =
        string.regionMatches(thisOffset, other, otherOffset, length, ignoreCase)
}
