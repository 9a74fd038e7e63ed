/*
 * Minimal queue contract for adding, taking, clearing and checking emptiness.
 */
package queue;

public interface SimpleQueue<T> {

    boolean offer(T value);

    T poll();

    void clear();

    boolean isEmpty();
}
