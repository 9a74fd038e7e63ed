package com.melletix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import app.crypto.DeviceKeyStore
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app on this host (README): `mvn -q test -Dtest=AppLauncher [-Dactivity=<Activity class>] [-Dpng=<file>]`.
 * With no activity named it starts the manifest's launcher; it follows the screens the app starts in turn,
 * prints the texts shown on each and writes a PNG of the last one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // the stand-in backend (stubs/server), reached through the app's own custom base-URL setting
        val url = StubBackend.start().baseUrl()
        // the device's key store, which Robolectric lacks (passcode and SCA screens make their keys in it)
        DeviceKeyStore.install()
        // a screen behind the start checks is tried as the seeded user u1, whose profile the device keeps
        // from an earlier session (the card tab reads the stored one): home's tabs need it
        if (System.getProperty("activity") != null) {
            StubBackend.login("+34600000001")
            ProfileRepository.create().remoteProfile().blockingGet()
        }
        println("=== stand-in server: $url")
        var intent = System.getProperty("activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity? = null
        for (hop in 0 until 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            ShadowLooper.idleMainLooper()
            printScreen(activity)
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: break
        }
        writePng(activity!!)
    }

    private fun printScreen(activity: Activity) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.name} (${root.width}x${root.height})")
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) println("  [${v.javaClass.simpleName}] ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }

    private fun writePng(activity: Activity) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("png", "target/screen.png")).absoluteFile
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: $out")
    }
}
