package C

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** foundation's RoundedCornerShapeKt under the R8 name the callers use: `RoundedCornerShape-0680j_4(Dp)` takes a Dp as its float. */
object e_2 {
    /** `CircleShape`. */
    @JvmField val a: RoundedCornerShape = CircleShape

    @JvmStatic fun a(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

    /** The same, for callers whose Dp literal came out as an int (a Dp still, not a percent). */
    @JvmStatic fun a(size: Int): RoundedCornerShape = RoundedCornerShape(size.dp)
}

/** foundation's RoundedCornerShape (its four-corner constructor) under the R8 name Kotlin callers write out in full. */
typealias d_2 = RoundedCornerShape

/** foundation's private PercentCornerSize, made through its public factory `CornerSize(percent)`. */
fun c_2(percent: Float): CornerSize = CornerSize(percent.toInt())
