/*
 * Renders one settings entry in one of two forms, chosen by which public constructor is called: a
 * single settings row whose subtitle depends on whether its state holds a value, or a row of two
 * outlined buttons. Both forms pass the same activity result launcher, context and states to click
 * handlers that are built once with remember. Clicks therefore go through those handlers and never
 * call the launcher directly. The two buttons are enabled only while the second state holds a
 * non-null value.
 */
package app.settings.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.ChatActions
import app.chat.ui.ChatComposables
import app.chat.ui.LauncherAction
import app.ui.util.AppUiHelpers

/**
 * Launcher-backed entry of the settings list: a settings row (variant 0) or a row of two buttons (variant 1).
 */
class AccountFieldItem private constructor(
    private val variant: Int,
    private val state: MutableState<*>,
    private val onDeviceAction: ManagedActivityResultLauncher<*, *>,
    private val context: Context,
    private val otherState: MutableState<*>
) {
    /**
     * Sets variant 0. The two public constructors take the same four parameters and differ only in
     * their order, so putting the launcher first selects the other variant.
     */
    constructor(
        state: MutableState<*>,
        onDeviceAction: ManagedActivityResultLauncher<*, *>,
        context: Context,
        otherState: MutableState<*>
    ) : this(0, state, onDeviceAction, context, otherState)

    /**
     * Sets variant 1 with the same stored fields. SettingsListContent calls this with deviceName
     * as state and deviceState as otherState, the reverse of its variant 0 call.
     */
    constructor(
        onDeviceAction: ManagedActivityResultLauncher<*, *>,
        context: Context,
        state: MutableState<*>,
        otherState: MutableState<*>
    ) : this(1, state, onDeviceAction, context, otherState)

    @Composable
    fun Content() {
        // Any variant other than 0 falls through to the button row, although only 0 and 1 can be
        // set through the public constructors.
        when (variant) {
            0 -> {
                val icon = AppUiHelpers.getIcon()
                val title = ChatComposables.toStringN(2131558869)
                // The subtitle depends on whether a value is already set
                val subtitle = if (state.value == null) {
                    ChatComposables.toStringN(2131558870)
                } else {
                    ChatComposables.toStringN(2131558868)
                }
                // Keyed on the state, launcher and context objects, so the handler is rebuilt only
                // if one of them is replaced. The subtitle check above still reads state.value on
                // every recomposition.
                val onClick = remember(state, onDeviceAction, context) {
                    ChatActions(onDeviceAction, context, state, otherState, 4)
                }
                AppUiHelpers.SettingsItem(
                    icon = icon,
                    title = title,
                    subtitle = subtitle,
                    onClickAction = onClick
                )
            }
            else -> {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val onFirstClick = remember(onDeviceAction, context) {
                        LauncherAction(onDeviceAction, context, state, 2)
                    }
                    // Both buttons read otherState.value during composition, so changing it from
                    // null to a value recomposes this row and enables them.
                    OutlinedButton(
                        onClick = onFirstClick,
                        enabled = otherState.value != null,
                        content = SettingsComposableSingletons.firstButtonContent
                    )
                    // Built the same way as the first handler except that it passes 3 instead of
                    // 2.
                    val onSecondClick = remember(onDeviceAction, context) {
                        LauncherAction(onDeviceAction, context, state, 3)
                    }
                    OutlinedButton(
                        onClick = onSecondClick,
                        enabled = otherState.value != null,
                        content = SettingsComposableSingletons.secondButtonContent
                    )
                }
            }
        }
    }
}
