/*
 * Draws the licence screen's status card from a state holding a LicenseUiState. The state is read
 * inside the composable, so a new LicenseUiState redraws the card. Both the title and the body
 * switch on activated: an active licence shows its expiry date, an inactive one a fixed
 * explanation.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R
import java.text.DateFormat
import java.util.Date
import ui.license.LicenseUiState

/**
 * Surface content drawn from a state; kind 5 (the only one used) is the licence screen's status card: active with its
 * expiry, or the licence-required text.
 */
class StateSurfaceContent(private val state: MutableState<*>, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * The lambda is made once per instance; the state must hold a LicenseUiState, or the cast
     * throws when the card is composed.
     */
    private val content: @Composable () -> Unit = {
        val license = state.value as LicenseUiState
        Column(Modifier.padding(16.dp)) {
            Text(
                stringResource(if (license.activated) R.string.license_active_title else R.string.license_inactive_title),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                if (license.activated) {
                    // expiryMillis is taken as milliseconds since the epoch and formatted in the
                    // default locale's default date style.
                    stringResource(R.string.license_active_until, DateFormat.getDateInstance().format(Date(license.expiryMillis)))
                } else {
                    stringResource(R.string.license_inactive_body)
                },
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /**
     * Unlike the sibling contents, this passes the caller's changed flags through rather than 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
