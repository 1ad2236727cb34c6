package filters

interface KeyFilter {
    fun test(key: Any?): Boolean
}
