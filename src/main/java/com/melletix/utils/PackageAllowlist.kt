package com.melletix.utils

private val ALLOWED_PACKAGES = listOf(
    "com.example.app",
    "com.example.app.alpha.debug",
    "com.example.app.beta.debug",
    "com.example.app.custom.debug.proguard"
)

// Function to check if the package is allowed

object PackageAllowlist {
fun isAllowedPackage(packageName: String): Boolean {
    // Exact, case-sensitive match. A suffixed or prefixed name is rejected.
    return ALLOWED_PACKAGES.contains(packageName)
}
}
