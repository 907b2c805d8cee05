/*
 * Acts as a zero-argument function reference bound to a receiver, and number chooses what invoke
 * does with that receiver. Number 0 wraps the view's content capture session, 1 clears focus, 2
 * returns u() of the view, and 3 to 23 each call one or two no-argument methods on a view model or
 * other receiver. Number 24 runs three ordered scans over the properties, event and target node
 * sets held by a g0.g_2 scope. The first scan fills the target set, the second reads it and fills
 * the handled set, and the third reads both. Any other number calls c on a focus owner whose f
 * reports Inactive.
 */
package app.ui.bindings

import B0.L_2
import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.license.LicenseViewModel
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import com.quadavia.agent.ui.update.UpdateViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference whose [number] selects the call that [invoke] makes on its receiver. */
class ViewModelActionFunction : FunctionReferenceImpl, Function0<Any?> {
    /**
     * Set once by either constructor and read only by invoke to pick the branch; a number with no
     * dedicated case falls to the final else branch.
     */
    @JvmField
    val number: Int

    /**
     * Passes all reflection data unchanged to FunctionReferenceImpl, so the caller decides arity,
     * owner, name and signature.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        number: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.number = number
    }

    /**
     * Builds an arity-0 reference bound to model with flags 0, taking its name from chatMethodName
     * and its signature from that name plus "()V". For example, number 10 gives name
     * "closePreview" and signature "closePreview()V".
     */
    constructor(model: ChatViewModel, number: Int) : super(
        0,
        model,
        ChatViewModel::class.java,
        chatMethodName(number),
        chatMethodName(number) + "()V",
        0,
    ) {
        this.number = number
    }

    /**
     * Returns a value only for numbers 0 and 2; every other branch returns Unit. Each branch casts
     * the receiver, so a receiver of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? {
        when (number) {
            0 -> {
                val view = receiver as View
                val sdk = Build.VERSION.SDK_INT
                // Opts the view into content capture before wrapping its session.
                if (sdk >= 30) {
                    E0.g_2.a(view, 1)
                }
                // Stays null below API 29 or when E0.f_2.a finds no session, so callers get null
                // rather than a wrapper in those cases.
                var session: E0.d_2? = null
                if (sdk >= 29) {
                    val contentCaptureSession: ContentCaptureSession? = E0.f_2.a(view)
                    if (contentCaptureSession != null) {
                        session = E0.d_2(contentCaptureSession, view)
                    }
                }
                return session
            }
            1 -> {
                val view = receiver as L_2
                // Checks both the view's own focus and focus held by a descendant, so clearFocus
                // runs in either case and is skipped when nothing under the view is focused.
                if (view.isFocused || view.hasFocus()) {
                    view.clearFocus()
                }
            }
            // Unlike most cases, this returns u() directly instead of falling through to Unit.
            2 -> return (receiver as L_2).u()
            // Each of these cases forwards to one receiver method and then returns Unit; only the
            // receiver type and the method differ.
            3 -> (receiver as UpdateViewModel).check()
            4 -> (receiver as ChatViewModel).revertLatest()
            5 -> (receiver as ChatViewModel).compactNow()
            6 -> (receiver as ChatViewModel).stop()
            7 -> (receiver as ChatViewModel).dismissRootFallback()
            8 -> (receiver as ChatViewModel).refreshModels()
            9 -> (receiver as ChatViewModel).loadProjectFiles()
            10 -> (receiver as ChatViewModel).closePreview()
            11 -> (receiver as ChatViewModel).denyPermission()
            12 -> (receiver as LicenseViewModel).activate()
            13 -> (receiver as LicenseViewModel).clearLicense()
            14 -> (receiver as ModelsViewModel).save()
            15 -> (receiver as ModelsViewModel).closeForm()
            16 -> (receiver as ProvidersViewModel).save()
            17 -> (receiver as ProvidersViewModel).save()
            18 -> {
                // Calls b before i on the same receiver, in that order.
                val binding = receiver as H.h0_2
                binding.b()
                binding.i()
            }
            19 -> (receiver as H.h0_2).k()
            20 -> (receiver as SettingsViewModel).refreshRoot()
            21 -> (receiver as SettingsViewModel).revokeRootConsent()
            22 -> (receiver as b.G_2).e()
            23 -> (receiver as b.G_2).e()
            24 -> {
                // Runs three passes in a fixed order: properties nodes, then event nodes, then
                // target nodes. The target set filled by the first pass is read by the second and
                // the third, and the handled set filled by the second pass is read by the third.
                val scope = receiver as g0.g_2
                val propertiesNodes = scope.e
                val propertiesElements = propertiesNodes.b
                val propertiesMetadata = propertiesNodes.a
                // Each metadata word holds eight control bytes and the last word is not scanned.
                // Metadata of 3 words gives lastGroup 1, so groups 0 and 1 are read; metadata of 1
                // word gives -1, and the scan is skipped.
                val propertiesLastGroup = propertiesMetadata.size - 2
                val targetNodes = scope.c
                if (propertiesLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = propertiesMetadata[group]
                        // Skips groups of eight control bytes that hold no full slot.
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 slots for every group before the last and 7 for the last
                            // group. With lastGroup 2, group 0 gives (-2).inv() = 1, ushr 31 = 0,
                            // so 8 slots; group 2 gives (0).inv() = -1, ushr 31 = 1, so 7 slots.
                            val slots = 8 - ((group - propertiesLastGroup).inv() ushr 31)
                            for (slot in 0 until slots) {
                                // Reads the lowest control byte of the word; a value under 128
                                // means the slot holds an element, and word is shifted right by 8
                                // after each slot to reach the next byte.
                                if ((word and 0xffL) < 128L) {
                                    // Slot index is group times eight plus the slot. Group 1, slot
                                    // 3 reads element 11.
                                    val propertiesNode = propertiesElements[(group shl 3) + slot] as b0.p_2
                                    val attached = propertiesNode.b
                                    // Only nodes whose b reports n are searched; unattached ones
                                    // are passed over without touching the target set.
                                    if (attached.n) {
                                        // Collects targets among the node itself and its delegates.
                                        var current: b0.p_2? = attached
                                        // Created lazily, and only when a node with bit 0x400 in d
                                        // has two or more delegates that also carry that bit.
                                        var pending: R.d_2<b0.p_2>? = null
                                        while (current != null) {
                                            if (current is g0.u_2) {
                                                targetNodes.a(current)
                                            } else if ((current.d and 0x400) != 0 && current is A0.o_2) {
                                                var delegate: b0.p_2? = current.p
                                                var matches = 0
                                                while (delegate != null) {
                                                    if ((delegate.d and 0x400) != 0) {
                                                        // The first matching delegate becomes current. On
                                                        // the second match, current and the new delegate are
                                                        // both pushed onto pending and current is cleared,
                                                        // so later matches are queued too.
                                                        if (++matches == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (pending == null) {
                                                                pending = R.d_2(arrayOfNulls<b0.p_2>(16))
                                                            }
                                                            if (current != null) {
                                                                pending.c(current)
                                                                current = null
                                                            }
                                                            pending.c(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.g
                                                }
                                                // With exactly one match, the loop restarts on that
                                                // delegate without touching pending; otherwise the
                                                // next node comes from pending.
                                                if (matches == 1) {
                                                    continue
                                                }
                                            }
                                            // Takes the next node from pending via A0.g_2.f; the
                                            // walk ends once this gives null.
                                            current = A0.g_2.f(pending)
                                        }
                                        // Collects targets among the node's descendants.
                                        val head = propertiesNode.b
                                        if (!head.n) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // Holds nodes still to be visited, starting with room for
                                        // 16 entries.
                                        val branches = R.d_2(arrayOfNulls<b0.p_2>(16))
                                        val child = head.g
                                        // With no child g, A0.g_2.b is called with the head
                                        // instead of pushing a child directly.
                                        if (child == null) {
                                            A0.g_2.b(branches, head)
                                        } else {
                                            branches.c(child)
                                        }
                                        while (branches.m()) {
                                            // Works from the end of branches, at index d - 1, so
                                            // nodes pushed most recently are visited first.
                                            var descendant: b0.p_2? = branches.o(branches.d - 1) as b0.p_2
                                            // When e lacks bit 0x400, this node is not searched
                                            // itself; A0.g_2.b is called with it and the loop goes
                                            // on to the next entry of branches.
                                            if ((descendant.e and 0x400) == 0) {
                                                A0.g_2.b(branches, descendant)
                                                continue
                                            }
                                            // Follows the sibling chain through g until a node
                                            // whose d carries bit 0x400, then searches that node
                                            // with the same delegate expansion as above.
                                            while (descendant != null) {
                                                if ((descendant.d and 0x400) != 0) {
                                                    var nested: R.d_2<b0.p_2>? = null
                                                    while (descendant != null) {
                                                        if (descendant is g0.u_2) {
                                                            targetNodes.a(descendant)
                                                        } else if ((descendant.d and 0x400) != 0 && descendant is A0.o_2) {
                                                            var delegate: b0.p_2? = descendant.p
                                                            var matches = 0
                                                            while (delegate != null) {
                                                                if ((delegate.d and 0x400) != 0) {
                                                                    if (++matches == 1) {
                                                                        descendant = delegate
                                                                    } else {
                                                                        if (nested == null) {
                                                                            nested = R.d_2(arrayOfNulls<b0.p_2>(16))
                                                                        }
                                                                        if (descendant != null) {
                                                                            nested.c(descendant)
                                                                            descendant = null
                                                                        }
                                                                        nested.c(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.g
                                                            }
                                                            if (matches == 1) {
                                                                continue
                                                            }
                                                        }
                                                        descendant = A0.g_2.f(nested)
                                                    }
                                                    // Stops after the first flagged sibling, so later
                                                    // siblings in the same chain are not searched from
                                                    // here.
                                                    break
                                                }
                                                descendant = descendant.g
                                            }
                                        }
                                    }
                                }
                                word = word shr 8
                            }
                            // Only the last group has fewer than 8 slots, so finishing it ends the
                            // scan.
                            if (slots != 8) {
                                break
                            }
                        }
                        // Also ends the scan at the last group when its control bytes held no full
                        // slot and the slot loop was skipped.
                        if (group == propertiesLastGroup) {
                            break
                        }
                        group++
                    }
                }
                propertiesNodes.b()

                // For each event node, the same search over its own chain and its descendants
                // finds target nodes. An unattached event node is set to Inactive through p
                // without any search.
                val eventNodes = scope.d
                val eventElements = eventNodes.b
                val eventMetadata = eventNodes.a
                val eventLastGroup = eventMetadata.size - 2
                val handledTargets = scope.f
                if (eventLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = eventMetadata[group]
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slots = 8 - ((group - eventLastGroup).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    val eventNode = eventElements[(group shl 3) + slot] as g0.d_2
                                    val node = eventNode as b0.p_2
                                    val attached = node.b
                                    val inactive = g0.t_2.Inactive
                                    if (!attached.n) {
                                        eventNode.p(inactive)
                                    } else {
                                        // hasMultipleTargets records a second target found,
                                        // needsUpdate turns false once any found target is in the
                                        // target set, and target keeps the most recent target
                                        // found.
                                        var hasMultipleTargets = false
                                        var needsUpdate = true
                                        var target: g0.u_2? = null
                                        var current: b0.p_2? = attached
                                        var pending: R.d_2<b0.p_2>? = null
                                        while (current != null) {
                                            if (current is g0.u_2) {
                                                if (target != null) {
                                                    hasMultipleTargets = true
                                                }
                                                // A target that the first pass also collected is
                                                // recorded in handledTargets, and this event node is
                                                // then left for the third pass to handle instead of
                                                // being updated here.
                                                if (targetNodes.c(current)) {
                                                    handledTargets.a(current)
                                                    needsUpdate = false
                                                }
                                                // Overwritten on each find, so after the search it
                                                // holds the last target reached.
                                                target = current
                                            } else if ((current.d and 0x400) != 0 && current is A0.o_2) {
                                                var delegate: b0.p_2? = current.p
                                                var matches = 0
                                                while (delegate != null) {
                                                    if ((delegate.d and 0x400) != 0) {
                                                        if (++matches == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (pending == null) {
                                                                pending = R.d_2(arrayOfNulls<b0.p_2>(16))
                                                            }
                                                            if (current != null) {
                                                                pending.c(current)
                                                                current = null
                                                            }
                                                            pending.c(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.g
                                                }
                                                if (matches == 1) {
                                                    continue
                                                }
                                            }
                                            current = A0.g_2.f(pending)
                                        }
                                        val head = node.b
                                        if (!head.n) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val branches = R.d_2(arrayOfNulls<b0.p_2>(16))
                                        val child = head.g
                                        if (child == null) {
                                            A0.g_2.b(branches, head)
                                        } else {
                                            branches.c(child)
                                        }
                                        while (branches.m()) {
                                            var descendant: b0.p_2? = branches.o(branches.d - 1) as b0.p_2
                                            if ((descendant.e and 0x400) == 0) {
                                                A0.g_2.b(branches, descendant)
                                            } else {
                                                while (descendant != null) {
                                                    if ((descendant.d and 0x400) != 0) {
                                                        var nested: R.d_2<b0.p_2>? = null
                                                        while (descendant != null) {
                                                            // Same bookkeeping as for the node's own chain:
                                                            // count a repeat, check the target set, then keep
                                                            // this node as target.
                                                            if (descendant is g0.u_2) {
                                                                if (target != null) {
                                                                    hasMultipleTargets = true
                                                                }
                                                                if (targetNodes.c(descendant)) {
                                                                    handledTargets.a(descendant)
                                                                    needsUpdate = false
                                                                }
                                                                target = descendant
                                                            } else if ((descendant.d and 0x400) != 0 && descendant is A0.o_2) {
                                                                var delegate: b0.p_2? = descendant.p
                                                                var matches = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.d and 0x400) != 0) {
                                                                        if (++matches == 1) {
                                                                            descendant = delegate
                                                                        } else {
                                                                            if (nested == null) {
                                                                                nested = R.d_2(arrayOfNulls<b0.p_2>(16))
                                                                            }
                                                                            if (descendant != null) {
                                                                                nested.c(descendant)
                                                                                descendant = null
                                                                            }
                                                                            nested.c(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.g
                                                                }
                                                                if (matches == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            descendant = A0.g_2.f(nested)
                                                        }
                                                        break
                                                    }
                                                    descendant = descendant.g
                                                }
                                            }
                                        }
                                        // Picks the state for p from what the search found. Two
                                        // targets, neither collected earlier, give
                                        // Q2.N_2.C(eventNode). One target gives its H0(). No
                                        // target gives Inactive.
                                        if (needsUpdate) {
                                            eventNode.p(
                                                if (hasMultipleTargets) {
                                                    Q2.N_2.C(eventNode)
                                                } else if (target != null) {
                                                    target.H0()
                                                } else {
                                                    inactive
                                                }
                                            )
                                        }
                                    }
                                }
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == eventLastGroup) {
                            break
                        }
                        group++
                    }
                }
                eventNodes.b()

                // For each attached target, compares H0 before and after K0 and calls Q2.N_2.P
                // when the value changed or when the second pass put the target in handledTargets.
                // For example, a target that stays Inactive but was handled still gets P.
                val targetElements = targetNodes.b
                val targetMetadata = targetNodes.a
                val targetLastGroup = targetMetadata.size - 2
                if (targetLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = targetMetadata[group]
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slots = 8 - ((group - targetLastGroup).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    val targetNode = targetElements[(group shl 3) + slot] as g0.u_2
                                    // Unattached targets are skipped, so neither K0 nor P runs for
                                    // them.
                                    if (targetNode.n) {
                                        val previousState = targetNode.H0()
                                        targetNode.K0()
                                        if (previousState != targetNode.H0() || handledTargets.c(targetNode)) {
                                            Q2.N_2.P(targetNode)
                                        }
                                    }
                                }
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == targetLastGroup) {
                            break
                        }
                        group++
                    }
                }
                targetNodes.b()
                handledTargets.b()
                // Runs scope.b only after all three passes and the b calls on the target and
                // handled sets.
                scope.b.invoke()
                // Checks each of the three sets with g after scope.b has run; when g reports
                // false, the matching message is logged through u.g_2.i and a NullPointerException
                // is thrown, in the order properties, events, targets.
                if (!propertiesNodes.g()) {
                    u.g_2.i("Unprocessed FocusProperties nodes")
                    throw NullPointerException()
                }
                if (!eventNodes.g()) {
                    u.g_2.i("Unprocessed FocusEvent nodes")
                    throw NullPointerException()
                }
                if (!targetNodes.g()) {
                    u.g_2.i("Unprocessed FocusTarget nodes")
                    throw NullPointerException()
                }
            }
            else -> {
                // Reached for number 25 and above and for any negative number. Calls c only while
                // H0 of the owner's f is Inactive; any other state leaves the owner untouched.
                val focusOwner = receiver as androidx.compose.ui.focus.b_2
                if (focusOwner.f.H0() == g0.t_2.Inactive) {
                    focusOwner.c.invoke()
                }
            }
        }
        return Unit
    }

    companion object {
        /** Name of the [ChatViewModel] method that a reference built for [number] points to. */
        private fun chatMethodName(number: Int): String =
            when (number) {
                // Numbers 9, 10 and 11 get their own names; every other number, 8 included, yields
                // "refreshModels".
                9 -> "loadProjectFiles"
                10 -> "closePreview"
                11 -> "denyPermission"
                else -> "refreshModels"
            }
    }
}
