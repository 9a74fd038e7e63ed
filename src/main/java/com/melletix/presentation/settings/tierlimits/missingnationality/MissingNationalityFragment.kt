/*
 * Asks the user to confirm their nationality before verification goes on. When its view is
 * created, it reads the intent data from the host activity and wires the action button with the
 * allowed document countries and the frequent countries. It then sets the icon and the button
 * label. A tap logs an analytics event, opens nationality selection with those two lists and
 * finishes the host activity.
 */
package com.melletix.presentation.settings.tierlimits.missingnationality

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.extensions.viewBinding
import com.melletix.data.model.country.Country
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentMissingNationalityBinding
import nationality.MissingNationalityActivityIntentData

class MissingNationalityFragment :
    BaseFragment(R.layout.fragment_missing_nationality) {

    companion object

    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    private val binding by viewBinding(FragmentMissingNationalityBinding::bind)

    override val screenName: String = "confirm_verification_nationality_screen"

    private fun applyArguments(bundle: Bundle?) {
        // With no extras the button gets no click listener, so tapping it does nothing.
        if (bundle == null) return
        // If this entry is missing or holds another type, the cast throws.
        val data = bundle.getSerializable(MissingNationalityActivity.EXTRAS_DATA) as MissingNationalityActivityIntentData
        with(data) {
            // Copied into locals so the click lambda captures the two lists themselves.
            val argAllowedDocumentsCountries = allowedDocumentsCountries
            val argFrequentCountries = frequentCountries
            binding.btnAction.setOnClickListenerSafe { onActionClick(argAllowedDocumentsCountries, argFrequentCountries, it) }
        }
    }

    private fun onActionClick(allowedDocumentsCountries: List<Country>, frequentCountries: List<String>, view: View) {
        analytics.trackEvent("confirm_verification_nationality_click")
        logoutManager.openNationalitySelection(baseActivity, allowedDocumentsCountries, frequentCountries)
        // Finishing right after opening selection takes this screen off the back stack, since its
        // back press is blocked.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyArguments(baseActivity.intent.extras)
        with(binding.informationIllustration) {
            setAvatarIcon(
                R.drawable.ic_id_2_br,
                R.color.white,
                R.color.verse_main
            )
        }
        binding.btnAction.text = getString(R.string.alice_verification_legal_document_cta)
    }

}
