package app.chat.ui;

import app.provider.Project;

/**
 * A zero-argument wrapper that hands the stored project to callback. Both kinds do exactly this,
 * and a null project is passed through as is.
 */
public final class CallbackThunk implements c3.a_2 {

    public final int kind;
    public final Project argument;
    public final c3.c_2 callback;

    public CallbackThunk(c3.c_2 callback, Project argument, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.argument);
                return P2.G_2.a;
            default:
                this.callback.invoke(this.argument);
                return P2.G_2.a;
        }
    }
}
