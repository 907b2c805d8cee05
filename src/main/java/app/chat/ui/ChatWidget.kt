/*
 * Renders one of six small Compose pieces of the chat screen, chosen by caseIndex, each reading
 * the untyped arg as a different type: a server name string, a ChatGroup, a (String) -> Unit click
 * handler, a ModelWithProvider, a TermuxCommandRunner or a ButtonTextLambda. An arg of the wrong
 * type for its index fails with a ClassCastException at the cast. Indexes 0 to 4 are matched
 * explicitly, and any other value falls through to the button-label case.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R
import app.provider.ModelSource
import app.provider.ModelWithProvider
import app.process.TermuxCommandRunner
import app.ui.util.AppUiHelpers.tagChip as CapabilityChip
import app.chat.ui.ChatGroup
import app.chat.ui.ButtonTextLambda
import java.util.Locale

class ChatWidget(
    private val caseIndex: Int,
    private val arg: Any,
) {

    /**
     * Emits its content straight into the caller's layout; cases 2 and 3 emit several sibling
     * chips, so the calling layout decides how they are arranged.
     */
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            // Intro header with the active server
            0 -> {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Fixed 36dp badge with 10dp corners; its inner content comes from a shared
                    // singleton, so every header shows the same badge.
                    Surface(
                        modifier = Modifier.size(36.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0xFF04070C),
                        content = ChatScreenSingletons.badgeContent,
                    )
                    Column {
                        Text(
                            stringResource(R.string.chat_intro_title),
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Text(
                            stringResource(R.string.chat_intro_body),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        // Lowercasing with Locale.ROOT makes the match ignore case and device
                        // locale, so "Main" or "MAIN" both show MAIN in the primary color; any
                        // other value shows "?" in the outline color.
                        val lower = (arg as String).lowercase(Locale.ROOT)
                        Text(
                            "● SERVER " +
                                when (lower) {
                                    "main" -> "MAIN"
                                    "backup" -> "BACKUP"
                                    else -> "?"
                                },
                            modifier = Modifier.padding(top = 4.dp),
                            color =
                                when (lower) {
                                    "main" -> MaterialTheme.colorScheme.primary
                                    "backup" -> MaterialTheme.colorScheme.tertiary
                                    else -> MaterialTheme.colorScheme.outline
                                },
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }

            // Section header
            1 -> {
                val k = arg as ChatGroup
                // Maps the group's ordinal to a raw string resource id; a ChatGroup with an
                // ordinal above 3 throws NoWhenBranchMatchedException.
                val primaryLabel =
                    when (k.ordinal) {
                        0 -> 2131558711
                        1 -> 2131558712
                        2 -> 2131558700
                        3 -> 2131558705
                        else -> throw NoWhenBranchMatchedException()
                    }
                Text(
                    stringResource(primaryLabel),
                    modifier = Modifier.padding(start = 24.dp, top = 10.dp, end = 20.dp, bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            // Slash command chips
            2 -> {
                // One chip per localized title; clicking passes the displayed title itself, not a
                // fixed command name, to the arg callback.
                for (cmd in
                    listOf(
                        stringResource(R.string.slash_chips_new_title),
                        stringResource(R.string.slash_chips_help_title),
                        stringResource(R.string.slash_chips_status_title),
                        stringResource(R.string.slash_chips_compact_title),
                    )) {
                    // Keying remember on arg and cmd reuses the same click lambda across
                    // recompositions and rebuilds it only when the callback or the title changes.
                    val onClick = remember(arg, cmd) { { (arg as (String) -> Unit)(cmd) } }
                    SuggestionChip(onClick = onClick, label = { Text(cmd) })
                }
            }

            // Model capability chips
            3 -> {
                val mwp = arg as ModelWithProvider
                val m = mwp.model
                // The tools chip is always shown; reasoning and vision chips appear only when the
                // model supports them, and the context window chip only when it is non-null,
                // printed as the raw number, e.g. 128000.
                CapabilityChip(stringResource(R.string.picker_tools))
                if (m.supportsReasoning) CapabilityChip(stringResource(R.string.picker_reasoning))
                if (m.supportsVision) CapabilityChip(stringResource(R.string.picker_vision))
                m.contextWindow?.let { CapabilityChip(it.toString()) }
                // ModelSource.MANUAL shows the manual label, and every other source shows the
                // synced label.
                CapabilityChip(
                    stringResource(
                        if (m.source == ModelSource.MANUAL) R.string.picker_source_manual else R.string.picker_source_synced,
                    ),
                )
            }

            // Termux action button label
            4 -> {
                val runner = arg as TermuxCommandRunner
                // Both labels are literal strings rather than resources, picked only by
                // canRunCommands().
                Text(if (runner.canRunCommands()) "Grant Termux command permission" else "Install Termux")
            }

            // Button label, or a spinner while busy
            else -> {
                val u = arg as ButtonTextLambda
                // While mode is non-zero, the spinner replaces the label entirely.
                if (u.mode != 0) {
                    // The 18dp size and 2dp stroke let the spinner take the label's place inside
                    // the button.
                    CircularProgressIndicator(
                        Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Raw resource id, looked up the same way as the section header labels.
                    Text(stringResource(2131558920))
                }
            }
        }
    }
}
