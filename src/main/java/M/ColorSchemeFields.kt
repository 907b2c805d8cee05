@file:JvmName("ColorSchemeFields") // Kotlin callers in compiled form read ColorScheme's colours as the fields of its R8 name (M.a0_2)

package M

import androidx.compose.material3.ColorScheme

// A Color passes to the compiled-form forwarders (O3.b, F3.a ...) as its packed long.

val ColorScheme.a: Long get() = primary.value.toLong()

val ColorScheme.r: Long get() = surfaceVariant.value.toLong()

val ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()

val ColorScheme.w: Long get() = error.value.toLong()

val ColorScheme.B: Long get() = outlineVariant.value.toLong()

val ColorScheme.G: Long get() = surfaceContainerHighest.value.toLong()

val ColorScheme.I: Long get() = surfaceContainerLowest.value.toLong()
