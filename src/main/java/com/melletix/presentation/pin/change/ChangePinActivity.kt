/*
 * Hosts PinChangeFragment, configured by two boolean extras from the starting intent.
 */
package com.melletix.presentation.pin.change

import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import app.pin.change.PinChangeFragment

class ChangePinActivity : BaseActivity() {

    private var resetPinFlag: Boolean = false
    private var changePinFlag: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pin_change)

        // A missing bundle or missing keys leave both flags false, since Bundle.getBoolean
        // defaults to false.
        intent.extras?.run {
            resetPinFlag = getBoolean("arg.reset_pin")
            changePinFlag = getBoolean("arg.change_pin")
        }

        // No request info is passed here, unlike the reset flow's ENTER_PIN step.
        val fragment = PinChangeFragment.newInstance(
            resetPinFlag,
            changePinFlag,
            null
        )

        // This runs on every onCreate, including recreation, and replace keeps one fragment in the
        // container.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentSetPin,
                fragment,
                fragment::class.java.name
            )
            .commit()

    }

    companion object
}
