package docscan.onboarding

/** Builds the SDK header the IDV server's calls carry: "<sdk name>/<sdk version>". */
object AuthHeaderFactory {
    fun buildSdkHeader(sdkName: String?, sdkVersion: String?): String =
        "${sdkName ?: "android"}/${sdkVersion ?: ""}"
}
