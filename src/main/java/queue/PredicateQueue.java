/*
 * Extends fy.i_2 with a boolean test on one value.
 */
package queue;

import fy.i_2;

public interface PredicateQueue<T> extends i_2<T> {

    boolean test(T value);
}
