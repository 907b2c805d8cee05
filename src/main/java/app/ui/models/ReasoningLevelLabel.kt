/*
 * Maps each reasoning level to its localized label. Because the when is exhaustive, a new
 * ReasoningLevel won't compile until it gets a string here.
 */
package app.ui.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.provider.ReasoningLevel
import com.quadavia.agent.R

/** The name of a reasoning level as the input bar's reasoning selector shows it. */
@Composable
fun reasoningLevelLabel(level: ReasoningLevel): String = stringResource(
    when (level) {
        // DEFAULT has its own label, separate from OFF.
        ReasoningLevel.DEFAULT -> R.string.reasoning_level_default
        ReasoningLevel.OFF -> R.string.reasoning_level_off
        ReasoningLevel.LOW -> R.string.reasoning_level_low
        ReasoningLevel.MEDIUM -> R.string.reasoning_level_medium
        ReasoningLevel.HIGH -> R.string.reasoning_level_high
        ReasoningLevel.X_HIGH -> R.string.reasoning_level_x_high
        ReasoningLevel.MAX -> R.string.reasoning_level_max
    },
)
