/*
 * Composes a bottom sheet as one column: a SheetHandle and a SheetHeader come first, then content
 * chosen from the constructor values. With no project only a message follows. With a project, its
 * name and root path appear, followed by exactly one of these: a SectionHeader when dismissible,
 * the error with up to two action buttons, an empty-list text, or a lazy list of items built by
 * ItemsListContent. The Composer is cast to P.q_2 and driven directly, so the opening and closing
 * calls in each branch must stay balanced.
 */
package app.chat.ui

import M.O3
import M.V3
import M.W3
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.provider.Project
import app.ui.components.SectionHeader
import app.ui.components.SheetHandle
import app.ui.components.SheetHeader
import app.ui.format.errorMessage
import app.ui.models.LoadError

// Bottom sheet body: header, project info and either a loading header, an error with actions, an empty text or the item list.
class ModalSheetContent(
    val title: () -> Unit,
    val project: Project?,
    val dismissible: Boolean,
    val error: LoadError?,
    val items: List<Any?>,
    val selected: Set<Any?>,
    val onSelect: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val onPrimary: (() -> Unit)?,
    val onSecondary: (() -> Unit)?,
) : (ColumnScope, Composer, Int) -> Unit
{
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int)
    {
        val composerImpl = composer as P.q_2
        // Unlike the 3-and-2 test in the message content classes, this masks 0x11 and expects 16;
        // only then, and only when y() is true, does M() replace the whole sheet.
        if ((changed and 0x11) == 16 && composerImpl.y()) {
            composerImpl.M()
        } else {
            val modifier = Modifier
            val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
            val verticalArrangement = x.m_2.c
            val horizontalAlignment = b0.b_2.n
            // The arrangement and alignment captured here are reused for the nested error column,
            // so both columns place their children the same way.
            val columnPolicy = x.t_2.a(verticalArrangement, horizontalAlignment, composer, 0)
            val keyHash = composerImpl.P_3
            val locals = composerImpl.m()
            val materializedColumn = b0.a_2.d(composer, fillMaxWidth)
            val nodeConstructor = A0.k_2.b
            // Column layout node: create or reuse it, then apply policy, locals, key hash and modifier
            composerImpl.W()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.f0()
            }
            // The setters are kept in locals so the error column and the button row can repeat
            // this create-or-reuse sequence with the same constructor.
            val setMeasurePolicy = A0.k_2.f
            P.d_2.S(composer, setMeasurePolicy, columnPolicy)
            val setLocals = A0.k_2.e
            P.d_2.S(composer, setLocals, locals)
            val setKeyHash = A0.k_2.g
            if (composerImpl.O || composerImpl.H() != keyHash) {
                p.s_2.h(keyHash, composerImpl, keyHash, setKeyHash)
            }
            val setModifier = A0.k_2.d
            P.d_2.S(composer, setModifier, materializedColumn)
            // The handle and header are emitted on every pass that is not skipped, before any
            // branch on project, error or items.
            SheetHandle(0, composer)
            val sheetTitle = a.a_2.J0(2131558570, composer)
            // The header's trailing action is a composable lambda around HeaderActionContent,
            // built from dismissible and onDismiss; the title lambda goes to SheetHeader
            // unchanged.
            val headerAction = X.g_2.c(-1330511620, HeaderActionContent(dismissible, 0, onDismiss), composer)
            SheetHeader(sheetTitle, title, headerAction, composer, 384, 0)
            val currentProject = project
            // A null project ends the content after one message; dismissible, error and items are
            // never read in that case.
            if (currentProject == null) {
                composerImpl.S(-1911389185)
                val message = a.a_2.J0(2131558569, composer)
                val style = (composerImpl.k(W3.a) as V3).k
                val color = (composerImpl.k(M.c0_2.a) as M.a0_2).s
                O3.b(
                    message, androidx.compose.foundation.layout.a_2.j(modifier, 20f, 16f), color, 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65528
                )
                composerImpl.p(false)
            } else {
                composerImpl.S(-1910923255)
                val nameStyle = M.e1_2.m(composer).n
                val nameColor = M.e1_2.l(composer).s
                // The same 20 is passed to the name, path, error and empty-text modifiers, so
                // changing it here moves all four together.
                val horizontalPadding = 20f
                val nameModifier = androidx.compose.foundation.layout.a_2.k(modifier, horizontalPadding, 0f, 2)
                O3.b(
                    currentProject.name, nameModifier, nameColor, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, nameStyle, composer, 48, 0, 65528
                )
                val pathStyle = M.e1_2.m(composer).o
                val pathColor = M.e1_2.l(composer).A
                val pathModifier = androidx.compose.foundation.layout.a_2.j(modifier, horizontalPadding, 2f)
                O3.b(
                    currentProject.rootPath, pathModifier, pathColor, 0L, null, null, null, 0L, null, null, 0L, 2,
                    false, 1, 0, null, pathStyle, composer, 48, 3120, 55288
                )
                // dismissible takes priority over everything below: when it is true, a
                // SectionHeader follows the project lines even if error is set or items is empty.
                if (dismissible) {
                    composerImpl.S(-1447096544)
                    SectionHeader(a.a_2.J0(2131558536, composer), null, composer, 0, 2)
                    composerImpl.p(false)
                } else {
                    // An error wins over the list: with a non-null error the items are not shown,
                    // however many there are.
                    val currentError = error
                    if (currentError != null) {
                        composerImpl.S(-1447091719)
                        val errorModifier = androidx.compose.foundation.layout.a_2.j(modifier, horizontalPadding, 16f)
                        val errorPolicy = x.t_2.a(verticalArrangement, horizontalAlignment, composer, 0)
                        val errorKeyHash = composerImpl.P_3
                        val errorLocals = composerImpl.m()
                        val materializedError = b0.a_2.d(composer, errorModifier)
                        composerImpl.W()
                        if (composerImpl.O) {
                            composerImpl.l(nodeConstructor)
                        } else {
                            composerImpl.f0()
                        }
                        P.d_2.S(composer, setMeasurePolicy, errorPolicy)
                        P.d_2.S(composer, setLocals, errorLocals)
                        if (composerImpl.O || composerImpl.H() != errorKeyHash) {
                            p.s_2.h(errorKeyHash, composerImpl, errorKeyHash, setKeyHash)
                        }
                        P.d_2.S(composer, setModifier, materializedError)
                        val message = errorMessage(currentError, composer)
                        val errorStyle = M.e1_2.m(composer).l
                        O3.b(
                            message, null, M.e1_2.l(composer).w, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, errorStyle, composer, 0, 0, 65530
                        )
                        composerImpl.S(-275974345)
                        val primary = onPrimary
                        val secondary = onSecondary
                        // The button row exists only if at least one callback is set; with both
                        // null, the error column holds just the message.
                        if (primary != null || secondary != null) {
                            x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, 12f))
                            // Buttons are spaced by x.j(8f), the same form the message column uses
                            // for its spacing of 8.
                            val buttonsPolicy = x.j0_2.a(x.j(8f), b0.b_2.k, composer, 6)
                            val buttonsKeyHash = composerImpl.P_3
                            val buttonsLocals = composerImpl.m()
                            val materializedButtons = b0.a_2.d(composer, modifier)
                            // Row holding the available action buttons
                            composerImpl.W()
                            if (composerImpl.O) {
                                composerImpl.l(nodeConstructor)
                            } else {
                                composerImpl.f0()
                            }
                            P.d_2.S(composer, setMeasurePolicy, buttonsPolicy)
                            P.d_2.S(composer, setLocals, buttonsLocals)
                            if (composerImpl.O || composerImpl.H() != buttonsKeyHash) {
                                p.s_2.h(buttonsKeyHash, composerImpl, buttonsKeyHash, setKeyHash)
                            }
                            P.d_2.S(composer, setModifier, materializedButtons)
                            composerImpl.S(-1341425454)
                            // Each button is composed only when its callback is non-null, so
                            // either one can appear alone. The primary goes through M.e1_2.i and
                            // the secondary through M.e1_2.b, with labels from ModalSheetLabels.
                            if (primary != null) {
                                M.e1_2.i(
                                    primary, null, false, null, null, null, null, null, null,
                                    ModalSheetLabels.primaryLabel, composer, 805306368, 510
                                )
                            }
                            composerImpl.p(false)
                            composerImpl.S(-1341409539)
                            if (secondary != null) {
                                M.e1_2.b(
                                    secondary, null, false, null, null, null, null, null, null,
                                    ModalSheetLabels.secondaryLabel, composer, 805306368, 510
                                )
                            }
                            composerImpl.p(false)
                            // Calls close in reverse order of opening: every W is matched by
                            // p(true) and every S by p(false). Here p(true) closes the button row;
                            // the S(-275974345) call, the error column and the error branch's
                            // first S call are then closed in turn.
                            composerImpl.p(true)
                        }
                        composerImpl.p(false)
                        composerImpl.p(true)
                        composerImpl.p(false)
                    } else {
                        val currentItems = items
                        // An empty list shows a text instead of composing a lazy list with no
                        // entries.
                        if (currentItems.isEmpty()) {
                            composerImpl.S(-1908469419)
                            val emptyText = a.a_2.J0(2131558564, composer)
                            val emptyStyle = M.e1_2.m(composer).l
                            val emptyColor = M.e1_2.l(composer).s
                            O3.b(
                                emptyText, androidx.compose.foundation.layout.a_2.j(modifier, horizontalPadding, 16f),
                                emptyColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, emptyStyle,
                                composer, 48, 0, 65528
                            )
                            composerImpl.p(false)
                        } else {
                            composerImpl.S(-1447024744)
                            val listModifier = androidx.compose.foundation.layout.c_2.e(fillMaxWidth, 0f, 500f, 1)
                            val contentPadding = androidx.compose.foundation.layout.a_2.a(0f, 6f, 1)
                            // Remembered list content, rebuilt when items, selection or callback change
                            composerImpl.S(-1447017087)
                            // Kotlin's or on Booleans evaluates both sides, so all three checks
                            // run on every pass; with || the later checks would be skipped once
                            // one returned true.
                            val invalid = composerImpl.h(currentItems) or composerImpl.h(selected) or
                                composerImpl.f(onSelect)
                            var listContent = composerImpl.H()
                            // A new ItemsListContent is built and passed to c0 only when a check
                            // reported true or H() returned P.l_2.b; otherwise the value H()
                            // returned is used as the list content.
                            if (invalid || listContent == P.l_2.b) {
                                listContent = ItemsListContent(currentItems, selected, onSelect, 1)
                                composerImpl.c0(listContent)
                            }
                            @Suppress("UNCHECKED_CAST")
                            val content = listContent as (LazyListScope) -> Unit
                            // This p(false) closes the S(-1447017087) call before the list itself
                            // is composed.
                            composerImpl.p(false)
                            t.E0_2.a(
                                listModifier, null, contentPadding, false, null, null, null, false, content,
                                composer, 390, 250
                            )
                            composerImpl.p(false)
                        }
                    }
                }
                composerImpl.p(false)
            }
            // This call with 24 runs after every branch, including the null-project message, as
            // the column's last child.
            x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, 24f))
            composerImpl.p(true)
        }
    }
}
