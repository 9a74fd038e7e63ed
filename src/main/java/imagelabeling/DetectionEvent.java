/*
 * Carries the data of one labeling attempt and turns it into a detection log event when buildEvent
 * is called. The event combines runtime info (duration, error code, first-run flag), image info
 * (format and rotation), the task's current model info, and the label count with the first label's
 * confidence.
 */
package imagelabeling;

import java.util.List;

import imagelabel.Label;

import mlinternal.DetectionInfoBuilder;
import mlinternal.ErrorCode;
import mlinternal.ImageFormat;
import mlinternal.ImageInfoBuilder;
import mlinternal.LogEvent;
import mlinternal.LogEventSupplier;
import mlinternal.LogEvents;
import mlinternal.MlEventBuilder;
import mlinternal.RuntimeInfoBuilder;
import mlinternal.SdkType;

import visionimage.VisionImage;

import visionutil.ImageHelper;

/** A custom image labeling detection event. */
public final class DetectionEvent implements LogEventSupplier {

    public final CustomImageLabelerTask task;
    /**
     * Set by logInferenceEvents to the elapsed time of the call in milliseconds; buildEvent logs
     * it as the duration.
     */
    public final long startTime;
    public final ErrorCode errorCode;
    public final VisionImage input;
    /**
     * Labels as returned by detect, or an empty list for a failed call.
     */
    public final List labels;

    public DetectionEvent(
            CustomImageLabelerTask task,
            long startTime,
            ErrorCode errorCode,
            VisionImage input,
            List labels) {
        this.task = task;
        this.startTime = startTime;
        this.errorCode = errorCode;
        this.input = input;
        this.labels = labels;
    }

    @Override
    public final LogEvent buildEvent() {
        CustomImageLabelerTask task = this.task;
        long startTime = this.startTime;
        ErrorCode errorCode = this.errorCode;
        VisionImage input = this.input;
        List labels = this.labels;

        DetectionInfoBuilder mlkitContext = new DetectionInfoBuilder();

        RuntimeInfoBuilder runtimeInfo = new RuntimeInfoBuilder();
        runtimeInfo.setDurationMs(startTime);
        runtimeInfo.setErrorCode(errorCode);
        // Reads the static flag at the moment the event is built, through the task reference.
        runtimeInfo.setFirstRun(task.firstRun);
        runtimeInfo.setAutoManageOnBackground(true);
        runtimeInfo.setAutoManageOnLowMemory(true);

        mlkitContext.setRuntimeInfo(runtimeInfo.build());

        // Raw format codes map to named formats; any code not in the switch, such as 0, becomes
        // UNKNOWN_FORMAT.
        int format = input.getFormat();
        int rotation = ImageHelper.getInstance().getRotation(input);
        ImageInfoBuilder inputInfo = new ImageInfoBuilder();
        ImageFormat imageInfoFormat;
        switch (format) {
            case -1:
                imageInfoFormat = ImageFormat.BITMAP;
                break;
            case 16:
                imageInfoFormat = ImageFormat.NV16;
                break;
            case 17:
                imageInfoFormat = ImageFormat.NV21;
                break;
            case 35:
                imageInfoFormat = ImageFormat.YUV_420_888;
                break;
            case 842094169:
                imageInfoFormat = ImageFormat.YV12;
                break;
            default:
                imageInfoFormat = ImageFormat.UNKNOWN_FORMAT;
        }
        inputInfo.setImageFormat(imageInfoFormat);
        inputInfo.setRotation(rotation);
        mlkitContext.setImageInfo(inputInfo.build());

        // Read from the task when the event is built, so it reflects any rebuild done by
        // loadModelFile.
        mlkitContext.setModelInfo(task.modelInfo);
        mlkitContext.setLabelCount(labels.size());
        // An empty list, as logged for failed calls, leaves top confidence unset; otherwise the
        // first label's confidence is used, in the order the task returned them.
        if (!labels.isEmpty()) {
            mlkitContext.setTopConfidence(((Label) labels.get(0)).getConfidence());
        }

        MlEventBuilder specificEvent = new MlEventBuilder();
        specificEvent.setSdkType(SdkType.TYPE_THIN);
        specificEvent.setDetectionInfo(mlkitContext.build());

        return LogEvents.wrap(specificEvent);
    }
}
