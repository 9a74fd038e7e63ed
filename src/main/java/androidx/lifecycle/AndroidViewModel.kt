/*
 * Keeps an Application and returns it cast to the caller's requested subtype.
 */
package androidx.lifecycle

import android.app.Application

open class AndroidViewModel(private val application: Application) : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    open fun <T : Application> getApplication(): T = application as T

}
