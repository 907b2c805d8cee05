/*
 * Renders one piece of chat Compose content picked by kind, casting param to the type each branch
 * reads. Kind 0 hands a ChatViewModel to ChatContent, kinds 1, 5 and 11 build their own layout
 * nodes, and kind 8 builds a models button with a remembered click action. The other kinds turn an
 * enum, record or resource id into a string for O3.b. Implementing Function2 over the composer and
 * a changed mask lets an instance stand in for a content lambda, which is how UpdateBanner embeds
 * kind 0. Each node opened with W() is closed by a later p(true) in reverse order, and that
 * pairing must survive any edit.
 */
package app.chat

import A0.I
import M.O3
import M.P0_2
import M.V0_2
import M.V3
import M.W3
import M.a0_2
import M.c0_2
import P.q_2
import Q2.N_2
import app.ui.compose.UiHelpersKt
import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.models.ModelsViewModel
import components.CommonComponents
import content.CodeBlock
import domain.Choice
import domain.CommandRecord
import domain.FilterOption
import domain.Level
import domain.NamedItem
import domain.OptionKind
import domain.ShellMode
import domain.ToggleState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import models.ModelsAction
import models.ModelsSingletons
import models.ModelsState
import p.s_2
import x.l0_2
import x.t_2

/**
 * kind selects the branch in invoke, and param is cast to that branch's type with no check first.
 * A mismatched pair fails with ClassCastException when invoke runs: kind 4 needs a CodeBlock, kind
 * 7 a NamedItem, and any kind outside 0 to 11 a Level.
 */
class ChatScreenContent(val kind: Int, val param: Any?) : Function2<P.m_2, Int, Unit> {
    override fun invoke(composer: P.m_2, changed: Int) {
        // Both alignments are read once per call but used only by the node-building branches:
        // rowAlignment by the rows in kinds 1 and 11, columnAlignment by their columns.
        val rowAlignment = b0.b_2.l
        val columnAlignment = b0.b_2.n
        val arg = this.param
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            // y() is consulted only when the low two bits of changed equal 2; changed = 6
            // qualifies because 6 and 3 is 2. If y() returns true, M() is called and no branch
            // runs.
            val skipping = composer as q_2
            if (skipping.y()) {
                skipping.M()
                return
            }
        }
        // The else arm catches every kind not listed, including negatives and values above 11, so
        // a wrong kind becomes a Level cast rather than a missing case.
        when (kind) {
            0 -> UiHelpersKt.ChatContent(arg as ChatViewModel, composer, 0)
            1 -> {
                val modifierCompanion = b0.q_2.Companion
                val spacing = 8f
                // The 8f value goes both to a_2.j, alongside 10f, and to the row policy below, so
                // changing it moves both.
                val rowModifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, 10f, spacing)
                val rowPolicy = I.q(spacing, rowAlignment, composer, 54)
                val impl = composer as q_2
                val rowKeyHash = impl.P_3
                val rowLocals = impl.m()
                val rowMaterialized = b0.a_2.d(composer, rowModifier)
                val nodeFactory = A0.k_2.b
                // Row node: icon followed by a column with name and size
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                val setMeasurePolicy = A0.k_2.f
                P.d_2.S(composer, setMeasurePolicy, rowPolicy)
                val setLocals = A0.k_2.e
                P.d_2.S(composer, setLocals, rowLocals)
                val setKeyHash = A0.k_2.g
                // The key hash setter runs only when O is true or the stored H() value differs
                // from P_3, so a node whose hash is unchanged skips that write.
                if (impl.O || impl.H() != rowKeyHash) {
                    s_2.h(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, setModifier, rowMaterialized)
                val icon = UiHelpersKt.attachmentIcon()
                val iconModifier = androidx.compose.foundation.layout.c_2.i(modifierCompanion, 18f)
                val colorSchemeLocal = c0_2.a
                // The icon has no content description and is tinted with colour field s, the same
                // colour the size line uses.
                V0_2.a(icon, null, iconModifier, (impl.k(colorSchemeLocal) as a0_2).s, composer, 432, 0)
                val columnModifier = l0_2.a(modifierCompanion)
                val columnPolicy = t_2.a(x.m_2.c, columnAlignment, composer, 0)
                val columnKeyHash = impl.P_3
                val columnLocals = impl.m()
                val columnMaterialized = b0.a_2.d(composer, columnModifier)
                // The column node opens while the row is still open, so it follows the icon inside
                // the row.
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, columnPolicy)
                P.d_2.S(composer, setLocals, columnLocals)
                if (impl.O || impl.H() != columnKeyHash) {
                    s_2.h(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                P.d_2.S(composer, setModifier, columnMaterialized)
                val attachment = arg as ChatAttachment
                val name = attachment.name
                val typographyLocal = W3.a
                val titleStyle = (impl.k(typographyLocal) as V3).n
                // The name uses typography field n, while the size line uses field o with colour
                // s.
                O3.b(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, titleStyle,
                    composer, 0, 3120, 55294)
                val sizeText = UiHelpersKt.formatSize(attachment.size)
                val sizeStyle = (impl.k(typographyLocal) as V3).o
                O3.b(sizeText, null, (impl.k(colorSchemeLocal) as a0_2).s, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, sizeStyle, composer, 0, 0, 65530)
                // The first p(true) closes the column and the second closes the row, mirroring the
                // two W() calls in reverse order.
                impl.p(true)
                impl.p(true)
            }
            2 -> {
                val icon = e3.a_2.E()
                val toggle = arg as ToggleState
                // The description resource and the tint below both depend only on toggle.enabled,
                // so they always agree.
                val description = a.a_2.J0(if (toggle.enabled) 2131558520 else 2131558484, composer)
                val iconModifier = androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 14f)
                val tint: Long
                // Each tint branch sits between S with its own constant and p(false). The enabled
                // case reads colour field a and the disabled case reads field A.
                if (toggle.enabled) {
                    val impl = composer as q_2
                    impl.S(-699920567)
                    tint = (impl.k(c0_2.a) as a0_2).a
                    impl.p(false)
                } else {
                    val impl = composer as q_2
                    impl.S(-699842199)
                    tint = (impl.k(c0_2.a) as a0_2).A
                    impl.p(false)
                }
                V0_2.a(icon, description, iconModifier, tint, composer, 384, 0)
            }
            // The string comes entirely from a.a_2.i0 applied to the FilterOption.
            3 -> O3.b(a.a_2.i0(arg as FilterOption, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070)
            4 -> {
                val code = (arg as CodeBlock).code
                val monospace = O0.f_2.c
                // Font size 11 and line height 16 both go through N_2.F, and the text uses the
                // family held in monospace.
                val fontSize = N_2.F(11)
                val lineHeight = N_2.F(16)
                val modifierCompanion = b0.q_2.Companion
                val fillWidth = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                val scrollModifier = N_2.a0(androidx.compose.foundation.layout.c_2.e(fillWidth, 0f, 320f, 1),
                    N_2.Q(composer))
                val background = ((composer as q_2).k(c0_2.a) as a0_2).p_3
                // The same 8f feeds both C.e_2.a for the background and a_2.i around it, so the
                // two always stay equal.
                val padding = 8f
                O3.b(code, androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.a(scrollModifier,
                    background, C.e_2.a(padding)), padding), 0L, fontSize, null, null, monospace, 0L, null, null,
                    lineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 129972)
            }
            5 -> {
                // A 64f box, with 16f passed to a_2.i, holds one icon taken from param as o0.g_2
                // and tinted with colour field s.
                val boxModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 64f), 16f)
                val boxPolicy = x.q_2.e(b0.b_2.f, false)
                val impl = composer as q_2
                val keyHash = impl.P_3
                val locals = impl.m()
                val materialized = b0.a_2.d(composer, boxModifier)
                val nodeFactory = A0.k_2.b
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, A0.k_2.f, boxPolicy)
                P.d_2.S(composer, A0.k_2.e, locals)
                val setKeyHash = A0.k_2.g
                if (impl.O || impl.H() != keyHash) {
                    s_2.h(keyHash, impl, keyHash, setKeyHash)
                }
                P.d_2.S(composer, A0.k_2.d, materialized)
                val colorSchemeLocal = c0_2.a
                val tint = ((composer as q_2).k(colorSchemeLocal) as a0_2).s
                V0_2.a(arg as o0.g_2, null, null, tint, composer, 48, 4)
                // This single p(true) closes the box opened by the W() above.
                impl.p(true)
            }
            6 -> O3.b(a.a_2.J0(if ((arg as ModelsState).isActive) 2131558697 else 2131558696, composer), null, 0L,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            7 -> O3.b((arg as NamedItem).label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070)
            8 -> {
                val impl = composer as q_2
                impl.S(1943620312)
                val model = arg as ModelsViewModel
                // When h(model) is true or the slot read by H() still holds P.l_2.b, a new
                // ModelsAction(0, model) is built and stored with c0. Otherwise the stored value
                // is reused, so the same model keeps the same click object.
                val modelChanged = impl.h(model)
                var remembered = impl.H()
                // Remember the click action per view model
                if (modelChanged || remembered === P.l_2.b) {
                    remembered = ModelsAction(0, model)
                    impl.c0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as () -> Unit
                // p(false) closes the S(1943620312) bracket before the button call, so the button
                // itself sits outside that bracket.
                impl.p(false)
                P0_2.a(onClick, null, null, (impl.k(c0_2.a) as a0_2).a, 0L, null, null, ModelsSingletons.buttonIcon,
                    impl, 12582912, 118)
            }
            9 -> O3.b((arg as Choice).label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070)
            // Underscores in the enum name become spaces and case is kept, so a constant named A_B
            // shows as A B.
            10 -> O3.b((arg as OptionKind).name.replace('_', ' '), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            11 -> {
                val modifierCompanion = b0.q_2.Companion
                val cardModifier = androidx.compose.foundation.layout.a_2.i(modifierCompanion, 12f)
                // The card column takes x.j(4f) as its arrangement and 12f through cardModifier.
                val columnPolicy = t_2.a(x.j(4f), columnAlignment, composer, 6)
                val impl = composer as q_2
                val columnKeyHash = impl.P_3
                val columnLocals = impl.m()
                val columnMaterialized = b0.a_2.d(composer, cardModifier)
                val nodeFactory = A0.k_2.b
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                val setMeasurePolicy = A0.k_2.f
                P.d_2.S(composer, setMeasurePolicy, columnPolicy)
                val setLocals = A0.k_2.e
                P.d_2.S(composer, setLocals, columnLocals)
                val setKeyHash = A0.k_2.g
                if (impl.O || impl.H() != columnKeyHash) {
                    s_2.h(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, setModifier, columnMaterialized)
                // Header row: time, mode tag and optional exit code tag
                val headerPolicy = I.q(6f, rowAlignment, composer, 54)
                val headerKeyHash = impl.P_3
                val headerLocals = impl.m()
                val headerMaterialized = b0.a_2.d(composer, modifierCompanion)
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, headerPolicy)
                P.d_2.S(composer, setLocals, headerLocals)
                if (impl.O || impl.H() != headerKeyHash) {
                    s_2.h(headerKeyHash, impl, headerKeyHash, setKeyHash)
                }
                P.d_2.S(composer, setModifier, headerMaterialized)
                val record = arg as CommandRecord
                val time = record.timestamp
                // Date(time) reads timestamp as epoch milliseconds, formatted in the default time
                // zone and locale. For example, 0 prints 1970-01-01 00:00:00 only where that zone
                // is UTC. A new formatter is built on every call.
                val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))
                val typographyLocal = W3.a
                val labelStyle = (impl.k(typographyLocal) as V3).o
                val colorSchemeLocal = c0_2.a
                val mutedColor = (impl.k(colorSchemeLocal) as a0_2).s
                O3.b(timestamp, l0_2.a(modifierCompanion), mutedColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, labelStyle, composer, 0, 0, 65528)
                val mode = record.mode
                // The third Tag argument is true only for ShellMode.ROOT; every other mode passes
                // false.
                CommonComponents.Tag(mode.name, null, mode == ShellMode.ROOT, composer, 0, 2)
                // The exit tag is bracketed by S and p(false) whether or not it appears, so a null
                // exitCode leaves the bracket empty rather than removing it.
                impl.S(-1483608810)
                val exitCode = record.exitCode
                if (exitCode != null) {
                    // exitCode is converted with toInt() before I.g joins it with "exit ".
                    CommonComponents.Tag(I.g(exitCode.toInt(), "exit "), null, false, composer, 0, 6)
                }
                impl.p(false)
                // This p(true) closes the header row, so the command text below is a direct child
                // of the card column again.
                impl.p(true)
                val commandStyle = (impl.k(typographyLocal) as V3).l
                val monospace = O0.f_2.c
                O3.b(record.command, null, 0L, 0L, null, null, monospace, 0L, null, null, 0L, 2, false, 3, 0, null,
                    commandStyle, composer, 0, 3120, 55230)
                // Footer row: output and detail
                val footerPolicy = I.q(8f, rowAlignment, composer, 54)
                val footerKeyHash = impl.P_3
                val footerLocals = impl.m()
                val footerMaterialized = b0.a_2.d(composer, modifierCompanion)
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, footerPolicy)
                P.d_2.S(composer, setLocals, footerLocals)
                if (impl.O || impl.H() != footerKeyHash) {
                    s_2.h(footerKeyHash, impl, footerKeyHash, setKeyHash)
                }
                P.d_2.S(composer, setModifier, footerMaterialized)
                val outputStyle = (impl.k(typographyLocal) as V3).o
                val outputColor = (impl.k(colorSchemeLocal) as a0_2).s
                val outputModifier = l0_2.a(modifierCompanion)
                // Output and detail share typography field o and colour s, and output also gets
                // l0_2.a, like the timestamp.
                O3.b(record.output, outputModifier, outputColor, 0L, null, null, null, 0L, null, null, 0L, 2, false,
                    1, 0, null, outputStyle, composer, 0, 3120, 55288)
                // record.detail is the only format argument given to the string resource, so the
                // resource text decides where it appears.
                val detailText = a.a_2.K0(2131558813, arrayOf<Any?>(record.detail), composer)
                val detailStyle = (impl.k(typographyLocal) as V3).o
                O3.b(detailText, null, (impl.k(colorSchemeLocal) as a0_2).s, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, detailStyle, composer, 0, 0, 65530)
                // These close the footer row and then the card column, balancing the three W()
                // calls together with the p(true) in the header.
                impl.p(true)
                impl.p(true)
            }
            else -> O3.b((arg as Level).name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070)
        }
    }
}
