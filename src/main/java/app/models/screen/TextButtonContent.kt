/*
 * Row content for a text button that shows only the save-model label.
 */
package app.models.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

internal val TextButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(
            R.string.save_model
        )
    )
}
