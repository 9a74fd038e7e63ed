// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so the scanner view cannot start: create() throws,
// as the real view does without a valid licence, and the other lifecycle calls then do nothing.
// There is no torch to switch.
package com.microblink.blinkcard.view.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.microblink.blinkcard.entities.recognizers.RecognizerBundle;
import com.microblink.blinkcard.hardware.SuccessCallback;
import com.microblink.blinkcard.licence.exception.InvalidLicenceKeyException;
import com.microblink.blinkcard.view.CameraEventsListener;

public class RecognizerRunnerView extends FrameLayout {

    private RecognizerBundle recognizerBundle;
    private ScanResultListener scanResultListener;
    private CameraEventsListener cameraEventsListener;

    public RecognizerRunnerView(Context context) {
        super(context);
    }

    public RecognizerRunnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecognizerBundle(RecognizerBundle bundle) {
        recognizerBundle = bundle;
    }

    public void setScanResultListener(ScanResultListener listener) {
        scanResultListener = listener;
    }

    public void setCameraEventsListener(CameraEventsListener listener) {
        cameraEventsListener = listener;
    }

    public void create() {
        throw new InvalidLicenceKeyException("BlinkCard has no valid licence; the scanner cannot start");
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void changeConfiguration(Configuration configuration) {
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public void setTorchState(boolean on, SuccessCallback callback) {
        if (callback != null) {
            callback.onOperationDone(false);
        }
    }
}
