package app.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.quadavia.agent.R

/** Fixed slots of the compiled item contents, typed as they pass them: LicenseScreenContent kind 0's search field. */
object ItemComposables {
    private val placeholder: @Composable () -> Unit = { Text(stringResource(R.string.search_or_input_model)) }
    private val leadingIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Search, null) }

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val fieldPlaceholder = placeholder as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val fieldLeadingIcon = leadingIcon as Function2<Composer, Int, Unit>
}
