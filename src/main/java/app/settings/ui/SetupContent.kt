/*
 * Keeps ready-made composable slot contents (labels, icons, a status text and an info card) as
 * fixed lambda values in one singleton object. Because each lambda is stored once, every screen
 * that passes one as slot content gets the same instance. Most texts are resolved through
 * stringResource at composition time. The Termux title is the one text written as a literal.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/* Composable slot contents shared by the setup screens and dialogs. */
internal object SetupContentLambdas {

    /**
     * Each label here is looked up by its numeric resource ID only when composed, so it follows
     * the current configuration.
     */
    val primaryLabel: @Composable () -> Unit = {
        Text(stringResource(2131558846))
    }

    val secondaryLabel: @Composable () -> Unit = {
        Text(stringResource(2131558825))
    }

    /**
     * This resource is also shown by paddedStatusText, which adds its own padding, colour and type
     * style.
     */
    val statusLabel: @Composable () -> Unit = {
        Text(stringResource(2131558820))
    }

    /**
     * backIcon further down draws the same icon with the same description resource.
     */
    val navigationIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(2131558524))
    }

    val actionIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, stringResource(2131558837))
    }

    /**
     * The onErrorContainer colour is meant for text sitting on an errorContainer surface. The 12dp
     * padding gives the text its own inset.
     */
    val paddedStatusText: @Composable () -> Unit = {
        Text(
            stringResource(2131558820),
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall
        )
    }

    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, stringResource(2131558810))
    }

    val tertiaryLabel: @Composable () -> Unit = {
        Text(stringResource(2131558889))
    }

    /**
     * Lays out a heading row (icon plus title) above a smaller body text, all inside a 14dp inset.
     */
    val infoCard: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription means accessibility services skip the icon and read
                // only the title beside it.
                Icon(
                    Icons.Outlined.Info,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(2131558429),
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // The 6dp gap separates the heading row from the body text.
            Spacer(Modifier.height(6.dp))
            Text(
                stringResource(2131558853),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    /**
     * This title is a hard-coded literal, not a resource, so it is not translated with the other
     * labels.
     */
    val termuxTitle: @Composable () -> Unit = {
        Text("Connect Termux build tools")
    }

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(2131558524))
    }

    /**
     * The null contentDescription hides the icon from accessibility services. The
     * onPrimaryContainer tint expects a primaryContainer background.
     */
    val checkIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.padding(16.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
