/*
 * Subscribes the source again after errors, up to maxRetries times, while the predicate accepts
 * the error; Long.MAX_VALUE means no limit. One arbiter goes to downstream once, and every later
 * upstream subscription passes through it via arbiter.e. Before each new attempt, RetrySubscriber
 * hands the arbiter the count of items delivered so far. A counter on the subscriber keeps the
 * attempts in a loop instead of nested calls.
 */
package operators;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicInteger;

import kz.g_2;

public final class RetryOperator<T> extends SourceOperatorBase<T, T> {
    final g_2<? super Throwable> onErrorPredicate;
    final long maxRetries;

    public RetryOperator(hz.b_2<T> source, long maxRetries, g_2<? super Throwable> predicate) {
        super(source);
        this.onErrorPredicate = predicate;
        this.maxRetries = maxRetries;
    }

    @Override
    public void f(e40.b_2<? super T> downstream) {
        // Created once and handed to downstream before the first attempt, so downstream keeps the
        // same handle across retries.
        uz.c_2 actArbiter = new uz.c_2(false);
        downstream.f(actArbiter);
        (new RetrySubscriber<>(downstream, maxRetries, onErrorPredicate, actArbiter, source)).resubscribe();
    }

    static final class RetrySubscriber<T> extends AtomicInteger implements hz.c_2<T> {
        final e40.b_2<? super T> downstream;
        final uz.c_2 arbiter;
        final g_2<? super Throwable> predicate;
        final e40.a_2<? extends T> source;
        /**
         * Plain fields: they are touched only from the callbacks and the resubscribe loop.
         */
        long remaining;
        long produced;

        RetrySubscriber(e40.b_2<? super T> subscriber, long remaining, g_2<? super Throwable> predicate, uz.c_2 arbiter, e40.a_2<? extends T> source) {
            this.downstream = subscriber;
            this.arbiter = arbiter;
            this.source = source;
            this.predicate = predicate;
            this.remaining = remaining;
        }

        @Override
        public void a() {
            downstream.a();
        }

        @Override
        public void b(T t) {
            ++produced;
            downstream.b(t);
        }

        @Override
        public void f(e40.c_2 s) {
            arbiter.e(s);
        }

        @Override
        public void onError(Throwable t) {
            // Example with 2 retries: the first error takes remaining from 2 to 1 and retries, and
            // the second takes it from 1 to 0 and retries. The third error sees 0 and goes
            // downstream, so there are three attempts in all.
            long localRemaining = remaining;
            if (localRemaining != Long.MAX_VALUE) {
                remaining = localRemaining - 1L;
            }

            if (localRemaining == 0L) {
                downstream.onError(t);
            } else {
                boolean syncRetry;
                try {
                    syncRetry = predicate.test(t);
                } catch (Throwable e) {
                    jz.a_2.b(e);
                    // If the predicate throws, downstream receives both the original error and the
                    // predicate's error.
                    downstream.onError(new CompositeException(t, e));
                    return;
                }

                if (!syncRetry) {
                    downstream.onError(t);
                } else {
                    resubscribe();
                }
            }

        }

        void resubscribe() {
            // Only the call that moves the counter from 0 runs the loop. An error raised
            // synchronously inside source.c(this) only bumps the counter, so the loop makes
            // another pass instead of recursing.
            if (getAndIncrement() == 0) {
                int missed = 1;

                while (true) {
                    if (arbiter.c()) {
                        return;
                    }

                    // The count of items delivered in the previous attempt is passed to arbiter.d
                    // and then reset.
                    long c = produced;
                    if (c != 0L) {
                        produced = 0L;
                        arbiter.d(c);
                    }

                    source.c(this);
                    // Subtracts the passes already handled; a non-zero result means another
                    // attempt was requested meanwhile, so the loop runs again.
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                }
            }

        }
    }
}
