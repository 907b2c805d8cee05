/*
 * Draws one chat message as a row, and gives a caller that holds its own composer a way to draw
 * it. ChatPanel draws a bubble for a user message. For a reply it draws the thinking timer and
 * reasoning, parsed markdown, and one card per tool call parsed from the message's tool-call JSON.
 * Each card's result is looked up by call id in toolResults, and its record is the first message
 * with that call id. active (a turn is running) and streaming (this is the row being streamed
 * into) together decide the running spinner, the ticking timer, and whether the pin and action row
 * show.
 */
@file:JvmName("ChatComposables")
@file:JvmMultifileClass

package app.chat.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.ui.MarkdownRenderer
import app.chat.ui.MessageContentLambda
import app.chat.ui.MessageItemsContent
import app.chat.ui.MessageOptions
import app.chat.ui.ToolCallCard
import app.chat.ui.ToolCardData
import app.chat.ui.ToolResultInfo
import app.provider.Message
import app.provider.MessageRole
import com.quadavia.agent.R
import com.quadavia.agent.data.chat.ChatToolCallCodec

/**
 * A message row. A user message is a bubble with its attachments; a reply shows its thinking timer and reasoning,
 * its markdown (images resolved against the project's [rootPath]/[safTreeUri]) and a card per tool call with the
 * result from [toolResults] (by call id), which a tap opens to its arguments and output. Under it: pin and the [MessageDialog] actions.
 */
@Composable
fun ChatPanel(
    message: Message,
    toolResults: Map<*, *>,
    messages: List<Message>,
    active: Boolean,
    streaming: Boolean,
    thinkingStartedAt: Long?,
    thinkingDurationMs: Long?,
    onRegenerate: (String) -> Unit,
    onEditResend: (String, String) -> Unit,
    onDelete: (String) -> Unit,
    onTogglePin: (Message) -> Unit,
    onRevertToStep: (Int) -> Unit,
    rootPath: String?,
    safTreeUri: String?,
    showAvatar: Boolean,
    options: MessageOptions?,
) {
    val user = message.role == MessageRole.USER
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        horizontalAlignment = if (user) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A user bubble draws only MessageContentLambda: no reasoning, markdown or tool cards.
        if (user) {
            Surface(shape = RoundedCornerShape(18.dp), color = MaterialTheme.colorScheme.primary) {
                MessageContentLambda(1, message)
            }
        } else {
            val reasoning = message.reasoningContent
            // The timer shows when there is reasoning text, or on the streaming row once thinking
            // has begun, even before any reasoning arrives; it only ticks while a turn is running.
            if (!reasoning.isNullOrBlank() || (streaming && thinkingStartedAt != null)) {
                TimeRange(stringResource(R.string.thinking), active && streaming, thinkingStartedAt, thinkingDurationMs)
                if (!reasoning.isNullOrBlank()) {
                    Text(reasoning, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (message.content.isNotBlank()) {
                // Parsed again only when the content changes, so each streamed chunk reparses
                // while other recompositions reuse the blocks.
                val blocks = remember(message.content) { MarkdownRenderer.parse(message.content) }
                // Color.value is the colour packed into a ULong; toLong keeps its bits for
                // MessageItemsContent's Long parameter.
                val color = MaterialTheme.colorScheme.onSurface.value.toLong()
                MessageItemsContent(Modifier, blocks, color, rootPath.orEmpty(), safTreeUri.orEmpty()).invoke(currentComposer, 0)
            }
            // Keyed on the JSON string, so the calls are parsed again only when it changes.
            val calls = remember(message.toolCallsJson) { ChatToolCallCodec.parseToolCalls(message.toolCallsJson) }
            for (call in calls) {
                // A call with no entry yet gives null: the card then has no result, and on the
                // streaming row during a turn it shows as running.
                val result = toolResults[call.id] as ToolResultInfo?
                val card = ToolCardData(call, messages.firstOrNull { it.toolCallId == call.id }, result?.checkpointStep)
                // Remembered per call id, so each card keeps its own open state across
                // recompositions.
                val expanded = remember(call.id) { mutableStateOf(false) }
                // A tap anywhere on the card toggles expanded.
                Surface({ expanded.value = !expanded.value }, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                    // An error status marks the card as failed. The revert handler calls
                    // onRevertToStep only when the card carries a checkpoint step.
                    ToolCallCard(
                        card, result, result?.status == "error", result == null && active && streaming,
                        expanded, { it.checkpointStep?.let(onRevertToStep) },
                        remember(call.id) { mutableStateOf(false) },
                    )
                }
            }
        }
        // The streaming row shows no pin or action buttons while its turn runs.
        if (!(active && streaming)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { onTogglePin(message) }) {
                    Icon(
                        Icons.Outlined.PushPin, stringResource(if (message.pinned) R.string.session_unpin else R.string.session_pin),
                        Modifier.size(18.dp), tint = if (message.pinned) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Passing !active turns off edit, regenerate and delete on every row while any
                // turn runs; copy stays on.
                MessageDialog(message, !active, options, onEditResend, onRegenerate, onDelete)
            }
        }
    }
}

/** The message row for callers in compiled form, which hold the composer themselves (MessageEntryContent). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun MessageItem(
    msg: Message, billingSettings: Map<*, *>, allMessages: List<Message>, isActive: Boolean, isExpanded: Boolean,
    thinkingStartedAt: Long?, thinkingDurationMs: Long?, onRegenerate: (String) -> Unit, onEditResend: (String, String) -> Unit,
    onDelete: (String) -> Unit, onTogglePin: (Message) -> Unit, onRevertToStep: (Int) -> Unit, rootPath: String?,
    safTreeUri: String?, showAvatar: Boolean, showStatus: MessageOptions?, composer: Composer, changed: Int, defaultMask: Int,
) {
    // The lambda is cast to a function of a Composer and an Int and run with the given composer;
    // changed and defaultMask are not passed on. billingSettings reaches ChatPanel as toolResults,
    // isExpanded as streaming, and showStatus as options.
    val row: @Composable () -> Unit = {
        ChatPanel(
            msg, billingSettings, allMessages, isActive, isExpanded, thinkingStartedAt, thinkingDurationMs, onRegenerate,
            onEditResend, onDelete, onTogglePin, onRevertToStep, rootPath, safTreeUri, showAvatar, showStatus,
        )
    }
    (row as Function2<Composer, Int, Unit>).invoke(composer, 0)
}
