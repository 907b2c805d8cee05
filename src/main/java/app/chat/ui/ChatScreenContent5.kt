/*
 * Lays out the chat screen as a vertical column: optional banners for the root fallback, storage
 * access and a progress bar with cancel sit on top, and below them sits either an empty-state
 * panel or a scrolling message list. The caller decides which banners appear through the boolean
 * flags, and chatListContent renders the list using the shared expansion, tool result and turn
 * state passed in.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.provider.ModelWithProvider
import app.provider.Project
import com.quadavia.agent.ui.chat.ChatViewModel

@Composable
fun ChatScreenContent(
    padding: PaddingValues,
    viewModel: ChatViewModel,
    showAttachBlock: Boolean,
    attachContext: Context,
    onAttachKind: (String) -> Unit,
    onCancel: () -> Unit,
    references: List<ToolReference>,
    userMessage: MutableState<String>,
    onRetry: () -> Unit,
    listState: LazyListState,
    chatMessages: List<Entry>,
    expandedToolCalls: MutableState<Set<String>>,
    toolResults: Map<String, ToolResultInfo>,
    currentTurnId: State<String?>,
    uiState: State<ChatUiState>,
    lastUserPromptId: String,
    project: Project?,
    showRootFallback: Boolean,
    compactBar: Boolean,
    selected: ModelWithProvider?,
    currentProject: Project?,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
    ) {
        if (showRootFallback) {
            RootFallbackNotice(onDismiss = viewModel::dismissRootFallback)
        }
        if (showAttachBlock) {
            // The banner's action passes the attach callback and context on to
            // requestStorageAccess.
            StorageAccessBanner(onRequestStorage = { requestStorageAccess(onAttachKind, attachContext) })
        }
        if (!compactBar) {
            ProgressCancelBar(onCancel = onCancel)
        }
        // The empty state depends on chatMessages, so existing messages are always shown.
        if (chatMessages.isEmpty()) {
            // hasModel is true whenever a model is selected, and the project name is null when no
            // current project is set.
            EmptyChatContent(
                hasModel = selected != null,
                selectedProject = currentProject?.name,
                uiState = uiState.value,
                onSelectSuggestion = { userMessage.value = it },
                onRetry = onRetry,
            )
        } else {
            // weight(1f) gives the list the height left after the banners, so it scrolls inside
            // the column rather than pushing them away.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(
                    start = 18.dp,
                    top = 16.dp,
                    end = 18.dp,
                    bottom = 20.dp,
                ),
            ) {
                // The list receives project, while the empty state uses currentProject's name; the
                // two are separate parameters.
                chatListContent(
                    chatItems = chatMessages,
                    expandedToolCalls = expandedToolCalls,
                    toolResults = toolResults,
                    lastUserPromptId = lastUserPromptId,
                    viewModel = viewModel,
                    project = project,
                    currentTurnId = currentTurnId,
                    uiState = uiState,
                )
            }
        }
    }
}
