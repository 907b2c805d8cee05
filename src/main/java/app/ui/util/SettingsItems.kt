package app.ui.util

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
