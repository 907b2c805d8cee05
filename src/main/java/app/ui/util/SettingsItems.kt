package app.ui.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * [AppUiHelpers.SettingsItem] for compiled-form Kotlin callers, which pass the composer themselves; their [defaults]
 * bits only mark the subtitle and trailing content they leave null.
 */
fun SettingsItem(
    icon: ImageVector,
    title: String,
    subtitle: String?,
    iconTint: Color,
    trailing: (@Composable () -> Unit)?,
    onClickAction: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val body: @Composable () -> Unit = { AppUiHelpers.SettingsItem(icon, title, subtitle, iconTint, trailing, onClickAction) }
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, 0)
}

/** The same with the icon tint as its packed long (0L and bit 3 of [defaults]: the default tint). */
fun SettingsItem(
    icon: ImageVector,
    title: String,
    subtitle: String?,
    iconTint: Long,
    trailing: (@Composable () -> Unit)?,
    onClickAction: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = SettingsItem(
    icon, title, subtitle, if (defaults and 8 != 0) Color.Unspecified else Color(iconTint.toULong()), trailing, onClickAction,
    composer, changed, defaults,
)

/** The Build tools / Termux row's icon. */
fun buildToolsIcon(): ImageVector = Icons.Outlined.Build
