/*
 * Holds the arguments and flag bits for ChatComposables.BooleanContent so the call can be replayed
 * later with only a Composer supplied. The Integer given to invoke is unboxed but not used; the
 * stored flags alone decide the changed bits.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import app.chat.components.ChatComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanContentLambda implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final Boolean selected;
    public final int flags;

    public BooleanContentLambda(boolean enabled, boolean visible, Boolean selected, int flags) {
        this.enabled = enabled;
        this.visible = visible;
        this.selected = selected;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Restarts the composable with the captured arguments.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        // Argument order must match BooleanContent's parameters, and selected is forwarded as a
        // nullable Boolean.
        ChatComposables.BooleanContent(enabled, visible, selected, composer, changed);
        return Unit.INSTANCE;
    }
}
