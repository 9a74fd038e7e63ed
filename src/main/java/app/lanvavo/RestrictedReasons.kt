package app.lanvavo

import com.melletix.data.model.tier_limits.blockedactions.LanvaVoReason

/**
 * Only reasons listed here block an action. Because the list is mutable, changing it at runtime
 * changes what LanvaVoGate blocks.
 */
val restrictedReasons = mutableListOf(
    LanvaVoReason.MISSING_IDV,
    LanvaVoReason.PENDING_IDV,

    LanvaVoReason.PENDING_PARENTAL_CONSENT,
    LanvaVoReason.PENDING_PARENTAL_CONSENT_NON_CORE_COUNTRIES,
    LanvaVoReason.PENDING_PARENTAL_CONSENT_TC,
    LanvaVoReason.PENDING_PARENTAL_CONSENT_NEW_USER,
    LanvaVoReason.PENDING_PARENTAL_CONSENT_EXISTING_USER,
    LanvaVoReason.PENDING_PARENTAL_CONSENT_NEW_USER_NON_CORE_COUNTRY,
    LanvaVoReason.PENDING_PARENTAL_CONSENT_EXISTING_USER_NON_CORE_COUNTRY,

    LanvaVoReason.REVOKED_PARENTAL_CONSENT_NEW_USER,
    LanvaVoReason.REVOKED_PARENTAL_CONSENT_EXISTING_USER
)
