package com.melletix.data.model.gamification

// API models
enum class ReferralState {
    /**
     * Written to parcels by name, so renaming breaks reading with valueOf.
     */
    CLAIMABLE
}
