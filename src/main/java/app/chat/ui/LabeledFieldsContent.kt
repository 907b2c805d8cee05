/*
 * Lays out one column node that holds two text inputs bound to titleState and bodyState, a button
 * that fires onAction, and two optional blocks: a formatted message built from a resolved display
 * name, and an error text with a retry button. Each input reads its state's value as a String and
 * writes back through a StateSetterLambda that is remembered once. The node is opened with
 * startReusableNode and closed by endNode at the very end, so every call in between places its
 * output inside that column.
 */
package app.chat.ui

import M.O3
import M.V3
import M.W3
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class LabeledFieldsContent(
    val onAction: () -> Unit,
    val primaryText: String?,
    val fallbackText: String?,
    val defaultText: String?,
    val showError: Boolean,
    val onRetry: () -> Unit,
    val titleState: P.d0_2,
    val bodyState: P.d0_2,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the low two change bits equal 2 and the composer permits skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val scrollModifier = Q2.N_2.a0(
                androidx.compose.foundation.layout.c_2.e(Modifier, 0.0f, 420, 1),
                Q2.N_2.Q(composer),
            )
            x.m_2.a
            val measurePolicy = x.t_2.a(x.j(10f), b0.b_2.n, composer, 6)
            // Emits the column layout node that holds the fields below.
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = b0.a_2.d(composer, scrollModifier)
            composer.startReusableNode()
            // A node is created on first insertion and reused on later passes; the P.d_2.S calls
            // that follow then write the measure policy, local map and materialized modifier into
            // it.
            if (composer.inserting) {
                composer.createNode(A0.k_2.b)
            } else {
                composer.useNode()
            }
            P.d_2.S(composer, A0.k_2.f, measurePolicy)
            P.d_2.S(composer, A0.k_2.e, localMap)
            // The key hash is written only on insertion or when the stored value no longer matches
            // it, so unchanged passes skip the write.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                p.s_2.h(compositeKeyHash, composer, compositeKeyHash, A0.k_2.g)
            }
            P.d_2.S(composer, A0.k_2.d, materializedModifier)
            // Precondition: titleState.value must be a String, or this cast throws.
            val titleText = titleState.value as String
            val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            Modifier.then(fillMaxWidth)
            composer.startReplaceGroup(893883433)
            var onTitleChange = composer.rememberedValue()
            // There is no change check here, only the empty-slot test, so the setter made on first
            // composition serves every later pass.
            if (onTitleChange === Composer.Empty) {
                onTitleChange = StateSetterLambda(titleState, 3)
                composer.updateRememberedValue(onTitleChange)
            }
            composer.endReplaceGroup()
            M.e2_2.a(titleText, onTitleChange as (String) -> Unit, fillMaxWidth, false, false, null, LabeledFieldsSingletons.titleLabel, LabeledFieldsSingletons.titlePlaceholder, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 14156208, 12582912, 0, 8257336)
            // The same String precondition holds for bodyState.value.
            val bodyText = bodyState.value as String
            composer.startReplaceGroup(893896137)
            var onBodyChange = composer.rememberedValue()
            if (onBodyChange === Composer.Empty) {
                onBodyChange = StateSetterLambda(bodyState, 4)
                composer.updateRememberedValue(onBodyChange)
            }
            composer.endReplaceGroup()
            M.e2_2.a(bodyText, onBodyChange as (String) -> Unit, fillMaxWidth, false, false, null, LabeledFieldsSingletons.bodyLabel, LabeledFieldsSingletons.bodyPlaceholder, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 14156208, 12582912, 0, 8257336)
            M.e1_2.i(onAction, fillMaxWidth, false, null, null, null, null, null, null, LabeledFieldsSingletons.actionButtonContent, composer, 805306416, 508)
            composer.startReplaceGroup(893923208)
            if (primaryText != null) {
                // Takes the first non-null of fallbackText, defaultText and primaryText. For
                // example, with fallbackText null and defaultText "b" the message uses "b";
                // primaryText itself is used only when both others are null.
                val displayName = fallbackText ?: defaultText ?: primaryText
                val message = a.a_2.K0(2131558747, arrayOf<Any?>(displayName), composer)
                val textStyle = (composer.consume(W3.a) as V3).o
                O3.b(message, null, (composer.consume(M.c0_2.a) as M.a0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65530)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(893938474)
            // The error text and the retry button appear together or not at all.
            if (showError) {
                val errorText = a.a_2.J0(2131558740, composer)
                val textStyle = (composer.consume(W3.a) as V3).l
                O3.b(errorText, null, (composer.consume(M.c0_2.a) as M.a0_2).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65530)
                M.e1_2.k(onRetry, null, false, null, null, null, null, null, null, LabeledFieldsSingletons.retryButtonContent, composer, 805306368, 510)
            }
            composer.endReplaceGroup()
            // Closes the column node opened by startReusableNode; without this pairing the node
            // tree would fall out of step with the composition.
            composer.endNode()
        }
    }
}
