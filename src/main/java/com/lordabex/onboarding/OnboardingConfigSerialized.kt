/*
 * A hand-written kotlinx.serialization serializer for the onboarding configuration, which is a
 * list of stage entries plus four optional scalar settings. The companion object is itself the
 * KSerializer that the @Serializable annotation points to. deserialize reads elements by
 * descriptor index in whatever order the decoder yields them. serialize writes only the optional
 * fields that are non-null. A decoded object always gets a fresh ArrayList of stages, and if the
 * decoder never yields index 0 the stages list stays empty rather than failing.
 */
package com.lordabex.onboarding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(OnboardingConfigSerialized.Companion::class)
internal class OnboardingConfigSerialized(
        val stages: ArrayList<StageConfig>,
        val componentName: String? = null,
        val componentVersion: String? = null,
        val askForPermission: Boolean? = null,
        var forceStagesOrder: Boolean? = null
) {
    @Serializer(forClass = OnboardingConfigSerialized::class)
    companion object : KSerializer<OnboardingConfigSerialized> {
        /**
         * The order of these elements fixes indices 0 to 4, which deserialize matches on and
         * serialize writes to, so reordering them means changing both methods to match.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("OnboardingConfigSerialized") {
            element<List<StageConfig>>("stages")
            element<String>("componentName", isOptional = true)
            element<String>("componentVersion", isOptional = true)
            element<Boolean>("askForPermission", isOptional = true)
            element<Boolean>("forceStagesOrder", isOptional = true)
        }

        override fun deserialize(decoder: Decoder): OnboardingConfigSerialized {
            // These are the values kept for any element the input lacks: stages starts empty and
            // the rest start null.
            var stages = listOf<StageConfig>()
            var componentName: String? = null
            var componentVersion: String? = null
            var askForPermission: Boolean? = null
            var forceStagesOrder: Boolean? = null

            val dec = decoder.beginStructure(descriptor)
            // Elements are read until DECODE_DONE, and if the same index appears twice the later
            // value wins.
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Index 0 decodes a nested list, using StageConfig's own serializer for each
                    // entry.
                    0 -> stages = dec.decodeSerializableElement(descriptor, i, ListSerializer(StageConfig.serializer()))
                    1 -> componentName = dec.decodeStringElement(descriptor, i)
                    2 -> componentVersion = dec.decodeStringElement(descriptor, i)
                    3 -> askForPermission = dec.decodeBooleanElement(descriptor, i)
                    4 -> forceStagesOrder = dec.decodeBooleanElement(descriptor, i)
                    else -> throw SerializationException("Unknown index $i")
                }
            }
            // endStructure must come after the loop so the decoder can close the object it opened.
            dec.endStructure(descriptor)
            // The decoded List is copied into a new ArrayList because the constructor takes
            // ArrayList.
            return OnboardingConfigSerialized(java.util.ArrayList(stages), componentName, componentVersion,askForPermission, forceStagesOrder)
        }

        override fun serialize(encoder: Encoder, value: OnboardingConfigSerialized) {
            val output = encoder.beginStructure(descriptor)
            // stages is always written, even when it is empty.
            output.encodeSerializableElement(descriptor, 0, ListSerializer(StageConfig.serializer()), value.stages)
            // Null optional fields are left out entirely, so after a round trip they are absent
            // and decode back to null.
            if (value.componentName != null)  output.encodeStringElement(descriptor, 1, value.componentName)
            if (value.componentVersion != null)  output.encodeStringElement(descriptor, 2, value.componentVersion)
            if (value.askForPermission != null) output.encodeBooleanElement(descriptor, 3, value.askForPermission)
            // forceStagesOrder is a var, so the null check does not smart-cast it and !! is needed
            // to pass a Boolean.
            if (value.forceStagesOrder != null) output.encodeBooleanElement(descriptor, 4, value.forceStagesOrder!!)
            output.endStructure(descriptor)
        }
    }
}
