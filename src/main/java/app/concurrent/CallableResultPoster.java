package app.concurrent;

import android.os.Handler;

import app.callback.ResultMessage;

/**
 * Runs the call on the current thread and posts the outcome to the handler's thread.
 */
public final class CallableResultPoster implements Runnable {

    public PermissionType callable;
    public EditMode resultReceiver;

    public Handler handler;

    @Override
    public final void run() {
        Object result = null;
        try {
            result = callable.call();
        } catch (Exception e) {
            // A failed call posts a null result.
        }
        // The receiver cannot tell a failed call from one that returned null.
        handler.post(new ResultMessage(resultReceiver, 4, result));
    }

}
