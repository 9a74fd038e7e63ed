/*
 * Type tags whose value strings the OcrIssues subclasses pass as their type.
 */
package com.melletix.data.model.tier_limits

enum class OcrIssueType(val value: String) {
    FAILURE_REASON("failure_reason"),
    MISSING_NATIONALITY("requires_document_to_proof_nationality")
}
