package s0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** material-icons getters R8 merged under this name, and the icon cache a compiled settings row fills. */
object f_2 {
    /** The drawer's Help row ("Commands and tips"). */
    @JvmStatic fun G(): ImageVector = Icons.Outlined.Info

    /** The settings' language row builds its Outlined.Translate icon once and keeps it here. */
    @JvmField var j_2: ImageVector? = null
}
