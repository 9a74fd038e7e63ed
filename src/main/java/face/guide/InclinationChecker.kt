package face.guide

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

/**
 * Tells whether the phone is held upright enough for a selfie, from the accelerometer: gravity
 * must lie mostly along the screen's vertical axis. Each question asks the accelerometer for one
 * reading, kept for the next question, and the listener goes once it arrives, so none outlives the
 * next reading. Until a reading arrives (or without an accelerometer) the inclination counts as
 * correct.
 */
class InclinationChecker(context: Context) : SensorEventListener {

    @Volatile
    private var upright = true

    private val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    fun isInclinationCorrect(): Boolean {
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        return upright
    }

    override fun onSensorChanged(event: SensorEvent) {
        val y = event.values[1]
        val z = event.values[2]
        upright = y > 0 && abs(z) < y * MAX_TILT
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        // tan(40°): the screen may lean up to 40° back or forward from vertical.
        const val MAX_TILT = 0.84f
    }
}
