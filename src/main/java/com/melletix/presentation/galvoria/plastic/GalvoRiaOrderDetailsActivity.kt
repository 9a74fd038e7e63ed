/*
 * Hosts the order details layout. Its companion object is empty and declares no members.
 */
package com.melletix.presentation.galvoria.plastic

import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaOrderDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_order_details)
    }

    companion object
}
