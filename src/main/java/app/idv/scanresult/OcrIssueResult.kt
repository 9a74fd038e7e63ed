package app.idv.scanresult

import com.melletix.data.model.tier_limits.FailureReason
import com.melletix.data.model.tier_limits.MissingNationality

/**
 * The typed outcome [OcrIssueMapper] gives for an OCR report's first issue.
 */
sealed class OcrIssueResult {
    data class FailureResult(val reason: FailureReason) : OcrIssueResult()
    data class MissingNationalityResult(val nationality: MissingNationality) : OcrIssueResult()
    object NoIssueResult : OcrIssueResult()
}
