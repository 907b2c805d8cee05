@file:JvmName("TypographyFields") // Kotlin callers in compiled form read Typography's styles as the fields of its R8 name (M.V3)

package M

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

val Typography.f: TextStyle get() = headlineSmall

val Typography.g: TextStyle get() = titleLarge

val Typography.h: TextStyle get() = titleMedium

val Typography.i: TextStyle get() = titleSmall

val Typography.j: TextStyle get() = bodyLarge

val Typography.k: TextStyle get() = bodyMedium

val Typography.l: TextStyle get() = bodySmall

val Typography.m: TextStyle get() = labelLarge

val Typography.o: TextStyle get() = labelSmall

/** Typography under its R8 name (`as V3`, imported as `M.V3`). */
typealias V3 = Typography
