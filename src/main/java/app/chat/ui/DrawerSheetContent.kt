/*
 * Draws the drawer sheet as a full-size LazyColumn with 24 dp padding on every side. Its items
 * come from a DrawerListContent built from all fifteen constructor values. That builder is
 * remembered across recompositions and rebuilt only when one of those values changes, so an
 * unchanged drawer keeps the same content lambda.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.provider.Project
import app.provider.Session

class DrawerSheetContent(
    val onNewChat: () -> Unit,
    val onSettings: () -> Unit,
    val onLogout: () -> Unit,
    val onOpen: () -> Unit,
    val onClose: (Session) -> Unit,
    val onRename: (Session) -> Unit,
    val onDelete: (Session) -> Unit,
    val onSearch: (Session) -> Unit,
    val onPin: (Session) -> Unit,
    val title: String,
    val subtitle: String?,
    val chats: List<Session>,
    val folders: List<Project>,
    val labels: Map<String, String?>,
    val currentChat: Project?,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the flags match 16 under mask 0x11 and the composer is skipping, the whole sheet is
        // skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = Modifier.fillMaxSize()
        val contentPadding = PaddingValues(24.dp)
        composer.startReplaceGroup(-509591831)
        // All fifteen inputs are checked and joined with or, so every check runs and stores its
        // value. The lists and the map use changedInstance, which compares by reference, so a list
        // mutated in place inside the same instance does not count as changed.
        val invalid =
            composer.changed(title) or composer.changed(subtitle) or composer.changed(onClose) or
                composer.changed(onNewChat) or composer.changed(onSettings) or composer.changed(onLogout) or
                composer.changedInstance(chats) or composer.changed(currentChat) or composer.changed(onRename) or
                composer.changed(onDelete) or composer.changedInstance(folders) or composer.changedInstance(labels) or
                composer.changed(onSearch) or composer.changed(onPin) or composer.changed(onOpen)
        var content = composer.rememberedValue()
        if (invalid || content === Composer.Empty) {
            content =
                DrawerListContent(
                    onNewChat,
                    onSettings,
                    onLogout,
                    onOpen,
                    onClose,
                    onRename,
                    onDelete,
                    onSearch,
                    onPin,
                    title,
                    subtitle,
                    chats,
                    folders,
                    labels,
                    currentChat,
                )
            composer.updateRememberedValue(content)
        }
        composer.endReplaceGroup()
        LazyColumn(
            modifier = modifier,
            contentPadding = contentPadding,
            content = content as LazyListScope.() -> Unit,
        )
    }

}
