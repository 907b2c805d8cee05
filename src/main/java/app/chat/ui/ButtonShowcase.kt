/*
 * Supplies the inner content of buttons and list items as composable lambdas that can go into any
 * slot expecting scoped content. Each shared companion instance fixes an integer kind. Invoking an
 * instance runs one composable body, whose when-branch draws the matching icon, spacer and text.
 * The scope argument is accepted but never read, so the same instance works in a button row or in
 * a lazy list item. The undo branch builds its vector icon on first use and stores it in a field
 * of AppUiHelpers, and later compositions reuse it.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.util.AppUiHelpers

/**
 * Content of buttons and list items, chosen by [kind]. The scope passed in
 * is the RowScope of a button or the LazyItemScope of a list item.
 */
class ButtonShowcase(private val kind: Int) : (Any, Composer, Int) -> Unit {

    companion object {
        @JvmField
        val filledTonalButton: ButtonShowcase = ButtonShowcase(0)
        @JvmField
        val titleItem: ButtonShowcase = ButtonShowcase(1)
        @JvmField
        val subtitleItem: ButtonShowcase = ButtonShowcase(2)
        @JvmField
        val titleItemPadded: ButtonShowcase = ButtonShowcase(3)
        @JvmField
        val textButtonOne: ButtonShowcase = ButtonShowcase(4)
        @JvmField
        val textButtonTwo: ButtonShowcase = ButtonShowcase(5)
        @JvmField
        val textButtonThree: ButtonShowcase = ButtonShowcase(6)
        @JvmField
        val textButtonWithIcon: ButtonShowcase = ButtonShowcase(7)
        @JvmField
        val textButtonFour: ButtonShowcase = ButtonShowcase(8)
        @JvmField
        val textButtonFive: ButtonShowcase = ButtonShowcase(9)
        @JvmField
        val outlinedButtonOne: ButtonShowcase = ButtonShowcase(10)
        @JvmField
        val buttonOne: ButtonShowcase = ButtonShowcase(11)
        @JvmField
        val outlinedButtonTwo: ButtonShowcase = ButtonShowcase(12)
        @JvmField
        val textButtonSix: ButtonShowcase = ButtonShowcase(13)
        @JvmField
        val textButtonSeven: ButtonShowcase = ButtonShowcase(14)
        @JvmField
        val outlinedButtonWithIcon: ButtonShowcase = ButtonShowcase(15)
        @JvmField
        val textButtonEight: ButtonShowcase = ButtonShowcase(16)
        @JvmField
        val buttonTwo: ButtonShowcase = ButtonShowcase(17)
        @JvmField
        val textButtonNine: ButtonShowcase = ButtonShowcase(18)
        @JvmField
        val outlinedButtonThree: ButtonShowcase = ButtonShowcase(19)
        @JvmField
        val buttonThree: ButtonShowcase = ButtonShowcase(20)
        @JvmField
        val textButtonTen: ButtonShowcase = ButtonShowcase(21)
        @JvmField
        val textButtonEleven: ButtonShowcase = ButtonShowcase(22)
        @JvmField
        val textButtonTwelve: ButtonShowcase = ButtonShowcase(23)
        @JvmField
        val textButtonThirteen: ButtonShowcase = ButtonShowcase(24)
        /**
         * Kind 25 has no branch of its own and lands in the else branch. Any kind outside 0–24
         * would draw the same undo content.
         */
        @JvmField
        val undoIconButton: ButtonShowcase = ButtonShowcase(25)
    }

    /**
     * Ignores both scope and changed, and calls body with the composer and 0. No change flags from
     * the caller reach the body, which takes no parameters anyway.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, 0)
    /**
     * Created once per instance while the instance is constructed. It captures kind, so each call
     * takes the same branch.
     */
    private val body: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                // filledTonalButton — icon + label tonal button.
                Icon(AppUiHelpers.getAddIcon(), null, Modifier.size(18.dp))
                // The 18 dp icon plus this 8 dp gap put the label 26 dp from the row's start. Kind
                // 15 repeats these sizes.
                Spacer(Modifier.width(8.dp))
                // stringResource looks the id up in the current configuration's resources, so the
                // label follows the active locale.
                Text(stringResource(2131558702))
            }

            1 -> {
                // titleItem — a styled list item line.
                val text = stringResource(2131558753)
                val style = MaterialTheme.typography.bodySmall
                val color = MaterialTheme.colorScheme.onSurfaceVariant
                // The padding adds 24 dp on each side and 8 dp above and below the bodySmall text.
                Text(text, Modifier.padding(horizontal = 24.dp, vertical = 8.dp), color, style = style)
            }

            2 -> {
                // subtitleItem — a styled subtitle line.
                val text = stringResource(2131558699)
                val style = MaterialTheme.typography.labelLarge
                val color = MaterialTheme.colorScheme.onSurfaceVariant
                // The padding is uneven vertically, 18 dp above and only 4 dp below. This keeps
                // the line closer to whatever follows it than to what precedes it.
                Text(text, Modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 4.dp), color, style = style)
            }

            3 -> {
                // titleItemPadded — a styled list item line with more vertical padding.
                val text = stringResource(2131558704)
                val style = MaterialTheme.typography.bodySmall
                val color = MaterialTheme.colorScheme.onSurfaceVariant
                // The same style and colour as kind 1, but 10 dp of vertical padding instead of 8.
                // That makes the item 4 dp taller in total.
                Text(text, Modifier.padding(horizontal = 24.dp, vertical = 10.dp), color, style = style)
            }

            4 -> {
                // textButtonOne — a TextButton label.
                Text(stringResource(2131558760))
            }

            5 -> {
                // textButtonTwo — a TextButton label.
                Text(stringResource(2131558543))
            }

            6 -> {
                // textButtonThree — a TextButton label.
                Text(stringResource(2131558910))
            }

            7 -> {
                // textButtonWithIcon — a TextButton label in a theme color.
                val text = stringResource(2131558596)
                // This is the only plain label given its own colour, onErrorContainer from the
                // current theme, so it changes with the theme. The other labels take the colour
                // their button provides.
                Text(text, color = MaterialTheme.colorScheme.onErrorContainer)
            }

            // Kinds 8, 14 and 24 pass the same resource id and so show identical text. Changing
            // that resource changes all three buttons.
            8 -> {
                // textButtonFour — a TextButton label.
                Text(stringResource(2131558525))
            }

            // Kinds 9 and 21 share this resource id, so editing the string affects both.
            9 -> {
                // textButtonFive — a TextButton label.
                Text(stringResource(2131558527))
            }

            10 -> {
                // outlinedButtonOne — an OutlinedButton label.
                Text(stringResource(2131558721))
            }

            11 -> {
                // buttonOne — a Button label.
                Text(stringResource(2131558716))
            }

            12 -> {
                // outlinedButtonTwo — an OutlinedButton label.
                Text(stringResource(2131558717))
            }

            13 -> {
                // textButtonSix — a TextButton label.
                Text(stringResource(2131558743))
            }

            14 -> {
                // textButtonSeven — a TextButton label.
                Text(stringResource(2131558525))
            }

            15 -> {
                // outlinedButtonWithIcon — icon + label outlined button.
                Icon(Icons.Outlined.FolderOpen, null, Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(2131558742))
            }

            16 -> {
                // textButtonEight — a TextButton label.
                Text(stringResource(2131558738))
            }

            17 -> {
                // buttonTwo — a Button label.
                Text(stringResource(2131558662))
            }

            18 -> {
                // textButtonNine — a TextButton label.
                Text(stringResource(2131558682))
            }

            19 -> {
                // outlinedButtonThree — an OutlinedButton label.
                Text(stringResource(2131558565))
            }

            20 -> {
                // buttonThree — a Button label.
                Text(stringResource(2131558566))
            }

            21 -> {
                // textButtonTen — a TextButton label.
                Text(stringResource(2131558527))
            }

            // Unlike every other branch, this label is a fixed literal rather than a resource. It
            // stays the same whatever the locale.
            22 -> {
                // textButtonEleven — a TextButton label.
                Text("Close preview")
            }

            23 -> {
                // textButtonTwelve — a TextButton label.
                Text(stringResource(2131558495))
            }

            24 -> {
                // textButtonThirteen — a TextButton label.
                Text(stringResource(2131558525))
            }

            else -> {
                // undoIconButton — undo icon + label; the icon is built once and cached.
                var icon = AppUiHelpers.defaultUsageIcon
                // AppUiHelpers.defaultUsageIcon is a shared field, so the path below is built only
                // while that field is still null. Every later composition reads the stored vector
                // and skips the building work.
                if (icon == null) {
                    val builder = ImageVector.Builder(
                        name = "Outlined.Undo",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24.0f,
                        viewportHeight = 24.0f,
                        autoMirror = false
                    )
                    val brush = SolidColor(Color.Black)
                    val pathBuilder = PathBuilder()
                    // Coordinates are in the 24×24 viewport. After the relative curve from (12.5,
                    // 8) the pen sits at (5.6, 10.6). It then jumps to (2, 7), goes down 9 to (2,
                    // 16) and right 9 to (11, 16). The diagonal step back of 3.62 brings it to
                    // (7.38, 12.38).
                    pathBuilder.moveTo(12.5f, 8.0f)
                    pathBuilder.curveToRelative(-2.65f, 0.0f, -5.05f, 0.99f, -6.9f, 2.6f)
                    pathBuilder.lineTo(2.0f, 7.0f)
                    pathBuilder.verticalLineToRelative(9.0f)
                    pathBuilder.horizontalLineToRelative(9.0f)
                    pathBuilder.lineToRelative(-3.62f, -3.62f)
                    pathBuilder.curveToRelative(1.39f, -1.16f, 3.16f, -1.88f, 5.12f, -1.88f)
                    pathBuilder.curveToRelative(3.54f, 0.0f, 6.55f, 2.31f, 7.6f, 5.5f)
                    pathBuilder.lineToRelative(2.37f, -0.78f)
                    // An absolute curve returns to the starting point (12.5, 8). close() then
                    // seals the shape so it can be filled.
                    pathBuilder.curveTo(21.08f, 11.03f, 17.15f, 8.0f, 12.5f, 8.0f)
                    pathBuilder.close()
                    // The path is filled with solid black. The Icon call below passes no tint, so
                    // Icon's default tint from the current content colour replaces that black when
                    // the icon is drawn.
                    builder.addPath(pathBuilder.nodes, fill = brush)
                    icon = builder.build()
                    AppUiHelpers.defaultUsageIcon = icon
                }
                // This icon is drawn at 16 dp, smaller than the 18 dp used by kinds 0 and 15.
                Icon(icon, null, Modifier.size(16.dp))
                // Spacer.size sets both width and height to 6 dp. In a row only the width adds a
                // gap, and 6 dp of height stays below the 16 dp icon, so the row does not grow.
                Spacer(Modifier.size(6.dp))
                Text(stringResource(2131558519))
            }
        }
    }
}
