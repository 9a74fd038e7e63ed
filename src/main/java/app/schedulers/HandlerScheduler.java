package app.schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler which uses a {@link Handler} to queue {@link Runnable} instances for execution.
 */
final class HandlerScheduler extends Scheduler {

    private final Handler handler;

    private final boolean async;

    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // Null arguments fail here at scheduling time, not later when the Handler runs the
        // message.
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        run = RxJavaPlugins.onSchedule(run);

        // The same object is the Message callback and the returned handle, so its dispose() can remove
        // exactly this message.
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        // Asynchronous messages are not held back by synchronization barriers in the Looper queue.
        if (async) {
            message.setAsynchronous(true);
        }
        // toMillis truncates: a 1500 microsecond delay becomes 1 ms, and anything below 1 ms
        // becomes 0.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;

        private final boolean async;

        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // Once disposed, nothing is posted and Disposables.disposed() is returned instead.
            if (disposed) {
                return Disposables.disposed();
            }

            run = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override public void dispose() {
            // disposed is set before removal, so a racing schedule() either sees it or has its message
            // removed here or by its own re-check.
            disposed = true;
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable delegate;

        private volatile boolean disposed; // Tracked solely for isDisposed().

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override public void run() {
            try {
                // Throwables from the task are caught and passed to RxJavaPlugins.onError instead of leaving
                // run().
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override public void dispose() {
            // Removal affects only a run that has not started yet; disposed turns true either way.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
