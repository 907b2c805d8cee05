/*
 * A thread that sets its own Android scheduling priority before it runs its task.
 */
package app.concurrent;

public final class PriorityThread extends Thread {

    public final int priority;

    public PriorityThread(Runnable runnable, String threadName, int priority) {
        super(runnable, threadName);
        this.priority = priority;
    }

    @Override
    public final void run() {
        // This call acts on the calling thread, so it cannot move to the constructor.
        android.os.Process.setThreadPriority(priority);
        super.run();
    }

}
