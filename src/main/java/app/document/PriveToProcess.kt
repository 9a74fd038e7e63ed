/*
 * Classifies camera frames as document or background using an ML Kit custom image labeler. The
 * labeler is built from a model fetched through Firebase Model Downloader for the app registered
 * as ONBOARDING_FIREBASE_APP. Every construction starts a download, and on success the shared
 * labeler in the companion object is replaced. runDetector feeds frames to that labeler, and
 * onSuccess turns the top label into a DocumentResult for the callback. Because the labeler lives
 * in the companion, all instances share it, and stop() on any instance closes it.
 */
package app.document

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.label.ImageLabel
import com.google.mlkit.vision.label.ImageLabeler
import com.google.mlkit.vision.label.ImageLabeling
import java.io.IOException
import vision.processing.FrameMetadata
import vision.processing.VisionProcessorBase
import vision.processing.VisionResult

class PriveToProcess(context: Context) :
    VisionProcessorBase<List<ImageLabel>>(context) {

    init {
        downloadModel()
    }

    companion object {
        lateinit var labeler: ImageLabeler

        /**
         * FirebaseApp.getInstance throws IllegalStateException if no app with that name has been
         * initialized. LOCAL_MODEL_UPDATE_IN_BACKGROUND returns a stored model immediately when
         * one exists and fetches updates separately.
         */
        fun downloadModel() {
            val conditions = com.google.firebase.ml.modeldownloader.CustomModelDownloadConditions.Builder().build()
            com.google.firebase.ml.modeldownloader.FirebaseModelDownloader.getInstance(com.google.firebase.FirebaseApp.getInstance("ONBOARDING_FIREBASE_APP"))
                .getModel("document-background-classifier", com.google.firebase.ml.modeldownloader.DownloadType.LOCAL_MODEL_UPDATE_IN_BACKGROUND, conditions)
                .addOnSuccessListener { onModelDownloaded(it) }
                .addOnFailureListener { onDownloadError(it) }
        }

        private fun onModelDownloaded(model: com.google.firebase.ml.modeldownloader.CustomModel) {
            Log.d("PriveToProcess", "Document detector model downloaded")
            createLabeler(model)
        }

        private fun onDownloadError(e: java.lang.Exception) {
            Log.e("PriveToProcess", "Error while downloading a model: $e")
        }

        private fun createLabeler(model: com.google.firebase.ml.modeldownloader.CustomModel) {
            // The !! throws if the downloaded model's local file path is null.
            val localModel = com.google.mlkit.common.model.LocalModel.Builder().setAbsoluteFilePath(model.localFilePath!!).build()
            // At most one label is returned, and only if its confidence is at least 0.5; frames
            // where no class reaches 0.5 produce an empty list and so NOT_SURE.
            val options = com.google.mlkit.vision.label.custom.CustomImageLabelerOptions.Builder(localModel)
                .setConfidenceThreshold(0.5f)
                .setMaxResultCount(1)
                .build()
            val imageLabeler = ImageLabeling.getClient(options)
            labeler = imageLabeler
        }
    }

    /**
     * Until the first download succeeds, reading the lateinit labeler throws
     * UninitializedPropertyAccessException.
     */
    override fun runDetector(image: com.google.mlkit.vision.common.InputImage): Task<List<ImageLabel>> {
        // Exceptions, including reading labeler before it is set, are passed to Tasks.forException instead of
        // being thrown.
        return try {
            labeler.process(image)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    override fun onFailure(e: Exception) {
        Log.e("PriveToProcess", "Document detection failed $e")
    }

    override fun stop() {
        super.stop()
        try {
            labeler.close()
        } catch (e: IOException) {
            Log.e("PriveToProcess", "Exception thrown while trying to close document detector!", e)
        } catch (e: UninitializedPropertyAccessException) {
            // No labeler has been created yet, so there is nothing to close.
        }
    }

    override fun onSuccess(results: List<ImageLabel>, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        var prediction = DocumentClass.NOT_SURE
        var score = 0f
        if (results.isEmpty()) {
        } else if (results.first().index == 1) {
            prediction = DocumentClass.DOCUMENT
            score = results.first().confidence
        } else {
            prediction = DocumentClass.BACKGROUND
            score = results.first().confidence
        }
        Log.d("PriveToProcess", prediction.name + " ($score)")
        callback(DocumentResult(prediction, score))
    }
}
