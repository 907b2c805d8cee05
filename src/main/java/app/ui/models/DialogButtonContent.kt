/*
 * Draws one of several buttons, or a whole top app bar, and all of them run the same onClick; kind
 * chooses which one is drawn.
 */
package app.ui.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

/**
 * Buttons of this file's dialogs and screen that run [onClick]: kind 4 the file preview's close,
 * 5 and 9 the new-project and model-form cancel, 11 the models screen's top bar with its back button.
 */
class DialogButtonContent(
    private val onClick: () -> Unit,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // This composable lambda is called as a (Composer, Int) function, so it draws into the
        // composer given here. It always gets 0 as its flags, and the changed argument is not
        // passed on.
        val body: @Composable () -> Unit = {
            when (kind) {
                // Only kind 4 reads Close. Every kind other than 4 and 11 falls through to the
                // Cancel button below.
                4 -> TextButton(onClick = onClick) { Text(stringResource(R.string.common_close)) }
                // Only kind 11 gives a TopAppBar, and its back arrow runs onClick.
                11 -> TopAppBar(
                    title = { Text(stringResource(R.string.models_title)) },
                    navigationIcon = {
                        IconButton(onClick = onClick) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.common_back)) }
                    },
                )
                else -> TextButton(onClick = onClick) { Text(stringResource(R.string.common_cancel)) }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
