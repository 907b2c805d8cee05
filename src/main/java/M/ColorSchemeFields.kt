@file:JvmName("ColorSchemeFields") // Kotlin callers in compiled form read ColorScheme's colours as the fields of its R8 name (M.a0_2)

package M

import androidx.compose.material3.ColorScheme

// A Color passes to the compiled-form forwarders (O3.b, F3.a ...) as its packed long.

val ColorScheme.a: Long get() = primary.value.toLong()

val ColorScheme.c: Long get() = primaryContainer.value.toLong()

val ColorScheme.r: Long get() = surfaceVariant.value.toLong()

val ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()

val ColorScheme.w: Long get() = error.value.toLong()

val ColorScheme.y: Long get() = errorContainer.value.toLong()

val ColorScheme.B: Long get() = outlineVariant.value.toLong()

val ColorScheme.G: Long get() = surfaceContainerHighest.value.toLong()

val ColorScheme.I: Long get() = surfaceContainerLowest.value.toLong()

/** ColorScheme under its R8 name, which Kotlin callers in compiled form write out in full (`as M.a0_2`). */
typealias a0_2 = ColorScheme
