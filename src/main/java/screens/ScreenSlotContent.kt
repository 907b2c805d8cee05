/*
 * Supplies two slot bodies for the models screen, chosen by kind. The slot is written as an
 * ordinary composable lambda and then called through its compiled (Composer, Int) form with the
 * composer the caller gives.
 */
package screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.models.screen.ModelForm
import app.models.screen.SettingsAction
import com.quadavia.agent.R

/** Slots of the models screen: kind 6 the form dialog's title (new or edit), kind 8 the add button (opens a new form). */
class ScreenSlotContent(
    private val kind: Int,
    private val target: Any,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda with no parameters compiles to a function of the composer and the
        // changed flags, and the cast at the end depends on that.
        val body: @Composable () -> Unit = {
            if (kind == 6) {
                // The cast to ModelForm only works for kind 6. An editing form gets the edit title
                // and any other form gets the create title.
                Text(stringResource(if ((target as ModelForm).editing) R.string.model_edit else R.string.model_create))
            } else {
                // Every kind other than 6 lands here, and target is passed to SettingsAction(0,
                // target) without any check, once per click.
                FloatingActionButton(onClick = { SettingsAction(0, target).invoke() }) {
                    // The content description comes from a string resource, so screen readers
                    // announce the button in the current language.
                    Icon(Icons.Outlined.Add, stringResource(R.string.model_add))
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
