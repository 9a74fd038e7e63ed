/*
 * Kinds of welcome box: one organic and seven identity-verification variants.
 */
package com.melletix.presentation.home.tab.transactions

enum class WelcomeBoxType {
    ORGANIC,
    IDV_MISSING,
    IDV_PENDING,
    IDV_FAILED,
    IDV_REQUEST_FULL,
    IDV_REQUEST_18_TERMS_AND_CONDITIONS,
    IDV_PARENTAL_CONSENT,
    IDV_PARENTAL_CONSENT_NON_CORE_COUNTRY
}
