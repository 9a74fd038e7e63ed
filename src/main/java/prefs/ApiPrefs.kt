/*
 * Provides one lazily created encrypted preferences store, named api-prefs, built on the
 * application context held through a weak reference.
 */
package prefs

import android.content.Context
import app.bootstrap.AppHolder
import java.lang.ref.WeakReference

class ApiPrefs private constructor(contextRef: WeakReference<Context>) :
    SecurePrefs(contextRef) {

    companion object {
        private var instance: ApiPrefs? = null

        /**
         * The first call creates the instance, and later calls return that same object.
         */
        fun getInstance(): ApiPrefs {
            if (instance == null) {
                createInstance()
            }

            return instance!!
        }

        /**
         * The check throws IllegalStateException if an instance already exists.
         */
        private fun createInstance() {
            check(instance == null) {
                "Extra call to initialize()"
            }

            instance = ApiPrefs(
                WeakReference(AppHolder.application)
            )
        }
    }

    override val fileName: String = "api-prefs"
}
