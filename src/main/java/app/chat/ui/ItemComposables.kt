package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

/**
 * Fixed slots of the compiled item contents, typed as they pass them: LicenseScreenContent kind 0's search field, and
 * the drawer rows' (SettingsItemContent): the New chat button's label (0), the Recent chats header's new-chat button (2)
 * and the Projects row's badge (3).
 */
object ItemComposables {
    private val placeholder: @Composable () -> Unit = { Text(stringResource(R.string.search_or_input_model)) }
    private val leadingIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Search, null) }
    private val newChatLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Add, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.new_chat))
    }
    private val newChatIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Add, stringResource(R.string.new_chat)) }
    private val projectsBadge: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) { Icon(Icons.Outlined.Folder, null, Modifier.size(18.dp)) }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val fieldPlaceholder = placeholder as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val fieldLeadingIcon = leadingIcon as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val buttonContent = newChatLabel.unchecked<Function3<RowScope, Composer, Int, Unit>>()

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val rowButtonContent = newChatIcon as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val badgeContent = projectsBadge as Function2<Composer, Int, Unit>

    /** An erased cast: `as Function3` on a composable lambda fails Kotlin's arity check (it is also a Function2). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.unchecked(): T = this as T
}
