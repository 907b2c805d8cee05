/*
 * Supplies the save button's content as a function object that the Compose runtime calls with a
 * row scope, a composer and change flags. Each call builds a composable lambda and runs it on that
 * composer.
 */
package app.models.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

/** The model form's save button content: a spinner while [saving], else the save label. */
class EditMode(private val saving: Boolean) : (RowScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The lambda is cast to its runtime function form and called with 0 as its changed flags.
        // The incoming scope and flags are not used.
        val body: @Composable () -> Unit = {
            if (saving) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.save_model))
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
