package platform

/** The platform the identity-verification SDK reports in its events and headers. */
object SdkPlatform {
    @JvmStatic
    fun platform(): String = "android"
}
