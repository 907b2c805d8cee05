package app.settings.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

/** Fixed slots of the compiled settings rows, typed as they pass them: the assistant model row's button (SettingsItemContent 0). */
object SettingsComposableSingletons {
    private val chooseIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Tune, stringResource(R.string.assistant_brain_runtime)) }

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val buttonContent = chooseIcon as Function2<Composer, Int, Unit>
}
