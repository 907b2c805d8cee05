/*
 * Each class keeps one ModelsUi composable's arguments together with the flags of the call that
 * created it. invoke calls that composable again with the same arguments and the given composer.
 * The stored flags pass through updateChangedFlags with the lowest bit set, and the Int handed to
 * invoke is not used. ModelPickerRestart keeps two flag words and sets the bit only in the first.
 * RowRestart serves two composables and chooses between them by kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // updateChangedFlags is internal to compose runtime

package app.chat.ui

import agent.AgentPermissionRequest
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.provider.ModelWithProvider
import app.provider.Project
import app.ui.models.UiText
import screen.FilePreview
import app.ui.models.fileBrowserSheet
import app.ui.models.filePreviewDialog
import app.ui.models.fileRow
import app.ui.models.labeledSwitch
import app.ui.models.modelCard
import app.ui.models.modelPickerSheet
import app.ui.models.modelRow
import app.ui.models.newProjectDialog
import app.ui.models.permissionSheet

// Restart lambdas of the ModelsUiKt composables: each runs its composable again with the caller's flags forced.

class FilePreviewDialogRestart(
    private val preview: FilePreview?, private val onDismiss: () -> Unit, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The flags come from the stored changed value, not from the invocation's own Int.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        filePreviewDialog(preview, onDismiss, composer, updateChangedFlags(changed or 1))
}

/**
 * onDecision is passed on with its erased type; permissionSheet applies its own parameter type.
 */
class PermissionDialogRestart(
    private val request: AgentPermissionRequest?, private val onDecision: Function1<*, Unit>, private val onDeny: () -> Unit,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        permissionSheet(request, onDecision, onDeny, composer, updateChangedFlags(changed or 1))
}

/** Kind 0 (four arguments): [fileRow]; kind 4: [labeledSwitch]. */
class RowRestart private constructor(
    private val first: Any?, private val second: Boolean, private val onAction: Any, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The four-argument constructor always sets kind 0, so invoke calls fileRow. The five-argument
     * one takes kind from the caller, and any value other than 0 leads to labeledSwitch.
     */
    constructor(file: ProjectFile, changedMark: Boolean, onClick: () -> Unit, changed: Int) : this(file, changedMark, onClick, changed, 0)
    constructor(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, changed: Int, kind: Int) :
        this(label as Any?, checked, onCheckedChange, changed, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) {
        // The flags are computed once and used by whichever branch runs.
        val flags = updateChangedFlags(changed or 1)
        if (kind == 0) {
            // The casts hold for objects from the first constructor, which stores a ProjectFile
            // and a () -> Unit.
            fileRow(first as ProjectFile, second, onAction as () -> Unit, composer, flags)
        } else {
            // From the second constructor, first is the label String and onAction takes the new
            // checked value.
            labeledSwitch(first as String, second, onAction as (Boolean) -> Unit, composer, flags)
        }
    }
}

/**
 * The fields follow fileBrowserSheet's parameter order, in which both optional actions are
 * nullable () -> Unit. Swapping them would compile and wire the wrong buttons.
 */
class FileBrowserRestart(
    private val project: Project?, private val files: List<*>, private val loading: Boolean, private val error: UiText?,
    private val changedPaths: Set<*>, private val onRefresh: () -> Unit, private val onOpenFile: Function1<*, Unit>,
    private val onClose: () -> Unit, private val onSecondaryAction: (() -> Unit)?, private val onTertiaryAction: (() -> Unit)?,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = fileBrowserSheet(
        project, files, loading, error, changedPaths, onRefresh, onOpenFile, onClose, onSecondaryAction, onTertiaryAction,
        composer, updateChangedFlags(changed or 1),
    )
}

class ModelPickerRestart(
    private val models: List<*>, private val selected: ModelWithProvider?, private val loading: Boolean,
    private val onSelect: Function1<*, Unit>, private val onRefresh: () -> Unit, private val onManage: () -> Unit,
    private val onClose: () -> Unit, private val showNotices: Boolean, private val notices: List<*>?,
    private val onItemAction: Function1<*, Unit>?, private val onItemDetails: Function1<*, Unit>?,
    private val changed: Int, private val changed1: Int,
) : (Composer, Int) -> Unit {
    /**
     * changed1 goes through updateChangedFlags as stored, without the forced low bit.
     */
    override fun invoke(composer: Composer, ignored: Int) = modelPickerSheet(
        models, selected, loading, onSelect, onRefresh, onManage, onClose, showNotices, notices, onItemAction, onItemDetails,
        composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1),
    )
}

class ModelCardRestart(
    private val item: ModelWithProvider, private val selected: Boolean, private val onClick: () -> Unit,
    private val onEdit: () -> Unit, private val onDelete: () -> Unit, private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The arguments are passed in modelCard's order. onClick, onEdit and onDelete share one type,
     * so a swap would still compile.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        modelCard(item, selected, onClick, onEdit, onDelete, composer, updateChangedFlags(changed or 1))
}

class ModelRowRestart(
    private val item: ModelWithProvider, private val selected: Boolean, private val onClick: () -> Unit,
    private val badgeNumber: Int?, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        modelRow(item, selected, onClick, badgeNumber, composer, updateChangedFlags(changed or 1))
}

/**
 * defaultName, folderLabel and folderPath are all String?, and the two click lambdas share one
 * type. The stored order must match newProjectDialog's parameters exactly, or values land in the
 * wrong parameters without a compile error.
 */
class NewProjectDialogRestart(
    private val hasAllFilesAccess: Boolean, private val defaultName: String?, private val folderLabel: String?,
    private val folderPath: String?, private val onPickFolder: () -> Unit, private val onGrantAllFiles: () -> Unit,
    private val onCreate: Function3<*, *, *, Unit>, private val onDismiss: () -> Unit, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = newProjectDialog(
        hasAllFilesAccess, defaultName, folderLabel, folderPath, onPickFolder, onGrantAllFiles, onCreate, onDismiss, composer,
        updateChangedFlags(changed or 1),
    )
}
