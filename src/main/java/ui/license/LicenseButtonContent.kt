package ui.license

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
public fun LicenseButtonContent() {
    // Colour is read from MaterialTheme.colorScheme at this point in composition.
    Text(
        text = stringResource(2131558590),
        color = MaterialTheme.colorScheme.error,
    )
}
