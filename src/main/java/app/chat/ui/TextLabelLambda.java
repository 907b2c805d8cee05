/*
 * Passes a captured ImageVector, text and color to M.V0_2.a, with the same call shape as mode 0 of
 * ButtonTextLambda. Here the icon and color come from the constructor instead of being looked up.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLabelLambda implements Function2 {
    public final ImageVector style;
    public final String text;
    public final long color;

    public TextLabelLambda(ImageVector style, String text, long color) {
        this.style = style;
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ComposerImpl composer2;
        // Skips the content when nothing changed and skipping is allowed.
        if ((((Number) o1).intValue() & 3) == 2 && (composer2 = (ComposerImpl) composer).getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            // The modifier is built anew on each run from Modifier.Companion and 15.
            Modifier modifier = androidx.compose.foundation.layout.c_2.i(Modifier.Companion, 15);
            String text = this.text;
            long color = this.color;
            M.V0_2.a(style, text, modifier, color, composer, 384, 0);
        }
        return Unit.INSTANCE;
    }
}
