@file:JvmName("c_2") // the R8 name the callers use for foundation-layout's SizeKt

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** `Modifier.size(Dp)` (JVM `SizeKt.size-3ABfNKs`) under a name Java can call; a Dp is its float. */
@JvmName("i")
fun sizeOf(modifier: Modifier, size: Dp): Modifier = modifier.size(size)
