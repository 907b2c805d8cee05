package app.chat.ui

/**
 * Writes the received value into the state; every case but the last takes a String, the last a Boolean.
 */
class StateSetter(private val state: androidx.compose.runtime.MutableState<Any?>, private val caseIndex: Int) : (Any?) -> Any? {

    /**
     * A value of the wrong type for the case throws ClassCastException. The whole state value is
     * replaced.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                state.value = p1 as String
            }
            1 -> {
                state.value = p1 as String
            }
            2 -> {
                state.value = p1 as String
            }
            3 -> {
                state.value = p1 as String
            }
            4 -> {
                state.value = p1 as String
            }
            5 -> {
                state.value = p1 as String
            }
            else -> {
                // Every index above 5 takes p1 as a Boolean.
                val flag = p1 as Boolean
                state.value = flag
            }
        }
        return Unit
    }
}
