package e3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/** material-icons getters R8 merged under this name, as the compiled-form callers call them. */
object a_2 {
    /** The drawer's Settings row. */
    @JvmStatic fun D(): ImageVector = Icons.Outlined.Settings

    /** The drawer's Projects row, beside its "Expand" description. */
    @JvmStatic fun F(): ImageVector = Icons.Outlined.ExpandMore
}
