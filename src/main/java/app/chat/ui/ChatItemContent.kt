/*
 * Supplies item content for lazy lists and for animated navigation, with kind choosing the
 * behavior. Kind 0 draws a session row, kind 1 draws a file row with a selection flag, and any
 * other kind draws the content of a navigation back-stack entry. The three untyped fields change
 * meaning with kind and are cast inside each branch, so a mismatched pairing throws
 * ClassCastException. Click handlers in the two list branches are remembered per item and rebuilt
 * only when the item or its callback changes.
 */
package app.chat.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import app.navigation.NavEntryContent
import app.provider.Session
import app.ui.models.fileRow as FilePathBar
import app.ui.models.localOwnersProvider as WithLocalProviders
import app.ui.util.fwd.AppUiHelpers.SessionRow
import app.chat.ui.DeferredCallback
import app.chat.ui.ActionRunner

class ChatItemContent(
    val items: Any?,
    val onAction: Any?,
    val extra: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * Convenience form for file lists: files become items, onPick becomes onAction, the selected
     * paths go to extra, and kind is fixed at 1.
     */
    constructor(
        files: List<ProjectFile>,
        selected: Set<String>,
        onPick: (ProjectFile) -> Unit,
    ) : this(
        items = files,
        onAction = onPick,
        extra = selected,
        kind = 1,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?,
    ) {
        when (kind) {
            0 -> {
                val itemScope = scope as LazyItemScope
                val position = (index as Number).toInt()
                val currentComposer = composer as Composer
                val changedBits = (changed as Number).toInt()
                // When the caller's flags leave the scope bits (mask 6) unset, the composer is
                // asked directly and adds 4 if the scope changed or 2 if not; the position bits
                // (mask 0x30) get 32 or 16 the same way.
                var dirty =
                    if ((changedBits and 6) == 0) {
                        (if (currentComposer.changed(itemScope)) 4 else 2) or changedBits
                    } else {
                        changedBits
                    }
                if ((changedBits and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.changed(position)) 32 else 16)
                }
                // Skipping needs 146, which includes bit 128, and only the caller's flags can set
                // that bit. With changed = 128 and an unchanged scope and position, dirty is 128
                // or 2 or 16 = 146, so the row is skipped; with changed = 0 it is never skipped.
                if ((dirty and 0x93) == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    // position must be a valid index into the session list, or the lookup throws.
                    val session = (items as List<Session>)[position]
                    currentComposer.startReplaceGroup(195281702)
                    currentComposer.startReplaceGroup(-686433912)
                    val onClick = onAction as (Session) -> Unit
                    // Kotlin's or evaluates both sides, so both changed checks always run and each
                    // records its current value.
                    val clickInvalid = currentComposer.changed(onClick) or currentComposer.changed(session)
                    var clickAction = currentComposer.rememberedValue()
                    // The callback is rebuilt on the first pass or whenever onClick or session
                    // differs from the last composition.
                    if (clickInvalid || clickAction === Composer.Empty) {
                        clickAction = DeferredCallback(onClick, session, 0)
                        currentComposer.updateRememberedValue(clickAction)
                    }
                    currentComposer.endReplaceGroup()
                    currentComposer.startReplaceGroup(-686431546)
                    val onSecondary = extra as (Session) -> Unit
                    val secondaryInvalid = currentComposer.changed(onSecondary) or currentComposer.changed(session)
                    var secondaryAction = currentComposer.rememberedValue()
                    if (secondaryInvalid || secondaryAction === Composer.Empty) {
                        // The secondary action is built the same way from extra, with 1 in place
                        // of 0.
                        secondaryAction = DeferredCallback(onSecondary, session, 1)
                        currentComposer.updateRememberedValue(secondaryAction)
                    }
                    currentComposer.endReplaceGroup()
                    SessionRow(
                        session,
                        clickAction as () -> Unit,
                        secondaryAction as () -> Unit,
                        currentComposer,
                        0,
                    )
                    currentComposer.endReplaceGroup()
                }
            }

            1 -> {
                val itemScope = scope as LazyItemScope
                val position = (index as Number).toInt()
                val currentComposer = composer as Composer
                val changedBits = (changed as Number).toInt()
                var dirty =
                    if ((changedBits and 6) == 0) {
                        (if (currentComposer.changed(itemScope)) 4 else 2) or changedBits
                    } else {
                        changedBits
                    }
                if ((changedBits and 0x30) == 0) {
                    dirty = dirty or (if (currentComposer.changed(position)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && currentComposer.skipping) {
                    currentComposer.skipToGroupEnd()
                } else {
                    val file = (items as List<ProjectFile>)[position]
                    currentComposer.startReplaceGroup(968134613)
                    val selected = extra as Set<String>
                    // A file counts as selected when a path matches it exactly or either one ends with the other as a path segment.
                    val isSelected =
                        selected.any { path ->
                            path == file.path || file.path.endsWith("/$path") || path.endsWith("/${file.path}")
                        }
                    currentComposer.startReplaceGroup(1416716212)
                    val onPick = onAction as (ProjectFile) -> Unit
                    // The click action is remembered and rebuilt only when the file or onPick
                    // changes.
                    val pickInvalid = currentComposer.changed(file) or currentComposer.changed(onPick)
                    var onClick = currentComposer.rememberedValue()
                    if (pickInvalid || onClick === Composer.Empty) {
                        onClick = ActionRunner(file, 1, onPick)
                        currentComposer.updateRememberedValue(onClick)
                    }
                    currentComposer.endReplaceGroup()
                    FilePathBar(
                        file,
                        isSelected,
                        onClick as () -> Unit,
                        currentComposer,
                        0,
                    )
                    currentComposer.endReplaceGroup()
                }
            }

            else -> {
                // In this branch items is a SaveableStateHolder, onAction is a
                // MutableState<Boolean>, extra is a State holding the back-stack list, and index
                // is a nullable back-stack entry.
                val transitionScope = scope as AnimatedContentScope
                val entry = index as NavBackStackEntry?
                val currentComposer = composer as Composer
                // When live is true, the passed entry is used as given, even if it is no longer on
                // the back stack.
                val live = (onAction as MutableState<Boolean>).value
                // Otherwise the entry is taken from the visible back stack (last equal element).
                val backStackEntry =
                    if (live) {
                        entry
                    } else {
                        (extra as State<List<NavBackStackEntry>>).value.lastOrNull { it == entry }
                    }
                // Nothing is emitted when index was null or when no equal entry remains in the
                // back stack.
                if (backStackEntry != null) {
                    // The entry content is wrapped in a tracked composable lambda so it can be
                    // handed, together with the saveable state holder, to the provider wrapper.
                    val content =
                        composableLambda(
                            currentComposer,
                            -1263531443,
                            true,
                            NavEntryContent(backStackEntry, 3, transitionScope),
                        )
                    WithLocalProviders(
                        backStackEntry,
                        items as SaveableStateHolder,
                        content,
                        currentComposer,
                        384,
                    )
                }
            }
        }
    }
}
