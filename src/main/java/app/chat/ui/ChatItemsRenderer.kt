/*
 * Adds one lazy-list row per chat item. Divider items render as a message bubble, and message
 * entries render as a collapsible tool group. All rows share one set of expanded group keys in
 * expandedGroups. A row passes item.expanded to ToolGroup rather than reading the set, so a toggle
 * changes what is shown only once displayItems carries the new flag.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.Message
import app.provider.Project

internal fun LazyListScope.ChatItemsRenderer(
    displayItems: List<ChatItem>,
    expandedGroups: MutableState<Set<String>>,
    toolResults: Map<String, Message>,
    conversationId: String,
    viewModel: ChatViewModel,
    project: Project?,
    showImageDialog: MutableState<String?>,
    toolDetailsState: MutableState<String?>,
) {
    itemsIndexed(displayItems) { index, item ->
        when (item) {
            is DividerItem -> {
                // The first row gets no top gap, so the list does not open with blank space; later
                // dividers get 18dp.
                Box(
                    modifier = Modifier.padding(top = if (index == 0) 0.dp else 18.dp),
                ) {
                    Bubble(item.message)
                }
            }
            is MessageEntry -> {
                Box(
                    modifier = Modifier.padding(top = item.topGapDp.dp),
                ) {
                    // The lambda reads expandedGroups.value when clicked, so it toggles against
                    // the current set even if other groups changed after it was remembered.
                    val onToggle = remember(expandedGroups, item) {
                        {
                            // A new set is assigned instead of mutating the old one, so the state
                            // sees a changed value and recomposes. For example, {"a"} toggled on
                            // "a" gives {}, and toggled on "b" gives {"a","b"}.
                            expandedGroups.value =
                                if (item.key in expandedGroups.value) {
                                    expandedGroups.value - item.key
                                } else {
                                    expandedGroups.value + item.key
                                }
                        }
                    }
                    ToolGroup(item.expanded, onToggle) {
                        ToolGroupContent(
                            item,
                            toolResults,
                            conversationId,
                            viewModel,
                            project,
                            showImageDialog,
                            toolDetailsState,
                        )
                    }
                }
            }
        }
    }
}
