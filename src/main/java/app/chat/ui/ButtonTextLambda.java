/*
 * Composes content for one captured string in a style chosen by mode, and makes each call only
 * when Compose does not skip the group. Mode 0 builds an icon, a modifier and a theme color and
 * hands them with the text to M.V0_2.a. Mode 3 passes the text to O3.b with a monospace family and
 * two size values. Every other mode passes the text alone to O3.b. The mode is fixed at
 * construction, so one instance always takes the same branch.
 */
package app.chat.ui;

import M.O3;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.ui.compose.UiHelpersKt;
import kotlin.Unit;
import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.GenericFontFamily;
import kotlin.jvm.functions.Function2;

public final class ButtonTextLambda implements Function2 {
    /**
     * Picks the branch in invoke; any value other than 0 or 3 leads to the plain-text call.
     */
    public final int mode;
    public final String text;

    /**
     * The constructor takes text first and mode second, the reverse of the field order.
     */
    public ButtonTextLambda(String text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    // Skips the content when nothing changed and skipping is allowed.
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        // The icon comes from the shared UI helper and not from captured state, so
                        // every mode-0 instance uses the same icon.
                        ImageVector icon = UiHelpersKt.getDescription();
                        Modifier.Companion modifier = Modifier.Companion;
                        Modifier fill = androidx.compose.foundation.layout.c_2.c;
                        modifier.then(fill);
                        // Only sized, built from fill and 32, is handed to the call below.
                        Modifier sized = androidx.compose.foundation.layout.a_2.i(fill, 32);
                        ProvidableCompositionLocal key = M.c0_2.a;
                        // The color is read from the ColorScheme currently provided through the
                        // composition local key, so it follows the theme in effect where this
                        // content is composed.
                        long textColor = M.ColorSchemeFields.getS((ColorScheme) ((ComposerImpl) composer).consume(key));
                        // The captured text is passed as the second argument, after the icon.
                        M.V0_2.a(icon, this.text, sized, textColor, composer, 384, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        // Passes the text with null or zero for every other value; modes 2, 4 and
                        // 5 and the default branch make this same call.
                        O3.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        O3.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        // The getClass call serves only as a null check on the companion before
                        // getMonospace is read.
                        FontFamily.Companion.getClass();
                        GenericFontFamily fontFamily = FontFamily.Companion.getMonospace();
                        // Font size and line height come from Q2.N_2.F applied to 11 and 16. They
                        // are passed in the fourth and eleventh argument positions, with the
                        // monospace family in the seventh.
                        long fontSize = Q2.N_2.F(11);
                        long lineHeight = Q2.N_2.F(16);
                        O3.b(this.text, null, 0L, fontSize, null, null, fontFamily, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 129974);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        O3.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        O3.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ComposerImpl composer2;
                    if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        O3.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
