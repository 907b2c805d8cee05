/*
 * Shows one summary row of the settings list through the shared settings row composable, choosing
 * its icon, title, subtitle and optional trailing content by variant. Variants 0 and 1 put the
 * size of a list into a formatted subtitle. Any other variant shows a role label with a trailing
 * action.
 */
package app.settings.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.ui.ChatActionHandler
import app.chat.ui.ChatComposables
import app.model.SearchHit
import app.ui.util.AppUiHelpers

/**
 * Summary row of the settings list; [variant] 0 and 1 show the size of a list, any other value a status.
 */
class StatsItem(
    private val onClickAction: () -> Unit,
    private val listState: MutableState<*>,
    private val variant: Int
) {
    @Composable
    fun Content() {
        // For variants 0 and 1, listState.value must be a List, and for any other variant a
        // non-null SearchHit. Otherwise the cast throws during composition.
        when (variant) {
            // Example: a list of 3 entries passes 3 as the format argument of the subtitle string.
            0 -> AppUiHelpers.SettingsItem(
                icon = Icons.Outlined.Cloud,
                title = ChatComposables.toStringN(2131558880),
                subtitle = ChatComposables.toStringFormatted(2131558879, (listState.value as List<*>).size),
                onClickAction = onClickAction
            )
            1 -> AppUiHelpers.SettingsItem(
                icon = Icons.Outlined.Storage,
                title = ChatComposables.toStringN(2131558877),
                subtitle = ChatComposables.toStringFormatted(2131558876, (listState.value as List<*>).size),
                onClickAction = onClickAction
            )
            else -> AppUiHelpers.SettingsItem(
                icon = ChatComposables.getIcon(),
                title = ChatComposables.toStringN(2131558881),
                subtitle = AppUiHelpers.getRoleLabel((listState.value as SearchHit).role),
                trailing = { ChatActionHandler(listState, 10).Content() },
                onClickAction = onClickAction
            )
        }
    }
}
