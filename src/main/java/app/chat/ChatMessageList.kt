package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.components.ChatPanel
import app.chat.ui.ChatUtils
import app.chat.ui.EmptyChatContent
import app.chat.ui.MessageOptions
import app.chat.ui.ToolResultInfo
import app.provider.MessageRole
import com.quadavia.agent.ui.chat.ChatViewModel

/**
 * The message list of the current session: a ChatPanel row per user and assistant message (tool messages show as
 * their call's card in the reply that made the call, with the step of the checkpoint the call made), bound to the
 * view model's actions; the last row is the one a running turn streams into. A new row scrolls the list to the end.
 * With no rows it shows the empty chat's intro (EmptyChatContent), whose slash chips go to [onSuggestion].
 */
@Composable
fun ChatMessageList(viewModel: ChatViewModel, modifier: Modifier, onSuggestion: (String) -> Unit = {}) {
    val messages by viewModel.messages.collectAsState()
    val streaming by viewModel.streaming.collectAsState()
    val project by viewModel.activeProject.collectAsState()
    val rows = remember(messages) { messages.filter { it.role == MessageRole.USER || it.role == MessageRole.ASSISTANT } }
    val checkpoints by viewModel.checkpoints.collectAsState()
    val toolResults = remember(messages, checkpoints) {
        messages.filter { it.role == MessageRole.TOOL && it.toolCallId != null }.associate { tool ->
            // Every call of a reply runs in the reply's step, so a call that checkpointed stored its rows between the
            // start of the reply that made it and its own result.
            val info = toolResultInfo(tool.content)
            val reply = messages.lastOrNull { it.role == MessageRole.ASSISTANT && it.createdAt < tool.createdAt }
            val step = if (info.checkpointed && reply != null) {
                checkpoints.firstOrNull { it.createdAt in reply.createdAt..tool.createdAt }?.step
            } else null
            tool.toolCallId!! to info.copy(checkpointStep = step)
        }
    }
    val listState = rememberLazyListState()
    LaunchedEffect(rows.size) {
        if (rows.isNotEmpty()) listState.animateScrollToItem(rows.lastIndex)
    }
    val serverRole by viewModel.serverRole.collectAsState()
    if (rows.isEmpty()) {
        EmptyChatContent(serverRole, onSuggestion, modifier)
        return
    }
    LazyColumn(
        modifier.fillMaxWidth(),
        listState,
        PaddingValues(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(rows, key = { it.id }) { message ->
            val user = message.role == MessageRole.USER
            ChatPanel(
                message, toolResults, messages, streaming.active, message.id == rows.last().id,
                streaming.thinkingStartedAt, streaming.thinkingDurationMs, viewModel::regenerate, viewModel::editAndResend,
                viewModel::deleteMessage, viewModel::toggleMessagePin, viewModel::revertToStep, project?.rootPath,
                project?.safUri, true, MessageOptions(canEdit = user, canRegenerate = !user),
            )
        }
    }
}

/**
 * A tool message's stored text as the tool card's result. ToolResults writes it as "tool:", "status:", "summary:" and
 * "checkpointed:" lines, a blank line, then the output (an "engine:" line in it for commands, the diff after
 * ChatUtils.diffHeader); a failure is only "tool:", "status:" and "error:" lines.
 */
internal fun toolResultInfo(content: String): ToolResultInfo {
    val head = content.substringBefore("\n\n")
    val body = content.substringAfter("\n\n", "")
    fun field(text: String, key: String) = text.lineSequence().firstOrNull { it.startsWith("$key: ") }?.removePrefix("$key: ")
    return ToolResultInfo(
        status = field(head, "status"),
        summary = field(head, "summary"),
        output = body.substringBefore(ChatUtils.diffHeader).trimEnd().ifEmpty { field(head, "error").orEmpty() },
        diff = body.substringAfter(ChatUtils.diffHeader, "").trim().ifEmpty { null },
        engine = field(body, "engine"),
        checkpointed = field(head, "checkpointed") != null,
    )
}
