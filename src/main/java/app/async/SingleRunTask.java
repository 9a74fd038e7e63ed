package app.async;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * Runs {@link #runOnce()} at most once, on the main thread.
 */
public abstract class SingleRunTask implements Disposable {

    private final AtomicBoolean started = new AtomicBoolean();

    @Override
    public final boolean isDisposed() {
        return started.get();
    }

    @Override
    public final void dispose() {
        // compareAndSet admits only the first dispose() call, even across threads; isDisposed() is true from then
        // on, before runOnce has finished.
        if (started.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runOnce();
            } else {
                // Off the main thread, runOnce is passed to AndroidSchedulers.mainThread().scheduleDirect() rather than run inline.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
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
