package app.navigation

/**
 * Hands each runtime-permission result of an activity on to the ActivityResultBus.
 */
class PermissionDispatcher private constructor(private val bus: ActivityResultBus) {

    fun handleResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        bus.publishPermissionResult(PermissionsRequestBundle(requestCode, permissions, grantResults))
    }

    companion object {
        @JvmStatic
        fun create(): PermissionDispatcher = PermissionDispatcher(ActivityResultBus.getInstance())
    }
}
