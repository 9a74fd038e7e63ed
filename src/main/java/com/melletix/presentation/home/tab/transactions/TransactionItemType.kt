/*
 * Names the kinds of rows the transaction list holds, from headers and movements to promotional,
 * consent and empty-state entries.
 */
package com.melletix.presentation.home.tab.transactions

enum class TransactionItemType {
    PENDING,
    MOVEMENT,
    BALANCE_HEADER,
    MONTH_HEADER,
    BRAZE,
    ORGANIC,
    GAMIFICATION,
    EIGHTEEN_TERMS_AND_CONDITIONS,
    PENDING_PARENTAL_CONSENT,
    PENDING_PARENTAL_CONSENT_NON_CORE_COUNTRY,
    WELCOME_KYC,
    PENDING_VERIFICATION,
    EMPTY_STATE,
    DATE_HEADER,
    DATE_YEAR_HEADER,
    FILTER_HEADER
}
