/*
 * Exposes one fy.f_2 of T values through getPublisher.
 */
package queue;

public interface ProducerSource<T> {


    fy.f_2<T> getPublisher();
}
