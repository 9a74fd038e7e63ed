package common

/**
 * Splits a camel-case word at its humps and joins the lower-cased parts with separator:
 * "sdkCameraFailed" gives "sdk.camera.failed" with ".".
 */
fun String.separateCamelCase(separator: String = "_"): String =
    replace(Regex("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])"), separator).lowercase()
