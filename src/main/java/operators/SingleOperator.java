/*
 * Reduces a sequence to at most one element. A second element cancels upstream and fails with
 * IllegalArgumentException. On completion, the held element, or else defaultValue, is passed to c;
 * with neither, failIfEmpty chooses between NoSuchElementException and plain completion. The held
 * element lives in the field b inherited from uz.b_2, and downstream signals go to the inherited
 * field a.
 */
package operators;

import java.util.NoSuchElementException;

public final class SingleOperator<T> extends SourceOperatorBase<T, T> {
    final T defaultValue;
    final boolean failIfEmpty;

    public SingleOperator(hz.b_2<T> source, T defaultValue, boolean failIfEmpty) {
        super(source);
        this.defaultValue = defaultValue;
        this.failIfEmpty = failIfEmpty;
    }

    @Override
    protected void f(e40.b_2<? super T> s) {
        this.source.e(new SingleSubscriber<>(s, this.defaultValue, this.failIfEmpty));
    }

    static final class SingleSubscriber<T> extends uz.b_2<T> implements hz.c_2<T> {
        final T value;
        final boolean failIfEmptyFlag;
        e40.c_2 upstream;
        /**
         * Set by the first terminal signal so that downstream gets at most one.
         */
        boolean done;

        SingleSubscriber(e40.b_2<? super T> actual, T defaultValue, boolean failIfEmpty) {
            super(actual);
            this.value = defaultValue;
            this.failIfEmptyFlag = failIfEmpty;
        }

        @Override
        public void a() {
            // Example: [7] gives c(7); [] with default 0 gives c(0); [] with no default and
            // failIfEmpty false just completes.
            if (!this.done) {
                this.done = true;
                T v = this.b;
                this.b = null;
                if (v == null) {
                    v = this.value;
                }

                if (v == null) {
                    if (this.failIfEmptyFlag) {
                        this.a.onError(new NoSuchElementException());
                    } else {
                        this.a.a();
                    }
                } else {
                    this.c(v);
                }

            }
        }

        @Override
        public void b(T t) {
            // The first element is only held here. It is delivered on completion, because a later
            // second element must still turn it into an error.
            if (!this.done) {
                T v = this.b;
                if (v != null) {
                    this.done = true;
                    this.upstream.cancel();
                    this.a.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                } else {
                    this.b = t;
                }

            }
        }

        /**
         * Requests Long.MAX_VALUE so that every element arrives and a second one can be detected.
         */
        @Override
        public void f(e40.c_2 s) {
            if (uz.d_2.i(this.upstream, s)) {
                this.upstream = s;
                this.a.f(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // An error after a terminal signal goes to yz.a_2.m instead of downstream.
                yz.a_2.m(t);
            } else {
                this.done = true;
                this.a.onError(t);
            }

        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling downstream's handle also cancels the upstream subscription.
            this.upstream.cancel();
        }
    }
}
