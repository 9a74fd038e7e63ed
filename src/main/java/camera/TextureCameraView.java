package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lordabex.onboarding.events.onboarding.MediaRecordedHasStarted;
import com.lordabex.onboarding.events.onboarding.MediaRecordedPrepareFailed;
import com.lordabex.onboarding.events.onboarding.MediaRecordedStartFailed;
import com.lordabex.onboarding.events.onboarding.OutputMediaFileFailed;

import java.io.File;
import java.io.IOException;

/**
 * Class responsible for openning a Camera using textutre API methods
 */
@SuppressWarnings("deprecation")
public class TextureCameraView implements TextureView.SurfaceTextureListener, CameraPreview {
  private static String tag = "DEMO_CAPTURE_CAMERA";
  private MediaRecorder mediaRecorder;
  private File outputFile;
  final int videoBitRate = 2500000;
  public int imageWidth = 0;
  public int imageHeight = 0;
  private boolean cameraReady = false;
  /**
   * Static so the static nested CameraThread can assign it. cameraFacing is set only here, so this
   * class always opens the front camera.
   */
  private static Camera camera;
  private static CameraFacing cameraFacing = CameraFacing.FRONT_CAMERA;
  private Context context;
  private CameraListener listener;
  public FrameLayout frameLayout;
  private TextureView textureView;
  /**
   * Becomes true on the first frame and is never reset.
   */
  private Boolean frameReady = false;
  private CameraUtils orientationHelper;
  public double aspectRatio;
  private double screenRatio;
  private FrameLayout.LayoutParams layoutParams;
  private Resolution resolution = Resolution.HIGH_RESOLUTION;
  private CameraThread cameraThread = null;

  /**
   * Class constructor
   * @param context
   * @param frameLayout
   * @param listener CameraListener Camera listener for communication
   */
  public TextureCameraView(Context context, FrameLayout frameLayout, CameraListener listener) {
    this.context = context;
    this.listener = listener;
    this.frameLayout = frameLayout;
    this.orientationHelper = new CameraUtils();
    // The view is added to the layout only in startPreview(), after its size is known.
    textureView = new TextureView(this.context);
    addLayoutListener();
  }

  /**
   * Update width and height to best resolution (based on current resolution)
   */
  private void updateResolution() {
    // findResolution may lower the tier, so resolution.getHeight() must be read after it.
    int w = findResolution(orientationHelper.getBestPreviewWidth(camera, frameLayout.getHeight(), frameLayout.getWidth(), resolution.getHeight()));
    imageWidth = resolution.getHeight();
    imageHeight = w;
  }

  /**
   * Update the view layout to a proper resolution based on real resolution.
   */
  private void updateLayout(){
    // Needs a nonzero imageWidth. For example, 720 by 1280 on a 1080-wide frame gives a 1920-high
    // view.
    aspectRatio = (double) imageHeight / (double) (imageWidth);
    screenRatio = (double) frameLayout.getHeight() / (double)frameLayout.getWidth();
    double scaledHeight = (double)frameLayout.getWidth() * aspectRatio;
    this.layoutParams = new FrameLayout.LayoutParams(frameLayout.getWidth(), (int)scaledHeight, Gravity.CENTER);
  }

  /**
   * Find the best resolution supported by the device, falling back to lower resolutions.
   * @param width
   * @return
   */
  private int findResolution(int width){
    // A width of 0 means no match at this tier. The code falls back to STANDARD, then LOW, and may
    // still return 0.
    if (width == 0){
      resolution = Resolution.STANDARD_RESOLUTION;
      width = orientationHelper.getBestPreviewWidth(camera, frameLayout.getHeight(), frameLayout.getWidth(), resolution.getHeight());

      if (width == 0){
        resolution = Resolution.LOW_RESOLUTION;
        width = orientationHelper.getBestPreviewWidth(camera, frameLayout.getHeight(), frameLayout.getWidth(), resolution.getHeight());
      }
    }
    return width;

  }

  /**
   * Set a layout listener to assure if screen layout was built correctly.
   */
  private void addLayoutListener(){
    // Inside the anonymous listener, this refers to the listener, so the outer instance is
    // captured here.
    final TextureCameraView self = this;
    frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout(){
        if(frameLayout.getHeight() > 0 && frameLayout.getWidth() > 0){
          if (!cameraReady) {
            cameraReady = true;
            frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // The listener must be set before startPreview adds the view, or
            // onSurfaceTextureAvailable never reaches this object.
            textureView.setSurfaceTextureListener(self);
            // The no-argument overload, which opens the camera. startPreview(CameraFacing) does
            // nothing.
            startPreview();
          }
        } else{
          listener.onErrorOccurred(CameraListener.ErrorType.WRONG_CAMERA_VIEW,
              "FrameLayout is not valid. Check if its width and its height are higher than zero!!");
        }
      }
    });
  }

  /**
   * Handler thread that opens the camera on its own looper and wakes the waiting caller.
   */
  private static class CameraThread extends HandlerThread {
    Handler mHandler;

    CameraThread() {
      super("CameraHandlerThread");
      start();
      mHandler = new Handler(getLooper());
    }

    /**
     * Notifies blocked threads
     */
    synchronized void wake() {
      notify();
    }

    /**
     * Open the camera upon the thread handler
     */
    void openCameraSync() {
      // The caller must hold this thread's monitor for wait(). Holding it also keeps wake() from
      // running before the caller waits.
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            camera = Camera.open(cameraFacing.ordinal());
          }
          catch (RuntimeException error){
            error.printStackTrace();
          }
          // This runs even when open fails, so the caller is always released.
          wake();
        }
      });
      try {
        wait();
      } catch (InterruptedException e) {
        Log.w(tag, "wait was interrupted");
      }
    }
  }

  /**
   * Opens the camera on a separate handler thread and waits until it is done.
   */
  private void startCameraThread() {
    if (cameraThread == null) {
      cameraThread = new CameraThread();
    }

    // Force to handle uncaught exceptions in the new thread
    final Thread.UncaughtExceptionHandler defaultHandler = Thread.currentThread().getUncaughtExceptionHandler();

    cameraThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        defaultHandler.uncaughtException(thread, ex);
      }
    });

    synchronized (cameraThread) {
      cameraThread.openCameraSync();
    }
  }

  /**
   * Does nothing for the texture preview.
   */
  @Override
  public void stop() { }

  /**
   * Stops video recording and returns its key
   *
   * @return Path of the recorded video, or an empty string
   */
  @Override
  public String getVideoKey() {
    try {
      mediaRecorder.stop();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

    if(outputFile == null) {
      return "";
    }

    return outputFile.getPath();
  }

  /**
   * Does nothing for the texture preview.
   */
  @Override
  public void release() {
  }

  /**
   * Start Media Recorder
   *
   * @param context
   * @return
   */
  @Override
  public boolean isAvailable(Context context) {
    CamcorderProfile profile;
    if (CamcorderProfile.hasProfile(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_480P)) {
      profile = CamcorderProfile.get(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_480P);
    } else if (CamcorderProfile.hasProfile(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_720P)) {
      profile = CamcorderProfile.get(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_720P);
    } else if (CamcorderProfile.hasProfile(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_HIGH)) {
      profile = CamcorderProfile.get(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_HIGH);
    } else if (CamcorderProfile.hasProfile(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_LOW)) {
      profile = CamcorderProfile.get(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_LOW);
    } else {
      return false;
    }

    camera.unlock();

    mediaRecorder = new MediaRecorder();
    mediaRecorder.setCamera(camera);
    mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
    mediaRecorder.setVideoEncodingBitRate(videoBitRate);
    mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
    mediaRecorder.setOrientationHint(orientationHelper.getCameraOrientation());
    outputFile = MediaFiles.createOutputFile(MediaFiles.MEDIA_TYPE_VIDEO, context);
    if (outputFile == null) {
      OutputMediaFileFailed event = new OutputMediaFileFailed();
      listener.onStatusChanged(event);
      pause();
      return false;
    }
    mediaRecorder.setOutputFile(outputFile.getPath());

    // Prepare configured MediaRecorder
    try {
      mediaRecorder.prepare();
    } catch (Exception e) {
      MediaRecordedPrepareFailed event = new MediaRecordedPrepareFailed(e.toString());
      listener.onStatusChanged(event);
      Log.d(tag, "Exception preparing MediaRecorder: " + e.toString());
      pause();
      return false;
    }

    // Start recording
    try {
      mediaRecorder.start();
      MediaRecordedHasStarted event = new MediaRecordedHasStarted();
      listener.onStatusChanged(event);
      return true;
    } catch (Exception e) {
      MediaRecordedStartFailed event = new MediaRecordedStartFailed(e.toString());
      listener.onStatusChanged(event);
      Log.d(tag, "Exception starting MediaRecorder: " + e.toString());
      pause();
      return false;
    }
  }

  /**
   * Not used by the texture preview; always returns true.
   * @param cameraFacing
   * @return
   */
  @Override
  public boolean startPreview(CameraFacing cameraFacing) {
    // Returns true without opening anything; the preview starts from the layout listener.
    return true;
  }

  /**
   * Pause a Media Recorder.
   */
  @Override
  public void pause() {
    try {
      if(mediaRecorder != null) {
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
      }
    } catch (Exception e) {
      Log.d(tag, "Exception to release MediaRecorder: " + e.getMessage());
    }
  }

  /**
   * Not used.
   */
  @Override
  public void finish() {
  }

  /**
   * Not used.
   * @return
   */
  @Override
  public boolean isReady() { return false; }

  /**
   * Return camera hardware orientation
   * @return
   */
  @Override
  public int getHardwareOrientation() {
    if(orientationHelper != null) {
      return orientationHelper.getCameraOrientation();
    } else {
      return -1;
    }
  }

  /**
   * Capture current image height
   * @return
   */
  @Override
  public int getImageResolutionHeight() {
    return imageHeight;
  }

  /**
   * Capture current image width
   * @return
   */
  @Override
  public int getImageResolutionWidth() { return imageWidth; }

  /**
   * Build camera preview when surface is created
   * @param surface
   * @param i
   * @param i1
   */
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
    try {
      // A failure to set the texture is reported, and the preview is not started.
      camera.setPreviewTexture(surface);
    } catch (IOException t) {
      listener.onErrorOccurred(CameraListener.ErrorType.WRONG_CAMERA_VIEW,
          "Camera preview texture could not be set: " + t.getMessage());
      return;
    }

    camera.startPreview();
  }

  /**
   * Stops camera hardware when surface is destroyed
   * @param surface
   * @return
   */
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // Returning true lets TextureView release the SurfaceTexture. The shared static camera is
    // released and cleared here.
    try {
      if (camera != null){
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
      }
    }
    catch (Exception error){
    }
    if (cameraThread != null) {
      cameraThread.quit();
      cameraThread = null;
    }
    return true;
  }

  /**
   * Listener to monitor the changes in the texture view
   * @param surface
   * @param i
   * @param i_1
   */
  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i_1) {

  }

  /**
   * Deliver the frame texture
   * @param surface
   */
  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    // Runs for every frame. The first frame overwrites the sizes from updateResolution with the
    // view's bitmap size and signals onCameraReady once.
    Bitmap capturedFrame = textureView.getBitmap();
    int w = capturedFrame.getWidth();
    int h = capturedFrame.getHeight();
    if(!frameReady) {
      frameReady = true;
      imageHeight = h;
      imageWidth = w;
      listener.onCameraReady();
    }

    int[] argb = new int[capturedFrame.getHeight() * capturedFrame.getWidth()];
    capturedFrame.getPixels(argb, 0, w, 0, 0, w, h );
    listener.onImageCaptured(capturedFrame, 1);
  }

  /**
   * Gets the hardware to start a camera preview
   */
  public void startPreview() {
    // The order matters: open the camera, set orientation, pick a resolution, build layout params,
    // then add the view, which makes the surface available.
    startCameraThread();
    if (camera == null) {
      listener.onErrorOccurred(CameraListener.ErrorType.NULL_CAMERA_OBJECT,
          "Camera could not be opened.");
      return;
    }
    camera = orientationHelper.setCameraDisplayOrientation(cameraFacing, context, camera);
    updateResolution();
    updateLayout();
    this.frameLayout.addView(textureView, layoutParams);
  }
}
