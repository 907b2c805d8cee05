/*
 * Renders the chat top bar actions: a button whose content is ModelSelectorLambda in mode 0, then
 * AppUiHelpers.ChatTopBarActions with two flags and eight click handlers. Every handler except
 * onMenuClick, along with the model button's handler, is cached in its own replace group through
 * rememberedValue. Recomposition therefore returns the same object unless the keys checked for
 * that group change. The groups run in a fixed order on every pass that is not skipped, and that
 * order must be kept because each cached value is found by its position.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.Composer
import app.chat.ui.ProjectFilesCallback
import app.ui.util.AppUiHelpers
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.reflect.KFunction

/** Actions of the chat top app bar: the model selector button followed by the action icons. */
class ChatTopBarLambda(
    val titleState: P.d0_2,
    val onAction: ProjectFilesCallback,
    val context: Context,
    val viewModel: ChatViewModel,
    val onMenuClick: () -> Unit,
    val projectState: P.d0_2,
    val appBarState: P.d0_2,
    val modelValueState: P.d0_2,
    val modelDetailState: P.d0_2,
    val modelListStateRef: P.d0_2,
    val fallbackModelState: P.d0_2,
    val titleText: P.d0_2,
    val projectListState: P.d0_2,
    val detailState: P.d0_2,
    val pendingState: P.d0_2,
    val contextState: P.d0_2,
    val compactState: P.d0_2,
    val revertState: P.d0_2,
) : (Any?, Any?, Any?) -> Any {

    /**
     * The composer arrives as the second argument and the change mask as the third; the first
     * argument is not read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // A mask of 16 gives 16 when combined with 0x11, so the body is skipped if the composer
        // allows it; a mask of 17 gives 17 and the body runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // No key is compared, so this StateAction is built on first composition and kept
            // afterwards even if a later lambda carries another projectState; the groups for codes
            // 14 and 15 behave the same.
            composer.startReplaceGroup(1853222744)
            var modelClick = composer.rememberedValue()
            if (modelClick === Composer.Empty) {
                modelClick = StateAction(projectState, 13)
                composer.updateRememberedValue(modelClick)
            }
            val onModelClick = modelClick as () -> Unit
            composer.endReplaceGroup()
            // The model button is disabled while the UI state reports isBusy.
            val enabled = !(appBarState.value as ChatUiState).isBusy
            val contentPadding = androidx.compose.foundation.layout.a_2.a(8f, 0f, 2)
            M.e1_2.k(
                onModelClick, null, enabled, null, null, null, null, contentPadding, null,
                X.g_2.c(
                    -2133995943,
                    ModelSelectorLambda(modelValueState, modelDetailState, modelListStateRef, fallbackModelState),
                    composer,
                ),
                composer, 817889286, 378,
            )
            // hasTitle is false only for a null title, and hasProjects is false for an empty list.
            val hasTitle = titleText.value as String? != null
            val hasProjects = !(projectListState.value as List<*>).isEmpty()

            composer.startReplaceGroup(1853280291)
            val title = titleState
            // The title handler is rebuilt when composer.changed reports a different titleState.
            val titleChanged = composer.changed(title)
            var titleClick = composer.rememberedValue()
            if (titleChanged || titleClick === Composer.Empty) {
                titleClick = TitleAction(title, detailState, pendingState)
                composer.updateRememberedValue(titleClick)
            }
            val onTitleClick = titleClick as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1853287260)
            val launcher = onAction
            // Uses or rather than || so both changedInstance calls always run; each comparison
            // occupies a slot, and short-circuiting would shift the slots between passes.
            val filesChanged = composer.changedInstance(launcher) or composer.changedInstance(context)
            var filesClick = composer.rememberedValue()
            if (filesChanged || filesClick === Composer.Empty) {
                // The two files handlers differ only in the last argument, 0 here and 1 in the
                // next group, and they share the same keys.
                filesClick = ProjectFilesAction(launcher, context, contextState, 0)
                composer.updateRememberedValue(filesClick)
            }
            val projectFilesAction = filesClick as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1853297844)
            val filesAltChanged = composer.changedInstance(launcher) or composer.changedInstance(context)
            var filesAltClick = composer.rememberedValue()
            if (filesAltChanged || filesAltClick === Composer.Empty) {
                filesAltClick = ProjectFilesAction(launcher, context, contextState, 1)
                composer.updateRememberedValue(filesAltClick)
            }
            val projectFilesAltAction = filesAltClick as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1853307733)
            val model = viewModel
            val revertChanged = composer.changedInstance(model)
            var revertClick = composer.rememberedValue()
            if (revertChanged || revertClick === Composer.Empty) {
                // A bound reference to revertLatest is cached, so a new view model instance yields
                // a new reference; compactNow below follows the same pattern.
                val reference = model::revertLatest
                composer.updateRememberedValue(reference)
                revertClick = reference
            }
            // The cast to a zero-argument function holds because the reference is bound to the
            // view model.
            val onRevert = (revertClick as KFunction<*>) as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1853309911)
            var compactStateClick = composer.rememberedValue()
            if (compactStateClick === Composer.Empty) {
                compactStateClick = StateAction(compactState, 14)
                composer.updateRememberedValue(compactStateClick)
            }
            val onCompactStateClick = compactStateClick as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1853312051)
            val compactChanged = composer.changedInstance(model)
            var compactClick = composer.rememberedValue()
            if (compactChanged || compactClick === Composer.Empty) {
                val reference = model::compactNow
                composer.updateRememberedValue(reference)
                compactClick = reference
            }
            val onCompact = (compactClick as KFunction<*>) as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1853314200)
            var revertStateClick = composer.rememberedValue()
            if (revertStateClick === Composer.Empty) {
                revertStateClick = StateAction(revertState, 15)
                composer.updateRememberedValue(revertStateClick)
            }
            val onRevertStateClick = revertStateClick as () -> Unit
            composer.endReplaceGroup()

            AppUiHelpers.ChatTopBarActions(
                hasTitle, hasProjects, onTitleClick, projectFilesAction, projectFilesAltAction, onRevert,
                onCompactStateClick, onCompact, onRevertStateClick, onMenuClick, composer, 102236160,
            )
        }
        return Unit
    }
}
