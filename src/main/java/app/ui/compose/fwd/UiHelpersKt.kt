@file:JvmName("UiHelpersKt") // the Java restart lambda of LocalImageCard names it here: its Dp parameter mangles the real name

package app.ui.compose.fwd

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
@NonRestartableComposable
@JvmName("LocalImageCard")
fun localImageCard(path: String, description: String, modifier: Modifier, size: Dp) =
    app.ui.compose.LocalImageCard(path, description, modifier, size)
