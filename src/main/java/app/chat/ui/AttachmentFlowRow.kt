/*
 * Renders a wrapping row of removable attachment chips, each wired to report its own attachment to
 * the removal callback, followed by an optional progress spinner.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.AttachmentChip
import com.quadavia.agent.domain.chat.ChatAttachment

/** Flow row of attachment chips, with a small progress indicator at the end while [showProgress] is set. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AttachmentFlowRow(
    attachments: List<ChatAttachment>,
    showProgress: Boolean,
    onRemove: (ChatAttachment) -> Unit,
) {
    FlowRow {
        // Each chip's remove lambda captures its own attachment, so onRemove receives exactly the
        // item that was tapped.
        attachments.forEach { AttachmentChip(attachment = it, onRemove = { onRemove(it) }) }
        if (showProgress) {
            // The spinner is the last child, so it follows the chips and wraps with them.
            CircularProgressIndicator(modifier = Modifier.padding(8.dp).size(22.dp), strokeWidth = 2.dp)
        }
    }
}
