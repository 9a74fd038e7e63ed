package app.schedulers;

import android.os.Handler;
import android.os.Looper;

import hz.i_2;

/**
 * Scheduling support for Android.
 */
public final class AndroidSchedulers {

    private static final i_2 mainScheduler = fz.a_2.d(AndroidSchedulers::createMainScheduler);

    /** A scheduler which executes actions on the Android UI thread. */
    public static i_2 mainThread() {
        return fz.a_2.e(mainScheduler);
    }

    private static i_2 createMainScheduler() {
        return MainSchedulerHolder.scheduler;
    }

    /**
     * Holder class delays creating the main-looper Handler until first use; JVM class
     * initialisation makes that thread-safe.
     */
    private static final class MainSchedulerHolder {
        static final i_2 scheduler =
                new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
    }
}
