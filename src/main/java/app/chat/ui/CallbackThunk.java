/*
 * Defers one call of callback with the stored Project until invoke runs. Both switch branches make
 * the same call, so kind never changes the outcome, and the result is always kotlin.Unit.
 */
package app.chat.ui;

import app.provider.Project;

public final class CallbackThunk implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Project argument;
    public final kotlin.jvm.functions.Function1 callback;

    public CallbackThunk(kotlin.jvm.functions.Function1 callback, Project argument, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.argument);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.argument);
                return kotlin.Unit.INSTANCE;
        }
    }
}
