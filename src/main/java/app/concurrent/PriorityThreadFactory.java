/*
 * Creates PriorityThreads that all share the name and priority in the two public fields, which are
 * read again on each call.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {

    public String threadName;
    public int priority;

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, threadName, priority);
    }

}
