/*
 * Renders one piece of the providers form, chosen by index, as a composable lambda that takes a
 * composer and a changed-flags integer. Each branch builds its callback once and keeps it through
 * the composer, rebuilding it only when the view model (or the chip's item) changes, then passes
 * that callback and a value read from uiState to a widget call. Branches 3 and 5 nest a new
 * ProvidersContent with index 1 or 4 inside a spaced layout, so one class both lays out the chip
 * groups and fills them. uiState is read as a Boolean in branches 0 and 2 and as a
 * ProviderFormState in the rest, so each instance must be built with the matching state.
 */
package app.providers.screen

import M.O3
import M.Z_2
import M.e1_2
import M.e2_2
import P.d0_2
import P.m_2
import P.q_2
import app.chat.ui.ActionButtonContent
import app.components.ItemClickAction
import app.ui.bindings.ViewModelActionFunction
import app.functions.ViewModelSetterFunction
import app.labels.ChipLabel
import app.provider.ProviderKind
import androidx.compose.foundation.layout.FillElement
import com.quadavia.agent.ui.providers.ProvidersViewModel
import x.I
import x.j0_2
import x.l0_2

/**
 * index fixes which branch invoke runs for the life of the instance; any value outside 0 to 9
 * reaches the reasoning-config field.
 */
class ProvidersContent(
    private val viewModel: ProvidersViewModel,
    private val uiState: d0_2<*>,
    private val index: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p2 must be the composer and p3 a Number; p1 is never read.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Marker the composer hands back for a slot that holds no remembered value yet
        val empty = P.l_2.b
        val composer = p2 as m_2
        val changed = (p3 as Number).toInt()
        // Skip recomposition when the inputs are unchanged and the composer allows skipping
        if ((changed and 0x11) == 16) {
            val skipping = composer as q_2
            // Even with matching flags, rendering is skipped only when y() returns true, and M()
            // is called before the early return.
            if (skipping.y()) {
                skipping.M()
                return Unit
            }
        }
        when (index) {
            0 -> {
                val impl = composer as q_2
                impl.S(1798260505)
                // Callback reuse pattern shared by every branch: h(viewModel) and the value from
                // H() decide whether a new reference is built and passed to c0, and S(key) with
                // p(false) bracket that lookup, with a different key per branch.
                val viewModelChanged = impl.h(viewModel)
                var onSave = impl.H()
                // Create the callback again only when the view model changed or nothing is remembered
                if (viewModelChanged || onSave === empty) {
                    // Branch 2 builds the same save reference with 17 instead of 16, so the two
                    // save buttons differ in that trailing value and in their layout.
                    onSave = ViewModelActionFunction(0, viewModel, ProvidersViewModel::class.java, "save", "save()V", 0, 16)
                    impl.c0(onSave)
                }
                impl.p(false)
                // The button is enabled only while the Boolean state is false; a true state
                // disables it.
                e1_2.k(onSave as () -> Unit, null, !(uiState.value as Boolean), null, null, null, null, null, null,
                        ChatScreenContent.save, impl, 805306368, 506)
            }
            1 -> {
                // One chip per preset, in the order of viewModel.presets; an empty list renders
                // nothing. A chip is selected when the form's kind equals the preset's kind, so
                // two presets that share a kind both show as selected.
                viewModel.presets.forEach { preset ->
                    val selected = (uiState.value as ProviderFormState).kind == preset.kind
                    val impl = composer as q_2
                    impl.S(-1916679482)
                    // The non-short-circuit or runs both h(viewModel) and f(preset) on every pass;
                    // with || the f call would be skipped whenever h returned true.
                    val inputsChanged = impl.h(viewModel) or impl.f(preset)
                    var onClick = impl.H()
                    if (inputsChanged || onClick === empty) {
                        // The click handler gets this chip's preset with 11; branch 4 passes a
                        // kind with 12 instead.
                        onClick = ItemClickAction(viewModel, 11, preset)
                        impl.c0(onClick)
                    }
                    impl.p(false)
                    Z_2.b(selected, onClick as () -> Unit, X.g_2.c(1446162124, ChipLabel(9, preset), impl), null, false,
                            null, null, null, null, null, null, null, impl, 384, 0, 4088)
                }
            }
            2 -> {
                val impl = composer as q_2
                impl.S(1213162615)
                val viewModelChanged = impl.h(viewModel)
                var onSave = impl.H()
                if (viewModelChanged || onSave === empty) {
                    onSave = ViewModelActionFunction(0, viewModel, ProvidersViewModel::class.java, "save", "save()V", 0, 17)
                    impl.c0(onSave)
                }
                impl.p(false)
                // Same rule as branch 0: a true state disables the button. This one also gets
                // fillWidth and a label built as ActionButtonContent from the same uiState.
                val enabled = !(uiState.value as Boolean)
                val modifierCompanion = b0.q_2.Companion
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                e1_2.b(onSave as () -> Unit, fillWidth, enabled, null, null, null, null, null, null,
                        X.g_2.c(1696630430, ActionButtonContent(uiState, 3), impl), impl, 805306416, 504)
            }
            3 -> {
                // Places the preset chips (a nested instance with index 1) inside I.a, with 6f
                // passed twice through x.j; the nested instance receives this uiState and reads it
                // there as ProviderFormState.
                val spacing = 6f
                I.a(null, x.j(spacing), x.j(spacing), 0, 0, null,
                        X.g_2.c(-948610768, ProvidersContent(viewModel, uiState, 1), composer), composer, 1573296, 57)
            }
            4 -> {
                // One chip per ProviderKind entry, in declaration order; because the entries are
                // distinct, at most one chip is selected.
                ProviderKind.entries.forEach { kind ->
                    val selected = (uiState.value as ProviderFormState).kind == kind
                    val impl = composer as q_2
                    impl.S(-1916650527)
                    val inputsChanged = impl.h(viewModel) or impl.f(kind)
                    var onClick = impl.H()
                    if (inputsChanged || onClick === empty) {
                        onClick = ItemClickAction(viewModel, 12, kind)
                        impl.c0(onClick)
                    }
                    impl.p(false)
                    Z_2.b(selected, onClick as () -> Unit, X.g_2.c(1554801795, ChipLabel(10, kind), impl), null, false,
                            null, null, null, null, null, null, null, impl, 384, 0, 4088)
                }
            }
            5 -> {
                // Mirrors branch 3 for the kind chips by nesting index 4.
                val spacing = 6f
                I.a(null, x.j(spacing), x.j(spacing), 0, 0, null,
                        X.g_2.c(-264650062, ProvidersContent(viewModel, uiState, 4), composer), composer, 1573296, 57)
            }
            6 -> {
                // The displayed name is re-read from uiState on each pass and never kept locally,
                // and every edit goes to setName through the reference built below.
                val name = (uiState.value as ProviderFormState).name
                val impl = composer as q_2
                impl.S(1213013338)
                val viewModelChanged = impl.h(viewModel)
                var onNameChange = impl.H()
                if (viewModelChanged || onNameChange === empty) {
                    onNameChange = ViewModelSetterFunction(1, viewModel, ProvidersViewModel::class.java, "setName", "setName(Ljava/lang/String;)V", 0, 26)
                    impl.c0(onNameChange)
                }
                impl.p(false)
                val modifierCompanion = b0.q_2.Companion
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                e2_2.a(name, onNameChange as (String) -> Unit, fillWidth, false, false, null, ChatScreenContent.name,
                        null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, impl,
                        1573248, 12582912, 0, 8257464)
            }
            7 -> {
                // Same pattern as the name field, for baseUrl through setBaseUrl, with keyboard
                // options from D.k0_2 also passed in.
                val baseUrl = (uiState.value as ProviderFormState).baseUrl
                val impl = composer as q_2
                impl.S(1213024733)
                val viewModelChanged = impl.h(viewModel)
                var onBaseUrlChange = impl.H()
                if (viewModelChanged || onBaseUrlChange === empty) {
                    onBaseUrlChange = ViewModelSetterFunction(1, viewModel, ProvidersViewModel::class.java, "setBaseUrl", "setBaseUrl(Ljava/lang/String;)V", 0, 27)
                    impl.c0(onBaseUrlChange)
                }
                impl.p(false)
                val keyboardOptions = D.k0_2(null, 5, 123)
                val modifierCompanion = b0.q_2.Companion
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                e2_2.a(baseUrl, onBaseUrlChange as (String) -> Unit, fillWidth, false, false, null, ChatScreenContent.baseUrl,
                        null, null, null, null, null, null, false, null, keyboardOptions, null, true, 0, 0, null, null, null,
                        impl, 1573248, 12779520, 0, 8224696)
            }
            8 -> {
                val modifierCompanion = b0.q_2.Companion
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                // Branch 8 builds a full-width row step by step, with a measure policy from j0_2.a
                // that gets centerVertically.
                val centerVertically = b0.b_2.l
                val measurePolicy = j0_2.a(x.m_2.a, centerVertically, composer, 48)
                val impl = composer as q_2
                val compositeKeyHash = impl.P_3
                val localMap = impl.m()
                val materialized = b0.a_2.d(composer, fillWidth)
                val factory = A0.k_2.b
                // Emit the row node, then apply its measure policy, locals and modifier
                impl.W()
                // l(factory) runs when impl.O is true, and f0() runs otherwise.
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.f0()
                }
                P.d_2.S(composer, A0.k_2.f, measurePolicy)
                P.d_2.S(composer, A0.k_2.e, localMap)
                val setCompositeKeyHash = A0.k_2.g
                // The key hash is set only when impl.O is true or H() differs from
                // compositeKeyHash.
                if (impl.O || impl.H() != compositeKeyHash) {
                    p.s_2.h(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                }
                P.d_2.S(composer, A0.k_2.d, materialized)
                // The row children come in this order: a text taken from a string resource, then
                // the switch, and both come before the closing p(true).
                O3.b(a.a_2.J0(2131558774, composer), l0_2.a(modifierCompanion), 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068)
                // The switch shows enabled from the form state and reports each toggle to
                // setEnabled.
                val enabled = (uiState.value as ProviderFormState).enabled
                impl.S(-1892722212)
                val viewModelChanged = impl.h(viewModel)
                var onEnabledChange = impl.H()
                if (viewModelChanged || onEnabledChange === empty) {
                    onEnabledChange = ViewModelSetterFunction(1, viewModel, ProvidersViewModel::class.java, "setEnabled", "setEnabled(Z)V", 0, 29)
                    impl.c0(onEnabledChange)
                }
                impl.p(false)
                androidx.compose.material3.a_2.a(enabled, onEnabledChange as (Boolean) -> Unit, null, null, false, null,
                        null, composer, 0, 124)
                // Ends branch 8 after both row children, so the callback's S/p(false) pair sits
                // between W() and this call.
                impl.p(true)
            }
            9 -> {
                // Custom headers are edited as raw JSON text, and the setter is a
                // ViewModelFunctionAdapter with index 0, which that class maps to
                // setCustomHeaders.
                val customHeaders = (uiState.value as ProviderFormState).customHeadersJson
                val impl = composer as q_2
                impl.S(1213138147)
                val viewModelChanged = impl.h(viewModel)
                var onCustomHeadersChange = impl.H()
                if (viewModelChanged || onCustomHeadersChange === empty) {
                    onCustomHeadersChange = ViewModelFunctionAdapter(1, viewModel, ProvidersViewModel::class.java, "setCustomHeaders", "setCustomHeaders(Ljava/lang/String;)V", 0, 0)
                    impl.c0(onCustomHeadersChange)
                }
                impl.p(false)
                val modifierCompanion = b0.q_2.Companion
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                e2_2.a(customHeaders, onCustomHeadersChange as (String) -> Unit, fillWidth, false, false, null,
                        ChatScreenContent.customHeaders, null, null, null, null, null, null, false, null, null, null,
                        false, 6, 3, null, null, null, impl, 1573248, 905969664, 0, 7602104)
            }
            else -> {
                // The reasoning config is edited as raw JSON text; adapter index 1 maps to
                // setReasoningConfig.
                val reasoningConfig = (uiState.value as ProviderFormState).reasoningConfigJson
                val impl = composer as q_2
                impl.S(1213151461)
                val viewModelChanged = impl.h(viewModel)
                var onReasoningConfigChange = impl.H()
                if (viewModelChanged || onReasoningConfigChange === empty) {
                    onReasoningConfigChange = ViewModelFunctionAdapter(1, viewModel, ProvidersViewModel::class.java, "setReasoningConfig", "setReasoningConfig(Ljava/lang/String;)V", 0, 1)
                    impl.c0(onReasoningConfigChange)
                }
                impl.p(false)
                val modifierCompanion = b0.q_2.Companion
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                modifierCompanion.i(fillWidth)
                e2_2.a(reasoningConfig, onReasoningConfigChange as (String) -> Unit, fillWidth, false, false, null,
                        ChatScreenContent.reasoningConfig, null, null, null, null, null, null, false, null, null, null,
                        false, 6, 3, null, null, null, impl, 1573248, 905969664, 0, 7602104)
            }
        }
        // Every branch returns Unit here; only the skip path returns early.
        return Unit
    }
}
