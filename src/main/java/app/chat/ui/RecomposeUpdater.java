/*
 * Restart lambda that replays one of three ChatComposables calls, chosen by kind, with the stored
 * content callback: kind 0 for ChatActionButton, 1 for ChatActionIcon and anything else for
 * ChatActionText.
 */
package app.chat.ui;

import core.Unit;
import functions.Function0;
import functions.Function2;
import runtime.ChangedFlags;
import runtime.Composer;
import screens.ChatComposables;

public final class RecomposeUpdater implements Function2 {
    public final int changed;
    public final Function0 content;
    public final int kind;

    public RecomposeUpdater(int changed, int kind, Function0 function0) {
        this.kind = kind;
        this.content = function0;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.kind) {
            case 0:
                // Each branch sets bit 0 of the stored flags before ChangedFlags.update, e.g. 4
                // becomes 5, and passes the updated value to the replayed call.
                int flags = ChangedFlags.update(this.changed | 1);
                ChatComposables.ChatActionButton(this.content, composer, flags);
                return Unit.INSTANCE;
            case 1:
                int flags2 = ChangedFlags.update(this.changed | 1);
                ChatComposables.ChatActionIcon(this.content, composer, flags2);
                return Unit.INSTANCE;
            default:
                int flags3 = ChangedFlags.update(this.changed | 1);
                ChatComposables.ChatActionText(this.content, composer, flags3);
                return Unit.INSTANCE;
        }
    }
}
