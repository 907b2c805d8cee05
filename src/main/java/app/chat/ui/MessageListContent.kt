/*
 * Composes nested layout nodes. An outer column, padded for the navigation bars and the on-screen
 * keyboard, holds a M.e1_2.f call followed by an inner column spaced by 8. In order, the inner
 * column holds a chip row when there are messages or a placeholder, a footer surface built from
 * footerItems, an input card surface that receives most of the constructor's values, and a status
 * row of tag chips for title and hint. Each node follows the same start, configure and end
 * sequence, and the final endNode calls close the nodes in the reverse order of their opening.
 */
package app.chat.ui

import M.F3
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import M.B
import M.G
import M.r
import app.provider.ReasoningLevel

@OptIn(InternalComposeApi::class)
class MessageListContent(
    val messages: List<*>,
    val showPlaceholder: Boolean,
    val footerItems: List<String>,
    val title: String?,
    val showHint: Boolean,
    val headerAction: (String) -> Unit,
    val itemAction: (String) -> Unit,
    val highlighted: Boolean,
    val onSubmit: () -> Unit,
    val hint: String?,
    val onChange: (String) -> Unit,
    val readOnly: Boolean,
    val onSend: () -> Unit,
    val onCancel: () -> Unit,
    val actionsState: ReasoningLevel,
    val onSelect: (String) -> Unit,
    val selectionState: androidx.compose.runtime.MutableState<Boolean>,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Skips only when the low two flag bits equal 2 and the composer allows skipping;
        // otherwise every node below is reconfigured.
        if ((flags and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fillMaxWidth: Modifier = androidx.compose.foundation.layout.c_2.a
            // navigationBarsPadding followed by imePadding insets the whole section so its content
            // stays clear of the navigation bar and the soft keyboard.
            val outerModifier = fillMaxWidth.navigationBarsPadding().imePadding()
            val outerArrangement = Arrangement.Top
            val startAlignment = Alignment.Start
            val outerPolicy = x.t_2.a(outerArrangement, startAlignment, composer, 0)
            // Outer column node.
            val outerKeyHash = composer.compoundKeyHash
            val outerLocalMap = composer.currentCompositionLocalMap
            val outerMaterialized = b0.a_2.d(composer, outerModifier)
            composer.startReusableNode()
            // The outer node is created on first insertion and reused afterwards; the setters
            // below update it in both cases.
            if (composer.inserting) {
                composer.createNode(A0.k_2.b)
            } else {
                composer.useNode()
            }
            P.d_2.S(composer, A0.k_2.f, outerPolicy)
            P.d_2.S(composer, A0.k_2.e, outerLocalMap)
            // The key hash is rewritten only on insertion or when the stored value differs from
            // it.
            if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                p.s_2.h(outerKeyHash, composer, outerKeyHash, A0.k_2.g)
            }
            P.d_2.S(composer, A0.k_2.d, outerMaterialized)

            // This M.e1_2.f call is the outer column's first child, placed before the inner
            // column, and takes a color read from the current ColorScheme.
            M.e1_2.f(null, 0.0f, (composer.consume(M.c0_2.a) as ColorScheme).B, composer, 0, 3)

            val innerModifier = androidx.compose.foundation.layout.a_2.j(fillMaxWidth, 12, 10)
            // This one value of 8 spaces the inner column's children, feeds the chip row's first
            // x.j argument and sets the status row's leading offset.
            val spacing = 8f
            val innerPolicy = x.t_2.a(x.j(spacing), startAlignment, composer, 6)
            // Inner padded column node.
            val innerKeyHash = composer.compoundKeyHash
            val innerLocalMap = composer.currentCompositionLocalMap
            val innerMaterialized = b0.a_2.d(composer, innerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(A0.k_2.b)
            } else {
                composer.useNode()
            }
            P.d_2.S(composer, A0.k_2.f, innerPolicy)
            P.d_2.S(composer, A0.k_2.e, innerLocalMap)
            if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
                p.s_2.h(innerKeyHash, composer, innerKeyHash, A0.k_2.g)
            }
            P.d_2.S(composer, A0.k_2.d, innerMaterialized)

            composer.startReplaceGroup(1697942705)
            // The chip row appears when messages has any entry or showPlaceholder is set; an empty
            // list with showPlaceholder false skips it entirely.
            if (!messages.isEmpty() || showPlaceholder) {
                x.I.a(
                    null,
                    x.j(spacing),
                    x.j(6f),
                    0,
                    0,
                    null,
                    X.g_2.c(-1148812972, ChipRowContent(messages, showPlaceholder, headerAction), composer),
                    composer,
                    1573296,
                    57,
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(1697975119)
            // An empty footerItems list removes the whole footer surface rather than drawing an
            // empty one.
            if (!footerItems.isEmpty()) {
                F3.a(
                    fillMaxWidth,
                    C.e_2.a(16),
                    (composer.consume(M.c0_2.a) as ColorScheme).G,
                    0L,
                    0.0f,
                    0.0f,
                    null,
                    X.g_2.c(-1291440953, ListContentLambda(footerItems, 1, itemAction), composer),
                    composer,
                    12582918,
                    120,
                )
            }
            composer.endReplaceGroup()

            // The input card is emitted on every pass. It also receives messages and
            // showPlaceholder, so it and the chip row read the same values.
            F3.a(
                fillMaxWidth,
                C.e_2.a(28),
                (composer.consume(M.c0_2.a) as ColorScheme).r,
                0L,
                0.0f,
                0.0f,
                null,
                X.g_2.c(
                    -401960103,
                    InputCardContent(
                        highlighted,
                        title,
                        onSubmit,
                        hint,
                        onChange,
                        readOnly,
                        onSend,
                        messages,
                        showPlaceholder,
                        onCancel,
                        actionsState,
                        onSelect,
                        selectionState,
                        onDismiss,
                        onConfirm,
                    ),
                    composer,
                ),
                composer,
                12582918,
                120,
            )

            composer.startReplaceGroup(1698271206)
            // Example: with title null and showHint true the row opens and emits only the hint
            // chip; with title null and showHint false no row node is opened, which is why its
            // endNode sits inside this branch.
            if (title != null || showHint) {
                val rowModifier = androidx.compose.foundation.layout.a_2.m(Modifier, spacing, 0.0f, 0.0f, 0.0f, 14)
                val rowPolicy = A0.I.q(6, Alignment.CenterVertically, composer, 54)
                // Status row node.
                val rowKeyHash = composer.compoundKeyHash
                val rowLocalMap = composer.currentCompositionLocalMap
                val rowMaterialized = b0.a_2.d(composer, rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(A0.k_2.b)
                } else {
                    composer.useNode()
                }
                P.d_2.S(composer, A0.k_2.f, rowPolicy)
                P.d_2.S(composer, A0.k_2.e, rowLocalMap)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    p.s_2.h(rowKeyHash, composer, rowKeyHash, A0.k_2.g)
                }
                P.d_2.S(composer, A0.k_2.d, rowMaterialized)
                composer.startReplaceGroup(-740340405)
                // The title chip's text is built from title by a.a_2.K0, and its third argument is
                // false, whereas the hint chip passes true.
                if (title != null) {
                    app.ui.util.fwd.AppUiHelpers.tagChip(
                        a.a_2.K0(2131558439, arrayOf<Any?>(title), composer),
                        null,
                        false,
                        composer,
                        0,
                        6,
                    )
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-740332605)
                if (showHint) {
                    app.ui.util.fwd.AppUiHelpers.tagChip(
                        a.a_2.J0(2131558493, composer),
                        null,
                        true,
                        composer,
                        384,
                        2,
                    )
                }
                composer.endReplaceGroup()
                // Closes the status row. The next two endNode calls close the inner column and
                // then the outer one, the reverse of their opening order.
                composer.endNode()
            }
            composer.endReplaceGroup()
            composer.endNode()
            composer.endNode()
        }
    }
}
