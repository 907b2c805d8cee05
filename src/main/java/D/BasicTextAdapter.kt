@file:JvmName("BasicTextAdapter") // the Java forwarder D.g0_2 takes the callers' name

package D

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/** foundation `BasicText(String, ...)` (JVM `BasicTextKt.BasicText-VhcvRP8`): same 9 params and defaults. */
@Composable
@NonRestartableComposable
@JvmName("b")
fun basicText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    color: ColorProducer? = null,
) = BasicText(text, modifier, style, onTextLayout, overflow, softWrap, maxLines, minLines, color)
