/*
 * Implements several unrelated flow collectors as one FlowCollector class, with the branch chosen
 * by kind. Each instance is built with an owner, a kind and a sink, which keep those values for
 * its lifetime. In emit, owner and sink are cast to whatever the chosen branch needs, so each
 * caller must pair a kind with matching object types. Several kinds forward transformed values to
 * a downstream collector held in owner or sink. Kinds 10 and 11 end collection early by throwing
 * AbortFlowException that carries this collector.
 */
package app.pipeline

import M.S3
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import app.chat2.DoneDelta
import app.chat2.Permission
import app.chat2.ReasoningDelta
import app.chat2.StreamEvent
import app.chat2.TextDelta
import app.data.dao.ModelWithProvider
import app.provider.ReasoningLevel
import app.provider.PermissionState
import app.provider.LanguageSetting
import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.PermissionMode
import app.contract.SupportState
import app.contract.ModelWithProvider as ContractModelWithProvider
import app.provider.ModelRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

/**
 * Flow collector shared by several collecting call sites; [kind] selects the behaviour.
 *
 *  kind 0  : keeps hover/focus/press interactions and reports them as flags (focus 1, hover 2, press 4)
 *  kind 1  : launches H.Z_2 when both positions are specified and differ, otherwise snaps to the new position
 *  kind 2  : press starts an effect from the owner's container, release/cancel ends it, others go to the owner's handler
 *  kind 3  : press interactions are handled or queued, others go to a lazily created handler
 *  kind 4  : counts active presses and notifies the sink when the pressed state changes
 *  kind 5  : forwards file changes whose normalised relative path matches the regex
 *  kind 6  : accumulates text deltas and emits the trimmed text on completion
 *  kind 7  : drops reasoning deltas while reasoning is off
 *  kind 8  : maps models with their providers, masking the decrypted API key
 *  kind 9  : maps stored preferences to AppSettings
 *  kind 10 : forwards values while the predicate holds, then aborts
 *  kind 11 : stores the first value matching the predicate, then aborts
 *  other   : keeps focus interactions and publishes whether any is active
 */
class StreamCollector : FlowCollector<Any?> {
    /**
     * Fixed at construction; any value other than 0 to 11 selects the focus-tracking else branch
     * in emit.
     */
    val kind: Int
    /**
     * Holds per-kind state such as an interaction set, counter, StringBuilder or predicate, or the
     * downstream collector for kinds 5, 7, 8 and 9.
     */
    val owner: Any?
    val sink: Any?

    constructor(owner: Any?, kind: Int, sink: Any?) {
        this.kind = kind
        this.owner = owner
        this.sink = sink
    }

    /**
     * Builds a kind 11 collector: the predicate becomes owner and the result reference becomes
     * sink, so a match can be written back to the caller.
     */
    constructor(
        predicate: suspend (Any?) -> Boolean,
        result: Ref.ObjectRef<Any?>
    ) : this(predicate, 11, result)

    /**
     * No branch checks types before casting, so an owner, sink or value of the wrong type fails
     * with ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val ev = value as Interaction
                val isEnter = ev is HoverInteraction.Enter || ev is FocusInteraction.Focus || ev is PressInteraction.Press
                val set = owner as p.B_2<Interaction>
                if (isEnter) {
                    set.a(ev)
                } else if (ev is HoverInteraction.Exit) {
                    // Exit, Unfocus, Release and Cancel each remove the interaction they were
                    // paired with, not the ending event itself.
                    set.c(ev.enter)
                } else if (ev is FocusInteraction.Unfocus) {
                    set.c(ev.focus)
                } else if (ev is PressInteraction.Release) {
                    set.c(ev.press)
                } else if (ev is PressInteraction.Cancel) {
                    set.c(ev.press)
                }
                val items = set.a
                val n = set.b
                // The flags are rebuilt from the whole remaining set on each emission. For
                // example, a held hover plus a press gives 2 or 4 = 6, and releasing the press
                // drops the value back to 2.
                var flags = 0
                val target = sink as D.n0_2
                for (i in 0 until n) {
                    val item = items[i] as Interaction
                    if (item is HoverInteraction.Enter) {
                        flags = flags or 2
                    } else if (item is FocusInteraction.Focus) {
                        flags = flags or 1
                    } else if (item is PressInteraction.Press) {
                        flags = flags or 4
                    }
                }
                target.a.g(flags)
            }

            1 -> {
                val position = (value as h0.e_2).a
                val slot = owner as s.c_2
                // The effect is launched only when Q2.p_2.S holds for both the stored and the new
                // position and their h0.e_2.e values differ. In any other case the slot is updated
                // directly.
                val was = Q2.p_2.S((slot.d() as h0.e_2).a)
                if (was && Q2.p_2.S(position) &&
                    h0.e_2.e((slot.d() as h0.e_2).a) != h0.e_2.e(position)
                ) {
                    (sink as CoroutineScope).launch(block = H.Z_2(slot, position, null))
                } else {
                    slot.e(h0.e_2(position))
                }
            }

            2 -> {
                val ev = value as Interaction
                val st = owner as L.a_2
                if (ev is PressInteraction.Press) {
                    var container = st.i
                    // The container is created once from st.h and cached in st.i, so later presses
                    // reuse it.
                    if (container == null) {
                        container = L.C_2.a(st.h)
                        st.i = container
                    }
                    val leaf = container.a(st)
                    val size = st.l
                    val radius = st.m
                    val color = (st.f.value as i0.B_2).a
                    val alpha = (st.g.value as L.h_2).d
                    val tick = st.n
                    leaf.b(ev, st.d, size, radius, color, alpha, tick)
                    // Storing the leaf in st.j lets a later Release or Cancel end the effect this
                    // press started.
                    st.j.value = leaf
                } else if (ev is PressInteraction.Release) {
                    // Release and Cancel both end whichever leaf was stored last, and nothing
                    // happens if no press has stored one.
                    val leaf = st.j.value as L.u_2?
                    leaf?.d()
                } else if (ev is PressInteraction.Cancel) {
                    val leaf = st.j.value as L.u_2?
                    leaf?.d()
                } else {
                    st.c.e(ev, sink as CoroutineScope)
                }
            }

            3 -> {
                val ev = value as Interaction
                val state = owner as L.x_2
                if (ev is PressInteraction) {
                    // When state.w holds, the press is handled at once; otherwise it is queued in
                    // state.x.
                    if (state.w) {
                        state.I0(ev)
                    } else {
                        state.x.a(ev)
                    }
                } else {
                    var handler = state.t
                    // The handler is created lazily on the first non-press interaction, and
                    // A0.g_2.n(state) runs only at that point.
                    if (handler == null) {
                        handler = L.F_2(state.s, state.p_3)
                        A0.g_2.n(state)
                        state.t = handler
                    }
                    handler.e(ev, sink as CoroutineScope)
                }
            }

            4 -> {
                val ev = value as Interaction
                val ref = owner as Ref.IntRef
                // Press adds one, and Release or Cancel subtracts one. For example, two presses
                // and one release leave 1, so the pressed state is still true.
                if (ev is PressInteraction.Press) ref.element += 1
                else if (ev is PressInteraction.Release) ref.element -= 1
                else if (ev is PressInteraction.Cancel) ref.element -= 1
                val active = ref.element > 0
                val session = sink as S3
                // The session is updated, and A0.g_2.o called, only when the pressed state
                // actually flips, not on every interaction.
                if (session.q != active) {
                    session.q = active
                    A0.g_2.o(session)
                }
            }

            5 -> {
                val relativePath = (value as FileInfo).file.relativePath
                val pattern = sink as Regex
                // Backslashes are turned into slashes before matching, so "src\\a.kt" is tested as
                // "src/a.kt". Because matches needs the whole path to fit the pattern, a partial
                // match does not count.
                if (pattern.matches(relativePath.replace('\\', '/'))) {
                    (owner as FlowCollector<Any?>).emit(value)
                }
            }

            6 -> {
                val ev = value as StreamEvent
                val sb = owner as StringBuilder
                // Each text delta is both accumulated and emitted on its own as a ChatState, while
                // the accumulated text is emitted only once a DoneDelta arrives.
                if (ev is TextDelta) {
                    sb.append(ev.text)
                    (sink as FlowCollector<Any?>).emit(ChatState(ev.text))
                } else if (ev is ReasoningDelta || ev !is DoneDelta) {
                    return
                } else {
                    val raw = sb.toString().trim()
                    (sink as FlowCollector<Any?>).emit(ChatCompleted(raw, ev.usage))
                }
            }

            7 -> {
                val ev = value as StreamEvent
                // An event is dropped only when it is a reasoning delta and the mode is OFF; every
                // other event passes.
                if ((sink as Permission).mode != ReasoningLevel.OFF || ev !is ReasoningDelta) {
                    (owner as FlowCollector<Any?>).emit(value)
                }
            }

            8 -> {
                val models = value as List<ModelWithProvider>
                val l = ArrayList<Any?>(models.size)
                for (mw in models) {
                    val pe = mw.provider
                    val prep = sink as ModelRepository
                    // A missing key gives null. A key that fails to decrypt also gives null
                    // because runCatching swallows the error. A decrypted key of 12 or fewer
                    // characters becomes four dots, and a longer one keeps its first 3 and last 4
                    // characters. For example, "abcdefghijklmnop" becomes "abc…mnop".
                    val masked = pe.apiKeyEncrypted?.let { key ->
                        runCatching {
                            val plain = prep.cipher.decrypt(key).trim()
                            if (plain.length <= 12) "••••"
                            else plain.take(3) + "…" + plain.takeLast(4)
                        }.getOrNull()
                    }
                    val m1 = Mapper.toModel(mw.model)
                    val p1 = Mapper.toProvider(mw.provider, masked)
                    l.add(ContractModelWithProvider(m1, p1))
                }
                (owner as FlowCollector<Any?>).emit(l)
            }

            9 -> {
                val prefs = value as v1.b_2
                // Each enum setting falls back to its default when the stored string is missing or
                // is not a valid constant name, because valueOf throws inside runCatching.
                val theme = (prefs.c(Keys.theme) as String?)
                    ?.let { runCatching { PermissionState.valueOf(it) }.getOrNull() }
                    ?: PermissionState.SYSTEM
                val locale = (prefs.c(Keys.locale) as String?)
                    ?.let { runCatching { LanguageSetting.valueOf(it) }.getOrNull() }
                    ?: LanguageSetting.SYSTEM
                val reason = (prefs.c(Keys.reason) as String?)
                    ?.let { runCatching { ReasoningLevel.valueOf(it) }.getOrNull() }
                    ?: ReasoningLevel.DEFAULT
                val mode = (prefs.c(Keys.mode) as String?)
                    ?.let { runCatching { PermissionMode.valueOf(it) }.getOrNull() }
                    ?: PermissionMode.MANUAL
                // The default is 12; a stored value below 1 is raised to 1.
                val maxSteps = ((prefs.c(Keys.maxSteps) as Int?) ?: 12).coerceIn(1, Int.MAX_VALUE)
                val autoModel = (prefs.c(Keys.autoModel) as Boolean?) ?: true
                val compact = (prefs.c(Keys.compact) as Boolean?) ?: true
                val compress = (prefs.c(Keys.compress) as Boolean?) ?: true
                val cli = (prefs.c(Keys.cli) as String?)
                    ?.let { runCatching { CompressOutput.valueOf(it) }.getOrNull() }
                    ?: CompressOutput.LITE
                val tokSaver = (prefs.c(Keys.tokSaver) as Boolean?) ?: true
                // The default is 0; negative values are clamped to 0.
                val cap = ((prefs.c(Keys.cap) as Int?) ?: 0).coerceAtLeast(0)
                // The default is 80 and the value is kept within 50 to 95, so a stored 120 becomes
                // 95 and a stored 30 becomes 50.
                val warn = ((prefs.c(Keys.warn) as Int?) ?: 80).coerceIn(50, 95)
                val persist = (prefs.c(Keys.persist) as Boolean?) ?: false
                val proj = (prefs.c(Keys.proj) as Boolean?) ?: false
                val sec = (prefs.c(Keys.sec) as String?)
                    ?.let { runCatching { SupportState.valueOf(it) }.getOrNull() }
                    ?: SupportState.UNSUPPORTED
                val myKey = prefs.c(Keys.myKey) as String?
                val myModel = prefs.c(Keys.myModel) as String?
                val myRemain = prefs.c(Keys.myRemain) as String?
                val myRole = (prefs.c(Keys.myRole) as Boolean?) ?: false
                val myProp = prefs.c(Keys.myProp) as String?
                // Stored as lines of "first\u0001second"; malformed or empty entries are skipped.
                val my = if (myProp == null || myProp.isBlank()) emptyList()
                else {
                    val sp = myProp.split("\n")
                    val lst = ArrayList<Pair<String, String>>()
                    for (sub in sp) {
                        // A line with more than one separator splits into three or more parts and
                        // is skipped, as is a line with no separator.
                        val pVal = sub.split("\u0001")
                        val entry = if (pVal.size != 2) null
                        else {
                            val ww = pVal[0].trim()
                            val jj = pVal[1].trim()
                            if (ww.isEmpty() || jj.isEmpty()) null else Pair(ww, jj)
                        }
                        if (entry != null) lst.add(entry)
                    }
                    lst.toList()
                }
                // The arguments are positional, so this order must match the AppSettings
                // constructor rather than the order in which the values were read.
                val a0 = AppSettings(
                    theme, locale, reason, mode, maxSteps, autoModel, persist,
                    proj, sec, compact, compress, cli, tokSaver, cap, warn,
                    myKey, myModel, myRemain, myRole, my,
                )
                (owner as FlowCollector<Any?>).emit(a0)
            }

            10 -> {
                // The first value that fails the predicate is not forwarded; throwing
                // AbortFlowException with this collector stops the upstream flow.
                if ((owner as suspend (Any?) -> Boolean)(value)) {
                    (sink as FlowCollector<Any?>).emit(value)
                } else {
                    throw AbortFlowException(this)
                }
            }

            11 -> {
                // Values that fail the predicate are ignored. The first match is stored and
                // collection aborted, so if nothing matches the reference keeps its earlier
                // contents.
                if ((owner as suspend (Any?) -> Boolean)(value)) {
                    (sink as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }

            else -> {
                // Unfocus removes the Focus it pairs with, and the sink is reassigned on every
                // emission even when its value is unchanged.
                val x = value as Interaction
                val focused = owner as ArrayList<Any?>
                if (x is FocusInteraction.Focus) focused.add(x)
                else if (x is FocusInteraction.Unfocus) focused.remove(x.focus)
                val active = !focused.isEmpty()
                (sink as P.d0_2<Boolean>).value = active
            }
        }
    }
}
