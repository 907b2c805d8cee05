/*
 * Packs twenty Compose content bodies for the settings screen into one three-argument function
 * type, and the index given at construction picks which body runs. Each call casts p1 to a scope
 * type, p2 to the composer and p3 to an Int of change bits. It then either emits its content or
 * calls M() when the masked bits equal 16 and the composer's y() returns true. The companion holds
 * one instance for each index from 0 to 19; index 19 and any index not matched reach the else
 * branch.
 */
package app.settings.ui

import androidx.compose.foundation.layout.FillElement
import app.ui.util.AppUiHelpers

/**
 * index is private and fixed at construction, so outside code reaches a body only through a
 * companion value or a new instance.
 */
class SettingsItemLambda(private val index: Int) : (Any?, Any?, Any?) -> Unit {
    /**
     * Parameters are untyped so branches taking x.l0_2 and branches taking y.c_2 share one class;
     * passing the other scope type fails its cast, and p3 must be a non-null Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Cases 0 and 3 differ only in the text id; cases 1, 7, 8 and 13 share one shape; cases 2
        // and 14 are identical; cases 6, 9, 16, 17, 18 and else each call SectionHeader with their
        // own id.
        when (index) { 0 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            // Kotlin binds and tighter than !=, so this reads (changed and 17) != 16. With changed
            // = 16 the masked value is 16 and the body runs only if y() returns false; with 17 or
            // 0 it is 17 or 0, and the body runs without y() being called.
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val text: String = a.a_2.J0(2131558819, composer)
                // Text color is field w of the value k returns for M.c0_2.a; case 3 reads the same
                // field.
                val colorsLocal: P.e1_2 = M.c0_2.a
                M.O3.b(text, null, ((composer as P.q_2).k(colorsLocal) as M.a0_2).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            } else {
                (composer as P.q_2).M()
            }
        }
         1 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                // Same call as case 0 but with 0L in the color slot and a last integer of 131070
                // instead of 131066.
                M.O3.b(a.a_2.J0(2131558821, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                (composer as P.q_2).M()
            }
        }
         2 -> {
            // This branch casts p1 to y.c_2, unlike cases 0 and 1, so it must be invoked with that
            // receiver type; the scope value itself goes unused.
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val companion: b0.n_2 = b0.q_2.Companion
                val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                companion.i(fillMaxWidth)
                // fillMaxWidth goes to M.m2_2.b as the last argument, with the same numbers as
                // case 14.
                M.m2_2.b(0.0f, 0, 6, 30, 0L, 0L, composer, fillMaxWidth)
            } else {
                (composer as P.q_2).M()
            }
        }
         3 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val text: String = a.a_2.J0(2131558838, composer)
                val colorsLocal: P.e1_2 = M.c0_2.a
                M.O3.b(text, null, ((composer as P.q_2).k(colorsLocal) as M.a0_2).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            } else {
                (composer as P.q_2).M()
            }
        }
         4 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val shape: C.d_2 = C.e_2.a(12f)
                val colorsLocal: P.e1_2 = M.c0_2.a
                // Color comes from i0.B_2.b applied to 0.4f and field y of the colors lookup, and
                // the inner content is SettingsContentLambdas.cardContent; the first argument is
                // null, where case 10 passes a modifier.
                M.F3.a(null, shape, i0.B_2.b(0.4f, ((composer as P.q_2).k(colorsLocal) as M.a0_2).y), 0L, 0.0f, 0.0f, null, SettingsContentLambdas.cardContent, composer, 12582912, 121)
            } else {
                (composer as P.q_2).M()
            }
        }
         5 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val text: String = a.a_2.J0(2131558814, composer)
                val typographyLocal: P.e1_2 = M.W3.a
                val composerImpl: P.q_2 = composer as P.q_2
                // Style is field l of the k(M.W3.a) result and color is field s of the colors
                // lookup; with both passed, the last integer is 65530.
                val style: J0.V_2 = (composerImpl.k(typographyLocal) as M.V3).l
                M.O3.b(text, null, (composerImpl.k(M.c0_2.a) as M.a0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
            } else {
                (composer as P.q_2).M()
            }
        }
         6 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                // Only the text and composer vary; the two nulls and trailing 0 are the same in
                // every header branch.
                AppUiHelpers.SectionHeader(a.a_2.J0(2131558865, composer), null, null, composer, 0)
            } else {
                (composer as P.q_2).M()
            }
        }
         7 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                M.O3.b(a.a_2.J0(2131558471, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                (composer as P.q_2).M()
            }
        }
         8 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                M.O3.b(a.a_2.J0(2131558469, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                (composer as P.q_2).M()
            }
        }
         9 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                AppUiHelpers.SectionHeader(a.a_2.J0(2131558852, composer), null, null, composer, 0)
            } else {
                (composer as P.q_2).M()
            }
        }
         10 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val shape: C.d_2 = C.e_2.a(12f)
                val colorsLocal: P.e1_2 = M.c0_2.a
                val color: Long = ((composer as P.q_2).k(colorsLocal) as M.a0_2).I
                val companion: b0.n_2 = b0.q_2.Companion
                val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                companion.i(fillMaxWidth)
                // fillMaxWidth is wrapped by a_2.k with 20f and 2 before reaching M.F3.a, and the
                // content is SettingsSurfaceLambdas.panelContent; the integer pair 12582918, 120
                // differs from case 4's 12582912, 121.
                M.F3.a(androidx.compose.foundation.layout.a_2.k(fillMaxWidth, 20f, 0.0f, 2), shape, color, 0L, 0.0f, 0.0f, null, SettingsSurfaceLambdas.panelContent, composer, 12582918, 120)
            } else {
                (composer as P.q_2).M()
            }
        }
         11 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                // Uses a literal string instead of an id lookup and passes 6, where id-based text
                // branches pass 0, in the slot after the composer; case 12 does the same.
                M.O3.b("Close", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            } else {
                (composer as P.q_2).M()
            }
        }
         12 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                M.O3.b("Copy Termux setup command", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            } else {
                (composer as P.q_2).M()
            }
        }
         13 -> {
            val scope: x.l0_2 = p1 as x.l0_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                M.O3.b(a.a_2.J0(2131558527, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                (composer as P.q_2).M()
            }
        }
         14 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val companion: b0.n_2 = b0.q_2.Companion
                val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                companion.i(fillMaxWidth)
                // Identical to case 2, so spacerItem and spacerItemTwo draw the same content.
                M.m2_2.b(0.0f, 0, 6, 30, 0L, 0L, composer, fillMaxWidth)
            } else {
                (composer as P.q_2).M()
            }
        }
         15 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                val companion: b0.n_2 = b0.q_2.Companion
                val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                companion.i(fillMaxWidth)
                val spacing: Float = 20f
                // spacing (20f) goes to a_2.j together with 16f and is reused later for the shape,
                // so changing it affects both.
                val paddedModifier: b0.q_2 = androidx.compose.foundation.layout.a_2.j(fillMaxWidth, spacing, 16f)
                val alignment: b0.g_2 = b0.b_2.o
                val measurePolicy: x.u_2 = x.t_2.a(x.m_2.c, alignment, composer, 48)
                // Inlined column layout: emits the node, then its children
                val composerImpl: P.q_2 = composer as P.q_2
                val compositeKeyHash: Int = composerImpl.P_3
                val localMap: P.r0_2 = composerImpl.m()
                val modifier: b0.q_2 = b0.a_2.d(composer, paddedModifier)
                val nodeFactory: A0.j = A0.k_2.b
                // W() runs before the O flag chooses between l(nodeFactory) and f0(); the same
                // flag later forces the key-hash write.
                composerImpl.W()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.f0()
                }
                // Setters run in a fixed order: measure policy, local map, optional key hash, then
                // modifier, all before any child is emitted.
                P.d_2.S(composer, A0.k_2.f, measurePolicy)
                P.d_2.S(composer, A0.k_2.e, localMap)
                val setKeyHash: A0.i_2 = A0.k_2.g
                // The hash read before W() is written when O is true or when H() differs from it;
                // otherwise p.s_2.h is skipped.
                if (composerImpl.O || composerImpl.H() != compositeKeyHash) {
                    p.s_2.h(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                }
                P.d_2.S(composer, A0.k_2.d, modifier)
                val shape: C.d_2 = C.e_2.a(spacing)
                val colorsLocal: P.e1_2 = M.c0_2.a
                val containerColor: Long = (composerImpl.k(colorsLocal) as M.a0_2).c
                // Children follow in order: a surface with a 64f modifier and
                // SettingsSurfaceLambdas.iconContent, an x.e_2.a call with an 8f modifier, the
                // title, then the version line.
                M.F3.a(androidx.compose.foundation.layout.c_2.i(companion, 64f), shape, containerColor, 0L, 0.0f, 0.0f, null, SettingsSurfaceLambdas.iconContent, composer, 12582918, 120)
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(companion, 8f))
                val title: String = a.a_2.J0(2131558429, composer)
                val typographyLocal: P.e1_2 = M.W3.a
                val titleStyle: J0.V_2 = (composerImpl.k(typographyLocal) as M.V3).g
                M.O3.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65534)
                // Unlike J0, K0 also receives an Any array, here holding only the version literal.
                val versionText: String = a.a_2.K0(2131558892, arrayOf<Any>("1.4.8"), composer)
                // Both text lines read typographyLocal but use different fields: g for the title
                // and o for the version. Only the version also sets a color, field s.
                val versionStyle: J0.V_2 = (composerImpl.k(typographyLocal) as M.V3).o
                M.O3.b(versionText, null, (composerImpl.k(colorsLocal) as M.a0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, versionStyle, composer, 0, 0, 65530)
                // Called once after every child; any new child must be emitted before this line.
                composerImpl.p(true)
            } else {
                (composer as P.q_2).M()
            }
        }
         16 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                AppUiHelpers.SectionHeader(a.a_2.J0(2131558871, composer), null, null, composer, 0)
            } else {
                (composer as P.q_2).M()
            }
        }
         17 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                AppUiHelpers.SectionHeader(a.a_2.J0(2131558855, composer), null, null, composer, 0)
            } else {
                (composer as P.q_2).M()
            }
        }
         18 -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                AppUiHelpers.SectionHeader(a.a_2.J0(2131558854, composer), null, null, composer, 0)
            } else {
                (composer as P.q_2).M()
            }
        }
         else -> {
            val scope: y.c_2 = p1 as y.c_2
            val composer: P.m_2 = p2 as P.m_2
            val changed: Int = (p3 as Number).toInt()
            if (changed and 17 != 16 || !(composer as P.q_2).y()) {
                // Reached for index 19 and for any index not matched above, including negative
                // ones.
                AppUiHelpers.SectionHeader(a.a_2.J0(2131558890, composer), null, null, composer, 0)
            } else {
                (composer as P.q_2).M()
            }
        }
         }
    }

    /**
     * Property names do not decide behavior; only the index does, so dividerItem runs case 4's
     * M.F3.a call and versionInfo runs case 15.
     */
    companion object {
        val textButtonFirst: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(0)
        val textButtonSecond: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(1)
        val spacerItem: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(2)
        val textButtonThird: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(3)
        val dividerItem: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(4)
        val titledItem: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(5)
        val textButtonFourth: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(6)
        val textButtonFifth: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(7)
        val textButtonSixth: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(8)
        val textButtonSeventh: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(9)
        val iconRowItem: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(10)
        val closeButton: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(11)
        val copyCommandButton: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(12)
        val textButtonItem: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(13)
        val spacerItemTwo: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(14)
        val versionInfo: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(15)
        val textItemSixteen: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(16)
        val textItemSeventeen: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(17)
        val textItemEighteen: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(18)
        val textItemNineteen: (Any?, Any?, Any?) -> Unit = SettingsItemLambda(19)
    }
}
