/*
 * Runs custom-model image labeling through a labeler that lives in a downloadable optional module,
 * and logs load, inference and release events. detect loads on demand: loadModel checks the
 * optional modules, asks the model loader to resolve a model with a LoadModelCallback whose load
 * step calls loadModelFile to open a descriptor, length, offset and optional label names, then
 * hands the descriptor to the module's labeler creator and closes it. detect then initializes the
 * labeler once, labels the image and maps results to Label objects. loadModel, release and detect
 * are synchronized on the instance, while the static firstRun flag is shared by every instance.
 */
package imagelabeling;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.mlkit.common.MlKitException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import checks.Checks;

import imagelabel.Label;

import labeleroptions.LabelerOptions;

import localmodel.LocalModel;

import mlcore.MlKitContext;
import mlcore.ModelTask;
import mlcore.OptionalModules;
import mlcore.TaskExecutor;
import mlcore.TaskInput;

import mlinternal.AggregatedEvent;
import mlinternal.AggregatedEventBuilder;
import mlinternal.AggregatedLogTask;
import mlinternal.ErrorCode;
import mlinternal.EventLogger;
import mlinternal.EventName;
import mlinternal.FixedList;
import mlinternal.ImageLabelerCreatorStub;
import mlinternal.ImageMetadata;
import mlinternal.LabelParcel;
import mlinternal.LabelerOptionsParcel;
import mlinternal.LoadInfoBuilder;
import mlinternal.LogEvents;
import mlinternal.Loggers;
import mlinternal.MetricsLogger;
import mlinternal.MlEventBuilder;
import mlinternal.ModelInfo;
import mlinternal.RemoteImageLabeler;
import mlinternal.SdkType;
import mlinternal.UriFiles;

import modelfile.ModelFiles;

import modelloading.ModelLoader;

import visionimage.VisionImage;

import visionutil.ImageHelper;
import visionutil.ModelFileUtils;
import visionutil.RotationConverter;

import wrapper.WrappedObject;
import wrapper.Wrappers;

public final class CustomImageLabelerTask extends ModelTask {

    private final Context context;
    private final LabelerOptions options;
    private final ModelLoader modelManager;
    private final EventLogger logger;
    private final MetricsLogger metrics;
    /**
     * Module names checked by loadModel before any model work; when the check fails, a download is
     * requested and loading fails with code 14.
     */
    private final static FixedList MODULE_NAMES = FixedList.of("com.google.android.gms.vision.custom.ica", "com.google.android.gms.tflite_dynamite");

    /**
     * Whether labeler.initialize() has succeeded for the current remoteLabeler; release clears it
     * so a reloaded labeler is initialized again.
     */
    private boolean initialized;
    /**
     * Open only from loadModelFile until the end of loadModel's creator call, which closes it in
     * its finally block.
     */
    private ParcelFileDescriptor modelFileDescriptor;
    private long modelLength;
    private long modelOffset;
    private RemoteImageLabeler remoteLabeler;
    ModelInfo modelInfo;
    private boolean downloadRequested;
    /**
     * Milliseconds spent reading model details in loadModelFile; stays 0 when no model file was
     * loaded, and is reported as the retrieve time in load events.
     */
    private long loadTimeMs = 0;
    /**
     * Label texts read from the model's labels file; while empty, detect keeps the texts the
     * remote labeler returns.
     */
    private List labelNames = new ArrayList();
    /**
     * Static, so shared by every task: true until some detect finishes, and reset to true by any
     * release. For example, the first detect after a release logs firstRun true, later ones false.
     */
    static boolean firstRun = true;

    CustomImageLabelerTask(MlKitContext componentFactory, LabelerOptions options) {
        EventLogger logger = Loggers.getLogger("play-services-mlkit-image-labeling-custom");
        Checks.checkNotNull(componentFactory, "Context can not be null");
        Checks.checkNotNull(options, "ImageLabelerOptions can not be null");
        this.context = componentFactory.getApplicationContext();
        this.options = options;
        this.logger = logger;
        this.metrics = MetricsLogger.getInstance(componentFactory.getApplicationContext());
        // Built with no model details yet; loadModelFile replaces it with one that includes the
        // model's hash, size and name.
        this.modelInfo = ModelInfoFactory.create(options, null);
        this.modelManager = ModelLoader.create(componentFactory, options.getLocalModel(), options.getRemoteModel());
    }

    /**
     * These static accessors let LoadModelCallback read a task's state and trigger its reporting
     * and file closing.
     */
    static long getLoadTimeMs(CustomImageLabelerTask task) {
        return task.loadTimeMs;
    }

    static LabelerOptions getOptions(CustomImageLabelerTask task) {
        return task.options;
    }

    static void closeFile(CustomImageLabelerTask task) {
        task.closeModelFile();
    }

    static void reportLoad(CustomImageLabelerTask task, ErrorCode errorCode, long startTimeMs,
                           long retrieveModelLoadTimeMs) {
        task.logLoadEvent(errorCode, startTimeMs, retrieveModelLoadTimeMs);
    }

    /**
     * Nulling the descriptor after closing makes a second call do nothing.
     */
    private final void closeModelFile() {
        try {
            if (modelFileDescriptor != null) {
                modelFileDescriptor.close();
                modelFileDescriptor = null;
            }
        } catch (IOException e) {
            Log.e("CustomImageLabelerTask", "Failed to close asset model file.");
        }
    }

    /**
     * Logs one inference twice, as a per-call detection event and as an aggregated event, then
     * records latency; startTime is the elapsedRealtime reading taken when detect began.
     */
    private final void logInferenceEvents(ErrorCode errorCode, VisionImage input,
                                          List labels, long startTime) {
        // A duration, not a timestamp: with startTime 1000 and now 1250 this is 250 ms.
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        // DetectionEvent receives this duration in its field named startTime.
        DetectionEvent detectionEvent = new DetectionEvent(this, elapsedRealtime, errorCode, input, labels);
        logger.logLazily(detectionEvent, EventName.CUSTOM_IMAGE_LABEL_DETECT);

        AggregatedEventBuilder aggregateEvent = new AggregatedEventBuilder();
        aggregateEvent.setModelInfo(this.modelInfo);
        aggregateEvent.setErrorCode(errorCode);
        aggregateEvent.setFirstRun(firstRun);
        AggregatedEvent aggregateEventInfo = aggregateEvent.build();

        AggregatedEventConverter listener = AggregatedEventConverter.INSTANCE;
        EventLogger logger = this.logger;
        EventName event = EventName.AGGREGATED_CUSTOM_IMAGE_LABEL_DETECTION;

        // The aggregated event is handed to the shared task executor instead of being logged on
        // this thread.
        TaskExecutor.getInstance()
                .execute(
                        new AggregatedLogTask(
                                logger, event, aggregateEventInfo, elapsedRealtime, listener, null));

        // The latency record takes wall-clock times, so the start is rebuilt from the duration:
        // with end X and 250 ms elapsed it logs X - 250 to X.
        long end = System.currentTimeMillis();
        metrics.logLatency(
                24315,
                errorCode.getCode(),
                end - elapsedRealtime,
                end);
    }

    /**
     * Builds a load event holding a single error code; total time runs from startTimeMs to now on
     * the elapsedRealtime clock, and retrieveModelLoadTimeMs is copied as given.
     */
    private final void logLoadEvent(ErrorCode errorCode, long startTimeMs,
                                    long retrieveModelLoadTimeMs) {
        long loadTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
        EventLogger logger = this.logger;
        SdkType mobileSubType = SdkType.TYPE_THIN;
        MlEventBuilder loadEventBuilder = new MlEventBuilder();
        loadEventBuilder.setSdkType(mobileSubType);
        LoadInfoBuilder loadEvent = new LoadInfoBuilder();
        loadEvent.setModelInfo(this.modelInfo);
        loadEvent.setErrorCodes(FixedList.of(errorCode));
        loadEvent.setTotalTimeMs(loadTimeMs);
        loadEvent.setRetrieveTimeMs(retrieveModelLoadTimeMs);
        loadEventBuilder.setLoadInfo(loadEvent.build());
        logger.log(LogEvents.wrap(loadEventBuilder), EventName.CUSTOM_IMAGE_LABEL_LOAD);
    }

    @Override
    public final synchronized void loadModel() throws MlKitException {
        // A loaded labeler makes this call return at once, without logging a load event.
        if (remoteLabeler != null) {
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        if (!OptionalModules.areAvailable(context, MODULE_NAMES)) {
            // The download is requested once per task; later calls while modules are still missing
            // only log and throw.
            if (!downloadRequested) {
                OptionalModules.requestDownload(context,
                        FixedList.of("custom_ica",
                                "tflite_dynamite"));
                downloadRequested = true;
            }
            logLoadEvent(
                    ErrorCode.OPTIONAL_MODULE_NOT_AVAILABLE,
                    startTime,
                    0L);
            throw new MlKitException(
                    "Waiting for the custom ICA optional module to be downloaded. "
                            + "Please wait.",
                    14);
        }
        // The creator call below needs the descriptor, length and offset that LoadModelCallback
        // sets through loadModelFile.
        modelManager.load(new LoadModelCallback(this, startTime));

        try {
            // The descriptor is passed with a length and offset so the module can read a model
            // stored inside a larger file, such as an asset at a non-zero start offset.
            remoteLabeler = ImageLabelerCreatorStub.asInterface(
                    DynamiteModule.load(
                            context, DynamiteModule.b,
                            "com.google.android.gms.vision.custom.ica")
                            .instantiate("com.google.android.gms.vision.custom.label.CustomImageLabelerCreator"))
                    .newImageLabeler(
                            Wrappers.wrap(context),
                            Checks.checkNotNull(modelFileDescriptor),
                            modelLength,
                            modelOffset,
                            new LabelerOptionsParcel(options.getConfidenceThreshold(),
                                    options.getMaxResultCount()));
        } catch (DynamiteModule.LoadingException e) {
            // A module that cannot be loaded is reported the same way as one not yet downloaded,
            // with code 14.
            String errorMessage = "Waiting for the custom ICA optional module to be downloaded. "
                    + "Please wait.";
            logLoadEvent(ErrorCode.OPTIONAL_MODULE_NOT_AVAILABLE,
                    startTime,
                    loadTimeMs);
            throw new MlKitException(errorMessage, 14, e);
        } catch (RemoteException e) {
            logLoadEvent(ErrorCode.OPTIONAL_MODULE_CREATE_ERROR,
                    startTime, loadTimeMs);
            throw new MlKitException("Failed to create image labeler.", 13, e);
        } finally {
            // Runs whether the creator call returns or throws, so the descriptor is closed either
            // way; a later load has to open it again.
            closeModelFile();
        }
        // Reached only when the creator call succeeded; loadTimeMs still holds the retrieve time
        // from loadModelFile.
        logLoadEvent(ErrorCode.NO_ERROR, startTime, loadTimeMs);
    }

    @Override
    public final synchronized void release() {
        // Any release resets the shared flag, so the next detect by any task is logged as a first
        // run.
        firstRun = true;
        if (remoteLabeler != null) {
            try {
                remoteLabeler.close();
            } catch (RemoteException e) {
                Log.e("CustomImageLabelerTask", "Failed to release image labeler.");
            }
            remoteLabeler = null;
        }
        // A later detect will load a new labeler and call initialize on it again.
        this.initialized = false;
        closeModelFile();
        EventLogger logger = this.logger;
        MlEventBuilder releaseEventBuilder = new MlEventBuilder();
        releaseEventBuilder.setSdkType(SdkType.TYPE_THIN);
        logger.log(LogEvents.wrap(releaseEventBuilder), EventName.CUSTOM_IMAGE_LABEL_CLOSE);
    }

    @Override
    public final Object run(TaskInput visionImage) throws MlKitException {
        // The task input must be a VisionImage for this cast to succeed.
        return detect((VisionImage) visionImage);
    }

    public final synchronized List detect(VisionImage mobileVisionImage) throws MlKitException {
        Checks.checkNotNull(mobileVisionImage, "Mobile vision input can not be null");
        // The check runs before any loading, so an unsupported setup fails with code 14 without
        // touching the optional modules.
        if (com.google.android.gms.common.a_2.h().b(context) < 211500000) {
            throw new MlKitException("Custom Image Labeling Module is not supported on current "
                    + "google play service version, please upgrade", 14);
        }
        // Timing starts here, so a load on first use counts toward this detection's logged
        // duration.
        long startTime = SystemClock.elapsedRealtime();
        if (remoteLabeler == null) {
            loadModel();
        }
        RemoteImageLabeler labeler = Checks.checkNotNull(remoteLabeler);

        // Initialization runs once per loaded labeler; a failure leaves initialized false so the
        // next detect tries again.
        if (!this.initialized) {
            long initializeStartTime = SystemClock.elapsedRealtime();
            try {
                labeler.initialize();
                this.initialized = true;
            } catch (RemoteException e) {
                logLoadEvent(ErrorCode.OPTIONAL_MODULE_INIT_ERROR, initializeStartTime, this.loadTimeMs);
                throw new MlKitException("Failed to init image labeler.", 13, e);
            }
        }

        ImageMetadata metadata =
                new ImageMetadata(mobileVisionImage.getFormat(),
                        mobileVisionImage.getWidth(),
                        mobileVisionImage.getHeight(),
                        RotationConverter.convert(mobileVisionImage.getRotation()),
                        SystemClock.elapsedRealtime());
        WrappedObject imageWrapper = ImageHelper.getInstance().wrap(mobileVisionImage);
        try {
            List<LabelParcel> results = labeler.labelImage(imageWrapper, metadata);
            List labels = new ArrayList();
            // Without a labels file the module's texts are used; otherwise each text is replaced
            // by the labelNames entry at the result's index.
            if (labelNames.isEmpty()) {
                for (LabelParcel label : results) {
                    labels.add(new Label(label.getText(), label.getConfidence(), label.getIndex(), label.getLabelId()));
                }
            } else {
                // Label texts come from the labels file, looked up by index.
                for (LabelParcel label : results) {
                    int index = label.getIndex();
                    // The index must lie within labelNames, since List.get throws
                    // IndexOutOfBoundsException otherwise; with labels [cat, dog] and index 1 the
                    // text becomes dog.
                    labels.add(new Label((String) labelNames.get(index), label.getConfidence(), index, label.getLabelId()));
                }
            }
            logInferenceEvents(ErrorCode.NO_ERROR, mobileVisionImage, labels, startTime);
            // Cleared on success and on failure, so only the first detection attempt after class
            // loading or a release is logged as a first run.
            firstRun = false;
            return labels;
        } catch (RemoteException e) {
            // A failed call is logged with an empty label list, so the detection event records
            // zero labels and no top confidence.
            logInferenceEvents(ErrorCode.OPTIONAL_MODULE_INFERENCE_ERROR, mobileVisionImage,
                    FixedList.of(), startTime);
            firstRun = false;
            throw new MlKitException("Failed to run image labeler.", 13, e);
        }
    }

    /**
     * Opens the model as a descriptor plus byte range from one of three sources, checked in order
     * asset path, file path, then URI, and may replace labelNames. IOException becomes
     * MlKitException with code 5, which LoadModelCallback stores.
     */
    final void loadModelFile(LocalModel localModel) throws MlKitException {
        try {
            if (localModel.getAssetPath() != null) {
                String[] modelAndLabelsPaths =
                        ModelFileUtils.resolvePaths(context, localModel, true);
                // resolvePaths returns the model path first and the labels path second; an empty
                // labels path means no labels file, leaving labelNames unchanged.
                String assetPath = modelAndLabelsPaths[0];
                String labelsPath = modelAndLabelsPaths[1];
                if (!labelsPath.isEmpty()) {
                    labelNames =
                            ModelFileUtils.readLabels(context, labelsPath,
                                    true);
                }
                AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
                modelFileDescriptor = afd.getParcelFileDescriptor();
                // An asset can sit inside the APK, so its declared length and start offset locate
                // the model bytes within the shared descriptor.
                modelLength = afd.getDeclaredLength();
                modelOffset = afd.getStartOffset();
            } else if (localModel.getFilePath() != null) {
                String[] modelAndLabelsPaths =
                        ModelFileUtils.resolvePaths(context, localModel,
                                false);
                String filePath = modelAndLabelsPaths[0];
                String labelsPath = modelAndLabelsPaths[1];
                if (!labelsPath.isEmpty()) {
                    labelNames =
                            ModelFileUtils.readLabels(context, labelsPath,
                                    false);
                }
                File modelFile = new File(filePath);
                modelFileDescriptor = ParcelFileDescriptor.open(modelFile,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                modelLength = modelFile.length();
                // A plain file is read whole: a 4,000,000-byte file gives length 4000000 and
                // offset 0.
                modelOffset = 0;
            } else {
                // The URI branch reads no labels file, so labelNames keeps its previous contents.
                AssetFileDescriptor afd = UriFiles.openAssetFile(context,
                        Checks.checkNotNull(localModel.getUri()), "r");
                modelFileDescriptor = afd.getParcelFileDescriptor();
                modelLength = afd.getLength();
                modelOffset = afd.getStartOffset();
            }
            // Only the model details lookup and ModelInfo rebuild are timed; opening the file is
            // not included in loadTimeMs.
            long retrieveStartTimeMs = SystemClock.elapsedRealtime();
            ModelFiles.ModelDetails bundle = ModelFiles.getModelDetails(context, localModel);
            modelInfo = ModelInfoFactory.create(options, bundle);
            loadTimeMs = SystemClock.elapsedRealtime() - retrieveStartTimeMs;
        } catch (IOException e) {
            throw new MlKitException(
                    "Local model file can not be opened, please check the file path.",
                    5,
                    e);
        }
    }
}
