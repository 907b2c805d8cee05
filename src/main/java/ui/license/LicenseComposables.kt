package ui.license

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

/** The licence screen's fixed slots (code field label and placeholder, info card, clear button label), typed as the compiled screen passes them. */
object LicenseComposables {
    private val label: @Composable () -> Unit = { Text(stringResource(R.string.license_code_label)) }
    private val placeholder: @Composable () -> Unit = { Text(stringResource(R.string.license_code_placeholder)) }
    private val info: @Composable () -> Unit = {
        Text(
            stringResource(R.string.license_info),
            Modifier.padding(14.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
    private val clear: @Composable RowScope.() -> Unit = { LicenseButtonContent() }

    @JvmField
    val activationCodeLabel: Function2<Composer, Int, Unit> = label.slot()

    @JvmField
    val activationCodePlaceholder: Function2<Composer, Int, Unit> = placeholder.slot()

    @JvmField
    val licenseInfoContent: Function2<Composer, Int, Unit> = info.slot()

    @JvmField
    val clearButtonContent: Function3<RowScope, Composer, Int, Unit> = clear.slot()

    // A composable lambda is every FunctionN a slot takes; a Kotlin `as Function3` would check its arity as 2.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.slot(): T = this as T
}
