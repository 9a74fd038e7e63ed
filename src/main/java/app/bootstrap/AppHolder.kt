/*
 * Keeps one Application in a static field; reading it before assignment throws.
 */
package app.bootstrap

import android.app.Application

object AppHolder {
    @JvmStatic
    lateinit var application: Application
}
