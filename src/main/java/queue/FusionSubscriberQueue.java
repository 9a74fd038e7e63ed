/*
 * A FusionQueue that is also an e40.c_2; it adds no members.
 */
package queue;

public interface FusionSubscriberQueue<T> extends FusionQueue<T>, e40.c_2 {

}
