package x

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/** `Arrangement.spacedBy(Dp)` (JVM `spacedBy-0680j_4`) as the Kotlin callers in compiled form name it, `x.j(float)`. */
fun j(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
