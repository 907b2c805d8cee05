@file:JvmName("DividerAdapter") // the Java forwarder M.e1_2 takes the callers' name (Kotlin callers in compiled form)

package M

import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** material3 `HorizontalDivider(modifier, thickness, color)` (JVM `DividerKt.HorizontalDivider-9IZ8Weo`): same 3 params and defaults. */
@Composable
@NonRestartableComposable
@JvmName("f")
fun horizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = DividerDefaults.Thickness,
    color: Color = DividerDefaults.color,
) = HorizontalDivider(modifier, thickness, color)
