package app.async;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import iy.a_2;

import jy.b_2;

/**
 * Runs {@link #runOnce()} at most once, on the main thread.
 */
public abstract class SingleRunTask implements b_2 {

    private final AtomicBoolean started = new AtomicBoolean();

    @Override
    public final boolean e() {
        return started.get();
    }

    @Override
    public final void c() {
        // compareAndSet admits only the first c() call, even across threads; e() is true from then
        // on, before runOnce has finished.
        if (started.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runOnce();
            } else {
                // Off the main thread, runOnce is passed to a_2.a().c() rather than run inline.
                a_2.a().c(new Runnable() {
                    @Override
                    public void run() {
                        runOnce();
                    }
                });
            }
        }
    }

    protected abstract void runOnce();
}
