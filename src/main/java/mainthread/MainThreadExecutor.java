/*
 * Lazily created process-wide singleton whose post sends each runnable to the main-looper handler
 * held by its delegate.
 */
package mainthread;

import L1.d_2;

import Q2.N_2;

import android.os.Looper;

public final class MainThreadExecutor extends N_2 {
    public static final d_2 dispatcher = new d_2(1);
    public static volatile MainThreadExecutor instance;
    /**
     * One delegate per executor, so every post shares its single handler.
     */
    public final MainHandlerDelegate delegate;

    public MainThreadExecutor() {
        this.delegate = new MainHandlerDelegate();
    }

    public static MainThreadExecutor getInstance() {
        // Fast path with no lock once the instance exists; the second check under the class lock
        // stops two racing threads from each building one.
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    public final void post(Runnable runnable) {
        MainHandlerDelegate delegate = this.delegate;
        // The main-thread handler is created lazily, once.
        if (delegate.handler == null) {
            synchronized (delegate.lock) {
                if (delegate.handler == null) {
                    delegate.handler = MainHandlerDelegate.createHandler(Looper.getMainLooper());
                }
            }
        }
        delegate.handler.post(runnable);
    }
}
