/*
 * Component contract for attaching or detaching a callback and reporting whether it is active.
 */
package licensing;

public interface ProcessingListener extends base.BaseComponent {
    void setCallback(ProcessingCallback callback);
    void removeCallback(ProcessingCallback callback);
    boolean isActive();
}
