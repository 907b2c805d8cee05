/*
 * Draws one of six Compose screens from a single two-argument function object. Each secondary
 * constructor fixes a kind number and stores its arguments in four untyped fields, and invoke
 * switches on kind and casts those fields back to the types that branch expects. Kinds 0 and 2
 * pass a cached click handler to M.e1_2.k, kind 1 shows an image preview by load state, kind 3
 * assembles three content slots, and kind 4 shows root status with consent settings. Every other
 * kind draws an update notice. Because the fields are untyped, each constructor's storage order
 * must match the casts in its branch.
 */
package app.chat.ui

import M.O3
import M.U3
import M.V3
import M.W3
import android.content.Context
import androidx.compose.foundation.layout.FillElement
import app.about.AboutLambdas
import app.about.UpdateState
import app.model.ChatSession
import app.model.RootStatus
import app.model.SettingsState
import app.preview.ImageViews
import app.providers.ProvidersDialogContent
import app.root.RootInfo
import app.settings.SettingsLambdas
import app.status.StatusText
import app.widgets.StatusViews
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Composable content for several screens; [kind] selects which one is drawn. */
class ScreenContent private constructor(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val extra: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Kind 5 has no branch of its own and is drawn by the else branch. That branch reads primary
     * as the UpdateState, secondary as the Context, tertiary as the link String and extra as the
     * no-argument action.
     */
    constructor(state: UpdateState, context: Context, link: String, onAction: () -> Unit) :
        this(5, state, context, link, onAction)

    /**
     * Kind 0: the three states go to primary, secondary and tertiary and the view model to extra,
     * matching the casts in branch 0.
     */
    constructor(first: P.d0_2, second: P.d0_2, third: P.d0_2, model: ChatViewModel) :
        this(0, first, second, third, model)

    /**
     * The caller chooses the kind, and argument order differs from field order: otherState goes to
     * secondary, action to tertiary and target to extra. Branch 2 reads tertiary as a two-argument
     * function and extra as a ChatSession. Branch 3 reads tertiary as a no-argument function and
     * extra as a ProvidersViewModel. Any kind outside 0 to 4 reaches the else branch, which reads
     * the fields with the update-screen layout.
     */
    constructor(state: P.d0_2, action: Function<*>, target: Any?, otherState: P.d0_2, kind: Int) :
        this(kind, state, otherState, action, target)

    /**
     * Kind 4: the view model is the first parameter but is stored last, in extra. First holds the
     * RootInfo state, second the SettingsState state, and third is handed to RootSettingsHandler.
     */
    constructor(model: SettingsViewModel, first: P.d0_2, second: P.d0_2, third: P.d0_2) :
        this(4, first, second, third, model)

    /**
     * Kind 1: title and fallback are stored after the two states, so tertiary is the title and
     * extra the fallback. First is used only by the image click handler, and second must hold an
     * ImageLoadState.
     */
    constructor(title: String, first: P.d0_2, second: P.d0_2, fallback: String) :
        this(1, first, second, title, fallback)

    /**
     * Each branch casts composerObject to P.m_2 and P.q_2 and reads changedFlags as a Number. When
     * the low two bits equal 2 and impl.y() returns true, it calls impl.M() and returns Unit
     * without drawing. For example, flags 6 give 6 and 3 = 2 and may skip, while flags 7 give 3
     * and always draw.
     */
    override fun invoke(composerObject: Any?, changedFlags: Any?): Any? {
        // horizontalAlignment is shared by the column policies of kinds 1 and 4. empty is the
        // object that each impl.H() result is compared to by identity before a new handler is
        // built.
        val horizontalAlignment = b0.b_2.n
        val empty: P.X_2 = P.l_2.b
        return when (kind) {
            0 -> {
                val composer = composerObject as P.m_2
                val impl = composer as P.q_2
                if (((changedFlags as Number).toInt() and 3) == 2 && impl.y()) {
                    impl.M()
                    return Unit
                }
                impl.S(-758123533)
                val firstState = primary as P.d0_2
                val model = extra as ChatViewModel
                // The non-short-circuit or means both impl.f and impl.h run on every pass. Only
                // firstState and model are checked; secondary and tertiary are captured when
                // ChatClickAction is built.
                val changed = impl.f(firstState) or impl.h(model)
                var onClick = impl.H()
                // the click handler is remembered until the state or the view model changes
                if (changed || onClick === empty) {
                    onClick = ChatClickAction(firstState, secondary as P.d0_2, tertiary as P.d0_2, model)
                    impl.c0(onClick)
                }
                impl.p(false)
                M.e1_2.k(onClick as () -> Unit, null, false, null, null, null, null, null, null,
                    ChatDialogLambdas.buttonContent, impl, 805306368, 510)
                Unit
            }
            1 -> {
                val composer = composerObject as P.m_2
                val impl = composer as P.q_2
                if (((changedFlags as Number).toInt() and 3) == 2 && impl.y()) {
                    impl.M()
                    return Unit
                }
                val modifierCompanion = b0.q_2.Companion
                // The same sequence recurs for every nested layout in this method: read impl.P_3
                // and impl.m(), build the modifier with b0.a_2.d, and call impl.W(). Then call
                // impl.l(factory) when impl.O is true, or impl.f0() otherwise. Finally set policy,
                // locals, hash and modifier through P.d_2.S, where the hash step runs only when
                // impl.O is true or impl.H() differs from the read hash.
                val columnPolicy = x.t_2.a(x.m_2.c, horizontalAlignment, composer, 0)
                val hash = impl.P_3
                val locals = impl.m()
                val modifier = b0.a_2.d(composer, modifierCompanion)
                val factory: A0.j = A0.k_2.b
                // In this method each impl.W() is closed by a later impl.p(true) and each
                // impl.S(...) by an impl.p(false). This column closes at the end of the branch
                // after the caption, so keep those pairs balanced when adding or removing content.
                impl.W()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                val setMeasurePolicy = A0.k_2.f
                P.d_2.S(composer, setMeasurePolicy, columnPolicy)
                val setLocals = A0.k_2.e
                P.d_2.S(composer, setLocals, locals)
                val setHash = A0.k_2.g
                if (impl.O || impl.H() != hash) {
                    p.s_2.h(hash, impl, hash, setHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, setModifier, modifier)
                // The cast assumes secondary holds an ImageLoadState. The handled cases are the
                // ImageLoading object, ImageLoadFailed carrying message, and ImageLoaded carrying
                // bitmap.
                val value = (secondary as P.d0_2).value as ImageLoadState
                val title = tertiary as String
                val fallback = extra as String
                // loading indicator, error text or the loaded image
                if (value == ImageLoading) {
                    impl.S(1557324309)
                    // In the loading case, a nested box sized with 120f holds an M.m2_2.a call
                    // sized 28f. The box is closed by impl.p(true) before its group's
                    // impl.p(false).
                    val boxModifier = androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.c_2.a, 120f)
                    val boxPolicy = x.q_2.e(b0.b_2.f, false)
                    val boxHash = impl.P_3
                    val boxLocals = impl.m()
                    val boxMaterialized = b0.a_2.d(composer, boxModifier)
                    impl.W()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.f0()
                    }
                    P.d_2.S(composer, setMeasurePolicy, boxPolicy)
                    P.d_2.S(composer, setLocals, boxLocals)
                    if (impl.O || impl.H() != boxHash) {
                        p.s_2.h(boxHash, impl, boxHash, setHash)
                    }
                    P.d_2.S(composer, setModifier, boxMaterialized)
                    M.m2_2.a(0.0f, 0, 6, 30, 0L, 0L, composer,
                        androidx.compose.foundation.layout.c_2.i(modifierCompanion, 28f))
                    impl.p(true)
                    impl.p(false)
                } else if (value is ImageLoadFailed) {
                    // The failed case draws only value.message, padded 16f, using color w and
                    // style l read through impl.k from the color and typography locals.
                    impl.S(1032622451)
                    val message = value.message
                    val color = (impl.k(M.c0_2.a) as M.a0_2).w
                    val style = (impl.k(W3.a) as V3).l
                    O3.b(message, androidx.compose.foundation.layout.a_2.i(modifierCompanion, 16f), color, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65528)
                    impl.p(false)
                } else {
                    // A state value that matches none of the three cases closes its group and then
                    // throws the result of F0.e_2(0). A new ImageLoadState subtype therefore needs
                    // its own branch here.
                    if (value !is ImageLoaded) {
                        impl.S(1557322638)
                        impl.p(false)
                        throw F0.e_2(0)
                    }
                    impl.S(1032826214)
                    val bitmap = value.bitmap
                    // The image label uses the same test as the caption below, so label and
                    // caption always show the same text.
                    val label = if (k3.s_2.W0(title)) fallback else title
                    val scale = y0.n_2.c
                    // The height value 420f goes to c_2.e. The modifier is then wrapped by
                    // androidx.compose.foundation.a_2.d together with the cached StateAction
                    // before it reaches previewImage.
                    val imageModifier = androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.c_2.a, 0.0f, 420f, 1)
                    impl.S(1557343424)
                    val firstState = primary as P.d0_2
                    // The handler is rebuilt only when firstState reports a change or impl.H()
                    // returned empty. StateAction gets firstState and the fixed value 19.
                    val changed = impl.f(firstState)
                    var onClick = impl.H()
                    if (changed || onClick === empty) {
                        onClick = StateAction(firstState, 19)
                        impl.c0(onClick)
                    }
                    impl.p(false)
                    ImageViews.previewImage(bitmap, label,
                        androidx.compose.foundation.a_2.d(imageModifier, false, null, onClick as () -> Unit, 7),
                        scale, composer, 24576)
                    impl.p(false)
                }
                // caption falls back to the second text when the title is blank
                val caption = if (k3.s_2.W0(title)) fallback else title
                val captionStyle = (impl.k(W3.a) as V3).o
                val captionColor = (impl.k(M.c0_2.a) as M.a0_2).s
                // The caption is drawn after each branch that does not throw, with 10f padding,
                // color s and style o. impl.p(true) then closes the outer column.
                O3.b(caption, androidx.compose.foundation.layout.a_2.i(modifierCompanion, 10f), captionColor, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, captionStyle, composer, 48, 0, 65528)
                impl.p(true)
                Unit
            }
            2 -> {
                val composer = composerObject as P.m_2
                val impl = composer as P.q_2
                if (((changedFlags as Number).toInt() and 3) == 2 && impl.y()) {
                    impl.M()
                    return Unit
                }
                impl.S(-430744413)
                val firstState = primary as P.d0_2
                val callback = tertiary as Function2<*, *, *>
                val session = extra as ChatSession
                // All three checks run on every pass because of the non-short-circuit or, and the
                // handler is rebuilt when any of them reports true.
                val changed = impl.f(firstState) or impl.f(callback) or impl.h(session)
                var onClick = impl.H()
                if (changed || onClick === empty) {
                    // ChatClickAction receives the callback, the session, both states and the
                    // fixed value 3. secondary is captured here but takes no part in the change
                    // check.
                    onClick = ChatClickAction(callback, session, firstState, secondary as P.d0_2, 3)
                    impl.c0(onClick)
                }
                impl.p(false)
                M.e1_2.k(onClick as () -> Unit, null, false, null, null, null, null, null, null,
                    ChatActionLambdas.buttonContent, impl, 805306368, 510)
                Unit
            }
            3 -> {
                val composer = composerObject as P.m_2
                // Unlike the other branches, the cast to P.q_2 happens only inside the flags test.
                // The code below casts again where the theme color is read.
                if (((changedFlags as Number).toInt() and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.y()) {
                        impl.M()
                        return Unit
                    }
                }
                // dialog assembled from three remembered composable slots
                val firstState = primary as P.d0_2
                // Each slot is wrapped by X.g_2.c with its own constant key. primary feeds
                // StateContent, tertiary feeds CallbackContent, and extra together with secondary
                // feeds ProvidersDialogContent.
                val stateContent = X.g_2.c(1590189807, StateContent(firstState, 6), composer)
                val callback = tertiary as () -> Unit
                val callbackContent = X.g_2.c(-690932111, CallbackContent(callback, 12), composer)
                val model = extra as ProvidersViewModel
                val providersContent = X.g_2.c(2125583322,
                    ProvidersDialogContent(model, secondary as P.d0_2, 0), composer)
                // The three slots go to M.w_2.b together with a value from U3.a, computed from the
                // p_3 entry of the color local.
                M.w_2.b(stateContent, null, callbackContent, providersContent, 0.0f, null,
                    U3.a(((composer as P.q_2).k(M.c0_2.a) as M.a0_2).p_3, composer), composer, 3462, 178)
                Unit
            }
            4 -> {
                val composer = composerObject as P.m_2
                val impl = composer as P.q_2
                if (((changedFlags as Number).toInt() and 3) == 2 && impl.y()) {
                    impl.M()
                    return Unit
                }
                val modifierCompanion = b0.q_2.Companion
                // The outer column gets 16f padding and 10f spacing between children, built with
                // x.j(10f).
                val padded = androidx.compose.foundation.layout.a_2.i(modifierCompanion, 16f)
                val spacing = x.j(10f)
                val columnPolicy = x.t_2.a(spacing, horizontalAlignment, composer, 6)
                val hash = impl.P_3
                val locals = impl.m()
                val columnModifier = b0.a_2.d(composer, padded)
                val factory: A0.j = A0.k_2.b
                impl.W()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                val setMeasurePolicy = A0.k_2.f
                P.d_2.S(composer, setMeasurePolicy, columnPolicy)
                val setLocals = A0.k_2.e
                P.d_2.S(composer, setLocals, locals)
                val setHash = A0.k_2.g
                if (impl.O || impl.H() != hash) {
                    p.s_2.h(hash, impl, hash, setHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, setModifier, columnModifier)
                // header row: heading and status chip
                val verticalAlignment = b0.b_2.l
                // The header row uses 8f spacing and is closed by impl.p(true) after the status
                // chip.
                val headerPolicy = A0.I.q(8f, verticalAlignment, composer, 54)
                val headerHash = impl.P_3
                val headerLocals = impl.m()
                val headerModifier = b0.a_2.d(composer, modifierCompanion)
                impl.W()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, headerPolicy)
                P.d_2.S(composer, setLocals, headerLocals)
                if (impl.O || impl.H() != headerHash) {
                    p.s_2.h(headerHash, impl, headerHash, setHash)
                }
                P.d_2.S(composer, setModifier, headerModifier)
                val heading = a.a_2.J0(2131558840, composer)
                val typographyLocal = W3.a
                val headingStyle = (impl.k(typographyLocal) as V3).h
                O3.b(heading, x.l0_2.a(modifierCompanion), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, headingStyle, composer, 0, 0, 65532)
                val rootState = primary as P.d0_2
                // The chip's third argument is true only when the status equals
                // RootStatus.GRANTED. The same status label is computed again for the first info
                // row.
                val statusLabel = StatusText.label((rootState.value as RootInfo).status, composer)
                val info = rootState.value as RootInfo
                StatusViews.statusChip(statusLabel, null, info.status == RootStatus.GRANTED, composer, 0, 2)
                impl.p(true)
                StatusViews.infoRow(a.a_2.J0(2131558839, composer),
                    StatusText.label((rootState.value as RootInfo).status, composer), null, false, composer, 0, 12)
                val path = (rootState.value as RootInfo).path
                // The path, version, checkedAt and message rows each sit in their own impl.S group
                // and are drawn only when that RootInfo field is non-null. The group is still
                // opened and closed when its row is skipped.
                impl.S(-2017536403)
                if (path != null) {
                    StatusViews.infoRow(a.a_2.J0(2131558845, composer), path, null, true, composer, 3072, 4)
                }
                impl.p(false)
                val version = (rootState.value as RootInfo).version
                impl.S(-2017526341)
                if (version != null) {
                    StatusViews.infoRow(a.a_2.J0(2131558836, composer), version, null, false, composer, 0, 12)
                }
                impl.p(false)
                val checkedAt = (rootState.value as RootInfo).checkedAt
                impl.S(-2017517748)
                if (checkedAt != null) {
                    // checkedAt is treated as epoch milliseconds by Date and formatted in the
                    // default locale and time zone. For example, 0 in a UTC default zone gives
                    // 1970-01-01 00:00:00.
                    val time = checkedAt.toLong()
                    val label = a.a_2.J0(2131558835, composer)
                    val locale = Locale.getDefault()
                    val formatted = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(Date(time))
                    StatusViews.infoRow(label, formatted, null, false, composer, 0, 12)
                }
                impl.p(false)
                val message = (rootState.value as RootInfo).message
                impl.S(-2017508669)
                if (message != null) {
                    val messageStyle = (impl.k(typographyLocal) as V3).l
                    O3.b(message, null, (impl.k(M.c0_2.a) as M.a0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, messageStyle, composer, 0, 0, 65530)
                }
                impl.p(false)
                val colorsLocal = M.c0_2.a
                // M.e1_2.f is placed between the status rows and the consent row, using the B
                // entry of the color local.
                M.e1_2.f(null, 0.0f, (impl.k(colorsLocal) as M.a0_2).B, composer, 0, 3)
                // consent row: texts and toggle
                val toggleRowPolicy = x.j0_2.a(x.m_2.a, verticalAlignment, composer, 48)
                val toggleRowHash = impl.P_3
                val toggleRowLocals = impl.m()
                val toggleRowModifier = b0.a_2.d(composer, modifierCompanion)
                impl.W()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, toggleRowPolicy)
                P.d_2.S(composer, setLocals, toggleRowLocals)
                if (impl.O || impl.H() != toggleRowHash) {
                    p.s_2.h(toggleRowHash, impl, toggleRowHash, setHash)
                }
                P.d_2.S(composer, setModifier, toggleRowModifier)
                val textsModifier = x.l0_2.a(modifierCompanion)
                val textsPolicy = x.t_2.a(x.m_2.c, horizontalAlignment, composer, 0)
                val textsHash = impl.P_3
                val textsLocals = impl.m()
                val textsMaterialized = b0.a_2.d(composer, textsModifier)
                impl.W()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, setMeasurePolicy, textsPolicy)
                P.d_2.S(composer, setLocals, textsLocals)
                if (impl.O || impl.H() != textsHash) {
                    p.s_2.h(textsHash, impl, textsHash, setHash)
                }
                P.d_2.S(composer, setModifier, textsMaterialized)
                // The first text in the column uses style j with no explicit color, while the
                // consent line below uses color s and style o.
                O3.b(a.a_2.J0(2131558847, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, (impl.k(typographyLocal) as V3).j, composer, 0, 0, 65534)
                val consentLabel = a.a_2.J0(2131558823, composer)
                val settingsState = secondary as P.d0_2
                // The consent text joins consentLabel, a colon with a space, and one of two
                // strings chosen by rootConsentGranted.
                val consentText = consentLabel + ": " + a.a_2.J0(
                    if ((settingsState.value as SettingsState).rootConsentGranted) 2131558822 else 2131558824,
                    composer)
                val consentStyle = (impl.k(typographyLocal) as V3).o
                O3.b(consentText, null, (impl.k(colorsLocal) as M.a0_2).s, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, consentStyle, composer, 0, 0, 65530)
                impl.p(true)
                // The toggle shows rootEnabled from the settings state. Its handler gets the
                // model, that state and tertiary, and is rebuilt when the state or the model
                // reports a change.
                val enabled = (settingsState.value as SettingsState).rootEnabled
                impl.S(-386973870)
                val model = extra as SettingsViewModel
                val changed = impl.f(settingsState) or impl.h(model)
                var onToggle = impl.H()
                if (changed || onToggle === empty) {
                    onToggle = RootSettingsHandler(model, settingsState, tertiary as P.d0_2)
                    impl.c0(onToggle)
                }
                impl.p(false)
                androidx.compose.material3.a_2.a(enabled, onToggle as (Boolean) -> Unit, null, null, false, null,
                    null, composer, 0, 124)
                impl.p(true)
                // revoke button, shown only while consent is granted
                impl.S(-2017437085)
                // The consent flag is read again from the state here, so the revoke action follows
                // rootConsentGranted on each pass. Its inner group rebuilds the handler only when
                // the model reports a change.
                if ((settingsState.value as SettingsState).rootConsentGranted) {
                    impl.S(-2017433866)
                    val modelChanged = impl.h(model)
                    var onRevoke = impl.H()
                    if (modelChanged || onRevoke === empty) {
                        // The handler is built from the model, SettingsViewModel's class, the
                        // method name revokeRootConsent and the signature ()V. It therefore
                        // targets that no-argument method on the current model.
                        onRevoke = B0.y_2(0, model, SettingsViewModel::class.java, "revokeRootConsent",
                            "revokeRootConsent()V", 0, 21)
                        impl.c0(onRevoke)
                    }
                    impl.p(false)
                    M.e1_2.k(onRevoke as () -> Unit, null, false, null, null, null, null,
                        androidx.compose.foundation.layout.a_2.a(0f, 0.0f, 2), null,
                        SettingsLambdas.revokeButtonContent, composer, 817889280, 382)
                }
                // The impl.p(false) closes the group opened before the consent test. The following
                // impl.p(true) closes the outer column.
                impl.p(false)
                impl.p(true)
                Unit
            }
            else -> {
                val composer = composerObject as P.m_2
                val impl = composer as P.q_2
                if (((changedFlags as Number).toInt() and 3) == 2 && impl.y()) {
                    impl.M()
                    return Unit
                }
                val modifierCompanion = b0.q_2.Companion
                val fillModifier: FillElement = androidx.compose.foundation.layout.c_2.c
                modifierCompanion.i(fillModifier)
                val wideSpace = 28f
                // The fill element is padded with 28f and 32f. The 28f value is reused as the
                // spacer before the link action.
                val padded = androidx.compose.foundation.layout.a_2.j(fillModifier, wideSpace, 32f)
                val arrangement = x.m_2.e
                val columnPolicy = x.t_2.a(arrangement, b0.b_2.o, composer, 54)
                val hash = impl.P_3
                val locals = impl.m()
                val columnModifier = b0.a_2.d(composer, padded)
                val factory: A0.j = A0.k_2.b
                impl.W()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, A0.k_2.f, columnPolicy)
                P.d_2.S(composer, A0.k_2.e, locals)
                val setHash = A0.k_2.g
                if (impl.O || impl.H() != hash) {
                    p.s_2.h(hash, impl, hash, setHash)
                }
                P.d_2.S(composer, A0.k_2.d, columnModifier)
                val title = a.a_2.J0(2131558429, composer)
                val typographyLocal = W3.a
                val titleStyle = (impl.k(typographyLocal) as V3).m
                val colorsLocal = M.c0_2.a
                O3.b(title, null, (impl.k(colorsLocal) as M.a0_2).a, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
                // Spacers of 12f separate the title, subtitle and version lines. An 8f spacer
                // comes before the description and between the two actions, and 28f before the
                // link action.
                val mediumSpace = 12f
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, mediumSpace))
                val subtitle = a.a_2.J0(2131558924, composer)
                val subtitleStyle = (impl.k(typographyLocal) as V3).e
                O3.b(subtitle, null, 0L, 0L, null, null, null, 0L, null, U0.w_2(3), 0L, 0, false, 0, 0, null,
                    subtitleStyle, composer, 0, 0, 65022)
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, mediumSpace))
                val state = primary as UpdateState
                // state.latestVersion and the literal 1.4.8 are the two format arguments passed to
                // a.a_2.K0.
                val versionText = a.a_2.K0(2131558922, arrayOf<Any>(state.latestVersion, "1.4.8"), composer)
                val versionStyle = (impl.k(typographyLocal) as V3).j
                O3.b(versionText, null, (impl.k(colorsLocal) as M.a0_2).s, 0L, null, null, null, 0L, null,
                    U0.w_2(3), 0L, 0, false, 0, 0, null, versionStyle, composer, 0, 0, 65018)
                val smallSpace = 8f
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, smallSpace))
                val description = a.a_2.J0(2131558923, composer)
                val descriptionStyle = (impl.k(typographyLocal) as V3).k
                O3.b(description, null, (impl.k(colorsLocal) as M.a0_2).s, 0L, null, null, null, 0L, null,
                    U0.w_2(3), 0L, 0, false, 0, 0, null, descriptionStyle, composer, 0, 0, 65018)
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, wideSpace))
                impl.S(-325011147)
                val context = secondary as Context
                val link = tertiary as String
                // ContextAction is rebuilt when the context or the link reports a change. It
                // receives the context, the fixed value 14 and the link.
                val changed = impl.h(context) or impl.f(link)
                var onOpen = impl.H()
                if (changed || onOpen === empty) {
                    onOpen = ContextAction(context, 14, link)
                    impl.c0(onOpen)
                }
                impl.p(false)
                M.e1_2.b(onOpen as () -> Unit, androidx.compose.foundation.layout.c_2.a, false, null, null, null,
                    null, null, null, AboutLambdas.linkButtonContent, composer, 805306416, 508)
                x.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, smallSpace))
                // the last button is disabled while the state reports work in progress
                val enabled = !state.checking
                // The last action calls extra directly, without a cached wrapper. Its content is
                // ContentLambda(5, state) wrapped by X.g_2.c under a constant key.
                val buttonContent = X.g_2.c(-1805639354, ContentLambda(5, state), composer)
                M.e1_2.k(extra as () -> Unit, null, enabled, null, null, null, null, null, null, buttonContent,
                    composer, 805306368, 506)
                // This impl.p(true) closes the column opened by the only impl.W() call in this
                // branch.
                impl.p(true)
                Unit
            }
        }
    }
}
