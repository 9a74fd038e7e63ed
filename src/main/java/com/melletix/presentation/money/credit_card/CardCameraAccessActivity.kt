/*
 * Hosts the camera access screen. newIntent stores the add-card flow under the key that
 * CardCameraAccessFragment reads back through ARG_ADD_CARD, so the two strings must stay equal.
 */
package com.melletix.presentation.money.credit_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class CardCameraAccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_camera_access)
    }
    companion object {
        fun newIntent(context: Context?, flow : AddCardFlow): Intent =
            Intent(context, CardCameraAccessActivity::class.java)
                .putExtra(
                    "card.camera.access.add.card.flow", flow
                )
    }
}
