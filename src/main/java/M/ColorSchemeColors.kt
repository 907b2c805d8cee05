@file:JvmName("a0_2") // the callers read ColorScheme's colours as the fields of its R8 name

package M

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/** ColorScheme's colour getters (`getPrimary-0d7_KjU` ...) under names Java can call; a Color is its packed long. */
@JvmName("a")
fun primary(scheme: ColorScheme): Color = scheme.primary

@JvmName("A")
fun outline(scheme: ColorScheme): Color = scheme.outline

@JvmName("s")
fun onSurfaceVariant(scheme: ColorScheme): Color = scheme.onSurfaceVariant

@JvmName("p")
fun surface(scheme: ColorScheme): Color = scheme.surface
