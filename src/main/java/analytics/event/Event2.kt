/*
 * Base for analytics events. The constructor stamps each instance once with a random UUID id, a
 * type taken from the runtime class name, and a GMT timestamp. toMap nests these with the version,
 * device metadata and any attributes under a "data" key, and toJson serializes that map for
 * publishers.
 */
package analytics.event

import docscan.onboarding.AuthHeaderFactory
import common.separateCamelCase
import org.json.JSONObject
import platform.SdkPlatform

abstract class Event2(
    private val eventVersion: Int = 1,
) {

    private lateinit var id: String
    private lateinit var type: String
    private lateinit var occurredOn: String

    private fun buildMeta(): Map<String, String> =
        hashMapOf(
            "device_model" to AuthHeaderFactory.deviceModel(),
            "system_name" to AuthHeaderFactory.systemName(),
            "system_version" to AuthHeaderFactory.systemVersion(),
            "sdk_platform" to SdkPlatform.platform(),
            "sdk_version" to "v1.15.1.dirty",
        )

    init {
        initId()
        initType()
        initOccurredOn()
    }

    private fun initId() {
        this.id = EventId.create().getValue()
    }

    // "sdk" plus the class name, split at its camel-case humps with dots
    private fun initType() {
        // Although this runs in the base constructor, this::class already gives the concrete
        // subclass, so each subclass gets its own type.
        this.type = ("sdk" + this::class.java.simpleName).separateCamelCase(separator = ".")
    }

    private fun initOccurredOn() {
        this.occurredOn = format()
    }

    fun getType(): String = type

    /**
     * Subclasses override this to add fields. It is called from toMap rather than init, so
     * subclass properties are set by then.
     */
    open fun getAttributes(): Map<String, Any> = mutableMapOf()

    fun toJson(): String = JSONObject(toMap()).toString()

    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>().also { data ->
        getAttributes().let { attributes ->
            data["data"] = mutableMapOf<String, Any>().also { event ->
                event["id"] = id
                event["type"] = type
                event["version"] = eventVersion.toString()
                event["occurred_on"] = occurredOn
                event["meta"] = buildMeta()
                if (attributes.isNotEmpty()) {
                    event["attributes"] = attributes
                }
            }
        }
    }
}
