/*
 * Collapses a multi-element source into a single result for a k_2 observer. Exactly one element,
 * or defaultValue when the sequence is empty, goes to onSuccess. A second element, an error, or an
 * empty sequence with no default goes to onError. a() builds the stream form through
 * SingleOperator with failIfEmpty true, so both forms treat an empty sequence without a default
 * the same way. After any terminal signal or c(), upstream is set to uz.d_2.CANCELLED, which is
 * what e() checks.
 */
package operators;

import hz.j_2;
import hz.k_2;

import java.util.NoSuchElementException;

public final class ToFlowableOperator<T> extends j_2<T> implements nz.a_2<T> {
    final hz.b_2<T> source;
    final T defaultValue;

    public ToFlowableOperator(hz.b_2<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public hz.b_2<T> a() {
        return yz.a_2.j(new SingleOperator<>(this.source, this.defaultValue, true));
    }

    @Override
    protected void r(k_2<? super T> observer) {
        this.source.e(new SingleElementSubscriber<>(observer, this.defaultValue));
    }

    /**
     * Handed to downstream.d as the handle through which downstream calls c() and e().
     */
    static final class SingleElementSubscriber<T> implements hz.c_2<T>, iz.d_2 {
        final T defaultValueHolder;
        final k_2<? super T> downstream;
        e40.c_2 upstream;
        T value;
        boolean done;

        SingleElementSubscriber(k_2<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValueHolder = defaultValue;
        }

        @Override
        public void f(e40.c_2 s) {
            if (uz.d_2.i(this.upstream, s)) {
                this.upstream = s;
                this.downstream.d(this);
                // Requests Long.MAX_VALUE so that a second element can be seen and rejected.
                s.request(Long.MAX_VALUE);
            }

        }

        @Override
        public void b(T t) {
            if (!this.done) {
                T v = this.value;
                // A second element cancels upstream at once and fails; later signals are dropped
                // because done is set.
                if (v != null) {
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = uz.d_2.CANCELLED;
                    this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                } else {
                    this.value = t;
                }

            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // An error after a terminal signal goes to yz.a_2.m instead of downstream.
                yz.a_2.m(t);
            } else {
                this.done = true;
                this.upstream = uz.d_2.CANCELLED;
                this.downstream.onError(t);
            }

        }

        @Override
        public void a() {
            // Example: [5] gives onSuccess(5), [] with default 9 gives onSuccess(9), and [] with
            // no default gives NoSuchElementException.
            if (!this.done) {
                this.done = true;
                this.upstream = uz.d_2.CANCELLED;
                T v = this.value;
                this.value = null;
                if (v == null) {
                    v = this.defaultValueHolder;
                }

                if (v != null) {
                    this.downstream.onSuccess(v);
                } else {
                    this.downstream.onError(new NoSuchElementException());
                }

            }
        }

        @Override
        public void c() {
            // Cancels upstream and marks it CANCELLED, so e() then returns true.
            this.upstream.cancel();
            this.upstream = uz.d_2.CANCELLED;
        }

        @Override
        public boolean e() {
            return this.upstream == uz.d_2.CANCELLED;
        }
    }
}
