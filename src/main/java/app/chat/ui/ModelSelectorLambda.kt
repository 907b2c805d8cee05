/*
 * Draws the current model either as the label inside the chat model button (mode 0) or as a
 * settings card (mode 1). Mode 0 picks a display text from the settings, the selected model, the
 * model list and a fallback value, then passes it to O3.b and calls M.V0_2.a. Mode 1 wraps
 * SettingsModelCardContent in F3.a with a 14f shape. The fallback field holds a P.d0_2 in mode 0
 * and a SettingsViewModel in mode 1, and invoke casts it by mode. For that reason the private
 * constructor must only be reached through the two public ones.
 */
package app.chat.ui

import M.F3
import M.O3
import M.V3
import M.W3
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.provider.AppSettings
import app.provider.ModelWithProvider
import app.ui.util.AppUiHelpers
import com.quadavia.agent.ui.settings.SettingsViewModel

/** 当前模型选择卡片。 */
class ModelSelectorLambda private constructor(
    val mode: Int,
    val settingsState: P.d0_2,
    val selectedModelState: P.d0_2,
    val modelListState: P.d0_2,
    val fallback: Any,
) : (Any?, Any?, Any?) -> Any {

    // Mode 0: label and arrow inside the model selector button.
    constructor(
        settingsState: P.d0_2,
        selectedModelState: P.d0_2,
        modelListState: P.d0_2,
        fallbackState: P.d0_2,
    ) : this(0, settingsState, selectedModelState, modelListState, fallbackState)

    // Mode 1: the model card shown as a settings list item.
    constructor(
        viewModel: SettingsViewModel,
        settingsState: P.d0_2,
        selectedModelState: P.d0_2,
        modelListState: P.d0_2,
    ) : this(1, settingsState, selectedModelState, modelListState, viewModel)

    /**
     * Any mode other than 0 runs the card branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (mode) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the mask bits 0x11 equal 16 and the composer is skipping, the previous
                // output is reused.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In auto mode the label prefers selectedModelState, then Q2.q_2.K0 applied to
                    // the model list, then the fallback; with a model whose displayName is Alpha
                    // it reads Auto · Alpha.
                    val autoMode = (settingsState.value as AppSettings).autoModelEnabled
                    val fallbackState = fallback as P.d0_2
                    var text: String? = null
                    if (autoMode) {
                        // Each branch has its own replace group key, so toggling autoModelEnabled
                        // does not mix the slots of the two branches.
                        composer.startReplaceGroup(-1853711596)
                        var model = selectedModelState.value as ModelWithProvider?
                        if (model == null) {
                            model = Q2.q_2.K0(modelListState.value as List<*>) as ModelWithProvider?
                            if (model == null) {
                                model = fallbackState.value as ModelWithProvider?
                            }
                        }
                        if (model != null) {
                            val displayName = model.model.displayName
                            if (displayName != null) {
                                text = "Auto \u00b7 " + displayName
                            }
                        }
                        // The auto placeholder resource is used both when no model is found and
                        // when the found model has a null displayName.
                        if (text == null) {
                            text = AppUiHelpers.stringResource(2131558665, composer)
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1853314424)
                        // Outside auto mode only the fallback value is read; selectedModelState
                        // and the model list are ignored.
                        val model = fallbackState.value as ModelWithProvider?
                        if (model != null) {
                            text = model.model.displayName
                        }
                        if (text == null) {
                            text = AppUiHelpers.stringResource(2131558474, composer)
                        }
                        composer.endReplaceGroup()
                    }
                    // The text style comes from the composition local read through
                    // composer.consume.
                    val style = (composer.consume(W3.a) as V3).i
                    val modifier = Modifier
                    O3.b(
                        text, androidx.compose.foundation.layout.c_2.n(modifier, 150f), 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 2, false, 1, 0, null, style, composer, 48, 3120, 55292,
                    )
                    M.V0_2.a(
                        y3.b_2.K(), null,
                        androidx.compose.foundation.layout.c_2.i(
                            androidx.compose.foundation.layout.a_2.m(modifier, 4f, 0f, 0f, 0f, 14), 16f,
                        ),
                        0L, composer, 432, 8,
                    )
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val shape = C.e_2.a(14f)
                    val color = (composer.consume(M.c0_2.a) as M.a0_2).I
                    val fill = androidx.compose.foundation.layout.c_2.a
                    // This cast holds only because the mode 1 constructor stores the
                    // SettingsViewModel in fallback.
                    val viewModel = fallback as SettingsViewModel
                    F3.a(
                        fill, shape, color, 0L, 0f, 0f, null,
                        X.g_2.c(
                            833828815,
                            SettingsModelCardContent(viewModel, settingsState, selectedModelState, modelListState),
                            composer,
                        ),
                        composer, 12582918, 120,
                    )
                }
                return Unit
            }
        }
    }
}
