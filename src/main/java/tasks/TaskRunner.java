package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a callback's background step on a worker thread and hands its result to the callback's
 * result step on the main thread.
 */
public class TaskRunner {

    private static final Executor executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static <T> void execute(TaskCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final T result = callback.doInBackground();
            mainHandler.post(() -> callback.onPostExecute(result));
        });
    }

    public abstract static class TaskCallback<T> {

        public abstract T doInBackground();

        public abstract void onPostExecute(T result);
    }
}
