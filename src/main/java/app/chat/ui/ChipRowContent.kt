package app.chat.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.AttachmentChip
import com.quadavia.agent.domain.chat.ChatAttachment

/**
 * The chip row's content slot (MessageListContent's FlowRow): a chip per attachment, whose remove passes its id on, and
 * a small progress indicator at the end while attachments are being imported (as AttachmentFlowRow draws them).
 */
@OptIn(ExperimentalLayoutApi::class)
class ChipRowContent(
    val attachments: List<*>,
    val importing: Boolean,
    val onRemove: (String) -> Unit,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val body: @Composable () -> Unit = {
            for (attachment in attachments as List<ChatAttachment>) {
                AttachmentChip(attachment = attachment, onRemove = { onRemove(attachment.id) })
            }
            if (importing) {
                CircularProgressIndicator(modifier = Modifier.padding(8.dp).size(22.dp), strokeWidth = 2.dp)
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
