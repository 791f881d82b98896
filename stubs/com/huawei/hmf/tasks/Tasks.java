// Stand-in for the HMS Core task API (com.huawei.hmf.tasks.Tasks), not served here.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

/**
 * Starts tasks.
 */
public final class Tasks {

    private Tasks() {
    }

    /**
     * Runs the callable on a new background thread; its value or exception completes the task.
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        Task<TResult> task = new Task<>();
        new Thread(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        }, "hmf-task").start();
        return task;
    }
}
