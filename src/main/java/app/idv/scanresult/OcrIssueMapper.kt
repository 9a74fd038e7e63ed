package app.idv.scanresult

import com.melletix.data.model.tier_limits.FailureReason
import com.melletix.data.model.tier_limits.MissingNationality
import com.melletix.data.model.tier_limits.OcrReport

/**
 * Only the first issue counts, so the order of issues in the report decides the result and later
 * issues are never mapped.
 */
object OcrIssueMapper {
    /**
     * Maps an [OcrReport] to an [OcrIssueResult] based on its first issue.
     *
     * If there is no issue, or the first issue is neither a [FailureReason] nor a
     * [MissingNationality], [OcrIssueResult.NoIssueResult] is returned.
     *
     * @param ocrReport the OCR report to map
     * @return the typed outcome for the report
     */
    fun mapReport(ocrReport: OcrReport): OcrIssueResult =
        when (val firstIssue = ocrReport.issues.firstOrNull()) {
            is FailureReason -> OcrIssueResult.FailureResult(firstIssue)
            is MissingNationality -> OcrIssueResult.MissingNationalityResult(firstIssue)
            else -> OcrIssueResult.NoIssueResult
        }
}
