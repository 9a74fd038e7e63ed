/*
 * Base for operators that wrap one upstream source, rejected if null.
 */
package operators;

import java.util.Objects;

abstract class SourceOperatorBase<T, R> extends hz.b_2<R> {
    protected final hz.b_2<T> source;

    SourceOperatorBase(hz.b_2<T> source) {
        Objects.requireNonNull(source, "source is null");
        this.source = source;
    }
}
