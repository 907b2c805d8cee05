package app.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.ChatStreamState

/**
 * The streaming-status row under the last message while a turn runs: a spinner, then what the turn is doing (the tool,
 * else the detail, else the phase) and its step out of the limit when there is one. For compiled-form callers, which
 * pass the composer themselves.
 */
fun ChatStreamStatus(state: ChatStreamState, composer: Composer, changed: Int) {
    val body: @Composable () -> Unit = {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
            val doing = state.toolName ?: state.detail ?: state.phase.name.lowercase()
            Text(
                if (state.maxSteps > 0) "$doing · ${state.step}/${state.maxSteps}" else doing,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, 0)
}
