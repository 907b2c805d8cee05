/*
 * Renders one of several small button or label contents, picked by kind, from a single
 * MutableState whose value type depends on kind. invoke receives untyped scope, composer and
 * changed arguments, casts the last two, and skips when allowed. Otherwise it runs a body lambda
 * that switches on kind. Each branch casts state.value to the type it needs, so pairing a kind
 * with a state of another type throws ClassCastException. Only kind 5 stores a value in the
 * composition.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.ChatStreamStatus
import a.a_2.K0 as formattedResourceString
import a.a_2.J0 as resourceString
import ui.license.LicenseUiState
import app.providers.screen.ProviderForm
import app.settings.ui.MutableStateAction
import app.ui.models.deleteIcon as getDeleteIcon
import app.ui.util.SettingsItem

class ActionButtonContent(
    val state: MutableState<*>,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composer: Any?,
        changed: Any?,
    ) {
        val currentComposer = composer as Composer
        val changedBits = (changed as Number).toInt()
        // The flags are tested against 16 under mask 0x11, and a match while the composer reports
        // skipping ends the group without drawing anything; for example, changed = 16 can skip,
        // while changed = 17 never does.
        if ((changedBits and 0x11) == 16 && currentComposer.skipping) {
            currentComposer.skipToGroupEnd()
            return
        }
        // All branches live inside body, which is called directly with the same composer and a
        // changed value of 0.
        val body: @Composable () -> Unit = {
        when (kind) {
            // Kind 0 expects a ChatStreamState and shows it under 14 dp of top padding.
            0 -> run {
                val modifier = Modifier
                    .padding(top = 14.dp)
                Box(
                    modifier = modifier
                ) {
                    ChatStreamStatus(
                        state.value as ChatStreamState,
                        currentComposer,
                        0,
                    )
                }
            }

            1 -> run {
                // True selects the first resource id and false the second; a non-Boolean value
                // throws.
                val text = resourceString(
                    if ((state.value as Boolean)) {
                        2131558473
                    } else {
                        2131558496
                    },
                    currentComposer,
                )
                Text(
                    text = text,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            2 -> run {
                // The spinner and the text sit in replace groups with distinct keys, so flipping
                // busy swaps one for the other instead of reusing the previous slot contents.
                if ((state.value as LicenseUiState).busy) {
                    currentComposer.startReplaceGroup(-1135847011)
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(
                                18.dp,
                            ),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                    currentComposer.endReplaceGroup()
                } else {
                    currentComposer.startReplaceGroup(-1135591385)
                    Text(
                        text = resourceString(2131558582, currentComposer),
                    )
                    currentComposer.endReplaceGroup()
                }
            }

            3 -> run {
                // Same switch as kind 2, driven by a plain Boolean, with the indicator left in its
                // default color.
                if ((state.value as Boolean)) {
                    currentComposer.startReplaceGroup(1456722763)
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(
                                18.dp,
                            ),
                        strokeWidth = 2.dp,
                    )
                    currentComposer.endReplaceGroup()
                } else {
                    currentComposer.startReplaceGroup(1456931393)
                    Text(
                        text = resourceString(2131558543, currentComposer),
                    )
                    currentComposer.endReplaceGroup()
                }
            }

            4 -> run {
                // A null maskedApiKey is passed as an empty string, so the format call always gets
                // exactly one argument.
                val text = (state.value as ProviderForm).maskedApiKey.let { masked ->
                    formattedResourceString(
                        2131558765,
                        arrayOf(if (masked == null) "" else masked),
                        currentComposer,
                    )
                }
                val style = MaterialTheme.typography.labelSmall
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = style,
                )
            }

            5 -> run {
                val icon = getDeleteIcon()
                val label = resourceString(2131558858, currentComposer)
                val tint = MaterialTheme.colorScheme.error
                currentComposer.startReplaceGroup(30601076)
                // The click action is created on the first composition of this group and reused
                // afterwards; with no keys, later recompositions never rebuild it.
                var onClick = currentComposer.rememberedValue()
                if (onClick === Composer.Empty) {
                    onClick = MutableStateAction(state, 9)
                    currentComposer.updateRememberedValue(onClick)
                }
                currentComposer.endReplaceGroup()
                // The row gets the delete icon, the label and the error color as tint, with its
                // two other slots left null.
                SettingsItem(
                    icon,
                    label,
                    null,
                    tint,
                    null,
                    onClick as () -> Unit,
                    currentComposer,
                    196608,
                    20,
                )
            }

            else -> Text(
                text =
                    if ((state.value as Boolean)) "Checking..."
                    else "Test connection",
            )
        }
        }
        (body as (Composer, Int) -> Unit)(currentComposer, 0)

    }

}
