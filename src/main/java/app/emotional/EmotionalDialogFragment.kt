/*
 * Full-screen dialog that shows a title, detail text, action label and icon taken from its
 * arguments Bundle. Factories store the values under the ARG_ keys. onActivityCreated then calls
 * bindArguments, which fills the views, picks an icon strategy by type and wires the clicks.
 * Tapping the background goes through onConfirm, and tapping the action goes straight to
 * dismissWithResult, which reports RESULT_OK to any target fragment before dismissing. Subclasses
 * change the layout, onConfirm or the binding.
 */
package app.emotional

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseDialogFragment
import app.bootstrap.NullChecks
import com.bumptech.glide.Glide
import com.melletix.R

internal const val ARG_TYPE = "arg.type"
internal const val ARG_TITLE = "arg.title"
internal const val ARG_DETAIL = "arg.detail"
internal const val ARG_ACTION = "arg.action"
internal const val ARG_IMAGE_RES = "arg.image.res"
private const val ARG_IMAGE_URL = "arg.image.url"
private const val PROMO_CODE = "promo_code"
private const val FACEBOOK_LINKED = "facebook_linked"

open class EmotionalDialogFragment : BaseDialogFragment() {
    /**
     * Each lookup runs once and caches its result, so these must first be read after the view
     * exists. A null cached before that point stays null.
     */
    private val titleView by lazy {
        view?.findViewById<TextView>(R.id.title)
    }
    private val detailView by lazy {
        view?.findViewById<TextView>(R.id.detail)
    }
    private val actionView by lazy {
        view?.findViewById<TextView>(R.id.action)
    }
    private val iconView by lazy {
        view?.findViewById<ImageView>(R.id.icon)
    }
    private val backgroundView by lazy {
        view?.findViewById<View>(R.id.background)
    }

    /**
     * Missing arguments throw IllegalStateException. Absent title or detail keys leave null text,
     * and the action label falls back to R.string.action_ok.
     */
    protected open fun bindArguments() {
        (arguments ?: throw IllegalStateException()).let {

            titleView?.text = it.getString(ARG_TITLE)
            detailView?.text = it.getString(ARG_DETAIL)
            actionView?.text = it.getString(ARG_ACTION, getString(R.string.action_ok))

            NullChecks.bindIfNotNull(iconView, context, IconBinder(it, this@EmotionalDialogFragment))
            // In this class both click paths end in dismissWithResult, but subclasses can change
            // the background path by overriding onConfirm.
            backgroundView?.setOnClickListener(this::onConfirmClicked)
            actionView?.setOnClickListener(this::onCancelClicked)

        }
    }

    protected open fun onConfirm() {
        dismissWithResult()
    }

    /**
     * The result is posted before dismiss, with the host activity's intent as data, or null when
     * the fragment is detached.
     */
    protected open fun dismissWithResult() {
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, activity?.intent)
        dismiss()
    }

    /**
     * Chooses the icon by ARG_TYPE. A promo code loads ARG_IMAGE_URL with Glide. A linked Facebook
     * account loads ARG_IMAGE_RES, defaulting to R.drawable.card_added, and widens the start and
     * end margins. Any other type sets the drawable for ARG_IMAGE_RES directly.
     */
    private class IconBinder(private val args: Bundle, private val fragment: EmotionalDialogFragment) :
        (ImageView, Context) -> Any {
        override fun invoke(icon: ImageView, context: Context): Any {
        return if (PROMO_CODE == args.getString(ARG_TYPE)) {
            Glide.with(context).load(args.getString(ARG_IMAGE_URL)).into(icon)
        } else if (FACEBOOK_LINKED == args.getString(ARG_TYPE)) {
            Glide.with(context).load(args.getInt(ARG_IMAGE_RES, R.drawable.card_added)).into(icon)
            // This cast requires the icon's parent to be a ConstraintLayout. The params are
            // reassigned afterwards so the new margins take effect.
            val layoutParams = icon.layoutParams as ConstraintLayout.LayoutParams
            val margin = fragment.resources.getDimensionPixelOffset(R.dimen.spacing_4_4x_large);
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            icon.layoutParams = layoutParams
            Unit
        }
            else {
            icon.setImageDrawable(ContextCompat.getDrawable(context, args.getInt(ARG_IMAGE_RES)))
        }
    }

}

/**
 * Binding runs here because the view has been created by now, which the lazy view lookups need.
 */
override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindArguments()
    }

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_emotional, container, false)
    }

/**
 * Window size and background are set in onStart, once the dialog window exists, so the dialog
 * fills the screen over the black_transparent_50 colour.
 */
override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawableResource(R.color.black_transparent_50)
        }
    }

    private fun onConfirmClicked(view: View) {
        onConfirm()
    }

    private fun onCancelClicked(view: View) {
        dismissWithResult()
    }

    companion object {
        fun newInstance(type: String, title: String, detail: String, action: String, imageRes: Int) =
            EmotionalDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type)
                    putString(ARG_TITLE, title)
                    putString(ARG_DETAIL, detail)
                    putString(ARG_ACTION, action)
                    putInt(ARG_IMAGE_RES, imageRes)
                }
            }
    }

}
