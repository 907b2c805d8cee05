/*
 * Implements a three-argument composable function whose `branch` picks one of seven UI bodies.
 * Branch 0 builds two menu items, 1 a provider-mode menu, 2 a sheet that shows a
 * ProviderChangeRequest, 3 a flow row of selectable providers, 4 a provider row with edit and
 * delete buttons, 5 an API key field, and any other value a setting row. Each body reads its
 * receiver scope, the Composer and the changed flags from the invoke arguments. It skips when
 * Compose allows it; otherwise it emits its UI and remembers click lambdas built from `owner`,
 * `state` and `handler`. Those fields are untyped, so the creator must pass the types the chosen
 * branch casts them to, or invoke throws ClassCastException.
 */
package app.chat.ui

import M.F3
import M.O3
import M.W3
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.chat.changes.ProviderChangeRequest
import app.chat.providers.Provider
import app.chat.providers.ProviderModes
import app.chat.ui.common.IndexedContent
import app.chat.ui.components.SheetComponents
import app.chat.ui.models.ModelFormAction
import app.chat.ui.models.ModelsLambdas
import app.chat.ui.models.ModelsUiState
import app.chat.ui.providers.ProvidersLambdas
import app.chat.ui.providers.ProvidersUiState
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel

/**
 * Composable content bodies for the provider and model screens. [branch] selects the body and
 * with it the meaning of the captured [owner], [state] and [handler] values.
 */
class ProviderScreenLambda(
    @JvmField val owner: Any?,
    @JvmField val state: Any?,
    @JvmField val handler: Any?,
    @JvmField val branch: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Fixes the branch at 5, the API key field, and takes handler before state, then passes them
     * on to the primary constructor in its own owner, state, handler order. Branch 5 casts owner
     * to ProvidersViewModel, handler to a holder whose value is a ProvidersUiState, and state to a
     * holder whose value is the Boolean key-visibility flag.
     */
    constructor(
        owner: ProvidersViewModel,
        handler: P.d0_2,
        state: P.d0_2,
    ) : this(owner, state, handler, 5)

    /**
     * Every branch casts p1 to its receiver scope, p2 to the Composer and p3 to a Number that
     * holds the changed bitmask. A caller that passes other types gets a ClassCastException before
     * anything is emitted.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Any branch value outside 0 to 5, including negative ones, falls through to the
        // setting-row body in the else case.
        when (branch) {
            0 -> {
                p1 as ColumnScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skips only when the bits under mask 0x11 equal exactly 16 and the composer
                // reports skipping. For example changed = 16 gives 16 and may skip, while changed
                // = 17 gives 17 and always recomposes, because the low force bit is set.
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    val firstText = DropdownLambdas.firstItemText
                    `$composer`.startReplaceGroup(-2139849202)
                    // In this branch owner is the first item's callback, state the second item's
                    // callback, and handler the shared menu state that both item actions receive.
                    val onFirst = owner as () -> Unit
                    val firstChanged = `$composer`.changed(onFirst)
                    // Composer.Empty as the remembered value means nothing is stored in this slot
                    // yet, as on first composition. The action is built then, or again whenever
                    // the callback instance changes, and is otherwise reused.
                    var firstAction = `$composer`.rememberedValue()
                    val empty = Composer.Empty
                    val menuState = handler as P.d0_2
                    if (firstChanged || firstAction === empty) {
                        firstAction = DropdownItemAction(onFirst, menuState, 1)
                        `$composer`.updateRememberedValue(firstAction)
                    }
                    `$composer`.endReplaceGroup()
                    // The action passed here is the remembered wrapper, so recompositions with the
                    // same callback hand the item the same lambda instance.
                    M.o_2.b(firstText, firstAction as () -> Unit, null, null, null, false, null, null, null, `$composer`, 6, 508)

                    val secondText = DropdownLambdas.secondItemText
                    `$composer`.startReplaceGroup(-2139836819)
                    val onSecond = state as () -> Unit
                    val secondChanged = `$composer`.changed(onSecond)
                    var secondAction = `$composer`.rememberedValue()
                    // The second item uses its own replace group and slot, so the two remembered
                    // actions never overwrite each other.
                    if (secondChanged || secondAction === empty) {
                        secondAction = DropdownItemAction(onSecond, menuState, 2)
                        `$composer`.updateRememberedValue(secondAction)
                    }
                    `$composer`.endReplaceGroup()
                    M.o_2.b(secondText, secondAction as () -> Unit, null, null, null, false, null, null, null, `$composer`, 6, 508)
                }
            }

            1 -> {
                p1 as ColumnScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    // Emits one item per ProviderModes entry in declaration order. The mode equal
                    // to owner, cast to ProviderModes, gets the selected icon as trailing content
                    // and all others get null.
                    for (type in ProviderModes.entries) {
                        val trailing = if (type == owner as ProviderModes) DropdownLambdas.selectedIcon else null
                        val text = X.g_2.c(253261064, IndexedContent(3, type), `$composer`)
                        `$composer`.startReplaceGroup(1471479698)
                        val onSelect = state as Function1<*, *>
                        // Uses the non-short-circuit `or` so both changed calls always run; each
                        // call records its value for the next comparison, and skipping one would
                        // misalign later comparisons.
                        val invalid = `$composer`.changed(onSelect) or `$composer`.changed(type)
                        var selectAction = `$composer`.rememberedValue()
                        if (invalid || selectAction === Composer.Empty) {
                            // The remembered action captures the callback, this item's mode and
                            // the handler state, so each entry selects its own mode.
                            selectAction = ModeSelectAction(onSelect, type, handler as P.d0_2, 3)
                            `$composer`.updateRememberedValue(selectAction)
                        }
                        `$composer`.endReplaceGroup()
                        M.o_2.b(text, selectAction as () -> Unit, null, null, trailing, false, null, null, null, `$composer`, 6, 492)
                    }
                }
            }

            2 -> {
                p1 as ColumnScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    modifier.then(fillMaxWidth)
                    // The sheet modifier starts from fillMaxWidth and wraps it in further modifier
                    // calls, and the result becomes the outer node's modifier.
                    val sheetModifier = androidx.compose.foundation.layout.a_2.m(
                        Q2.N_2.a0(
                            androidx.compose.foundation.layout.c_2.e(fillMaxWidth, 0.0f, 620f, 1),
                            Q2.N_2.Q(`$composer`),
                        ),
                        0.0f,
                        0.0f,
                        0.0f,
                        24f,
                        7,
                    )
                    val top = x.m_2.c
                    val start = b0.b_2.n
                    // The outer policy uses the top arrangement and start alignment read just
                    // above; its result is the measure policy of the outermost node of the sheet.
                    val sheetPolicy = x.t_2.a(top, start, `$composer`, 0)
                    val sheetHash = `$composer`.compoundKeyHash
                    val sheetLocals = `$composer`.currentCompositionLocalMap
                    val sheetMaterialized = b0.a_2.d(`$composer`, sheetModifier)
                    val constructor = A0.k_2.b
                    // Layout nodes are emitted by hand: create or reuse the node, then set its
                    // measure policy, locals, key hash and modifier.
                    `$composer`.startReusableNode()
                    // While inserting there is no existing node, so one is created; on
                    // recomposition the node already in the tree is reused and only its properties
                    // are set again.
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    val setMeasurePolicy = A0.k_2.f
                    P.d_2.S(`$composer`, setMeasurePolicy, sheetPolicy)
                    val setLocals = A0.k_2.e
                    P.d_2.S(`$composer`, setLocals, sheetLocals)
                    val setHash = A0.k_2.g
                    // The compound key hash is written only on insert or when it differs from the
                    // stored one, which avoids rewriting an unchanged value on every
                    // recomposition.
                    if (`$composer`.inserting || `$composer`.rememberedValue() != sheetHash) {
                        p.s_2.h(sheetHash, `$composer`, sheetHash, setHash)
                    }
                    val setModifier = A0.k_2.d
                    P.d_2.S(`$composer`, setModifier, sheetMaterialized)

                    // The handle and header are emitted straight into the outer node, before the
                    // body node, so they sit above all request content. The header gets owner,
                    // cast to a callback, as its dismiss action.
                    SheetComponents.handle(0, `$composer`)
                    val title = a.a_2.J0(2131558730, `$composer`)
                    val onDismiss = owner as () -> Unit
                    SheetComponents.header(title, onDismiss, null, `$composer`, 0, 4)

                    val bodyModifier = androidx.compose.foundation.layout.a_2.k(fillMaxWidth, 20f, 0.0f, 2)
                    // The body node uses a 12f spacing arrangement and wraps everything from the
                    // title row down to the optional extra button.
                    val bodyPolicy = x.t_2.a(x.j(12f), start, `$composer`, 6)
                    val bodyHash = `$composer`.compoundKeyHash
                    val bodyLocals = `$composer`.currentCompositionLocalMap
                    val bodyMaterialized = b0.a_2.d(`$composer`, bodyModifier)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    P.d_2.S(`$composer`, setMeasurePolicy, bodyPolicy)
                    P.d_2.S(`$composer`, setLocals, bodyLocals)
                    if (`$composer`.inserting || `$composer`.rememberedValue() != bodyHash) {
                        p.s_2.h(bodyHash, `$composer`, bodyHash, setHash)
                    }
                    P.d_2.S(`$composer`, setModifier, bodyMaterialized)

                    val centerVertically = b0.b_2.l
                    val spacing = 8f
                    // The title row and the later buttons row both use the 8f spacing and vertical
                    // centering computed here.
                    val titlePolicy = A0.I.q(spacing, centerVertically, `$composer`, 54)
                    val titleHash = `$composer`.compoundKeyHash
                    val titleLocals = `$composer`.currentCompositionLocalMap
                    val titleMaterialized = b0.a_2.d(`$composer`, modifier)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    P.d_2.S(`$composer`, setMeasurePolicy, titlePolicy)
                    P.d_2.S(`$composer`, setLocals, titleLocals)
                    if (`$composer`.inserting || `$composer`.rememberedValue() != titleHash) {
                        p.s_2.h(titleHash, `$composer`, titleHash, setHash)
                    }
                    P.d_2.S(`$composer`, setModifier, titleMaterialized)

                    // In this branch state is the ProviderChangeRequest being shown and handler
                    // the callback that the primary and extra buttons forward to.
                    val request = state as ProviderChangeRequest
                    // The action ordinal picks one of three label resources. Each case sits in its
                    // own replace group with a distinct key, so switching between actions replaces
                    // that slot instead of reusing another case's content.
                    val providerName = when (request.action.ordinal) {
                        0 -> {
                            `$composer`.startReplaceGroup(-989107843)
                            val label = a.a_2.J0(2131558734, `$composer`)
                            `$composer`.endReplaceGroup()
                            label
                        }

                        1 -> {
                            `$composer`.startReplaceGroup(-989103105)
                            val label = a.a_2.J0(2131558732, `$composer`)
                            `$composer`.endReplaceGroup()
                            label
                        }

                        2 -> {
                            `$composer`.startReplaceGroup(-989098434)
                            val label = a.a_2.J0(2131558733, `$composer`)
                            `$composer`.endReplaceGroup()
                            label
                        }

                        else -> {
                            // The group is opened and closed before throwing, so the composer's
                            // groups stay balanced on this path too; any ordinal other than 0 to 2
                            // throws NoWhenBranchMatchedException.
                            `$composer`.startReplaceGroup(-989111428)
                            `$composer`.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }

                    // The action label and the request title go into the title row, and the
                    // endNode that follows closes that row before the message is emitted into the
                    // body.
                    SheetComponents.label(providerName, null, true, `$composer`, 0x180, 2)
                    SheetComponents.label(request.title, null, false, `$composer`, 0, 6)
                    `$composer`.endNode()

                    val typography = W3.a
                    val messageStyle = `$composer`.consume(typography).h
                    O3.b(
                        request.message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        messageStyle, `$composer`, 0, 0, 65534,
                    )

                    // Each optional section is wrapped in a replace group that is always opened
                    // and closed, so later slots keep their places whether or not the section is
                    // shown.
                    `$composer`.startReplaceGroup(269198355)
                    // Details appear only when they hold non-whitespace text; an empty or
                    // all-blank string emits nothing inside the group.
                    if (!request.details.isBlank()) {
                        val detailsStyle = `$composer`.consume(typography).k
                        val detailsColor = `$composer`.consume(M.c0_2.a).s
                        O3.b(
                            request.details, null, detailsColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, detailsStyle, `$composer`, 0, 0, 65530,
                        )
                    }
                    `$composer`.endReplaceGroup()

                    `$composer`.startReplaceGroup(269208209)
                    // The items are shown as one value joined by newlines, so ["a", "b"] becomes
                    // "a\nb". An empty list hides the whole labeled value.
                    if (request.items.isNotEmpty()) {
                        SheetComponents.labeledValue(
                            a.a_2.J0(2131558728, `$composer`),
                            request.items.joinToString("\n"),
                            null,
                            true,
                            `$composer`,
                            0xc00,
                            4,
                        )
                    }
                    `$composer`.endReplaceGroup()

                    `$composer`.startReplaceGroup(269217992)
                    val proposedBaseUrl = request.baseUrl
                    // The base URL shows only when it is non-null and not blank, so null, "" and "
                    // " all skip it.
                    if (proposedBaseUrl != null && !proposedBaseUrl.isBlank()) {
                        SheetComponents.labeledValue(
                            a.a_2.J0(2131558720, `$composer`),
                            request.baseUrl,
                            null,
                            true,
                            `$composer`,
                            0xc00,
                            4,
                        )
                    }
                    `$composer`.endReplaceGroup()

                    `$composer`.startReplaceGroup(269227710)
                    val diff = request.diff
                    // The diff gets its own column node with 4f spacing, holding a title and the
                    // rendered diff, only when the text is non-null and not blank.
                    if (diff != null && !diff.isBlank()) {
                        val diffPolicy = x.t_2.a(x.j(4f), start, `$composer`, 6)
                        val diffHash = `$composer`.compoundKeyHash
                        val diffLocals = `$composer`.currentCompositionLocalMap
                        val diffMaterialized = b0.a_2.d(`$composer`, modifier)
                        `$composer`.startReusableNode()
                        if (`$composer`.inserting) {
                            `$composer`.createNode(constructor)
                        } else {
                            `$composer`.useNode()
                        }
                        P.d_2.S(`$composer`, setMeasurePolicy, diffPolicy)
                        P.d_2.S(`$composer`, setLocals, diffLocals)
                        if (`$composer`.inserting || `$composer`.rememberedValue() != diffHash) {
                            p.s_2.h(diffHash, `$composer`, diffHash, setHash)
                        }
                        P.d_2.S(`$composer`, setModifier, diffMaterialized)
                        val diffTitle = a.a_2.J0(2131558723, `$composer`)
                        val diffTitleStyle = `$composer`.consume(typography).o
                        O3.b(
                            diffTitle, null, `$composer`.consume(M.c0_2.a).s, 0L, null, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, diffTitleStyle, `$composer`, 0, 0, 65530,
                        )
                        DiffBlock.render(diff, null, `$composer`, 0)
                        // This endNode sits inside the condition, so the diff node opens and
                        // closes on the same path and the node nesting stays balanced when there
                        // is no diff.
                        `$composer`.endNode()
                    }
                    `$composer`.endReplaceGroup()

                    // The surface is emitted into the body column after the optional sections and
                    // before the buttons row.
                    F3.a(
                        null, C.e_2.a(10f), `$composer`.consume(M.c0_2.a).r, 0L, 0.0f, 0.0f, null,
                        SheetLambdas.surfaceContent, `$composer`, 12582912, 121,
                    )

                    val buttonsPolicy = A0.I.q(spacing, centerVertically, `$composer`, 54)
                    val buttonsHash = `$composer`.compoundKeyHash
                    val buttonsLocals = `$composer`.currentCompositionLocalMap
                    // The buttons row gets fillMaxWidth, while the title and diff nodes only get
                    // the bare Modifier.
                    val buttonsMaterialized = b0.a_2.d(`$composer`, fillMaxWidth)
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    P.d_2.S(`$composer`, setMeasurePolicy, buttonsPolicy)
                    P.d_2.S(`$composer`, setLocals, buttonsLocals)
                    if (`$composer`.inserting || `$composer`.rememberedValue() != buttonsHash) {
                        p.s_2.h(buttonsHash, `$composer`, buttonsHash, setHash)
                    }
                    P.d_2.S(`$composer`, setModifier, buttonsMaterialized)
                    // The dismiss button calls owner's callback directly, the same callback the
                    // header uses, so no remembered wrapper is needed.
                    M.e1_2.i(
                        onDismiss, x.l0_2.a(modifier), false, null, null, null, null, null, null,
                        SheetLambdas.dismissButtonContent, `$composer`, 805306368, 508,
                    )
                    `$composer`.startReplaceGroup(-989007455)
                    val onAction = handler as Function1<*, *>
                    val actionChanged = `$composer`.changed(onAction)
                    var primaryAction = `$composer`.rememberedValue()
                    val empty = Composer.Empty
                    // The primary action wraps the handler with code 0 and is rebuilt only when
                    // the handler instance changes or the slot is still empty.
                    if (actionChanged || primaryAction === empty) {
                        primaryAction = ChangeRequestAction(0, onAction)
                        `$composer`.updateRememberedValue(primaryAction)
                    }
                    `$composer`.endReplaceGroup()
                    M.e1_2.b(
                        primaryAction as () -> Unit, x.l0_2.a(modifier), false, null, null, null, null, null, null,
                        SheetLambdas.primaryButtonContent, `$composer`, 805306368, 508,
                    )
                    // Closes the buttons row; the extra button below is emitted into the body
                    // column, so it sits under the row and gets full width on its own.
                    `$composer`.endNode()

                    `$composer`.startReplaceGroup(269285843)
                    // The extra button appears only when hasExtraAction is true. Its action wraps
                    // the same handler with code 1 and is remembered in a nested group of its own.
                    if (request.hasExtraAction) {
                        `$composer`.startReplaceGroup(269288677)
                        val extraChanged = `$composer`.changed(onAction)
                        var extraAction = `$composer`.rememberedValue()
                        if (extraChanged || extraAction === empty) {
                            extraAction = ChangeRequestAction(1, onAction)
                            `$composer`.updateRememberedValue(extraAction)
                        }
                        `$composer`.endReplaceGroup()
                        M.e1_2.i(
                            extraAction as () -> Unit, fillMaxWidth, false, null, null, null, null, null, null,
                            SheetLambdas.extraButtonContent, `$composer`, 805306416, 508,
                        )
                    }
                    `$composer`.endReplaceGroup()
                    // These two endNode calls close the body node and then the outer sheet node,
                    // matching the first two startReusableNode calls in reverse order.
                    `$composer`.endNode()
                    `$composer`.endNode()
                }
            }

            3 -> {
                p1 as FlowRowScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    // Owner is the provider list; an empty list emits nothing. For every provider
                    // the state is read as ModelsUiState and the handler as the selection
                    // callback.
                    for (provider in owner as List<Provider>) {
                        val uiState = state as ModelsUiState
                        val providerId = provider.id
                        // An item counts as selected when its id equals the UI state's
                        // selectedProviderId, so at most the providers sharing that id are marked.
                        val selected = uiState.selectedProviderId == providerId
                        `$composer`.startReplaceGroup(847085741)
                        val onSelect = handler as Function1<*, *>
                        // The remembered select action is keyed on both the callback and the
                        // provider, so each item keeps its own action that captures its provider.
                        val invalid = `$composer`.changed(onSelect) or `$composer`.changed(provider)
                        var selectAction = `$composer`.rememberedValue()
                        if (invalid || selectAction === Composer.Empty) {
                            selectAction = ProviderSelectAction(onSelect, 10, provider)
                            `$composer`.updateRememberedValue(selectAction)
                        }
                        `$composer`.endReplaceGroup()

                        // Each item's trailing content is built from an IndexedContent that
                        // carries this provider.
                        val trailing = X.g_2.c(-1043766750, IndexedContent(7, provider), `$composer`)

                        M.Z_2.b(
                            selected, selectAction as () -> Unit, trailing, null, false, null, null, null, null, null,
                            null, null, `$composer`, 384, 0, 4088,
                        )
                    }
                }
            }

            4 -> {
                p1 as LazyItemScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    modifier.then(fillMaxWidth)
                    val strokeWidth = 2f
                    val bottomPadding = strokeWidth
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(fillMaxWidth, 0.0f, 10f, 0.0f, bottomPadding, 5)
                    val centerVertically = b0.b_2.l
                    // The row uses vertical centering; name text, an optional progress indicator
                    // and two icon buttons are placed inside it in that order.
                    val rowPolicy = x.j0_2.a(x.m_2.a, centerVertically, `$composer`, 48)
                    val rowHash = `$composer`.compoundKeyHash
                    val rowLocals = `$composer`.currentCompositionLocalMap
                    val rowMaterialized = b0.a_2.d(`$composer`, rowModifier)
                    val constructor = A0.k_2.b
                    `$composer`.startReusableNode()
                    if (`$composer`.inserting) {
                        `$composer`.createNode(constructor)
                    } else {
                        `$composer`.useNode()
                    }
                    P.d_2.S(`$composer`, A0.k_2.f, rowPolicy)
                    P.d_2.S(`$composer`, A0.k_2.e, rowLocals)
                    val setHash = A0.k_2.g
                    if (`$composer`.inserting || `$composer`.rememberedValue() != rowHash) {
                        p.s_2.h(rowHash, `$composer`, rowHash, setHash)
                    }
                    P.d_2.S(`$composer`, A0.k_2.d, rowMaterialized)

                    // In this branch owner is the provider for the row, state the ModelsViewModel
                    // and handler a holder for the id of the provider that is loading, or null.
                    val provider = owner as Provider
                    val nameStyle = `$composer`.consume(W3.a).i
                    val nameModifier = x.l0_2.a(modifier)
                    O3.b(
                        provider.name, nameModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        nameStyle, `$composer`, 0, 0, 65532,
                    )

                    `$composer`.startReplaceGroup(-202662594)
                    val loadingId = handler as P.d0_2
                    // The progress indicator and a spacer show only in the row whose provider id
                    // equals the loading id, so at most that one row shows progress.
                    if ((loadingId.value as String?) == provider.id) {
                        M.m2_2.a(
                            strokeWidth, 0, 390, 26, 0L, 0L, `$composer`,
                            androidx.compose.foundation.layout.c_2.i(modifier, 16f),
                        )
                        x.e_2.a(`$composer`, androidx.compose.foundation.layout.c_2.m(modifier, 8f))
                    }
                    `$composer`.endReplaceGroup()

                    // Edit is enabled only when no provider is loading, for example while any row
                    // is loading, every row's edit button is disabled, not just the loading row's.
                    val idle = (loadingId.value as String?) == null
                    val buttonSize = 32f
                    val editModifier = androidx.compose.foundation.layout.c_2.i(modifier, buttonSize)
                    `$composer`.startReplaceGroup(-202648894)
                    val viewModel = state as ModelsViewModel
                    // Both the edit and the delete action are rebuilt when the view model instance
                    // or the provider changes, and are otherwise reused from their own slots.
                    val editChanged = `$composer`.changedInstance(viewModel) or `$composer`.changed(provider)
                    var editAction = `$composer`.rememberedValue()
                    val empty = Composer.Empty
                    if (editChanged || editAction === empty) {
                        // The last argument tells the two actions apart: 0 for the edit button
                        // here and 1 for the delete button below, both built from the same view
                        // model and provider.
                        editAction = ModelFormAction(viewModel, provider, 0)
                        `$composer`.updateRememberedValue(editAction)
                    }
                    `$composer`.endReplaceGroup()
                    M.e1_2.g(
                        editAction as () -> Unit, editModifier, idle, null, null, ModelsLambdas.editButtonContent,
                        `$composer`, 196656, 24,
                    )

                    `$composer`.startReplaceGroup(-202628740)
                    val deleteChanged = `$composer`.changedInstance(viewModel) or `$composer`.changed(provider)
                    var deleteAction = `$composer`.rememberedValue()
                    if (deleteChanged || deleteAction === empty) {
                        deleteAction = ModelFormAction(viewModel, provider, 1)
                        `$composer`.updateRememberedValue(deleteAction)
                    }
                    `$composer`.endReplaceGroup()
                    M.e1_2.g(
                        deleteAction as () -> Unit,
                        androidx.compose.foundation.layout.c_2.i(modifier, buttonSize),
                        false,
                        null,
                        null,
                        ModelsLambdas.deleteButtonContent,
                        `$composer`,
                        196656,
                        28,
                    )
                    // Closes the row node opened above; the text, optional indicator and both
                    // buttons were all emitted inside it.
                    `$composer`.endNode()
                }
            }

            5 -> {
                p1 as LazyItemScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    // The current API key is read from the ProvidersUiState held in handler each
                    // time this body runs, so the field shows the latest value.
                    val apiKey = ((handler as P.d0_2).value as ProvidersUiState).apiKey
                    `$composer`.startReplaceGroup(1213039132)
                    val viewModel = owner as ProvidersViewModel
                    val viewModelChanged = `$composer`.changedInstance(viewModel)
                    var setApiKey = `$composer`.rememberedValue()
                    // The bound reference to setApiKey is remembered per view model instance, so
                    // recompositions reuse one function object and it is rebuilt only when the
                    // view model changes.
                    if (viewModelChanged || setApiKey === Composer.Empty) {
                        val reference = viewModel::setApiKey
                        `$composer`.updateRememberedValue(reference)
                        setApiKey = reference
                    }
                    `$composer`.endReplaceGroup()
                    val keyVisible = state as P.d0_2
                    // The key-visibility flag in state picks the visual transformation: the shared
                    // value when it is true, a newly built object when it is false.
                    val visualTransformation = if (keyVisible.value as Boolean) {
                        P0.P_2.b
                    } else {
                        P0.B_2()
                    }
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    M.e2_2.a(
                        apiKey,
                        setApiKey as (String) -> Unit,
                        fillMaxWidth,
                        false,
                        false,
                        null,
                        ProvidersLambdas.apiKeyLabel,
                        ProvidersLambdas.apiKeyPlaceholder,
                        null,
                        X.g_2.c(758651399, StateContent(keyVisible, 8), `$composer`),
                        null,
                        null,
                        null,
                        false,
                        visualTransformation,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        null,
                        `$composer`,
                        819462528,
                        12582912,
                        0,
                        8240440,
                    )
                }
            }

            else -> {
                p1 as LazyItemScope
                val `$composer` = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    // Setting row: owner is a Context, state the launcher and handler a Boolean
                    // holder for the enabled flag.
                    val folderIcon = e3.a_2.D()
                    val title = a.a_2.J0(2131558883, `$composer`)
                    val enabledState = handler as P.d0_2
                    // The subtitle resource follows the enabled flag: one resource when it is true
                    // and the other when it is false.
                    val subtitle = a.a_2.J0(
                        if (enabledState.value as Boolean) 2131558885 else 2131558884,
                        `$composer`,
                    )
                    // The trailing content gets the same enabled holder, so the subtitle and
                    // trailing content both follow one value.
                    val trailing = X.g_2.c(1765154312, StateContent(enabledState, 11), `$composer`)
                    `$composer`.startReplaceGroup(30303031)
                    val context = owner as Context
                    val contextChanged = `$composer`.changedInstance(context)
                    val launcher = state as c.f_2
                    // The click action is rebuilt when either the context or the launcher instance
                    // changes, and `or` makes sure both changedInstance calls run each time.
                    val invalid = contextChanged or `$composer`.changedInstance(launcher)
                    var onClick = `$composer`.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        // The action captures the launcher and the context together, so a click
                        // works with the instances seen in the latest composition.
                        onClick = LauncherAction(launcher, context, 3)
                        `$composer`.updateRememberedValue(onClick)
                    }
                    `$composer`.endReplaceGroup()
                    // The row gets the icon, title, subtitle, trailing content and remembered
                    // click action.
                    SheetComponents.settingRow(
                        folderIcon,
                        title,
                        subtitle,
                        0L,
                        trailing,
                        onClick as () -> Unit,
                        `$composer`,
                        0x6000,
                        8,
                    )
                }
            }
        }
    }
}
