/*
 * Renders one chat message by reading the message entry, the message list state and the stream
 * state, then passing them with five view-model callbacks to MessageItem. Each callback is a
 * method reference remembered in its own group and rebuilt only when the viewModel instance
 * changes, so MessageItem gets stable lambdas across recompositions. Because messages.value and
 * uiState.value are read during composition, a change to either state recomposes this content.
 */
package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chat.components.MessageItem
import app.chat.ui.Entry
import app.provider.Message
import app.provider.Project
import com.quadavia.agent.ui.chat.ChatViewModel

class MessageEntryContent(
    val session: Entry,
    val attachments: Map<*, *>,
    val currentChatId: String,
    val viewModel: ChatViewModel,
    val selection: Project?,
    val messages: MutableState<List<Message>>,
    val uiState: MutableState<ChatStreamState>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // When the low two flag bits equal 2 and the composer is skipping, nothing is redrawn.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val item = session.message
        val allMessages = messages.value
        val isActive = uiState.value.active
        // Only the message whose id equals currentChatId is expanded; for example, with ids m1 and
        // m2 and currentChatId m2, only m2 expands.
        val isExpanded = session.message.id == currentChatId
        val thinkingStartedAt = uiState.value.thinkingStartedAt
        val thinkingDurationMs = uiState.value.thinkingDurationMs

        composer.startReplaceGroup(605249902)
        // changedInstance compares the viewModel by reference, so the same instance keeps the
        // remembered reference; the four groups below follow the same pattern, each with its own
        // key.
        val regenerateInvalid = composer.changedInstance(viewModel)
        var onRegenerate = composer.rememberedValue()
        if (regenerateInvalid || onRegenerate === Composer.Empty) {
            onRegenerate = viewModel::regenerate
            composer.updateRememberedValue(onRegenerate)
        }
        composer.endReplaceGroup()

        composer.startReplaceGroup(605252337)
        val editInvalid = composer.changedInstance(viewModel)
        var onEditResend = composer.rememberedValue()
        if (editInvalid || onEditResend === Composer.Empty) {
            onEditResend = viewModel::editAndResend
            composer.updateRememberedValue(onEditResend)
        }
        composer.endReplaceGroup()

        composer.startReplaceGroup(605254929)
        val deleteInvalid = composer.changedInstance(viewModel)
        var onDelete = composer.rememberedValue()
        if (deleteInvalid || onDelete === Composer.Empty) {
            onDelete = viewModel::deleteMessage
            composer.updateRememberedValue(onDelete)
        }
        composer.endReplaceGroup()

        composer.startReplaceGroup(605257620)
        val pinInvalid = composer.changedInstance(viewModel)
        var onTogglePin = composer.rememberedValue()
        if (pinInvalid || onTogglePin === Composer.Empty) {
            onTogglePin = viewModel::toggleMessagePin
            composer.updateRememberedValue(onTogglePin)
        }
        composer.endReplaceGroup()

        composer.startReplaceGroup(605260240)
        val revertInvalid = composer.changedInstance(viewModel)
        var onRevertToStep = composer.rememberedValue()
        if (revertInvalid || onRevertToStep === Composer.Empty) {
            onRevertToStep = viewModel::revertToStep
            composer.updateRememberedValue(onRevertToStep)
        }
        composer.endReplaceGroup()

        // rootPath and safTreeUri are null when no project is selected, attachments is passed as
        // billingSettings, and the casts give each remembered reference the function type that
        // MessageItem expects.
        MessageItem(
            msg    = item,
            billingSettings = attachments,
            allMessages = allMessages,
            isActive    = isActive,
            isExpanded  = isExpanded,
            thinkingStartedAt = thinkingStartedAt,
            thinkingDurationMs = thinkingDurationMs,
            onRegenerate = onRegenerate as (String) -> Unit,
            onEditResend = onEditResend as (String, String) -> Unit,
            onDelete        = onDelete as (String) -> Unit,
            onTogglePin  = onTogglePin as (Message) -> Unit,
            onRevertToStep  = onRevertToStep as (Int) -> Unit,
            rootPath    = selection?.rootPath,
            safTreeUri  = selection?.safUri,
            showAvatar = session.showAvatar,
            showStatus  = session.userStatus,
            composer = composer,
            changed = 0,
            defaultMask = 0,
        );

    }

}
