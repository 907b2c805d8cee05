@file:JvmName("IconAdapter") // the Java forwarder M.V0_2 takes the callers' name (Java and Kotlin callers in compiled form)

package M

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** material3 `Icon(ImageVector, ...)` (JVM `IconKt.Icon-ww6aTOc`): same 4 params and defaults. */
@Composable
@NonRestartableComposable
@JvmName("a")
fun icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) = Icon(imageVector, contentDescription, modifier, tint)
