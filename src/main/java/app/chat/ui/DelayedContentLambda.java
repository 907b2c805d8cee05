/*
 * Replays ChatComposables.DelayedContent with a captured delay. The field named index supplies the
 * changed mask: it is ORed with 1, so an index of 4 is forwarded to updateChangedFlags as 5.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import app.chat.components.ChatComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelayedContentLambda implements Function2 {
    public final long delayMillis;
    public final int index;

    public DelayedContentLambda(int index, long delayMillis) {
        this.delayMillis = delayMillis;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        int changed = P.d_2.updateChangedFlags(index | 1);
        ChatComposables.DelayedContent(delayMillis, composer, changed);
        return Unit.INSTANCE;
    }
}
