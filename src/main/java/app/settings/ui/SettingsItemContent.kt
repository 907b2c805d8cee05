/*
 * Renders one settings row per instance, and the constructor's variant chooses which one: 0 gives
 * a title text beside a button, 1 the theme row, 2 the language row, 3 the Termux build-tools row
 * and anything else the permission-mode row. Each branch may first return early through y() and
 * M(). It then reads its title and subtitle from settingsState. Its click handler comes from H(),
 * and a new MutableStateAction is built and passed to c0 only when H() returns the empty sentinel.
 * The dark-mode and translate icons are built once and kept in static fields.
 */
package app.settings.ui

import M.O3
import M.V3
import M.W3
import P.c1
import P.d0_2
import app.provider.AppSettings
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.ui.util.SettingsItem
import app.ui.util.buildToolsIcon
import com.quadavia.agent.R
import i0.q0_2
import x.j0_2
import x.l0_2
import M.i
import P.H
import P.M
import P.O
import P.P_3
import P.S
import P.W
import P.c0
import P.f0
import P.k
import P.l
import P.m
import P.p
import P.y
import b0.i
import app.settings.ui.MutableStateAction

/**
 * The type of each state's value depends on the variant. settingsState holds an AppSettings for
 * variants 1, 2 and the default, a Boolean for variant 3, and is only wrapped in a handler for
 * variant 0. messagesState must hold a List for variant 0. A mismatched value throws
 * ClassCastException when the row is composed.
 */
class SettingsItemContent(
    private val settingsState: d0_2<*>,
    private val messagesState: d0_2<*>,
    private val variant: Int
) : Function3<y.c_2, P.m_2, Int, Unit> {
    override fun invoke(item: y.c_2, composer: P.m_2, key: Int) {
        // This sentinel is compared by identity against H() in every branch to decide whether a
        // click handler must be created and passed to c0.
        val empty = P.l_2.b
        when (variant) {
            0 -> {
                // Skip when nothing changed since the last composition
                if ((key and 0x11) == 16) {
                    // Worked example: key 16 gives 16 and 0x11 = 16, so y() is consulted, and if
                    // it returns true then M() runs and nothing is emitted. Key 17 or key 0 fails
                    // the test, so the row is always built. Every branch repeats this check first.
                    val skippingComposer = composer as P.q_2
                    if (skippingComposer.y()) {
                        skippingComposer.M()
                        return
                    }
                }
                val modifier = b0.q_2.Companion
                val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
                modifier.i(fillMaxWidth)
                // rowModifier is built from fillMaxWidth with 8f as the second numeric argument;
                // it is what gets materialized below and handed on with A0.k_2.d.
                val rowModifier = androidx.compose.foundation.layout.a_2.m(fillMaxWidth, 0.0f, 8f, 0.0f, 0.0f, 13)
                val verticalAlignment = b0.b_2.l
                // measurePolicy combines x.m_2.a with the vertical alignment b0.b_2.l and is set
                // with A0.k_2.f just below.
                val measurePolicy = j0_2.a(x.m_2.a, verticalAlignment, composer, 48)
                val composerImpl = composer as P.q_2
                val compositeKeyHash = composerImpl.P_3
                val localMap = composerImpl.m()
                val materializedModifier = b0.a_2.d(composer, rowModifier)
                val nodeFactory = A0.k_2.b
                composerImpl.W()
                // The flag O chooses whether l(nodeFactory) or f0() runs; the P.d_2.S updates
                // below follow in either case.
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.f0()
                }
                P.d_2.S(composer, A0.k_2.f, measurePolicy)
                P.d_2.S(composer, A0.k_2.e, localMap)
                val setCompositeKeyHash = A0.k_2.g
                // The hash step runs when O is set or when H() differs from the hash read from
                // P_3, so a matching hash skips it.
                if (composerImpl.O || composerImpl.H() != compositeKeyHash) {
                    p.s_2.h(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                P.d_2.S(composer, A0.k_2.d, materializedModifier)
                // The title comes from the assistant_brain_runtime resource and is drawn with the
                // style read from W3.a through k.
                val title = a.a_2.J0(R.string.assistant_brain_runtime, composer)
                val textStyle = (composerImpl.k(W3.a) as V3).i
                O3.b(title, l0_2.a(modifier), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0,
                    0, 65532)
                // Each S(key) in this class is closed by a p(false) before the next S or the final
                // item call; keep that pairing and the distinct integer keys when adding groups.
                composerImpl.S(-888615084)
                var onClick = composerImpl.H()
                if (onClick === empty) {
                    // Unlike the other branches, this handler wraps settingsState with code 2
                    // rather than messagesState.
                    onClick = MutableStateAction(settingsState, 2)
                    composerImpl.c0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val onClickAction = onClick as () -> Unit
                composerImpl.p(false)
                // The third argument is true only for a non-empty list: an empty messagesState
                // list passes false, and a list with one element passes true. A value that is not
                // a List makes the cast throw.
                M.e1_2.g(onClickAction, null, !(messagesState.value as List<*>).isEmpty(), null, null,
                    SettingsComposableSingletons.buttonContent, composer, 196614, 26)
                // This is the only p(true) call in the class and comes after the row's children.
                // The other branches never call W() and end with the SettingsItem call instead.
                composerImpl.p(true)
            }
            1 -> {
                if ((key and 0x11) == 16) {
                    val skippingComposer = composer as P.q_2
                    if (skippingComposer.y()) {
                        skippingComposer.M()
                        return
                    }
                }
                // Build the cached "Outlined.DarkMode" icon on first use
                var darkModeIcon = a.a_2.d
                // The field is static, so once it is set every later composition and every
                // instance reuses the icon; the path is built only while it is null.
                if (darkModeIcon == null) {
                    val iconBuilder = o0.e_2("Outlined.DarkMode", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = q0_2(i0.B_2.b)
                    val path = c1(1)
                    path.h(9.37f, 5.51f)
                    path.b(9.19f, 6.15f, 9.1f, 6.82f, 9.1f, 7.5f)
                    path.c(0.0f, 4.08f, 3.32f, 7.4f, 7.4f, 7.4f)
                    path.c(0.68f, 0.0f, 1.35f, -0.09f, 1.99f, -0.27f)
                    path.b(17.45f, 17.19f, 14.93f, 19.0f, 12.0f, 19.0f)
                    path.c(-3.86f, 0.0f, -7.0f, -3.14f, -7.0f, -7.0f)
                    path.b(5.0f, 9.07f, 6.81f, 6.55f, 9.37f, 5.51f)
                    path.a()
                    path.h(12.0f, 3.0f)
                    path.c(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                    path.k(4.03f, 9.0f, 9.0f, 9.0f)
                    path.k(9.0f, -4.03f, 9.0f, -9.0f)
                    path.c(0.0f, -0.46f, -0.04f, -0.92f, -0.1f, -1.36f)
                    path.c(-0.98f, 1.37f, -2.58f, 2.26f, -4.4f, 2.26f)
                    path.c(-2.98f, 0.0f, -5.4f, -2.42f, -5.4f, -5.4f)
                    path.c(0.0f, -1.81f, 0.89f, -3.42f, 2.26f, -4.4f)
                    path.b(12.92f, 3.04f, 12.46f, 3.0f, 12.0f, 3.0f)
                    path.f(12.0f, 3.0f)
                    path.a()
                    o0.e_2.a(iconBuilder, path.b, fill)
                    darkModeIcon = iconBuilder.b()
                    a.a_2.d = darkModeIcon
                }
                val title = a.a_2.J0(R.string.settings_theme, composer)
                val theme = (settingsState.value as AppSettings).theme
                val composerImpl = composer as P.q_2
                composerImpl.S(23803709)
                // The when is exhaustive over ModeOption and so needs no else branch, which means
                // a new constant there stops this from compiling until it gets a label.
                val themeLabel = when (theme) {
                    ModeOption.SYSTEM -> R.string.theme_system
                    ModeOption.LIGHT -> R.string.theme_light
                    ModeOption.DARK -> R.string.theme_dark
                }
                val subtitle = a.a_2.J0(themeLabel, composerImpl)
                composerImpl.p(false)
                composerImpl.S(30315763)
                var onClick = composerImpl.H()
                if (onClick === empty) {
                    // The language, Termux and permission rows build the same handler around
                    // messagesState with codes 11, 12 and 13; the rows' handlers differ only in
                    // this number.
                    onClick = MutableStateAction(messagesState, 10)
                    composerImpl.c0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val onClickAction = onClick as () -> Unit
                composerImpl.p(false)
                // The icon, the resolved title and subtitle and the stored handler go to
                // SettingsItem, with 0L and null filling the fourth and fifth parameters.
                SettingsItem(darkModeIcon, title, subtitle, 0L, null, onClickAction, composerImpl, 196608, 24)
            }
            2 -> {
                if ((key and 0x11) == 16) {
                    val skippingComposer = composer as P.q_2
                    if (skippingComposer.y()) {
                        skippingComposer.M()
                        return
                    }
                }
                // Build the cached "Outlined.Translate" icon on first use
                var translateIcon = s0.f_2.j_2
                // This follows the dark-mode pattern but is cached in s0.f_2.j_2, so the two icons
                // never share a field.
                if (translateIcon == null) {
                    val iconBuilder = o0.e_2("Outlined.Translate", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = q0_2(i0.B_2.b)
                    val path = c1(1)
                    path.h(12.87f, 15.07f)
                    path.g(-2.54f, -2.51f)
                    path.g(0.03f, -0.03f)
                    path.c(1.74f, -1.94f, 2.98f, -4.17f, 3.71f, -6.53f)
                    path.f(17.0f, 6.0f)
                    path.f(17.0f, 4.0f)
                    path.e(-7.0f)
                    path.f(10.0f, 2.0f)
                    path.f(8.0f, 2.0f)
                    path.m(2.0f)
                    path.f(1.0f, 4.0f)
                    path.m(1.99f)
                    path.e(11.17f)
                    path.b(11.5f, 7.92f, 10.44f, 9.75f, 9.0f, 11.35f)
                    path.b(8.07f, 10.32f, 7.3f, 9.19f, 6.69f, 8.0f)
                    path.e(-2.0f)
                    path.c(0.73f, 1.63f, 1.73f, 3.17f, 2.98f, 4.56f)
                    path.g(-5.09f, 5.02f)
                    path.f(4.0f, 19.0f)
                    path.g(5.0f, -5.0f)
                    path.g(3.11f, 3.11f)
                    path.g(0.76f, -2.04f)
                    path.a()
                    path.h(18.5f, 10.0f)
                    path.e(-2.0f)
                    path.f(12.0f, 22.0f)
                    path.e(2.0f)
                    path.g(1.12f, -3.0f)
                    path.e(4.75f)
                    path.f(21.0f, 22.0f)
                    path.e(2.0f)
                    path.g(-4.5f, -12.0f)
                    path.a()
                    path.h(15.88f, 17.0f)
                    path.g(1.62f, -4.33f)
                    path.f(19.12f, 17.0f)
                    path.e(-3.24f)
                    path.a()
                    o0.e_2.a(iconBuilder, path.b, fill)
                    translateIcon = iconBuilder.b()
                    s0.f_2.j_2 = translateIcon
                }
                val title = a.a_2.J0(R.string.settings_language, composer)
                val locale = (settingsState.value as AppSettings).locale
                val composerImpl = composer as P.q_2
                composerImpl.S(-894366209)
                // The when is exhaustive over LanguageSetting: SYSTEM, CHINESE and ENGLISH each
                // map to a resource, and a new constant would need a branch here.
                val localeLabel = when (locale) {
                    LanguageSetting.SYSTEM -> R.string.language_system
                    LanguageSetting.CHINESE -> R.string.language_chinese
                    LanguageSetting.ENGLISH -> R.string.language_english
                }
                val subtitle = a.a_2.J0(localeLabel, composerImpl)
                composerImpl.p(false)
                composerImpl.S(30325974)
                var onClick = composerImpl.H()
                if (onClick === empty) {
                    onClick = MutableStateAction(messagesState, 11)
                    composerImpl.c0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val onClickAction = onClick as () -> Unit
                composerImpl.p(false)
                SettingsItem(translateIcon, title, subtitle, 0L, null, onClickAction, composerImpl, 196608, 24)
            }
            3 -> {
                if ((key and 0x11) == 16) {
                    val skippingComposer = composer as P.q_2
                    if (skippingComposer.y()) {
                        skippingComposer.M()
                        return
                    }
                }
                val icon = buildToolsIcon()
                // Here settingsState holds a Boolean, not AppSettings: true selects the granted
                // text and false the Termux prompt. Unlike the other rows, the title and both
                // subtitles are literals rather than a.a_2.J0 resource lookups.
                val subtitle = if (settingsState.value as Boolean) "Command permission granted · packages, Java, Gradle and APK builds" else "Connect Termux to install tools and build Android apps"
                val composerImpl = composer as P.q_2
                composerImpl.S(30342680)
                var onClick = composerImpl.H()
                if (onClick === empty) {
                    onClick = MutableStateAction(messagesState, 12)
                    composerImpl.c0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val onClickAction = onClick as () -> Unit
                composerImpl.p(false)
                SettingsItem(icon, "Build tools / Termux", subtitle, 0L, null, onClickAction, composerImpl, 196656, 24)
            }
            else -> {
                if ((key and 0x11) == 16) {
                    val skippingComposer = composer as P.q_2
                    if (skippingComposer.y()) {
                        skippingComposer.M()
                        return
                    }
                }
                // This branch keeps no icon field of its own; the icon is requested from
                // a.a_2.y0() on every pass that is not skipped.
                val icon = a.a_2.y0()
                val title = a.a_2.J0(R.string.assistant_tools_title, composer)
                val permissionMode = (settingsState.value as AppSettings).permissionMode
                val composerImpl = composer as P.q_2
                composerImpl.S(451208803)
                // The when is exhaustive over the four PermissionMode constants, and each maps to
                // its permission_mode_* string.
                val permissionLabel = when (permissionMode) {
                    PermissionMode.WORKSPACE -> R.string.permission_mode_workspace
                    PermissionMode.FULL_ACCESS -> R.string.permission_mode_full_access
                    PermissionMode.READ_ONLY -> R.string.permission_mode_read_only
                    PermissionMode.MANUAL -> R.string.permission_mode_manual
                }
                val subtitle = a.a_2.J0(permissionLabel, composerImpl)
                composerImpl.p(false)
                composerImpl.S(30353464)
                var onClick = composerImpl.H()
                if (onClick === empty) {
                    onClick = MutableStateAction(messagesState, 13)
                    composerImpl.c0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val onClickAction = onClick as () -> Unit
                composerImpl.p(false)
                SettingsItem(icon, title, subtitle, 0L, null, onClickAction, composerImpl, 196608, 24)
            }
        }
    }
}
