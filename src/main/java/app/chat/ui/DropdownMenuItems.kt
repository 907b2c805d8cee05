/*
 * Builds a menu's entries inside a column scope. When showExtras is set it emits edit, copy,
 * delete, an optional share, archive, a call to M.e1_2.f and then restore; export and rename
 * follow in every case. Each entry remembers a ResetFlagAction that wraps its callback with
 * dismissState and hands it, with its MenuItemSingletons label, to M.o_2.b. Replace groups wrap
 * each remembered value and each conditional branch, so slot positions stay aligned when
 * showExtras or showShare changes between passes.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chat.ui.ResetFlagAction

class DropdownMenuItems(
    val showExtras: Boolean,
    val onEdit: () -> Unit,
    val onCopy: () -> Unit,
    val onDelete: () -> Unit,
    val showShare: Boolean,
    val onShare: () -> Unit,
    val onArchive: () -> Unit,
    val onRestore: () -> Unit,
    val onExport: () -> Unit,
    val onRename: () -> Unit,
    val dismissState: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(items: ColumnScope, cursor: Composer, changed: Int) {
        // The body is skipped, keeping the earlier output, only when the change bits masked by
        // 0x11 equal 16 and the composer allows skipping; any other bit pattern runs every entry
        // again.
        if ((changed and 0x11) == 16 && cursor.skipping) {
            cursor.skipToGroupEnd()
        } else {
            // This outer group wraps the showExtras branch so the whole branch can be replaced as
            // a unit when the flag changes.
            cursor.startReplaceGroup(1356677254)
            // Worked count: with showExtras true and showShare false, M.o_2.b is called seven
            // times; with showExtras false it is called only twice, for export and rename.
            if (showExtras) {
                cursor.startReplaceGroup(1356680471)
                // The action is rebuilt when onEdit differs from the last pass or when the slot is
                // still empty on first composition; otherwise the stored instance is reused, so
                // M.o_2.b receives the same object across passes.
                val editChanged = cursor.changed(onEdit)
                var editAction = cursor.rememberedValue()
                if (editChanged || editAction === Composer.Empty) {
                    // Each item passes its own trailing number to ResetFlagAction, 3 through 10,
                    // together with the shared dismissState.
                    editAction = ResetFlagAction(onEdit, dismissState, 3)
                    cursor.updateRememberedValue(editAction)
                }
                cursor.endReplaceGroup()
                // rememberedValue returns an untyped value, hence the cast before the action goes
                // to M.o_2.b with its label.
                M.o_2.b(MenuItemSingletons.editLabel, editAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)

                cursor.startReplaceGroup(1356688991)
                val copyChanged = cursor.changed(onCopy)
                var copyAction = cursor.rememberedValue()
                if (copyChanged || copyAction === Composer.Empty) {
                    copyAction = ResetFlagAction(onCopy, dismissState, 4)
                    cursor.updateRememberedValue(copyAction)
                }
                cursor.endReplaceGroup()
                M.o_2.b(MenuItemSingletons.copyLabel, copyAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)

                cursor.startReplaceGroup(1356697627)
                val deleteChanged = cursor.changed(onDelete)
                var deleteAction = cursor.rememberedValue()
                if (deleteChanged || deleteAction === Composer.Empty) {
                    deleteAction = ResetFlagAction(onDelete, dismissState, 5)
                    cursor.updateRememberedValue(deleteAction)
                }
                cursor.endReplaceGroup()
                M.o_2.b(MenuItemSingletons.deleteLabel, deleteAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)

                cursor.startReplaceGroup(1356702267)
                // Share has its own group nested inside the extras branch, so toggling showShare
                // alone changes only this slot range and leaves archive and restore in place.
                if (showShare) {
                    cursor.startReplaceGroup(1356707745)
                    val shareChanged = cursor.changed(onShare)
                    var shareAction = cursor.rememberedValue()
                    if (shareChanged || shareAction === Composer.Empty) {
                        shareAction = ResetFlagAction(onShare, dismissState, 6)
                        cursor.updateRememberedValue(shareAction)
                    }
                    cursor.endReplaceGroup()
                    M.o_2.b(MenuItemSingletons.shareLabel, shareAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)
                }
                cursor.endReplaceGroup()

                cursor.startReplaceGroup(1356717144)
                val archiveChanged = cursor.changed(onArchive)
                var archiveAction = cursor.rememberedValue()
                if (archiveChanged || archiveAction === Composer.Empty) {
                    archiveAction = ResetFlagAction(onArchive, dismissState, 7)
                    cursor.updateRememberedValue(archiveAction)
                }
                cursor.endReplaceGroup()
                M.o_2.b(MenuItemSingletons.archiveLabel, archiveAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)
                // This M.e1_2.f call sits between archive and restore and runs only inside the
                // extras branch.
                M.e1_2.f(null, 0.0f, 0L, cursor, 0, 7)

                cursor.startReplaceGroup(1356732123)
                val restoreChanged = cursor.changed(onRestore)
                var restoreAction = cursor.rememberedValue()
                if (restoreChanged || restoreAction === Composer.Empty) {
                    restoreAction = ResetFlagAction(onRestore, dismissState, 8)
                    cursor.updateRememberedValue(restoreAction)
                }
                cursor.endReplaceGroup()
                M.o_2.b(MenuItemSingletons.restoreLabel, restoreAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)
            }
            cursor.endReplaceGroup()

            // Export and rename lie outside the showExtras check, so they appear even when every
            // other entry is hidden.
            cursor.startReplaceGroup(1356740816)
            val exportChanged = cursor.changed(onExport)
            var exportAction = cursor.rememberedValue()
            if (exportChanged || exportAction === Composer.Empty) {
                exportAction = ResetFlagAction(onExport, dismissState, 9)
                cursor.updateRememberedValue(exportAction)
            }
            cursor.endReplaceGroup()
            M.o_2.b(MenuItemSingletons.exportLabel, exportAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)

            cursor.startReplaceGroup(1356748333)
            val renameChanged = cursor.changed(onRename)
            var renameAction = cursor.rememberedValue()
            // As for every entry, dismissState plays no part in this check: only a changed
            // onRename or an empty slot causes a rebuild.
            if (renameChanged || renameAction === Composer.Empty) {
                renameAction = ResetFlagAction(onRename, dismissState, 10)
                cursor.updateRememberedValue(renameAction)
            }
            cursor.endReplaceGroup()
            M.o_2.b(MenuItemSingletons.renameLabel, renameAction as () -> Unit, null, null, null, false, null, null, null, cursor, 6, 508)
        }
    }
}
