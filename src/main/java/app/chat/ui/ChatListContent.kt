/*
 * Adds the rows of a chat list to a lazy list in a fixed order: a title row, a header row, three
 * indexed action items, the project rows or an empty placeholder, a divider, the grouped rows or
 * an empty placeholder, and a last action item. Each callback is handed straight to a row
 * composable, so this function keeps no state of its own.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.provider.Project
import app.provider.ChatRowConfig
import app.ui.compose.ChatComposables

internal fun LazyListScope.ChatListContent(
    items: List<Project>,
    groups: List<Project>,
    title: String,
    subtitle: String,
    onHeaderClick: (String) -> Unit,
    intro: () -> Unit,
    emptyState: () -> Unit,
    searchBar: () -> Unit,
    rowConfig: ChatRowConfig,
    onItemClick: (Project) -> Unit,
    onItemLongClick: (Project) -> Unit,
    groupedItems: Map<ChatGroup, List<Project>>,
    onGroupClick: (Project) -> Unit,
    onGroupAction: (Project) -> Unit,
    footer: () -> Unit
) {
    item {
        ChatComposables.TitleRow(title = title)
    }

    item {
        ChatComposables.HeaderRow(subtitle = subtitle, onClickTitle = onHeaderClick)
    }

    item {
        ChatComposables.ActionItem(index = 0, onClick = intro)
    }

    item {
        ChatComposables.ActionItem(index = 1, onClick = emptyState)
    }

    item {
        ChatComposables.ActionItem(index = 2, onClick = searchBar)
    }

    if (items.isEmpty()) {
        item {
            ChatComposables.EmptyItems()
        }
    } else {
        // Rows are keyed by it.id, and Compose rejects duplicate keys anywhere in one lazy list,
        // so the ids used here and in the grouped rows below must not clash.
        items(items, key = { it.id }) { entry ->
            ChatComposables.ChatItemRow(
                entry = entry,
                config = rowConfig,
                onClick = onItemClick,
                onLongClick = onItemLongClick
            )
        }
    }

    item {
        ChatComposables.SectionDivider()
    }

    // The test is on groups, but the rows come from groupedItems, so if groups is non-empty and
    // groupedItems has no entries, neither rows nor a placeholder appear.
    if (groups.isEmpty()) {
        item {
            ChatComposables.EmptyGroups()
        }
    } else {
        // Sections follow the declaration order of ChatGroup.entries, not map order, and a group
        // that is missing or empty gets no header.
        for (group in ChatGroup.entries) {
            val groupItems = groupedItems[group] ?: emptyList()
            if (!groupItems.isEmpty()) {
                // Header keys come from the enum name, so each header keeps the same key while
                // other sections appear or vanish.
                val headerKey = "group_${group.name}"
                item(key = headerKey) {
                    ChatComposables.GroupHeader(header = group)
                }
                items(groupItems, key = { it.id }) { entry ->
                    ChatComposables.GroupItemRow(
                        entry = entry,
                        onClick = onGroupClick,
                        actions = onGroupAction
                    )
                }
            }
        }
    }

    item {
        ChatComposables.ActionItem(index = 3, onClick = footer)
    }
}
