/*
 * Shows a themed bottom sheet that offers WhatsApp or SMS for sending a share text to a phone
 * number. Everything it needs comes from the arguments bundle that the companion's newInstance
 * builds. onCreateView inflates the layout, and onActivityCreated then sets the two options'
 * titles and click listeners. A click sends through AppNavigator, reports the chosen channel to
 * the target fragment through onActivityResult, and dismisses the sheet.
 */
package app.dorbenix

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import app.bootstrap.NullChecks
import app.navigation.AppNavigator
import app.res.ViewIds
import com.melletix.R
import com.melletix.view.SettingsView

class DorbeNixFragment : BaseBottomSheet() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs here rather than in onCreateView because bindSettings calls requireView, which
        // throws until onCreateView has returned a view.
        bindSettings()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The layout is inflated through a cloned inflater, so its views are styled by AppTheme
        // rather than only by the theme of the inflater's original context.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(
            R.layout.fragment_share_message_picker,
            container,
            false
        )
    }

    private fun bindSettings() {
        val whatsApp = requireView().findViewById<SettingsView>(ViewIds.whatsAppOption)
        whatsApp.apply {
            // If the label argument is missing, the option keeps the title its layout already
            // gives it.
            val label = this@DorbeNixFragment.arguments?.getString("args.whatsapp.label")
            if (label != null) {
                setTitle(label)
            }
            setOnClickListener { onWhatsAppClicked(it) }
        }

        val sms = requireView().findViewById<SettingsView>(ViewIds.smsOption)
        sms.apply {
            val label = this@DorbeNixFragment.arguments?.getString("args.sms.label")
            if (label != null) {
                setTitle(label)
            }
            setOnClickListener { onSmsClicked(it) }
        }
    }

    private fun onWhatsAppClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Phone and share text are read from the same keys that newInstance writes. The block
        // sends before calling dismiss, so sendWhatsApp's context check runs while the sheet is
        // still shown.
        NullChecks.ifBothNotNull(
            this@DorbeNixFragment.arguments?.getString("args.phone"),
            this@DorbeNixFragment.arguments?.getString("args.share_text")
        ) { p, t ->
            sendWhatsApp(p, t)
            dismiss()
        }
    }

    private fun onSmsClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        NullChecks.ifBothNotNull(
            this@DorbeNixFragment.arguments?.getString("args.phone"),
            this@DorbeNixFragment.arguments?.getString("args.share_text")
        ) { p, t ->
            sendSms(p, t)
            dismiss()
        }
    }

    private fun deliverResult(isWhatsApp: Boolean) {
        // The extras are written onto the host activity's own intent, which then serves as the
        // result data. With no activity or no intent, no result is delivered. isWhatsApp is true
        // when called from sendWhatsApp and false when called from sendSms.
        activity?.intent?.let { intent ->
            intent.putExtra("args.phone", this@DorbeNixFragment.arguments?.getString("args.phone"))
            intent.putExtra("args.is_suggested", this@DorbeNixFragment.arguments?.getBoolean("args.is_suggested"))
            intent.putExtra("args.is_invitation", this@DorbeNixFragment.arguments?.getBoolean("args.is_invitation"))
            intent.putExtra("args.is_whatsapp", isWhatsApp)
            // The call carries targetRequestCode and RESULT_OK. With no target fragment it is
            // skipped, but the extras stay on the activity's intent.
            targetFragment?.onActivityResult(
                targetRequestCode,
                Activity.RESULT_OK,
                intent
            )
        }
    }

    private fun sendWhatsApp(phone: String, shareText: String) {
        // Without an attached context, neither the share nor the result delivery happens.
        context?.let {
            AppNavigator.getInstance().shareToWhatsApp(it, shareText, phone)
            deliverResult(true)
        }
    }

    private fun sendSms(phone: String, shareText: String) {
        context?.let {
            AppNavigator.getInstance().sendSms(it, shareText, phone)
            deliverResult(false)
        }
    }

    override fun onDestroyView() = super.onDestroyView()

    companion object DorbeNixFragmentFactory {

        fun newInstance(
            whatsAppLabel: String,
            smsLabel: String,
            phone: String,
            shareText: String,
            isSuggested: Boolean,
            isInvitation: Boolean
        ): DorbeNixFragment {

            // Each key written here must match the literal keys read in bindSettings, the click
            // handlers and deliverResult. A mismatched key makes getString return null and
            // getBoolean return false.
            return DorbeNixFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("args.whatsapp.label", whatsAppLabel)
                        putString("args.sms.label", smsLabel)
                        putString("args.share_text", shareText)
                        putString("args.phone", phone)
                        putBoolean("args.is_suggested", isSuggested)
                        putBoolean("args.is_invitation", isInvitation)
                    }
                }
        }
    }
}
