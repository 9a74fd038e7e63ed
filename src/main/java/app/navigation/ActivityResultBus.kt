/*
 * Holds one process-wide, serialized subject that carries permission results from publishers to
 * current subscribers. publishPermissionResult may be called from any thread. Subscribers see only
 * results published after they subscribe, and the Flowable view buffers them for a slow
 * subscriber.
 */
package app.navigation

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide bus of runtime-permission results: PermissionDispatcher publishes what
 * BaseActivity.onRequestPermissionsResult receives, the permission presenters listen.
 */
class ActivityResultBus private constructor() {

    private val permissionSubject = PublishSubject.create<PermissionsRequestBundle>().toSerialized()

    fun permissionRequests(): Flowable<PermissionsRequestBundle> =
        permissionSubject.toFlowable(BackpressureStrategy.BUFFER)

    fun publishPermissionResult(bundle: PermissionsRequestBundle) {
        permissionSubject.onNext(bundle)
    }

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { ActivityResultBus() }

        @JvmStatic
        fun getInstance(): ActivityResultBus = instance
    }
}
