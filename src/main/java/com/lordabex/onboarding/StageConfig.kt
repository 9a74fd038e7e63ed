/*
 * Holds one onboarding stage: a required stage name plus four optional text fields that default to
 * null, all serialized by StageConfigSerializer.
 */
package com.lordabex.onboarding

import core.StageConfigSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StageConfigSerializer::class)
internal class StageConfig(
        val stage: String,
        val type: String? = null,
        val issuingCountry: String? = null,
        val otdTitle: String? = null,
        val category: String? = null
)
