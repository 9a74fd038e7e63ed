package com.lordabex.onboarding.data

import com.google.gson.annotations.SerializedName

/** The kind of credentials an IDV client runs with; anything but PRODUCTION shows the sandbox logo. */
enum class CredentialsType {
    @SerializedName("production") PRODUCTION,
    @SerializedName("development") DEVELOPMENT,
    @SerializedName("trial") TRIAL
}
