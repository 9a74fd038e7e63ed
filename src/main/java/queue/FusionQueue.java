/*
 * A SimpleQueue with requestFusion, which takes and returns an int mode.
 */
package queue;

public interface FusionQueue<T> extends SimpleQueue<T> {

    int requestFusion(int mode);
}
