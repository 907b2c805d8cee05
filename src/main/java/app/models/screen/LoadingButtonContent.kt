/*
 * Returns button content for a Row: a small spinner while loading, otherwise the save-agent label.
 */
package app.models.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

internal fun LoadingButtonContent(loading: Boolean): @Composable RowScope.() -> Unit = {
    if (loading) {
        // The fixed 16 dp size keeps the spinner inside the button row instead of its default
        // size.
        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
    } else {
        Text(
            stringResource(
                R.string.save_agent
            )
        )
    }
}
