/*
 * A FusionQueue that is also a jy.b_2; it declares nothing itself.
 */
package queue;

public interface ConditionalQueue<T> extends FusionQueue<T>, jy.b_2 {

}
