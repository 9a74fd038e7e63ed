package app.schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import hz.i_2;

import iz.d_2;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler which uses a {@link Handler} to queue {@link Runnable} instances for execution.
 */
final class HandlerScheduler extends i_2 {

    private final Handler handler;

    private final boolean async;

    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public i_2.b_2 c() {
        return new HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public d_2 e(Runnable run, long delay, TimeUnit unit) {
        // Null arguments fail here at scheduling time, not later when the Handler runs the
        // message.
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        run = yz.a_2.o(run);

        // The same object is the Message callback and the returned handle, so its c() can remove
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

    private static final class HandlerWorker extends i_2.b_2 {
        private final Handler handler;

        private final boolean async;

        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public d_2 d(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // Once disposed, nothing is posted and iz.c_2.a() is returned instead.
            if (disposed) {
                return iz.c_2.a();
            }

            run = yz.a_2.o(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to c().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return iz.c_2.a();
            }

            return scheduled;
        }

        @Override public void c() {
            // disposed is set before removal, so a racing d() either sees it or has its message
            // removed here or by its own re-check.
            disposed = true;
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override public boolean e() {
            return disposed;
        }
    }

    private static final class ScheduledRunnable implements Runnable, d_2 {
        private final Handler handler;
        private final Runnable delegate;

        private volatile boolean disposed; // Tracked solely for e().

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override public void run() {
            try {
                // Throwables from the task are caught and passed to yz.a_2.m instead of leaving
                // run().
                delegate.run();
            } catch (Throwable t) {
                yz.a_2.m(t);
            }
        }

        @Override public void c() {
            // Removal affects only a run that has not started yet; disposed turns true either way.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override public boolean e() {
            return disposed;
        }
    }
}
