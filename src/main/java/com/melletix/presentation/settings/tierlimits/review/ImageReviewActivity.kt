/*
 * Activity that only sets the photo review layout; ImageReviewFragment reads its inputs straight
 * from this activity's intent.
 */
package com.melletix.presentation.settings.tierlimits.review

import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ImageReviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_review)
    }


    companion object
}
