/*
 * Replays UiHelpersKt.LocalImageCard with a captured value, label, modifier and size once a
 * Composer is supplied. The Integer argument is only null-checked. The stored flags, ORed with 1,
 * become the changed mask, so flags of 0 are forwarded as 1.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.compose.fwd.UiHelpersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final String value;
    public final String label;
    public final Modifier modifier;
    public final float size;
    public final int flags;

    public TextFieldLambda(String value, String label, Modifier modifier, float size, int flags) {
        this.value = value;
        this.label = label;
        this.modifier = modifier;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changed = P.d_2.updateChangedFlags(flags | 1);
        Modifier modifier = this.modifier;
        float size = this.size;
        // Arguments follow LocalImageCard's parameter order.
        UiHelpersKt.LocalImageCard(value, this.label, modifier, size, composer, changed);
        return Unit.INSTANCE;
    }
}
