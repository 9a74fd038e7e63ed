/*
 * Holds one process-wide pair of frame threads. Both are created and started when the enum
 * constant is first initialized, so every caller shares the same two running threads.
 */
package licensing;

enum CameraThreads {
    INSTANCE;

    private FrameThread baseFrameThread;
    private FrameThread fullResFrameThread;

    CameraThreads() {
        FrameThread frameThread = new FrameThread("BaseCamera2Frame");
        frameThread.start();
        this.baseFrameThread = frameThread;
        FrameThread frameThread2 = new FrameThread("Camera2FullResFrame");
        frameThread2.start();
        this.fullResFrameThread = frameThread2;
    }

    public final FrameThread getFullResFrameThread() {
        return this.fullResFrameThread;
    }

    final FrameThread getBaseFrameThread() {
        return this.baseFrameThread;
    }
}
