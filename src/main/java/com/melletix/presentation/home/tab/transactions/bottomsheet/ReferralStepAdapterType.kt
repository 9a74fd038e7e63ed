/*
 * Enumerates four referral step kinds, ordered WELCOME, REFERRER, HELP, ONBOARDING.
 */
package com.melletix.presentation.home.tab.transactions.bottomsheet

enum class ReferralStepAdapterType{
    WELCOME,
    REFERRER,
    HELP,
    ONBOARDING
}
