package b0

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// compose-ui's Modifier and Alignment under the R8 names Kotlin callers in compiled form write out in full
// (`b0.q_2.Companion`, `b0.b_2.l`).

/** Modifier's companion, the empty modifier (`b0.q_2.Companion`). */
object q_2 {
    @JvmField val Companion: Modifier.Companion = Modifier
}

/** `Modifier.then(other)`. */
fun Modifier.i(other: Modifier): Modifier = then(other)

/** Alignment.Companion's fields the callers read. */
object b_2 {
    @JvmField val l: Alignment.Vertical = Alignment.CenterVertically
}
