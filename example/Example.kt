// Creates a few dispatchers and prints what they answer; the README shows how to run it.
import app.glue.CallbackDispatcher
import io.sentry.I_2
import io.sentry.SdkVersion
import io.sentry.b2_2

fun main() {
    println(CallbackDispatcher(2, charArrayOf(',', ';')).invoke("a;b,c", 2))
    println(CallbackDispatcher(0, listOf("--", "-")).invoke("a-b--c", 2))
    val event = b2_2().apply { c = SdkVersion("sentry.native.android.react-native") }
    println(CallbackDispatcher(0, null).g(event, I_2()).tags.toSortedMap())
}
