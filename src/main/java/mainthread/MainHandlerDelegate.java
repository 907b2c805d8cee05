/*
 * Holds a four-thread pool, a lock and a lazily set main handler; createHandler builds a Handler
 * for a given looper.
 */
package mainthread;

import Q2.N_2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainHandlerDelegate extends N_2 {
    /**
     * Built eagerly for every instance, using threads from ExecutorThreadFactory.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new ExecutorThreadFactory());
    public final Object lock = new Object();
    /**
     * Volatile so that a handler set under the lock is seen by threads that read it without
     * locking.
     */
    public volatile Handler handler;

    // Builds an async handler; falls back to a plain one when the hidden constructor is unavailable.
    public static Handler createHandler(Looper looper) {
        // API 28 and up skip reflection and go through f1.a_2.b.
        if (Build.VERSION.SDK_INT >= 28) {
            return f1.a_2.b(looper);
        }
        try {
            // Looks up the (Looper, Callback, boolean) constructor and passes a null callback and
            // true.
            return (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
