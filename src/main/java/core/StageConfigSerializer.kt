/*
 * Hand-written kotlinx.serialization serializer for StageConfig. deserialize reads elements by
 * index in whatever order the format gives them, keeps stage apart and puts the four optional
 * strings in an array at index minus one. It then builds StageConfig, failing if stage never came.
 * serialize writes stage first and then only the non-null optional fields, each under its own
 * index.
 */
package core

import com.lordabex.onboarding.StageConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer of StageConfig, written in the form of OnboardingConfigSerialized's: "stage" is
 * required, the other fields are optional and left out when null.
 */
internal object StageConfigSerializer : KSerializer<StageConfig> {
    /**
     * These indexes are shared by both methods: 0 is stage, and 1 to 4 are the constructor's later
     * arguments in this order.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("StageConfig") {
        element<String>("stage")
        element<String>("type", isOptional = true)
        element<String>("issuingCountry", isOptional = true)
        element<String>("otdTitle", isOptional = true)
        element<String>("category", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): StageConfig {
        var stage: String? = null
        // Slots stay null for fields the input lacks, and StageConfig receives them as null.
        val optional = arrayOfNulls<String>(4)
        val dec = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // The loop runs until DECODE_DONE, so input with fields in any order decodes the same.
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> stage = dec.decodeStringElement(descriptor, i)
                // For example, issuingCountry comes as index 2 and lands in optional[1].
                1, 2, 3, 4 -> optional[i - 1] = dec.decodeStringElement(descriptor, i)
                else -> throw SerializationException("Unknown index $i")
            }
        }
        dec.endStructure(descriptor)
        // A missing stage is an error, not a default.
        return StageConfig(stage ?: throw SerializationException("Field 'stage' is required"),
            optional[0], optional[1], optional[2], optional[3])
    }

    override fun serialize(encoder: Encoder, value: StageConfig) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.stage)
        // The list is in descriptor order, so list position i is element i + 1, e.g. category at
        // position 3 is element 4.
        listOf(value.type, value.issuingCountry, value.otdTitle, value.category).forEachIndexed { i, v ->
            if (v != null) output.encodeStringElement(descriptor, i + 1, v)
        }
        output.endStructure(descriptor)
    }
}
