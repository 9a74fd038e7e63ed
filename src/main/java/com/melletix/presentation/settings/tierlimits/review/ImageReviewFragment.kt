/*
 * Lets the user check a captured photo before using it. The image URI comes from the host
 * activity's "arg.image_uri" extra and is loaded with Glide. Tapping the image opens a detail
 * view, "take again" closes with RESULT_CANCELED, and the action button closes with RESULT_OK;
 * both close paths return the activity's own intent. Every click handler does nothing while no URI
 * was supplied.
 */
package com.melletix.presentation.settings.tierlimits.review

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import com.bumptech.glide.Glide
import com.melletix.R

class ImageReviewFragment : BaseFragment() {

    private var imageUri: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_image_review, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both calls run after onCreateView, so requireView() has a view; initViews also sets
        // imageUri before Glide loads it.
        initViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        clicks(requireView().findViewById<ImageView>(R.id.image)).subscribe {
            onImageClick(it)
        }
        clicks(requireView().findViewById<TextView>(R.id.action_take_again)).subscribe {
            onTakeAgainClick(it)
        }
        clicks(requireView().findViewById<Button>(R.id.btn_action)).subscribe {
            onActionClick(it)
        }
    }

    private fun onImageClick(it: Any) {
        imageUri?.let {
            logoutManager.openImageDetail(
                baseActivity,
                requireView().findViewById(R.id.image),
                it,
                true,
                false,
            )
        }
    }

    private fun onTakeAgainClick(it: Any) {
        imageUri?.let { finishWithResultCanceled() }
    }

    private fun onActionClick(it: Any) {
        imageUri?.let { finishWithResultOk() }
    }

    private fun initViews() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initToolbarWithTitleId(toolbar, R.string.app_review_photo, true)
        readArguments(activity?.intent?.extras)
        activity?.let {
            Glide.with(it)
                .load(imageUri)
                .into(requireView().findViewById<ImageView>(R.id.image))
        }
    }

    private fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            // A missing extra leaves imageUri null, which turns all three click actions into
            // no-ops.
            imageUri = arguments.getString("arg.image_uri")
        }
    }

    private fun finishWithResultOk() {
        val activity = activity ?: return
        // Passing the activity's own intent back returns the extras the caller sent, including
        // "arg.image_uri".
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }

    private fun finishWithResultCanceled() {
        val activity = activity ?: return
        // This returns the same intent as finishWithResultOk; only the result code differs,
        // marking the take-again choice.
        activity.setResult(Activity.RESULT_CANCELED, activity.intent)
        activity.finish()
    }
}
