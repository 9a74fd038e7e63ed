/*
 * Shows shipping details through a view binding of its layout. createIntent places the order name
 * and address in the intent under "arg.name" and "arg.address", so both types must fit a putExtra
 * overload.
 */
package com.melletix.presentation.galvoria.plastic

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import app.extensions.viewBinding
import com.melletix.R
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import com.melletix.databinding.ActivityGalvoRiaShippingDetailsBinding

class GalvoRiaShippingDetailsActivity : BaseActivity(R.layout.activity_verse_card_shipping_details) {
    private val binding by viewBinding(ActivityGalvoRiaShippingDetailsBinding::bind)

    companion object {
        fun createIntent(context: Context, name: GalvoRiaOrderName, address: GalvoRiaOrderAddress): Intent {
            // let returns the same intent once both extras are added.
            return Intent(context, GalvoRiaShippingDetailsActivity::class.java).let {
                it.putExtra("arg.name", name)
                it.putExtra("arg.address", address)
                it
            }
        }
    }
}
