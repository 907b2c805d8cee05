/*
 * Callback that cancels the held OkHttp call when handed a non-null Throwable and leaves the call
 * running on null, returning Unit in both cases.
 */
package app.chat3;

import okhttp3.Call;

public final class CancelOnCompleteHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Call call;

    public CancelOnCompleteHandler(Call call, int kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final Object invoke(Object th) {
        // A null argument passes the cast; any non-Throwable argument throws ClassCastException
        // here.
        Throwable throwable = (Throwable) th;
        // Both branches do the same thing, so kind never changes the outcome.
        switch (this.kind) {
            case 0:
                if (throwable != null) {
                    this.call.cancel();
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (throwable != null) {
                    this.call.cancel();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
