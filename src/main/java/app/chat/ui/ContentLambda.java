/*
 * Stores the arguments of ChatComposables.MessageItem and replays that call once a Composer is
 * supplied. The mode-0 branch and the default branch make the same call, so mode is stored but
 * does not change what is composed.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import app.chat.components.ChatComposables;
import app.provider.Message;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int mode;
    public final Message config;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function1 onStart;
    public final Function1 onEnd;
    /**
     * Changed mask from the original call; invoke ORs bit 1 into it before forwarding.
     */
    public final int changed;

    /**
     * onClick and onLongClick are both Function0, and onStart and onEnd are both Function1, so
     * swapping either pair at the call site still compiles.
     */
    public ContentLambda(Message config, boolean enabled, Function0 onClick, Function0 onLongClick, Function1 onStart, Function1 onEnd, int changed, int mode) {
        this.mode = mode;
        this.config = config;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    // The arguments follow MessageItem's parameter order exactly, with the rebuilt
                    // mask last.
                    ChatComposables.MessageItem(config, enabled, onClick, onLongClick, onStart, onEnd, composer, changedBits);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    ChatComposables.MessageItem(config, enabled, onClick, onLongClick, onStart, onEnd, composer, changedBits);
                    return Unit.INSTANCE;
                }
        }
    }
}
