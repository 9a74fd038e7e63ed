package docscan.onboarding

import android.content.Context
import app.api.result.DocumentSide
import app.api.result.DocumentType
import com.melletix.R

/** Why an automatic document capture keeps failing, as the alert tells the user. */
enum class FeedbackType {
    NOT_DETECTED,
    GLARE,
    BLUR,
    WRONG_DOC,
    WRONG_DOC_MISSING_FACE,
    MISSING_MRZ
}

/**
 * Counts the capture problems of the document capturer: the server's feedback statuses (211 glare,
 * 212 blur, 213 wrong document, 214 missing MRZ) and the errors the screen counts itself (glareCount,
 * blurCount), and picks the feedback the alert shows: the problem seen most often.
 */
class FeedbackTracker(private val context: Context) {
    var glareCount = 0
    var blurCount = 0
    private var wrongDocCount = 0
    private var missingMrzCount = 0

    val isGlareLimitReached: Boolean
        get() = glareCount >= LIMIT

    val isBlurLimitReached: Boolean
        get() = blurCount >= LIMIT

    val isErrorLimitReached: Boolean
        get() = glareCount + blurCount + wrongDocCount + missingMrzCount >= LIMIT

    fun resetCounters() {
        glareCount = 0
        blurCount = 0
        wrongDocCount = 0
        missingMrzCount = 0
    }

    fun recordEvent(statusCode: Int) {
        when (statusCode) {
            211 -> glareCount++
            212 -> blurCount++
            213 -> wrongDocCount++
            214 -> missingMrzCount++
        }
    }

    /** A wrong document on the front of a document with a portrait means no face was found. */
    fun selectFeedbackType(type: DocumentType, side: DocumentSide, country: String): FeedbackType {
        val counts = listOf(
            FeedbackType.GLARE to glareCount,
            FeedbackType.BLUR to blurCount,
            FeedbackType.WRONG_DOC to wrongDocCount,
            FeedbackType.MISSING_MRZ to missingMrzCount
        ).filter { it.second > 0 }
        val feedback = counts.maxByOrNull { it.second }?.first ?: FeedbackType.NOT_DETECTED
        return if (feedback == FeedbackType.WRONG_DOC && side == DocumentSide.FRONT && type != DocumentType.HEALTHINSURANCECARD) {
            FeedbackType.WRONG_DOC_MISSING_FACE
        } else {
            feedback
        }
    }

    /** Title and message of the alert for feedback on this document. */
    fun getFeedbackMessages(type: DocumentType, side: DocumentSide, country: String, feedback: FeedbackType): Pair<String, String> {
        val document = DocumentLabels.getDocumentTypeLabel(context, type)
        val message = when (feedback) {
            FeedbackType.GLARE -> context.getString(R.string.onboarding_feedback_glare)
            FeedbackType.BLUR -> context.getString(R.string.onboarding_feedback_blur)
            FeedbackType.WRONG_DOC -> context.getString(
                R.string.onboarding_feedback_wrong_doc, document, DocumentLabels.getCountryName(country, context)
            )
            FeedbackType.WRONG_DOC_MISSING_FACE -> context.getString(R.string.onboarding_feedback_missing_face, document)
            FeedbackType.MISSING_MRZ -> context.getString(R.string.onboarding_feedback_missing_mrz, document)
            FeedbackType.NOT_DETECTED -> context.getString(
                R.string.onboarding_feedback_not_detected, DocumentLabels.getSideLabel(context, side, type), document
            )
        }
        return Pair(context.getString(R.string.onboarding_feedback_title), message)
    }

    private companion object {
        const val LIMIT = 3
    }
}
