/*
 * Composes one of two license-screen bodies chosen by caseIndex: case 0 passes a String value and
 * a (String) -> Unit callback to a single call, and any other value lays out the full license
 * column. Both bodies take the Compose arguments (parameter, Composer, changed bits) and may
 * return early by skipping their group. The column reads LicenseUiState from a MutableState at
 * each use and binds LicenseViewModel methods as function references remembered in the composer's
 * slots. These references are kept until the model instance changes. It emits one node whose
 * children follow a fixed order, with the two optional messages in their own groups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // ComposerImpl is internal to compose-runtime
@file:OptIn(InternalComposeApi::class)

package app.chat.ui

import M.F3
import M.O3
import M.I
import M.a
import M.k
import M.l
import M.r
import M.s
import M.w
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.quadavia.agent.ui.license.LicenseViewModel
import kotlin.reflect.KFunction
import ui.license.LicenseComposables
import ui.license.LicenseUiState

/**
 * Renders the license screen content; the caseIndex selects the item or padded column body.
 */
class LicenseScreenContent(private val primary: Any?, private val caseIndex: Int, private val secondary: Any?) : (Any?, Any?, Any?) -> Any? {

    /**
     * primary and secondary change meaning with caseIndex: case 0 needs a String and a function,
     * every other case a LicenseViewModel and a MutableState holding LicenseUiState; other types
     * fail the casts with ClassCastException. Only the column branch reads p1, as PaddingValues.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val primary = this.primary
        val secondary = this.secondary
        when (caseIndex) {
            0 -> {
                val compose = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16) {
                    val composer = compose as ComposerImpl
                    if (composer.skipping) {
                        // skipToGroupEnd keeps what this group composed last time and moves to its
                        // end, which must happen before returning without emitting anything.
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }
                val modifierCompanion = Modifier.Companion
                val fillMaxWidth: Modifier = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.then(fillMaxWidth)
                val modifier = androidx.compose.foundation.layout.a_2.j(fillMaxWidth, 16f, 4f)
                val placeholder = ItemComposables.fieldPlaceholder
                val leadingIcon = ItemComposables.fieldLeadingIcon
                val shape = C.e_2.a(12f)
                @Suppress("UNCHECKED_CAST")
                val onValueChange = secondary as (String) -> Unit
                M.e2_2.a(
                    primary as String, onValueChange, modifier, false, false, null, null, placeholder, leadingIcon, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, shape, null, compose, 113246592, 12582912, 0, 6159992
                )
                return Unit
            }
            else -> {
                val padding = p1 as PaddingValues
                val compose = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                // Bits 1 and 2 describe padding; when both are 0 the caller gave no answer, so the
                // composer compares padding with its stored value and adds 4 for changed or 2 for
                // unchanged.
                if ((changed and 6) == 0) {
                    dirty = changed or (if ((compose as ComposerImpl).changed(padding)) 4 else 2)
                }
                // Skip when nothing changed and the composer allows skipping.
                if ((dirty and 0x13) == 18) {
                    val composer = compose as ComposerImpl
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }
                val modifierCompanion = Modifier.Companion
                val fillMaxSize: Modifier = androidx.compose.foundation.layout.c_2.c
                modifierCompanion.then(fillMaxSize)
                // The column modifier starts from fillMaxSize and the incoming padding, then
                // scrolls vertically with the value Q2.N_2.Q returns for this composer.
                val scrolled = androidx.compose.foundation.layout.a_2.h(fillMaxSize, padding).verticalScroll(Q2.N_2.Q(compose))
                // spacing feeds the column modifier, the arrangement and the shape of the second
                // F3.a call, so changing it moves all three.
                val spacing = 12f
                val columnModifier = androidx.compose.foundation.layout.a_2.j(scrolled, 20f, spacing)
                val defaultArrangement = androidx.compose.foundation.layout.Arrangement
                val arrangement = x.j(spacing)
                val measurePolicy = x.t_2.a(arrangement, Alignment.Start, compose, 6)
                val composer = compose as ComposerImpl
                val compoundKey = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = b0.a_2.d(compose, columnModifier)
                val constructor = A0.k_2.b
                // Opens a reusable node closed by endNode at the end of this branch; on first
                // insertion a node is built from constructor, otherwise the existing one is
                // reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                P.d_2.S(compose, A0.k_2.f, measurePolicy)
                P.d_2.S(compose, A0.k_2.e, localMap)
                val setCompoundHash = A0.k_2.g
                // The compound key is written only when inserting or when the slot's remembered
                // value differs from compoundKey, so recomposing at the same position skips it.
                if (composer.inserting || composer.rememberedValue() != compoundKey) {
                    p.s_2.h(compoundKey, composer, compoundKey, setCompoundHash)
                }
                P.d_2.S(compose, A0.k_2.d, materialized)
                val title = a.a_2.J0(2131558591, compose)
                val titleStyle = M.e1_2.m(compose).k
                O3.b(
                    title, null, M.e1_2.l(compose).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                    compose, 0, 0, 65530
                )
                val cardShape = C.e_2.a(14f)
                val cardColor = M.e1_2.l(compose).I
                val fillMaxWidth: Modifier = androidx.compose.foundation.layout.c_2.a
                // Each later read goes through state.value, so composition tracks the state and
                // every read must find a LicenseUiState.
                val state = secondary as MutableState<*>
                F3.a(
                    fillMaxWidth, cardShape, cardColor, 0L, 0.0f, 0.0f, null, X.g_2.c(-1225253511, StateSurfaceContent(state, 5), compose), compose,
                    12582918, 120
                )
                val activationCode = (state.value as LicenseUiState).activationCode
                // changedInstance is true when a different LicenseViewModel object arrives, and
                // Composer.Empty means nothing is stored yet; only then is a new
                // model::setActivationCode reference stored, so recompositions reuse one callback
                // object.
                composer.startReplaceGroup(1132380737)
                val model = primary as LicenseViewModel
                val modelChanged = composer.changedInstance(model)
                var setActivationCode = composer.rememberedValue()
                val empty = Composer.Empty
                if (modelChanged || setActivationCode === empty) {
                    val reference = model::setActivationCode
                    composer.updateRememberedValue(reference)
                    setActivationCode = reference
                }
                @Suppress("UNCHECKED_CAST")
                val onCodeChange = (setActivationCode as KFunction<*>) as (String) -> Unit
                composer.endReplaceGroup()
                M.e2_2.a(
                    activationCode, onCodeChange, fillMaxWidth, false, false, null, LicenseComposables.activationCodeLabel,
                    LicenseComposables.activationCodePlaceholder, null, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, null, null, compose, 14156160, 12582912, 0, 8257336
                )
                F3.a(fillMaxWidth, C.e_2.a(spacing), M.e1_2.l(compose).r, 0L, 0.0f, 0.0f, null, LicenseComposables.licenseInfoContent, compose, 12582918, 120)
                // Same remember pattern for model::activate, in its own replace group so its slot
                // stays apart from the other references.
                composer.startReplaceGroup(1132408760)
                val activateChanged = composer.changedInstance(model)
                var activate = composer.rememberedValue()
                if (activateChanged || activate === empty) {
                    activate = model::activate
                    composer.updateRememberedValue(activate)
                }
                @Suppress("UNCHECKED_CAST")
                val onActivate = (activate as KFunction<*>) as () -> Unit
                composer.endReplaceGroup()
                val enabled = !(state.value as LicenseUiState).busy
                M.e1_2.b(
                    onActivate, fillMaxWidth, enabled, null, null, null, null, null, null,
                    X.g_2.c(-133722098, ActionButtonContent(state, 2), compose), compose, 805306416, 504
                )
                val errorMessage = (state.value as LicenseUiState).error
                // The optional text sits in a replace group so the slots after it keep their
                // positions whether errorMessage is null or not; the info message below repeats
                // this.
                composer.startReplaceGroup(1132426567)
                if (errorMessage != null) {
                    val messageStyle = M.e1_2.m(compose).l
                    O3.b(
                        errorMessage, null, M.e1_2.l(compose).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        messageStyle, compose, 0, 0, 65530
                    )
                }
                composer.endReplaceGroup()
                val infoMessage = (state.value as LicenseUiState).message
                composer.startReplaceGroup(1132434701)
                if (infoMessage != null) {
                    val messageStyle = M.e1_2.m(compose).l
                    O3.b(
                        infoMessage, null, M.e1_2.l(compose).a, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        messageStyle, compose, 0, 0, 65530
                    )
                }
                composer.endReplaceGroup()
                x.e_2.a(compose, androidx.compose.foundation.layout.c_2.c(modifierCompanion, 4f))
                composer.startReplaceGroup(1132445276)
                val clearChanged = composer.changedInstance(model)
                var clearLicense = composer.rememberedValue()
                if (clearChanged || clearLicense === empty) {
                    clearLicense = model::clearLicense
                    composer.updateRememberedValue(clearLicense)
                }
                @Suppress("UNCHECKED_CAST")
                val onClear = (clearLicense as KFunction<*>) as () -> Unit
                composer.endReplaceGroup()
                // The third argument is true only when activated is true and busy is false;
                // activated = true with busy = true gives false.
                M.e1_2.k(
                    onClear, null, (state.value as LicenseUiState).activated && !(state.value as LicenseUiState).busy, null,
                    null, null, null, null, null, LicenseComposables.clearButtonContent, compose, 805306368, 506
                )
                // Closes the node from startReusableNode; no return occurs between the two, so
                // every run past the skip check reaches it.
                composer.endNode()
                return Unit
            }
        }
    }
}
