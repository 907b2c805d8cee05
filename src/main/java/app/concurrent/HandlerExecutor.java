/*
 * Adapts an Android Handler to the Executor interface, so each task runs on the handler's thread
 * in the order it was posted.
 */
package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        if (command == null) {
            throw new NullPointerException();
        }

        // post returns false when the handler's looper is exiting, and the task is then refused
        // with an exception instead of being dropped.
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }

}
