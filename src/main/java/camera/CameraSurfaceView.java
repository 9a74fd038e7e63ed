package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lordabex.onboarding.events.onboarding.MediaRecordedHasStarted;
import com.lordabex.onboarding.events.onboarding.MediaRecordedPrepareFailed;
import com.lordabex.onboarding.events.onboarding.MediaRecordedStartFailed;
import com.lordabex.onboarding.events.onboarding.OutputMediaFileFailed;
import com.lordabex.onboarding.events.onboarding.SurfaceChangedStartFailed;

import java.io.File;
import java.io.IOException;

/**
 * Class responsible for openning a Camera using surface API methods
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.FaceDetectionListener, CameraPreview {
  /**
   * Static so the static nested CameraThread can assign the opened camera; the same camera and
   * facing are shared by every instance of this class.
   */
  private static String tag = "DEMO_CAPTURE_CAMERA";
  private MediaRecorder mediaRecorder;
  private File outputFile;
  /**
   * Fixed video bit rate of 2,500,000 bit/s (2.5 Mbit/s), used instead of the chosen profile's bit
   * rate.
   */
  final int videoBitRate = 2500000;
  public int imageWidth = 0;
  public int imageHeight = 0;
  private boolean verbose = false;
  private boolean cameraReady = false;
  private int cameraCount;
  private static Camera camera;
  private static CameraFacing cameraFacing;
  private Camera.Parameters parameters = null;
  private boolean hidden = false;
  private boolean forwardFrames = true;
  private Context context;
  private CameraListener listener;
  private SurfaceHolder surfaceHolder;
  private PreviewFrameCallback previewCallback;
  private CameraUtils orientationHelper;
  public FrameLayout frameLayout;
  public double aspectRatio;
  private double screenRatio;
  private FrameLayout.LayoutParams layoutParams;
  private Resolution resolution = Resolution.HIGH_RESOLUTION;
  private CameraThread cameraThread = null;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  /**
   * Class constructor with listener parameter
   * @param context
   * @param frameLayout
   * @param listener Listens error and frame capture events
   */
  public CameraSurfaceView(Context context, FrameLayout frameLayout, CameraListener listener) {
    this(context, frameLayout, listener, false,true);
  }

  /**
   * Class constructor
   * @param context
   * @param frameLayout
   * @param listener Listens error and frame capture events
   * @param hidden true if camera preview will be hidden from user screen
   * @param forwardFrames true if the frames will be forwarded to the listener
   */
  public CameraSurfaceView(Context context, FrameLayout frameLayout, CameraListener listener, boolean hidden, boolean forwardFrames) {
    super(context);
    this.context = context;
    this.listener = listener;
    this.frameLayout = frameLayout;
    this.hidden = hidden;
    this.forwardFrames = forwardFrames;
    this.orientationHelper = new CameraUtils();
    addLayoutListener();
    setupPreviewCallback();
  }

  /**
   * Update width and height to best resolution (based on current resolution)
   */
  private void updateResolution() {
    // findResolution may lower the resolution tier, so resolution.getHeight() must be read after
    // this call. That way imageWidth matches the tier that produced w.
    int w = findResolution(orientationHelper.getBestPreviewWidth(camera, frameLayout.getHeight(), frameLayout.getWidth(), resolution.getHeight()));
    imageWidth = resolution.getHeight();
    imageHeight = w;
    if(verbose)
      Log.v(tag, "imageResolution: " + imageWidth + "x" + imageHeight);
  }

  /**
   * Update the view layout to a proper resolution based on real resolution.
   */
  private void updateLayout(){
    // Height over width of the chosen size. For example, imageWidth 720 and imageHeight 1280 give
    // 1.777…; a 1080-wide frame then gets a 1920-high view. This needs updateResolution to have
    // set imageWidth to a nonzero value first.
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
    // A width of 0 means no preview size matched the current tier. The code tries STANDARD, then
    // LOW, and can still return 0. The resolution field is left at the last tier tried.
    if (width == 0){
      this.resolution = Resolution.STANDARD_RESOLUTION;
      width = orientationHelper.getBestPreviewWidth(camera, frameLayout.getHeight(), frameLayout.getWidth(), resolution.getHeight());

      if (width == 0){
        this.resolution = Resolution.LOW_RESOLUTION;
        width = orientationHelper.getBestPreviewWidth(camera, frameLayout.getHeight(), frameLayout.getWidth() , resolution.getHeight());
      }
    }
    return width;

  }

  /**
   * Set a layout listener to assure if screen layout was built correctly.
   */
  private void addLayoutListener(){
    // This runs on every global layout pass. cameraReady makes onCameraReady fire only once, but
    // the error is reported on every pass where a dimension is zero.
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout(){
        if(frameLayout.getHeight() > 0 && frameLayout.getWidth() > 0){
          if(!cameraReady){
            cameraReady = true;
            listener.onCameraReady();
          }
        } else{
          listener.onErrorOccurred(CameraListener.ErrorType.WRONG_CAMERA_VIEW,
              "FrameLayout is not valid. Check if its width and its height are higher than zero!!");
        }
      }
    };
    frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

  }

  /**
   * Enable continuous picture focus when supported.
   * @param parameters
   */
  private void setAutoFocus(Camera.Parameters parameters){
    // Support is checked on the passed parameters, but the mode is written to the parameters
    // field, which surfaceChanged later applies with setParameters.
    if (parameters.getSupportedFocusModes().contains(
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
  }

  /**
   * Handler thread that opens the camera on its own looper and wakes the waiting caller.
   */
  private static class CameraThread extends HandlerThread {
    /**
     * The camera is opened on this thread so that its callbacks, including preview frames, are
     * delivered on this looper and not on the caller's thread.
     */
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
      // The caller must hold this thread's monitor (startCameraThread does), or wait() throws.
      // While the caller holds it, wake() blocks until wait() releases the monitor, so the notify
      // cannot be missed.
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            // The enum ordinal is passed as the camera id, so the declaration order of
            // CameraFacing decides which camera opens.
            camera = Camera.open(cameraFacing.ordinal());
          }
          catch (RuntimeException error){
            error.printStackTrace();
          }
          // This also runs when open fails, so the caller never stays blocked. The camera is then
          // left as it was.
          wake();
        }
      });
      try {
        wait();
      } catch (InterruptedException e) {
        // After an interrupt the caller continues, possibly before the camera is open.
        Log.w(tag, "wait was interrupted");
      }
    }
  }

  /**
   * Opens the camera on a separate handler thread and waits until it is done.
   */
  private void startCameraThread() {
    // One handler thread per instance, reused on later opens until finish.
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
   * Select a cameraFacing.
   * Falls back to the back camera when the device has fewer than two cameras.
   */
  private void selectFacing(CameraFacing cameraFacing){
    // Requests for the front camera fall back to the back camera when fewer than two cameras
    // exist. cameraCount is read in the constructor.
    if(cameraFacing == CameraFacing.FRONT_CAMERA && cameraCount < 2){
      CameraSurfaceView.cameraFacing = CameraFacing.BACK_CAMERA;
    }
    else{
      CameraSurfaceView.cameraFacing = cameraFacing;
    }
  }

  /**
   * Build a preview data callback based on forwardFrames
   */
  private void setupPreviewCallback() {
    cameraCount = Camera.getNumberOfCameras();
    if(verbose) { Log.i(tag, "Number of cameras: " + cameraCount); }
    this.previewCallback = new PreviewFrameCallback(listener, context, forwardFrames);
  }

  /**
   * Initialise the camera
   * @return
   */
  private Camera startCamera() {
    if(verbose) { Log.i(tag, "Start function [Id camera used: " + cameraFacing+"]");}
    try {
      startCameraThread();
      // Both steps need the camera opened above and a laid-out frameLayout.
      camera = orientationHelper.setCameraDisplayOrientation(cameraFacing, context, camera);
      updateResolution();
    }
    catch(RuntimeException error) {
      error.printStackTrace();
    }
    return camera;
  }

  /**
   * Turn the camera flash off.
   */
  @Override
  public void stop(){
    try {
      // Any failure, including a camera that is not open, is silently ignored.
      Camera.Parameters p = camera.getParameters();
      p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      camera.setParameters(p);
    } catch (Exception ex){
    }
  }

  /**
   * Stops video recording and returns its key
   *
   * @return Path of the recorded video, or an empty string
   */
  @Override
  public String getVideoKey() {
    try {
      // Returns an empty string when stop fails, including when no recorder exists. The recorder
      // is released only by pause().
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
   * Turn the camera flash on in torch mode.
   */
  @Override
  public void release() {
    try {
      Camera.Parameters p = camera.getParameters();
      p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      camera.setParameters(p);
    } catch (Exception ex){
    }
  }

  /**
   * Start a video recording
   *
   * @param context
   * @return
   */
  @Override
  public boolean isAvailable(Context context) {
    CamcorderProfile profile;
    // The profile of the open camera is chosen in the order 480P, 720P, HIGH, LOW. Only its frame
    // size is used.
    int cameraId = cameraFacing.ordinal();
    if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
      profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
    } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
      profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
    } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
      profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
    } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
      profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
    } else {
      return false;
    }

    // The camera must be unlocked before MediaRecorder.setCamera. pause() locks it again.
    camera.unlock();

    mediaRecorder = new MediaRecorder();
    mediaRecorder.setCamera(camera);
    mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
    // MediaRecorder needs this order: source before output format, format before encoder and size,
    // and output file before prepare.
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
      // Releases the recorder and relocks the camera so the preview can keep using it.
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
   * Start real camera preview
   * @param cameraFacing
   * @return
   */
  @Override
  public boolean startPreview(CameraFacing cameraFacing) {
    if(verbose) { Log.i(tag, "start function");}

    // Do not open if camera is not ready yet
    if(cameraReady) {
      // Choose used camera
      selectFacing(cameraFacing);

      // Open new camera only if not already opened
      if (camera == null) {
        // An already open camera, possibly opened by another instance, makes this return false
        // without reporting an error.
        camera = startCamera();
        // If the camera is not null, applies its configuration
        if (camera != null) {
          // A hidden view is still added, so its surface is created and the preview runs; it just
          // isn't visible.
          if (this.hidden) {
            this.frameLayout.setVisibility(View.INVISIBLE);
            this.frameLayout.addView(this);
          } else{
            updateLayout();
            this.frameLayout.addView(this, layoutParams);
          }
          // The callback is registered after addView. surfaceCreated and surfaceChanged then
          // attach and start the preview.
          this.surfaceHolder = getHolder();
          surfaceHolder.addCallback(this);
          return true;

        } else {
          listener.onErrorOccurred(CameraListener.ErrorType.NULL_CAMERA_OBJECT,
              "Android SDK returns null camera object for this device. Please, check camera permission.");
        }
      }
    }
    else{
      listener.onErrorOccurred(CameraListener.ErrorType.CAMERA_NOT_INITIALIZED_YET,
          "Please, check if you have invoked camera.start() method after got onInitializedCamera confirmation.");
    }

    return false;
  }

  /**
   * Release media recorder
   */
  @Override
  public void pause() {
    // Does nothing when no recorder exists. The recorder field is cleared before lock, so a
    // failing lock still leaves no stale recorder.
    try {
      if (mediaRecorder != null) {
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
   * Removes the preview from the screen and release the camera
   */
  @Override
  public void finish() {
    try {
      if(verbose) { Log.i(tag, "Finish function");}
      if(camera != null) {
        // The frame callback is cleared before stopping so no frame reaches the listener after
        // release. Views are removed only when a camera was open.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        this.frameLayout.removeAllViews();
      }
      if (cameraThread != null) {
        cameraThread.quit();
        cameraThread = null;
      }
      frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
    catch (Exception error){
    }
  }

  /**
   * Start a preview callback responsible for receiving frames continuously
   * @return
   */
  @Override
  public boolean isReady() {
    try {
      // Returns false on any RuntimeException, including a camera that is not open.
      camera.setPreviewCallback(previewCallback);
      camera.startPreview();
      return true;
    } catch (RuntimeException error) {
      Log.i("DemoCaptureCamera: ", error.toString());
      return false;
    }
  }

  /**
   * Capture the info of the zoom supported
   * @return
   */
  public int getCurrentZoom() {
    // Returns -1 when zoom is unsupported. This also replaces the parameters field.
    parameters = camera.getParameters();

    if (parameters.isZoomSupported()) {
      return parameters.getZoom();
    } else {
      return -1;
    }
  }

  public FrameLayout getFrameLayoutView() {
    return this.frameLayout;
  }

  public void setFrameLayoutView(FrameLayout layoutView) {}

  @Override
  public int getHardwareOrientation() {
    if(orientationHelper != null) {
      return orientationHelper.getCameraOrientation();
    } else {
      return -1;
    }
  }

  public void setHardwareOrientation(int hardware) {}

  @Override
  public int getImageResolutionHeight() {
    return imageHeight;
  }

  public void setImageResolutionHeight(int height) {}

  @Override
  public int getImageResolutionWidth() {
    return imageWidth;
  }

  public void setImageResolutionWidth(int width) {}

  /**
   * Capture the info of the zoom supported
   * @return
   */
  public int getMaxZoom() {
    parameters = camera.getParameters();

    if (parameters.isZoomSupported()) {
      return parameters.getMaxZoom();
    } else {
      return -1;
    }
  }

  /**
   * Get the aspect ratio of the video
   * @return
   */
  public float getVideoAspectRatio() {
    // Float form of aspectRatio. With imageWidth 0 the result is Infinity or NaN.
    return (float)imageHeight/imageWidth;
  }

  @Override
  public void onFaceDetection(Camera.Face[] faces, Camera camera) {
    Log.i(tag,"Faces detected");
  }

  /**
   * Forwards preview frames to the listener when frame forwarding is enabled.
   */
  private class PreviewFrameCallback implements Camera.PreviewCallback {
    private CameraListener listener;
    private Context context;
    private boolean forwardFrames;

    PreviewFrameCallback(CameraListener listener, Context context, boolean forwardFrames) {
      this.listener = listener;
      this.context = context;
      this.forwardFrames = forwardFrames;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
      // Runs on the CameraThread looper, where the camera was opened.
      if(verbose) { Log.i(tag, "Processing frames"); }

      // forwardFrames is fixed at construction. Each frame is sent with the current hardware
      // orientation.
      if(forwardFrames && this.listener != null) {
        listener.onDataReceived(data, orientationHelper.getCameraOrientation());
      }
    }
  }

  /**
   * Changes the surface of the holder
   * @param surfaceHolder
   * @param i
   * @param width
   * @param height
   */
  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
    // Pick the size camera will capture
    if(camera == null) {
      // Surface changes that arrive before the camera is open are ignored.
      return;
    }

    if(verbose) { Log.i(tag, "Surface Changed"); }

    // imageWidth holds the tier height. For example, a tier height of 720 and imageHeight 1280
    // give setPreviewSize(1280, 720).
    parameters = camera.getParameters();
    // Invert to support portrait mode
    parameters.setPreviewSize(imageHeight, imageWidth);
    if(verbose) { orientationHelper.logCameraParameters(parameters); }

    // Enable autofocus mode for back camera
    Camera.Parameters p2 = camera.getParameters();
    if(cameraFacing ==  CameraFacing.BACK_CAMERA) {
      setAutoFocus(p2);
    }

    // Build final camera
    try {
      parameters.setPreviewFormat(ImageFormat.NV21);
      camera.setPreviewCallback(previewCallback);

      camera.setParameters(parameters);
      // Face detection can start only while the preview runs, so it must stay after this call.
      camera.startPreview();

      //Check enabled face detection
      if (camera.getParameters().getMaxNumDetectedFaces() > 0)
        camera.startFaceDetection();
    } catch (Exception ex){
      // Any failure is reported twice: as a status event and as onCameraError.
      SurfaceChangedStartFailed event = new SurfaceChangedStartFailed(ex.toString());
      listener.onStatusChanged(event);
      listener.onCameraError();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    if(verbose) { Log.i(tag, "Surface Created"); }
    try {
      camera.setPreviewDisplay(surfaceHolder);
    } catch (IOException e) {
      Log.d(tag, "Exception setting preview display: " + e.toString());
      listener.onCameraError();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
  }

}
