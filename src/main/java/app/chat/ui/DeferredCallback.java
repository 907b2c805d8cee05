/*
 * Defers one call of callback with the stored Session until invoke runs. Both branches make the
 * same call, so kind never changes what happens, and the result is always kotlin.Unit.
 */
package app.chat.ui;

import app.provider.Session;

public final class DeferredCallback implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Session argument;
    public final kotlin.jvm.functions.Function1 callback;

    public DeferredCallback(kotlin.jvm.functions.Function1 callback, Session argument, int kind) {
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
