/*
 * Runs a callable on the calling thread and posts its result to a consumer through a handler; all
 * three public fields must be set before run.
 */
package app.concurrent;

import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;

public final class CallableResultPoster implements Runnable {

    public Callable callable;
    public Consumer resultReceiver;

    public Handler handler;

    @Override
    public final void run() {
        Object result = null;
        try {
            result = callable.call();
        } catch (Exception e) {
            // A failed call posts a null result.
        }
        // Copied to locals so the posted lambda uses the values read now, not what the fields hold
        // when it runs.
        Object reply = result;
        Consumer receiver = resultReceiver;
        handler.post(() -> receiver.accept(reply));
    }

}
