/*
 * Emits one of twenty composable bodies picked by caseIndex: cases 0 to 18 have their own
 * branches, and any other value, negative ones included, runs the else branch. Cases 1 and 3 call
 * impl.W() three times (outer, row, text), draw an icon and two O3.b texts, then place M.e1_2.k
 * and M.e1_2.f between three impl.p(true) calls. Case 2 builds one row holding a cached warning
 * icon and a message. Every branch forwards the constructor's content unchanged. The top-bar
 * branches (8, 11, 14 and else) wrap content in a new ChatContentLambda with index 7, 10, 13 or
 * 18, so one body nests another.
 */
package app.chat.ui

import M.O3
import M.U3
import M.V3
import M.W3
import app.backlog.BacklogComposables
import app.chat.notice.NoticeComposables
import app.help.HelpActionComposables
import app.help.HelpComposables
import app.license.LicenseComposables
import app.personalization.PersonalizationComposables

// Composable bodies shared by several screens; caseIndex selects which one runs.
class ChatContentLambda(val content: () -> Unit, val caseIndex: Int) : (P.m_2, Int) -> Unit {
    /**
     * Every branch starts with the same guard on changed and otherwise makes its calls in a fixed
     * order. The instance keeps only content and caseIndex, so colors and typography are read
     * again through impl.k on each call.
     */
    override fun invoke(composer: P.m_2, changed: Int) {
        // These are read before the when so cases 1 to 3 can share them. horizontalAlignment feeds
        // the outer and text policies of cases 1 and 3, and verticalAlignment feeds the row
        // policies of cases 1, 2 and 3.
        val horizontalAlignment = b0.b_2.n
        val verticalAlignment = b0.b_2.l
        when (caseIndex) {
            0 -> {
                // Only the low two bits of changed are tested. With changed = 6, 6 and 3 = 2, so
                // impl.y() is consulted, and if it returns true, impl.M() runs and the branch
                // returns before any other call. With changed = 7 or 0 the test fails and the body
                // runs. Every branch below repeats this guard.
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Passes content and ChatComposables.textButtonLabel to M.e1_2.k. Cases 4, 5, 6, 9
                // and 17 make the same call with another composable in that argument slot and the
                // same trailing 805306368, 510.
                M.e1_2.k(content, null, false, null, null, null, null, null, null, ChatComposables.textButtonLabel, composer, 805306368, 510)
            }
            1 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // In case 1, the outer group uses x.t_2.a(x.m_2.c, horizontalAlignment) as its
                // policy and the bare modifier. Its impl.P_3 and impl.m() values are captured
                // before impl.W() and written after it.
                val modifier = b0.q_2.Companion
                val columnArrangement = x.m_2.c
                val columnPolicy = x.t_2.a(columnArrangement, horizontalAlignment, composer, 0)
                val impl = composer as P.q_2
                val columnHash = impl.P_3
                val columnLocals = impl.m()
                val columnModifier = b0.a_2.d(composer, modifier)
                val nodeFactory = A0.k_2.b
                // The same sequence follows each W() in this case for the outer, row and text
                // groups. impl.l(nodeFactory) runs when impl.O is true and impl.f0() runs
                // otherwise. Then policy, locals, hash and modifier go through the A0.k_2 setters
                // f, e, g and d, in that order.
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
                val setHash = A0.k_2.g
                // The hash step is the only conditional write. It is skipped when impl.O is false
                // and impl.H() already equals columnHash, while policy, locals and modifier go
                // through P.d_2.S every time.
                if (impl.O || impl.H() != columnHash) {
                    p.s_2.h(columnHash, impl, columnHash, setHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, setModifier, columnModifier)
                // Row: icon, then title and body text
                val spacing = 12f
                // spacing supplies the second and fourth of the four values here (18, 12, 8, 12)
                // and the first argument of the row policy, so changing it moves all three
                // together.
                val rowModifier = androidx.compose.foundation.layout.a_2.l(modifier, 18f, spacing, 8f, spacing)
                val rowPolicy = A0.I.q(spacing, verticalAlignment, composer, 54)
                val rowHash = impl.P_3
                val rowLocals = impl.m()
                val rowMaterialized = b0.a_2.d(composer, rowModifier)
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, rowPolicy)
                P.d_2.S(composer, setLocals, rowLocals)
                if (impl.O || impl.H() != rowHash) {
                    p.s_2.h(rowHash, impl, rowHash, setHash)
                }
                P.d_2.S(composer, setModifier, rowMaterialized)
                // Case 1 takes its icon from s0.f_2.G() and tints icon, title and body with field
                // z of the M.a0_2 read through localColors. Case 3 instead uses e3.a_2.D(), field
                // s for icon and body, and 0L for the title color.
                val icon = s0.f_2.G()
                val iconModifier = androidx.compose.foundation.layout.c_2.i(modifier, 20f)
                val localColors = M.c0_2.a
                M.V0_2.a(icon, null, iconModifier, (impl.k(localColors) as M.a0_2).z, composer, 432, 0)
                val textModifier = x.l0_2.a(modifier)
                // The text group's policy takes x.j(2f) where the outer group's takes x.m_2.c.
                // Both use horizontalAlignment.
                val textPolicy = x.t_2.a(x.j(2f), horizontalAlignment, composer, 6)
                val textHash = impl.P_3
                val textLocals = impl.m()
                val textMaterialized = b0.a_2.d(composer, textModifier)
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, textPolicy)
                P.d_2.S(composer, setLocals, textLocals)
                if (impl.O || impl.H() != textHash) {
                    p.s_2.h(textHash, impl, textHash, setHash)
                }
                P.d_2.S(composer, setModifier, textMaterialized)
                // Title and body strings come from a.a_2.J0 with fixed resource ids. The title
                // uses typography field m and the body uses field l of the V3 read through W3.a.
                val title = a.a_2.J0(2131558600, composer)
                val localTypography = W3.a
                val titleStyle = (impl.k(localTypography) as V3).m
                O3.b(title, null, (impl.k(localColors) as M.a0_2).z, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, titleStyle, composer, 0, 0, 65530)
                val body = a.a_2.J0(2131558598, composer)
                val bodyStyle = (impl.k(localTypography) as V3).l
                O3.b(body, null, (impl.k(localColors) as M.a0_2).z, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, bodyStyle, composer, 0, 0, 65530)
                // The three impl.p(true) calls come in reverse order of the three impl.W() calls
                // (text, row, outer). M.e1_2.k comes after the first and M.e1_2.f after the
                // second, so keep their order relative to these calls when editing.
                impl.p(true)
                M.e1_2.k(content, null, false, null, null, null, null, null, null, ChatComposables.infoCardButtonLabel, composer, 805306368, 510)
                impl.p(true)
                // Uses field B of the same M.a0_2, not the z used for the icon and texts.
                M.e1_2.f(null, 0.0f, (impl.k(localColors) as M.a0_2).B, composer, 0, 3)
                impl.p(true)
            }
            2 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                val modifier = b0.q_2.Companion
                val verticalPadding = 8f
                // Case 2 calls impl.W() once and impl.p(true) once, around a single row whose
                // modifier takes 16, 8, 4, 8. verticalPadding sets both 8s.
                val rowModifier = androidx.compose.foundation.layout.a_2.l(modifier, 16f, verticalPadding, 4f, verticalPadding)
                // This policy comes from x.j0_2.a with x.m_2.a, not from the A0.I.q used by the
                // rows of cases 1 and 3.
                val rowPolicy = x.j0_2.a(x.m_2.a, verticalAlignment, composer, 48)
                val impl = composer as P.q_2
                val rowHash = impl.P_3
                val rowLocals = impl.m()
                val rowMaterialized = b0.a_2.d(composer, rowModifier)
                val nodeFactory = A0.k_2.b
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, A0.k_2.f, rowPolicy)
                P.d_2.S(composer, A0.k_2.e, rowLocals)
                val setHash = A0.k_2.g
                if (impl.O || impl.H() != rowHash) {
                    p.s_2.h(rowHash, impl, rowHash, setHash)
                }
                P.d_2.S(composer, A0.k_2.d, rowMaterialized)
                // Build the warning icon once and cache it
                var warningIcon = y3.b_2.l
                // y3.b_2.l holds the icon across calls and instances. The builder runs while the
                // field is null, and once builder.b() has been stored, later calls skip it.
                if (warningIcon == null) {
                    val builder = o0.e_2("Outlined.Warning", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val black = i0.B_2.b
                    val fill = i0.q0_2(black)
                    // The path data is written in three groups, each ended by path.a(). path.b is
                    // then added to builder with fill in one o0.e_2.a call, so all three groups
                    // share that fill.
                    val path = P.c1(1)
                    path.h(1.0f, 21.0f)
                    path.e(22.0f)
                    path.f(12.0f, 2.0f)
                    path.f(1.0f, 21.0f)
                    path.a()
                    path.h(13.0f, 18.0f)
                    path.e(-2.0f)
                    path.m(-2.0f)
                    path.e(2.0f)
                    path.m(2.0f)
                    path.a()
                    path.h(13.0f, 14.0f)
                    path.e(-2.0f)
                    path.m(-4.0f)
                    path.e(2.0f)
                    path.m(4.0f)
                    path.a()
                    o0.e_2.a(builder, path.b, fill)
                    // The stored object is the same one passed to M.V0_2.a below, on this call and
                    // on later ones.
                    warningIcon = builder.b()
                    y3.b_2.l = warningIcon
                }
                val iconModifier = androidx.compose.foundation.layout.c_2.i(modifier, 18f)
                val localColors = M.c0_2.a
                M.V0_2.a(warningIcon, null, iconModifier, (impl.k(localColors) as M.a0_2).z, composer, 432, 0)
                // Placed between the 18f icon and the message, with its own c_2.i(modifier, 10f).
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.i(modifier, 10f))
                val message = a.a_2.J0(2131558834, composer)
                val messageStyle = (impl.k(W3.a) as V3).l
                val messageColor = (impl.k(localColors) as M.a0_2).z
                // Unlike the titles in cases 1 and 3, the message passes x.l0_2.a(modifier) as its
                // second argument and 65528 as the final one.
                O3.b(message, x.l0_2.a(modifier), messageColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, messageStyle, composer, 0,
                    0, 65528)
                // Hands content to M.e1_2.g with ChatComposables.warningButtonContent. Cases 7,
                // 10, 12, 13, 16 and 18 use the same argument shape.
                M.e1_2.g(content, null, false, null, null, ChatComposables.warningButtonContent, composer, 196608, 30)
                // This is the only impl.p(true) in case 2, matching its single impl.W().
                impl.p(true)
            }
            3 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                val modifier = b0.q_2.Companion
                val columnArrangement = x.m_2.c
                // Case 3 repeats case 1 call for call. It differs in the icon source, color field
                // s instead of z, the title color, the string ids and alertCardButtonLabel.
                val columnPolicy = x.t_2.a(columnArrangement, horizontalAlignment, composer, 0)
                val impl = composer as P.q_2
                val columnHash = impl.P_3
                val columnLocals = impl.m()
                val columnModifier = b0.a_2.d(composer, modifier)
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
                val setHash = A0.k_2.g
                if (impl.O || impl.H() != columnHash) {
                    p.s_2.h(columnHash, impl, columnHash, setHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, setModifier, columnModifier)
                // Row: icon, then title and body text
                val spacing = 12f
                val rowModifier = androidx.compose.foundation.layout.a_2.l(modifier, 18f, spacing, 8f, spacing)
                val rowPolicy = A0.I.q(spacing, verticalAlignment, composer, 54)
                val rowHash = impl.P_3
                val rowLocals = impl.m()
                val rowMaterialized = b0.a_2.d(composer, rowModifier)
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, rowPolicy)
                P.d_2.S(composer, setLocals, rowLocals)
                if (impl.O || impl.H() != rowHash) {
                    p.s_2.h(rowHash, impl, rowHash, setHash)
                }
                P.d_2.S(composer, setModifier, rowMaterialized)
                val icon = e3.a_2.D()
                val iconModifier = androidx.compose.foundation.layout.c_2.i(modifier, 20f)
                val localColors = M.c0_2.a
                M.V0_2.a(icon, null, iconModifier, (impl.k(localColors) as M.a0_2).s, composer, 432, 0)
                val textModifier = x.l0_2.a(modifier)
                val textPolicy = x.t_2.a(x.j(2f), horizontalAlignment, composer, 6)
                val textHash = impl.P_3
                val textLocals = impl.m()
                val textMaterialized = b0.a_2.d(composer, textModifier)
                impl.W()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, textPolicy)
                P.d_2.S(composer, setLocals, textLocals)
                if (impl.O || impl.H() != textHash) {
                    p.s_2.h(textHash, impl, textHash, setHash)
                }
                P.d_2.S(composer, setModifier, textMaterialized)
                val title = a.a_2.J0(2131558911, composer)
                val localTypography = W3.a
                // The title passes 0L as its color and 65534 as the final argument, where case 1
                // passes field z and 65530. The body still uses field s.
                O3.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.k(localTypography) as V3).m, composer, 0, 0, 65534)
                val body = a.a_2.J0(2131558909, composer)
                val bodyStyle = (impl.k(localTypography) as V3).l
                O3.b(body, null, (impl.k(localColors) as M.a0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, bodyStyle, composer, 0, 0, 65530)
                impl.p(true)
                // Same M.e1_2.k shape as case 1, with alertCardButtonLabel.
                M.e1_2.k(content, null, false, null, null, null, null, null, null, ChatComposables.alertCardButtonLabel, composer, 805306368, 510)
                impl.p(true)
                M.e1_2.f(null, 0.0f, (impl.k(localColors) as M.a0_2).B, composer, 0, 3)
                impl.p(true)
            }
            4 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Cases 4 and 5 differ from case 0 only in the composable taken from
                // ChatButtonComposables.
                M.e1_2.k(content, null, false, null, null, null, null, null, null, ChatButtonComposables.primaryTextButtonLabel, composer, 805306368, 510)
            }
            5 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                M.e1_2.k(content, null, false, null, null, null, null, null, null, ChatButtonComposables.secondaryTextButtonLabel, composer, 805306368, 510)
            }
            6 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Passes NoticeComposables.textButtonLabel. The other arguments match case 0.
                M.e1_2.k(content, null, false, null, null, null, null, null, null, NoticeComposables.textButtonLabel, composer, 805306368, 510)
            }
            7 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Case 8 wraps this body as its navigation icon. It also runs on its own when an
                // instance is built with index 7.
                M.e1_2.g(content, null, false, null, null, LicenseComposables.backButtonIcon, composer, 196608, 30)
            }
            8 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Top bar whose navigation icon is case 7
                val navigationIcon = X.g_2.c(1492743833, ChatContentLambda(content, 7), composer)
                val localColors = M.c0_2.a
                // M.w_2.b receives LicenseComposables.topBarTitle and the navigation icon. U3.a
                // receives field p_3 of the current M.a0_2, and its result fills the seventh
                // argument.
                M.w_2.b(LicenseComposables.topBarTitle, null, navigationIcon, null, 0.0f, null,
                    U3.a(((composer as P.q_2).k(localColors) as M.a0_2).p_3, composer), composer, 390, 186)
            }
            9 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Matches case 0, with PersonalizationComposables.textButtonLabel.
                M.e1_2.k(content, null, false, null, null, null, null, null, null, PersonalizationComposables.textButtonLabel, composer, 805306368, 510)
            }
            10 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Case 11 wraps this body as its navigation icon.
                M.e1_2.g(content, null, false, null, null, PersonalizationComposables.backButtonIcon, composer, 196608, 30)
            }
            11 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Top bar whose navigation icon is case 10
                val navigationIcon = X.g_2.c(2087108163, ChatContentLambda(content, 10), composer)
                val localColors = M.c0_2.a
                M.w_2.b(PersonalizationComposables.topBarTitle, null, navigationIcon, null, 0.0f, null,
                    U3.a(((composer as P.q_2).k(localColors) as M.a0_2).p_3, composer), composer, 390, 186)
            }
            12 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Cases 12 and 13 share the M.e1_2.g shape but pass different BacklogComposables
                // members. Only case 13 is wrapped by a top bar here (case 14).
                M.e1_2.g(content, null, false, null, null, BacklogComposables.iconButtonContent, composer, 196608, 30)
            }
            13 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                M.e1_2.g(content, null, false, null, null, BacklogComposables.backButtonIcon, composer, 196608, 30)
            }
            14 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Top bar whose navigation icon is case 13
                val navigationIcon = X.g_2.c(-1907371907, ChatContentLambda(content, 13), composer)
                val localColors = M.c0_2.a
                M.w_2.b(BacklogComposables.topBarTitle, null, navigationIcon, null, 0.0f, null,
                    U3.a(((composer as P.q_2).k(localColors) as M.a0_2).p_3, composer), composer, 390, 186)
            }
            15 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Case 15 is the only branch that calls M.P0_2.a. content is its first argument
                // and BacklogComposables.fabContent its eighth.
                M.P0_2.a(content, null, null, 0L, 0L, null, null, BacklogComposables.fabContent, composer, 12582912, 126)
            }
            16 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Case 16 takes HelpActionComposables.iconButtonContent, while cases 17 and 18 use
                // HelpComposables members.
                M.e1_2.g(content, null, false, null, null, HelpActionComposables.iconButtonContent, composer, 196608, 30)
            }
            17 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                M.e1_2.k(content, null, false, null, null, null, null, null, null, HelpComposables.textButtonLabel, composer, 805306368, 510)
            }
            18 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // The else branch wraps this body as its navigation icon.
                M.e1_2.g(content, null, false, null, null, HelpComposables.backButtonIcon, composer, 196608, 30)
            }
            else -> {
                // Any caseIndex outside 0 to 18 lands here, so an unknown index shows the
                // HelpComposables.topBarTitle bar rather than throwing.
                if ((changed and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return
                    }
                }
                // Top bar whose navigation icon is case 18
                val navigationIcon = X.g_2.c(-1028897695, ChatContentLambda(content, 18), composer)
                val localColors = M.c0_2.a
                M.w_2.b(HelpComposables.topBarTitle, null, navigationIcon, null, 0.0f, null,
                    U3.a(((composer as P.q_2).k(localColors) as M.a0_2).p_3, composer), composer, 390, 186)
            }
        }
    }
}
