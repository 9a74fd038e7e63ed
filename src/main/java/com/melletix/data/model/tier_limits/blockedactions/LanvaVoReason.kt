/*
 * Reason codes that can go with the allow flag in LanvaVo; the reason itself may also be null.
 */
package com.melletix.data.model.tier_limits.blockedactions

import java.io.Serializable

enum class LanvaVoReason : Serializable {
    NONE,

    MISSING_IDV,

    PENDING_IDV,

    /**
     * Pending consent variants split by new or existing user and by non-core country.
     */
    PENDING_PARENTAL_CONSENT,
    PENDING_PARENTAL_CONSENT_NON_CORE_COUNTRIES,
    PENDING_PARENTAL_CONSENT_TC,
    PENDING_PARENTAL_CONSENT_NEW_USER,
    PENDING_PARENTAL_CONSENT_EXISTING_USER,
    PENDING_PARENTAL_CONSENT_NEW_USER_NON_CORE_COUNTRY,
    PENDING_PARENTAL_CONSENT_EXISTING_USER_NON_CORE_COUNTRY,

    /**
     * Revoked consent splits only by new or existing user.
     */
    REVOKED_PARENTAL_CONSENT_NEW_USER,
    REVOKED_PARENTAL_CONSENT_EXISTING_USER,
}
