/*
 * Click handler that reports an allow decision to a callback: mode 0 sends
 * PermissionDecision.ALLOW_ONCE, and every other mode sends ALLOW_SESSION.
 */
package app.chat.ui;

import agent.PermissionDecision;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionAllowAction implements Function0 {
    public final int mode;
    public final Function1 callback;

    public PermissionAllowAction(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Any nonzero mode, not just 1, yields ALLOW_SESSION, so this action can produce only
        // these two decisions.
        switch (mode) {
            case 0:
                {
                    PermissionDecision decision = PermissionDecision.ALLOW_ONCE;
                    callback.invoke(decision);
                    return Unit.INSTANCE;
                }
            default:
                {
                    PermissionDecision decision = PermissionDecision.ALLOW_SESSION;
                    callback.invoke(decision);
                    return Unit.INSTANCE;
                }
        }
    }
}
