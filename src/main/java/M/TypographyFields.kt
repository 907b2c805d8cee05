@file:JvmName("TypographyFields") // Kotlin callers in compiled form read Typography's styles as the fields of its R8 name (M.V3)

package M

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

val Typography.k: TextStyle get() = bodyMedium

val Typography.l: TextStyle get() = bodySmall
