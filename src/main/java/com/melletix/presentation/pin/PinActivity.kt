/*
 * Hosts the PIN settings screen by inflating activity_pin; createIntent builds the explicit intent
 * other screens use to open it.
 */
package com.melletix.presentation.pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin)
    }

    companion object {

        fun createIntent(context: Context) = Intent(context, PinActivity::class.java)
    }
}
