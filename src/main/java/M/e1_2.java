/*
 * Forwards material3 buttons, the horizontal divider and the theme's colour scheme and typography
 * to callers that hold a Composer. The four content buttons and IconButton go straight to ButtonKt
 * and IconButtonKt: their parameters hold no inline value class, so their JVM names are plain and
 * Java can call them. The divider takes a Dp and a Color, whose inline classes give
 * HorizontalDivider a hyphenated JVM name, so it goes through the Kotlin DividerAdapter.f instead.
 * The two getters read MaterialTheme with the caller's composer and return what the current
 * composition provides.
 */
package M;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * material3 buttons, divider and theme getters for Kotlin callers in compiled form, which can't pass a composer to a
 * {@code @Composable}: each member forwards its arguments and flags unchanged.
 */
@SuppressWarnings({"rawtypes", "unchecked"}) // the content slots come as ComposableLambdas
public final class e1_2 {
    private e1_2() {}

    /** ButtonKt.Button. */
    public static void b(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        // The content is a Function3 because a button's content lambda has a RowScope receiver,
        // followed by the composer and the changed int.
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    /** ButtonKt.FilledTonalButton. */
    public static void e(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        ButtonKt.FilledTonalButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    /** HorizontalDivider(modifier, thickness, color). */
    public static void f(Modifier modifier, float thickness, long color, Composer composer, int changed, int defaults) {
        // Thickness arrives as the Dp's float and color as the Color's packed long, the forms
        // DividerAdapter.f takes on the JVM.
        DividerAdapter.f(modifier, thickness, color, composer, changed, defaults);
    }

    /** IconButtonKt.IconButton. */
    public static void g(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors,
            MutableInteractionSource interactionSource, Function2 content, Composer composer, int changed,
            int defaults) {
        // IconButton's content has no receiver, so it is a Function2 of composer and changed int,
        // unlike the Function3 of the other buttons.
        IconButtonKt.IconButton(onClick, modifier, enabled, colors, interactionSource, content, composer, changed,
                defaults);
    }

    /** ButtonKt.OutlinedButton. */
    public static void i(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        ButtonKt.OutlinedButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    /** ButtonKt.TextButton. */
    public static void k(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    /** MaterialTheme.colorScheme. */
    public static ColorScheme l(Composer composer) {
        // 6 is the changed word for the MaterialTheme object receiver: bits 1 to 3 hold 0b011, the
        // static state, so the getter does not compare it.
        return MaterialTheme.INSTANCE.getColorScheme(composer, 6);
    }

    /** MaterialTheme.typography. */
    public static Typography m(Composer composer) {
        // Same flag as l; the typography comes from the composition local that the current theme
        // provides.
        return MaterialTheme.INSTANCE.getTypography(composer, 6);
    }
}
