/*
 * Supplies an RxJava scheduler that runs work on the Android main thread through a Handler on the
 * main Looper, with its messages marked asynchronous. RxAndroidPlugins hooks can replace it when
 * it is created and on each mainThread() call.
 */
package app.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * Scheduling support for Android.
 */
public final class AndroidSchedulers {

    private static final Scheduler mainScheduler = RxAndroidPlugins.initMainThreadScheduler(AndroidSchedulers::createMainScheduler);

    /** A scheduler which executes actions on the Android UI thread. */
    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    private static Scheduler createMainScheduler() {
        return MainSchedulerHolder.scheduler;
    }

    /**
     * This holder defers creating the Handler until createMainScheduler first reads it.
     */
    private static final class MainSchedulerHolder {
        static final Scheduler scheduler =
                new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
    }
}
