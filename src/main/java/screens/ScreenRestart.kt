@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // updateChangedFlags is internal to compose runtime

package screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.models.modelsScreen
import com.quadavia.agent.ui.models.ModelsViewModel

/** Restart lambda of [modelsScreen] (kind 5), with the view model the screen used. */
class ScreenRestart(
    private val changed: Int, private val kind: Int, private val onBack: () -> Unit, private val viewModel: ModelsViewModel?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        modelsScreen(onBack, viewModel, composer, updateChangedFlags(changed or 1))
}
