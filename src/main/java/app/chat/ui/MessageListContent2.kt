/*
 * Fills a lazy list with one row per chat message, then adds a status row while streaming is
 * active. Each row is keyed by its ChatItem key, gets a null content type, and is drawn by
 * ChatItemsRenderer with the shared list, expansion and streaming state.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.Project

class MessageListContent2(
    private val messages: List<*>,
    private val listState: MutableState<*>,
    private val expandedItems: Map<*, *>,
    private val sessionKey: String,
    private val viewModel: ChatViewModel,
    private val project: Project?,
    private val streamingState: MutableState<*>,
    private val isStreaming: MutableState<*>
) : Function1<LazyListScope, Unit> {
    override fun invoke(the: LazyListScope) {
        val rowKey = FunctionalAdapter(0)
        // Each key comes from casting the message to ChatItem. A null key fails at the !!, and the
        // lazy list rejects duplicate keys.
        the.items(
            count = messages.size,
            key = { index -> rowKey(index, messages[index])!! },
            contentType = IndexedItemAccessor(messages, 2),
            itemContent = ChatItemsRenderer(messages, listState, expandedItems, sessionKey, viewModel, project, streamingState, isStreaming)
        )
        // The fixed key keeps the status row's identity across recompositions, and it must differ
        // from every message key.
        if ((isStreaming.value as ChatStatus).active) {
            the.item(
                key = "streaming_status",
                content = ChatStreamStatus(isStreaming, 0)
            )
        }
    }
}
