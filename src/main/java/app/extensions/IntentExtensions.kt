/*
 * Rx and Intent helpers for activity results: keep only RESULT_OK bundles, or unwrap bundles that
 * carry a data Intent.
 */
package app.extensions

import android.content.Intent
import android.os.Parcelable
import app.navigation.ActivityResultBundle
import io.reactivex.Flowable

inline fun Flowable<ActivityResultBundle>.filterDataIntents(): Flowable<Intent>
    = filter { it.data != null }.map { it.requireData() }

fun Intent.putParcelableExtra(key: String, value: Parcelable) {
    putExtra(key, value)
}

fun Flowable<ActivityResultBundle>.filterSuccessful(): Flowable<ActivityResultBundle> =
    filter { it.resultCode == android.app.Activity.RESULT_OK }
