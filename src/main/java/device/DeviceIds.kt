package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.Observable

/**
 * The Firebase installation id of this app install; emits it once, or the error of the lookup.
 */
fun getInstallationId(context: Context): Observable<String> =
    Observable.create { emitter ->
        FirebaseInstallations.getInstance().id
            .addOnSuccessListener { id ->
                emitter.onNext(id)
                emitter.onComplete()
            }
            .addOnFailureListener { emitter.tryOnError(it) }
    }

/**
 * The device's Settings.Secure.ANDROID_ID; errors when the system has none, so the caller falls
 * back to the installation id.
 */
@SuppressLint("HardwareIds")
fun getAndroidId(context: Context): Observable<String> =
    Observable.fromCallable {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("No ANDROID_ID on this device")
    }
