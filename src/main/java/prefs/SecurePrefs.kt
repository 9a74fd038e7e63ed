/*
 * Base class that lazily opens an EncryptedSharedPreferences file named by the subclass. Keys are
 * encrypted with AES256-SIV and values with AES256-GCM, under an AES256-GCM master key. The store
 * is built on the first access of prefs and then cached. A failure is reported and leaves the
 * store null, so callers such as clear do nothing.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.analytics.CrashReporter
import java.lang.ref.WeakReference

abstract class SecurePrefs(
    private val contextRef: WeakReference<Context>
) {
    /**
     * Stays null until creation succeeds, so each access retries after a failure.
     */
    private var preferences: SharedPreferences? = null

    /**
     * Returns null if the context was collected before creation; once a store exists, the cached
     * one is returned even after the context is gone.
     */
    private val prefs: SharedPreferences?
        get() {
            try {
                contextRef.get()?.let { context ->
                    if (preferences == null) {
                        val masterKey = MasterKey.Builder(context)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build()

                        preferences = EncryptedSharedPreferences.create(
                            context,
                            fileName,
                            masterKey,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        )
                    }
                }
            } catch (error: Throwable) {
                // Reporting is guarded as well, so a crash reporter failure cannot escape the
                // getter.
                try {
                    CrashReporter.recordException(
                        Throwable("Error initializing Obfuscated prefs", error)
                    )
                } catch (ignored: Throwable) {
                    // A failure while reporting is ignored
                }
            }

            return preferences
        }

    protected abstract val fileName: String

    fun clear() {
        // Removes all entries asynchronously through apply, and does nothing when the store is
        // unavailable.
        prefs?.edit()?.clear()?.apply()
    }
}
