/*
 * Shared composables and icon getters for the chat drawer, the chat top bar, settings rows and
 * model lists, all static on one object. Most take plain values and callbacks and keep no state of
 * their own. ChatDrawerContent is the exception: it remembers the time used for grouping, which
 * session's menu is open and whether the projects are unfolded. The drawer builds its list from
 * SettingsItemContent rows, HighlightedCard, SessionRow, SectionHeader and ClickableIconRow, so
 * changing any of those also changes the drawer. ChatTopBarActions and the stringResource overload
 * take an explicit Composer from callers that hold one.
 */
package app.ui.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material.icons.outlined.Compress
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Restore
import app.chat.ui.ChatGroup
import app.chat.ui.SettingsItemContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.rememberSaveable
import app.provider.Project
import app.provider.Session

/**
 * Small UI pieces shared by the chat, settings, providers and models screens. Java callers in
 * compiled form call the composables statically with their composer and $changed ints.
 */
object AppUiHelpers {
    /** Cached by its builder (ButtonShowcase) on first use. */
    @JvmStatic
    var defaultUsageIcon: ImageVector? = null

    /**
     * Also used as the drawer search field's leading icon.
     */
    @JvmStatic fun getSearchIcon(): ImageVector = Icons.Outlined.Search

    @JvmStatic fun getContentCopyIcon(): ImageVector = Icons.Outlined.ContentCopy

    @JvmStatic fun getAddIcon(): ImageVector = Icons.Outlined.Add

    @JvmStatic fun getKeyboardArrowDownIcon(): ImageVector = Icons.Outlined.KeyboardArrowDown

    @JvmStatic fun expandMore(): ImageVector = Icons.Outlined.ExpandMore

    /** The export-folder row's icon. */
    @JvmStatic fun getIcon(): ImageVector = Icons.Outlined.Folder

    @JvmStatic fun emptyStateIcon(): ImageVector = Icons.Outlined.Inbox

    /** The licence server's node as the drawer header shows it: MAIN, BACKUP, or "?" for any other answer. */
    @JvmStatic fun getRoleLabel(role: String?): String = when (role?.lowercase(java.util.Locale.ROOT)) {
        "main" -> "MAIN"
        "backup" -> "BACKUP"
        else -> "?"
    }

    /** `stringResource(id)` for callers in compiled form, which hold the composer themselves. */
    @OptIn(InternalComposeApi::class) // Composer.consume: what LocalContext.current compiles to
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String {
        // Read like the library's stringResource, so a configuration change recomposes the caller.
        composer.consume(LocalConfiguration)
        // getString throws Resources.NotFoundException for an id that has no string resource, and
        // it applies no format arguments.
        return composer.consume(LocalContext).resources.getString(id)
    }

    /** A settings row: icon, title, optional subtitle and trailing content; clickable when [onClickAction] is given. */
    @Composable
    @JvmStatic
    @JvmName("SettingsItem")
    fun SettingsItem(
        icon: ImageVector,
        title: String,
        subtitle: String?,
        iconTint: Color = Color.Unspecified,
        trailing: (@Composable () -> Unit)? = null,
        onClickAction: (() -> Unit)?,
    ) {
        // Without onClickAction the row gets no click handling and no ripple at all.
        val clickable = if (onClickAction != null) Modifier.clickable(onClick = onClickAction) else Modifier
        // The click modifier comes before padding, so the padded area is tappable too.
        Row(
            Modifier.fillMaxWidth().then(clickable).padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Color.Unspecified, the default, falls back to the theme's primary colour. The icon
            // has no content description, so only the texts are read out.
            Icon(icon, null, tint = iconTint.takeOrElse { MaterialTheme.colorScheme.primary })
            Spacer(Modifier.width(16.dp))
            // weight(1f) takes the free width, which pushes trailing to the right edge.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge)
                // Only null hides the subtitle; an empty string still adds an empty Text.
                if (subtitle != null) {
                    Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            // When trailing is null, nothing follows the texts.
            trailing?.invoke()
        }
    }

    /**
     * A primary-coloured label above a group of rows. A null modifier counts as Modifier, and
     * optional trailing content sits at the right.
     */
    @Composable
    @JvmStatic
    fun SectionHeader(text: String, modifier: Modifier?, trailing: (@Composable () -> Unit)?) {
        // The caller's modifier comes first, so whatever it sets applies outside the full width
        // and the fixed padding.
        Row(
            (modifier ?: Modifier).fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) leaves trailing at its natural width at the right end.
            Text(text, Modifier.weight(1f), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            trailing?.invoke()
        }
    }

    /** Confirm/cancel dialog; a [destructive] confirmation is shown in the error colour. */
    @Composable
    @JvmStatic
    fun ConfirmDialog(
        title: String,
        text: String,
        confirmLabel: String,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        destructive: Boolean,
    ) {
        // Taps outside, back and the fixed Cancel button all call onDismiss, and only the confirm
        // button calls onConfirm. Neither button closes the dialog itself, so the caller has to
        // stop showing it.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    onClick = onConfirm,
                    colors = if (destructive) ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                    else ButtonDefaults.textButtonColors(),
                ) { Text(confirmLabel) }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text(title) },
            text = { Text(text) },
        )
    }

    /** Icon, title and message of an empty list, with an action button when both action arguments are given. */
    @Composable
    @JvmStatic
    fun EmptyStateView(icon: ImageVector, title: String, message: String, actionLabel: String?, onAction: (() -> Unit)?) {
        // Items are centred and spaced 8dp apart, including the optional button.
        Column(
            Modifier.fillMaxWidth().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is 48dp and muted with onSurfaceVariant.
            Icon(icon, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            Text(message, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
            // Both must be non-null; if only one is given, no button appears.
            if (actionLabel != null && onAction != null) {
                TextButton(onClick = onAction) { Text(actionLabel) }
            }
        }
    }

    /** A small label chip (model capabilities and the like), with an optional leading icon. */
    @Composable
    @JvmStatic
    fun tagChip(text: String, icon: ImageVector? = null, highlighted: Boolean = false) {
        // highlighted swaps surfaceVariant for primaryContainer.
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = if (highlighted) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
        ) {
            Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Without an icon the spacer is skipped too, so the text starts right at the
                // padding.
                if (icon != null) {
                    Icon(icon, null, Modifier.size(14.dp))
                    Spacer(Modifier.width(4.dp))
                }
                Text(text, style = MaterialTheme.typography.labelSmall)
            }
        }
    }

    /** A badge beside a tool card's title (engine, checkpoint). */
    @Composable
    @JvmStatic
    fun RoleBadge(label: String, isSurface: Boolean = false) {
        // The default is secondaryContainer; isSurface switches it to surfaceVariant.
        Surface(
            shape = RoundedCornerShape(6.dp),
            color = if (isSurface) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.secondaryContainer,
        ) {
            // The padding sits inside the Surface, so the badge colour covers it.
            Text(label, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), style = MaterialTheme.typography.labelSmall)
        }
    }

    /**
     * A full-width tappable row with an icon and a label; the drawer's New project row uses it.
     */
    @Composable
    @JvmStatic
    fun ClickableIconRow(icon: ImageVector, text: String, onClick: () -> Unit) {
        // Clickable comes before padding, so the padded area takes taps too.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null)
            Spacer(Modifier.width(12.dp))
            Text(text, style = MaterialTheme.typography.bodyLarge)
        }
    }

    /**
     * The chat top bar's action icons: rename (when the chat has a title), project files (when there are projects),
     * pick the project folder, revert the latest checkpoint and compact (each asks first) and the overflow menu (when a
     * chat is open: its items act on the open chat).
     * Its caller (ChatTopBarLambda) is in compiled form and passes the composer itself.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun ChatTopBarActions(
        hasTitle: Boolean,
        hasProjects: Boolean,
        onRename: () -> Unit,
        onFiles: () -> Unit,
        onPickFolder: () -> Unit,
        onRevert: () -> Unit,
        onCompactAsk: () -> Unit,
        onCompact: () -> Unit,
        onRevertAsk: () -> Unit,
        onMenu: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        // Runs this block with the given composer and 0 as its flags. The icons keep a fixed
        // order, and whether each one shows depends only on hasTitle or hasProjects.
        val content: @Composable () -> Unit = {
            if (hasTitle) {
                // Rename and, at the end, the overflow menu both need hasTitle.
                IconButton(onClick = onRename) { Icon(Icons.Outlined.Edit, stringResource(R.string.chat_rename)) }
            }
            if (hasProjects) {
                IconButton(onClick = onFiles) { Icon(Icons.Outlined.FolderOpen, stringResource(R.string.files_title)) }
            }
            IconButton(onClick = onPickFolder) { Icon(Icons.Outlined.CreateNewFolder, stringResource(R.string.project_folder_pick)) }
            IconButton(onClick = onRevertAsk) { Icon(Icons.Outlined.Restore, stringResource(R.string.checkpoint_revert)) }
            IconButton(onClick = onCompactAsk) { Icon(Icons.Outlined.Compress, stringResource(R.string.chat_compact)) }
            if (hasTitle) {
                IconButton(onClick = onMenu) { Icon(Icons.Outlined.MoreVert, stringResource(R.string.chat_more)) }
            }
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /**
     * The chat drawer: server-role header, chat search, the New chat button, the Projects row that folds the projects
     * (tap selects, long press asks to delete) and New project away, the Recent chats header (its button starts a new
     * chat) over the chats grouped by [ChatGroup] (tap opens, long press offers pin and delete), Settings and Help.
     * [onRequestDelete] gets the Session or Project to confirm; [title] is the server role. The button and the
     * Projects, Recent chats, Settings and Help rows are the compiled drawer rows ([app.chat.ui.SettingsItemContent]).
     */
    @Composable
    @JvmStatic
    fun ChatDrawerContent(
        sessions: List<Session>,
        projects: List<Project>,
        activeProject: Project?,
        query: String,
        onQueryChange: (String) -> Unit,
        onNewChat: () -> Unit,
        onClearSearch: () -> Unit,
        onOpenSession: (Session) -> Unit,
        onTogglePin: (Session) -> Unit,
        onNewProject: () -> Unit,
        onSelectProject: (Project) -> Unit,
        onRequestDelete: (Any) -> Unit,
        onSettings: () -> Unit,
        title: String,
        onHelp: () -> Unit = {},
    ) {
        // The time is taken once per sessions value, so groups that ChatGroup.of derives from it
        // don't move while the drawer stays composed. A changed sessions list takes a new time.
        val now = remember(sessions) { System.currentTimeMillis() }
        // remember compares keys with equals, so an equal list reuses the last grouping. groupBy
        // puts each session in exactly one group.
        val grouped = remember(sessions, now) { sessions.groupBy { ChatGroup.of(it, now) } }
        // Holds the id of the session whose menu is open, or null for none, so only one menu can
        // be open at a time. Plain remember loses it when the activity is recreated.
        var menuFor by remember { mutableStateOf<String?>(null) }
        // Saved across recreation; the projects start unfolded.
        var projectsOpen by rememberSaveable { mutableStateOf(true) }
        ModalDrawerSheet {
            LazyColumn(Modifier.fillMaxSize()) {
                // The first item is the chats heading, with the server role under it.
                item {
                    Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                        Text(stringResource(R.string.nav_chats), style = MaterialTheme.typography.titleMedium)
                        // A blank role string shows just the heading.
                        if (title.isNotBlank()) {
                            Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
                item {
                    // The clear icon shows only for a non-empty query, and it calls onClearSearch
                    // rather than onQueryChange.
                    OutlinedTextField(
                        value = query,
                        onValueChange = onQueryChange,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        placeholder = { Text(stringResource(R.string.drawer_search_hint)) },
                        leadingIcon = { Icon(getSearchIcon(), null) },
                        trailingIcon = if (query.isEmpty()) null else {
                            { IconButton(onClick = onClearSearch) { Icon(Icons.Outlined.Close, stringResource(R.string.common_close)) } }
                        },
                        singleLine = true,
                    )
                }
                // Each drawer row is a SettingsItemContent whose kind picks the row: 0 is this New
                // chat button, 3 the Projects row, 2 Recent chats, 1 Settings and 4 Help. Each is
                // invoked with null first and 0 as flags.
                item { SettingsItemContent(onNewChat, 0).invoke(null, currentComposer, 0) }
                // The Projects row flips projectsOpen, which adds or drops the project items and
                // the New project row below.
                item { SettingsItemContent({ projectsOpen = !projectsOpen }, 3).invoke(null, currentComposer, 0) }
                if (projectsOpen) {
                    // Prefixed keys keep project keys and group keys apart, since lazy-list keys
                    // must be unique across the whole list.
                    items(projects, key = { "project_" + it.id }) { project ->
                        HighlightedCard(project, project.id == activeProject?.id, { onSelectProject(project) }, { onRequestDelete(project) })
                    }
                    item { ClickableIconRow(getIcon(), stringResource(R.string.project_new), onNewProject) }
                }
                // The Recent chats header's button also calls onNewChat.
                item { SettingsItemContent(onNewChat, 2).invoke(null, currentComposer, 0) }
                // Sections follow the order of ChatGroup.entries, not the map's order. Empty
                // groups get neither a header nor items.
                for (group in ChatGroup.entries) {
                    // orEmpty covers groups that are missing from the map.
                    val groupSessions = grouped[group].orEmpty()
                    if (groupSessions.isEmpty()) continue
                    // Headers reuse SectionHeader with no modifier and no trailing content.
                    item(key = "group_" + group.name) { SectionHeader(stringResource(group.label), null, null) }
                    // groupBy places each session in exactly one group, so each session id is used
                    // as a key only once.
                    items(groupSessions, key = { it.id }) { session ->
                        Box {
                            // A long press opens this session's menu by storing its id.
                            SessionRow(session, { onOpenSession(session) }, { menuFor = session.id })
                            // The menu is anchored in the same Box as the row, and dismissing it
                            // clears menuFor.
                            DropdownMenu(expanded = menuFor == session.id, onDismissRequest = { menuFor = null }) {
                                // Each item closes the menu before calling back, and this label
                                // follows the session's current pinned flag.
                                DropdownMenuItem(
                                    text = { Text(stringResource(if (session.pinned) R.string.session_unpin else R.string.session_pin)) },
                                    onClick = { menuFor = null; onTogglePin(session) },
                                )
                                // Delete passes the Session itself to the same callback that
                                // projects use.
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.common_delete)) },
                                    onClick = { menuFor = null; onRequestDelete(session) },
                                )
                            }
                        }
                    }
                }
                item { SettingsItemContent(onSettings, 1).invoke(null, currentComposer, 0) }
                // onHelp defaults to a no-op, so Help still shows but does nothing unless a
                // callback is given.
                item { SettingsItemContent(onHelp, 4).invoke(null, currentComposer, 0) }
            }
        }
    }

    /**
     * Gives the heading string for each group. The when is exhaustive, so a new ChatGroup needs a
     * label before it compiles.
     */
    private val ChatGroup.label: Int
        get() = when (this) {
            ChatGroup.PINNED -> R.string.nav_group_pinned
            ChatGroup.TODAY -> R.string.nav_group_today
            ChatGroup.WEEK -> R.string.nav_group_week
            ChatGroup.OLDER -> R.string.nav_group_older
        }

    /** A chat in the drawer: its title, a pin mark when pinned; tap and long press. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    fun SessionRow(session: Session, onClick: () -> Unit, onLongClick: () -> Unit) {
        // The click modifier comes before padding, so the whole padded row takes taps and long
        // presses.
        Row(
            Modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick).padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title stays on one ellipsized line, and its weight keeps the pin at the right
            // edge.
            Text(session.title, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
            // The 16dp pin appears only for pinned sessions.
            if (session.pinned) Icon(Icons.Outlined.PushPin, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    /** A project in the drawer, highlighted when it is the active one; tap and long press. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    fun HighlightedCard(project: Project, selected: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
        // The outer padding lies outside the clickable Row, so the gap around the card isn't
        // tappable. Surface clips the Row and its ripple to the 12dp rounded shape.
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp),
            shape = RoundedCornerShape(12.dp),
            color = if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent,
        ) {
            Row(
                Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick).padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The same folder icon that getIcon supplies to the export-folder row.
                Icon(getIcon(), null, Modifier.size(20.dp))
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(project.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
                    // The root path sits under the name, on one ellipsized line.
                    Text(project.rootPath, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
