/*
 * Keeps, for each fragment, two permission-request launchers and a listener, both in weak maps.
 * observe registers the launchers and a destroy hook, so it has to come first.
 * requestCameraPermission or requestGalleryPermission then shows the system prompt, and the answer
 * reaches the fragment's listener as an Event. handleResult turns an Event into the matching
 * ImageCropHelper launch.
 */
package app.photopick

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.photopick.ImageCropHelper.launchCamera
import app.photopick.ImageCropHelper.launchGallery
import java.util.WeakHashMap

/**
 * Asks for the permission a photo source needs and, once given, opens that source.
 */
object PermissionChecker {

    enum class Event { CAMERA_GRANTED, GALLERY_GRANTED, DENIED }

    private class Launchers(
        val camera: ActivityResultLauncher<String>,
        val gallery: ActivityResultLauncher<String>
    )

    private val launchers = WeakHashMap<Fragment, Launchers>()
    private val listeners = WeakHashMap<Fragment, (Event) -> Unit>()

    /**
     * From API 33 the gallery needs READ_MEDIA_IMAGES; on API 32 and below it needs
     * READ_EXTERNAL_STORAGE.
     */
    private val galleryPermission: String
        get() = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * Must run before the fragment starts (its view set-up does); the answers of later requests go
     * to [onEvent].
     */
    fun observe(fragment: Fragment, onEvent: (Event) -> Unit) {
        // The listener is replaced on each call, so only the latest onEvent hears the answers.
        listeners[fragment] = onEvent
        // Launchers are registered once per fragment, because registerForActivityResult throws
        // once the fragment has reached STARTED.
        if (launchers.containsKey(fragment)) return
        launchers[fragment] = Launchers(
            fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                listeners[fragment]?.invoke(if (granted) Event.CAMERA_GRANTED else Event.DENIED)
            },
            fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                listeners[fragment]?.invoke(if (granted) Event.GALLERY_GRANTED else Event.DENIED)
            }
        )
        // On ON_DESTROY both entries go, so a later request for that fragment finds no launcher
        // and shows nothing.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                launchers.remove(fragment)
                listeners.remove(fragment)
            }
        })
    }

    fun requestCameraPermission(fragment: Fragment) {
        // Without a prior observe there is no launcher, so no prompt appears and no Event is sent.
        launchers[fragment]?.camera?.launch(Manifest.permission.CAMERA)
    }

    fun requestGalleryPermission(fragment: Fragment) {
        launchers[fragment]?.gallery?.launch(galleryPermission)
    }

    /**
     * A granted permission opens its source; a refusal opens nothing.
     */
    fun handleResult(fragment: Fragment, event: Event) {
        when (event) {
            Event.CAMERA_GRANTED -> fragment.launchCamera()
            Event.GALLERY_GRANTED -> fragment.launchGallery()
            Event.DENIED -> Unit
        }
    }
}
