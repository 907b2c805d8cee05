/*
 * Holds five composable bodies for settings entries in one class, picked by caseIndex as 0, 1, 2,
 * 3 or anything else. Each body is invoked with an unused p1, the composer cast to P.m_2 and
 * changed bits as a Number, and hands the one onSelected callback to exactly one call. Case 1 and
 * the default delegate to SettingsActionRow and SettingsItem with resource texts. Case 0 builds
 * one modifier for a single call, and cases 2 and 3 emit several children between composer.W() and
 * composer.p(true).
 */
package app.chat.ui

import M.F3
import M.O3
import M.V3
import M.W3
import M.B
import M.c
import M.k
import M.m
import M.s
import P.H
import P.M
import P.O
import P.P_3
import P.W
import P.f0
import P.k
import P.l
import P.m
import P.p
import P.y
import b0.i
import androidx.compose.ui.Modifier
import app.ui.util.fwd.AppUiHelpers.ClickableIconRow as SettingsActionRow
import app.ui.util.SettingsItem

/**
 * caseIndex is fixed at construction; 4, any larger value and any negative value all take the last
 * branch.
 */
class SettingsItemContent(private val onSelected: () -> Unit, private val caseIndex: Int) : (Any?, Any?, Any?) -> Any? {

    /**
     * verticalAlignment is read for every case, but only cases 2 and 3 use it.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val verticalAlignment = b0.b_2.l
        val onSelected = this.onSelected
        when (caseIndex) {
            0 -> {
                val compose = p2 as P.m_2
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16) {
                    val composer = compose as P.q_2
                    if (composer.y()) {
                        composer.M()
                        return Unit
                    }
                }
                val modifierCompanion = b0.q_2.Companion
                val fillMaxWidth: Modifier = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillMaxWidth)
                val modifier = androidx.compose.foundation.layout.a_2.j(fillMaxWidth, 16f, 10f)
                val content = ItemComposables.buttonContent
                // Case 0 gives onSelected and the full-width modifier to one call whose content is
                // ItemComposables.buttonContent.
                M.e1_2.e(this.onSelected, modifier, false, null, null, null, null, null, null, content, compose, 805306416, 508)
                return Unit
            }
            1 -> {
                val compose = p2 as P.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composer = compose as P.q_2
                    if (composer.y()) {
                        composer.M()
                        return Unit
                    }
                }
                // SettingsActionRow gets e3.a_2.D(), a text resolved through the composer, and
                // onSelected.
                SettingsActionRow(e3.a_2.D(), a.a_2.J0(2131558701, compose), onSelected, compose, 0)
                return Unit
            }
            2 -> {
                val compose = p2 as P.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composer = compose as P.q_2
                    if (composer.y()) {
                        composer.M()
                        return Unit
                    }
                }
                val modifierCompanion = b0.q_2.Companion
                val fillMaxWidth: Modifier = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillMaxWidth)
                // Case 2's row modifier takes no callback; onSelected reaches only the trailing
                // M.e1_2.g call below.
                val modifier = androidx.compose.foundation.layout.a_2.l(fillMaxWidth, 20f, 14f, 8f, 2)
                // The measure policy pairs x.m_2.a with verticalAlignment; case 3 derives its own
                // from 10f instead.
                val measurePolicy = x.j0_2.a(x.m_2.a, verticalAlignment, compose, 48)
                val composer = compose as P.q_2
                val compoundKey = composer.P_3
                val localMap = composer.m()
                val materialized = b0.a_2.d(compose, modifier)
                val constructor = A0.k_2.b
                composer.W()
                // composer.O picks l(constructor) or f0(); there is no return between composer.W()
                // and composer.p(true), so both always run together.
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.f0()
                }
                P.d_2.S(compose, A0.k_2.f, measurePolicy)
                P.d_2.S(compose, A0.k_2.e, localMap)
                val setCompoundHash = A0.k_2.g
                // p.s_2.h runs only when composer.O is true or composer.H() differs from
                // compoundKey, so a repeat pass with the same key skips it.
                if (composer.O || composer.H() != compoundKey) {
                    p.s_2.h(compoundKey, composer, compoundKey, setCompoundHash)
                }
                P.d_2.S(compose, A0.k_2.d, materialized)
                val title = a.a_2.J0(2131558708, compose)
                val typographyLocal = W3.a
                val titleStyle = (composer.k(typographyLocal) as V3).m
                // Typography and colors come from composer.k lookups cast to V3 and M.a0_2; a
                // provided value of another type fails the cast.
                val titleColor = (composer.k(M.c0_2.a) as M.a0_2).s
                O3.b(
                    title, x.l0_2.a(modifierCompanion), titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, compose, 0,
                    0, 65528
                )
                val buttonContent = ItemComposables.rowButtonContent
                M.e1_2.g(this.onSelected, null, false, null, null, buttonContent, compose, 196608, 30)
                composer.p(true)
                return Unit
            }
            3 -> {
                val compose = p2 as P.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composer = compose as P.q_2
                    if (composer.y()) {
                        composer.M()
                        return Unit
                    }
                }
                val modifierCompanion = b0.q_2.Companion
                x.e_2.a(compose, androidx.compose.foundation.layout.c_2.c(modifierCompanion, 8f))
                val colorsLocal = M.c0_2.a
                val composer = compose as P.q_2
                M.e1_2.f(null, 0.0f, (composer.k(colorsLocal) as M.a0_2).B, compose, 0, 3)
                // In case 3 the row's modifier chain starts from the value wrapping onSelected, so
                // no child call below receives the callback.
                val clickable = androidx.compose.foundation.a_2.d(
                    androidx.compose.foundation.layout.c_2.a, false,
                    null, onSelected, 7
                )
                // horizontal sets both the row modifier's first value and the c_2.i argument of
                // the trailing M.V0_2.a call, so the two stay equal.
                val horizontal = 20f
                val rowModifier = androidx.compose.foundation.layout.a_2.j(clickable, horizontal, 14f)
                val defaultArrangement = x.m_2.a
                val measurePolicy = A0.I.q(10f, verticalAlignment, compose, 54)
                val compoundKey = composer.P_3
                val localMap = composer.m()
                val materialized = b0.a_2.d(compose, rowModifier)
                val constructor = A0.k_2.b
                composer.W()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.f0()
                }
                P.d_2.S(compose, A0.k_2.f, measurePolicy)
                P.d_2.S(compose, A0.k_2.e, localMap)
                val setCompoundHash = A0.k_2.g
                if (composer.O || composer.H() != compoundKey) {
                    p.s_2.h(compoundKey, composer, compoundKey, setCompoundHash)
                }
                P.d_2.S(compose, A0.k_2.d, materialized)
                val circleShape = C.e_2.a
                // C.d_2 gets the same half for all four arguments, so changing 50f changes all
                // four together.
                val half = C.c_2(50f)
                val pill = C.d_2(half, half, half, half)
                val badgeColor = (composer.k(colorsLocal) as M.a0_2).c
                F3.a(
                    androidx.compose.foundation.layout.c_2.i(modifierCompanion, 34f), pill, badgeColor, 0L, 0.0f, 0.0f, null, ItemComposables.badgeContent, compose,
                    12582918, 120
                )
                val title = a.a_2.J0(2131558707, compose)
                val titleStyle = (composer.k(W3.a) as V3).k
                O3.b(
                    title, x.l0_2.a(modifierCompanion), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, compose, 0,
                    0, 65532
                )
                M.V0_2.a(
                    e3.a_2.F(), a.a_2.J0(2131558710, compose), androidx.compose.foundation.layout.c_2.i(modifierCompanion, horizontal),
                    (composer.k(colorsLocal) as M.a0_2).s, compose, 384, 0
                )
                // Pairs with composer.W() above, as in case 2.
                composer.p(true)
                return Unit
            }
            else -> {
                val compose = p2 as P.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composer = compose as P.q_2
                    if (composer.y()) {
                        composer.M()
                        return Unit
                    }
                }
                // The default branch resolves two resource texts and passes them with 0L, null and
                // onSelected to SettingsItem.
                SettingsItem(
                    s0.f_2.G(),
                    a.a_2.J0(2131558873, compose),
                    a.a_2.J0(2131558874, compose),
                    0L,
                    null,
                    this.onSelected,
                    compose,
                    0,
                    24
                )
                return Unit
            }
        }
    }
}
