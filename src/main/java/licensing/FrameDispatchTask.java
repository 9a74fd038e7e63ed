/*
 * A Runnable that, when run, forwards to the handler its target holds at that moment, and does
 * nothing if that handler is null.
 */
package licensing;

final class FrameDispatchTask implements Runnable {

    final FrameTarget target;

    FrameDispatchTask(FrameTarget output) {
        this.target = output;
    }

    @Override
    public final void run() {
        FrameHandler frameHandler = this.target.handler;
        if (frameHandler != null) {
            frameHandler.dispatch();
        }
    }
}
