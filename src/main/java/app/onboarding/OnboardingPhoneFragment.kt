/*
 * Runs a phone-number onboarding screen: a timed four-step intro pager, then a phone field with a
 * country selector and a terms checkbox. The presenter holds the selected country and entered
 * phone. The fragment forwards text, checkbox and country-picker changes to it and renders its
 * callbacks. Keyboard visibility, checked when an inset animation starts, switches between intro
 * mode and phone entry. onViewCreated sets up insets, the start button and the steps before
 * restoring saved state, and much of that setup calls containerCommunicator, so it relies on
 * onAttach having assigned it from an AuthView host.
 */
package app.onboarding

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

import app.base.CachedViewFragment
import app.binding.OnboardingBinding
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.moveCursorToEnd
import app.extensions.setCompoundEndDrawable
import app.extensions.show
import app.extensions.viewBinding
import app.fragment.entry.FragmentEntryHook
import app.keyboard.KeyboardUtils
import app.login.AuthView
import app.login.HostView
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.bootstrap.CountryResolver
import app.bootstrap.DeviceIdHelper
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.presentation.onboarding.phone.OnboardingPhonePresenter
import com.melletix.presentation.onboarding.phone.OnboardingPhoneStepIntro
import com.melletix.utils.DialogManager
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.ViewUtils
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers

class OnboardingPhoneFragment : CachedViewFragment<OnboardingPhonePresenter>(
    R.layout.fragment_onboarding_phone
), PhoneOnboardingView, HostView {


    /**
     * Built at construction with this fragment as its view, so it exists before any lifecycle
     * callback runs.
     */
    override val presenter = OnboardingPhonePresenter.create(this)

    private val binding by viewBinding(OnboardingBinding::bind)
    /**
     * Assigned only in onAttach when the host context implements AuthView; reading it while
     * unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var containerCommunicator: AuthView

    /**
     * currentStep runs from 0 to stepIntros.size. The value size (4) means the intro is finished
     * and phone entry has begun.
     */
    private val stepIntros = listOf(
        OnboardingPhoneStepIntro.STEP_1,
        OnboardingPhoneStepIntro.STEP_2,
        OnboardingPhoneStepIntro.STEP_3,
        OnboardingPhoneStepIntro.STEP_4
    )
    /**
     * Used both as the pager page and as the number of completed progress segments.
     */
    private var currentStep: Int = 0
    override val screenName: String = "phone_input"

    /**
     * Lazy, so the hook is first fetched when onViewCreated binds the logo.
     */
    private val logoLoaderLazy = lazy { app.fragment.entry.getInstance() }
    private val logoLoader: FragmentEntryHook by logoLoaderLazy

    companion object Factory {
        fun create() = OnboardingPhoneFragment()
    }

    private fun getSelectedCountry(): Country? {
        return presenter.selectedCountry
    }

    private fun getInputText(): String {
        return binding.phoneNumber.text.toString()
    }

    /**
     * Prefers the presenter's country code, else the code from CountryResolver, matched
     * case-insensitively and falling back to the first entry. For example, with no selection and a
     * resolved "de", an entry coded "DE" wins. It returns null only for an empty list.
     */
    private fun findCountry(countries: List<Country>): Country? {
        val country: Country? = presenter.selectedCountry
        val countryCode: String = country?.code ?: CountryResolver.getCountryCode(requireContext())
        return countries.find { it.code.equals(countryCode, ignoreCase = true) }
            ?: countries.getOrNull(0)
    }

    /**
     * The start button only opens the keyboard; the inset animation callback then switches the
     * screen into phone-entry mode.
     */
    private fun setUpStartButton() {
        binding.start.setOnClickListenerSafe { showKeyboard() }

        val deviceId = DeviceIdHelper.getDeviceId(baseActivity)
        presenter.onDeviceId(deviceId)

        setUpSteps()
        containerCommunicator.hideNextButton()
        binding.phoneNumber.hint = baseActivity.getString(R.string.phone_number_entry_phone_placeholder)
    }

    /**
     * The 200 ms delay lets the container be measured first. Before layout its width and height
     * read 0, and copying those would collapse it.
     */
    private fun setUpSteps() {

        // Pin the container to its laid-out size
        binding.pagerContainer.postDelayed({
            val params = binding.pagerContainer.layoutParams
            params.height = binding.pagerContainer.height
            params.width = binding.pagerContainer.width
            binding.pagerContainer.layoutParams = params
        }, 200)

        binding.pager.adapter = IntroAdapter(stepIntros)
        // Pages change only from code, so the pager, currentStep and the progress bar cannot drift
        // apart.
        binding.pager.isUserInputEnabled = false

        // A segment's timer running out advances like a tap but skips the trackFirstOpenStep call
        // made in onNextClick.
        binding.segmentedProgressbar.setOnSegmentFinishedListener {
            nextStep()
        }
        presenter.trackFirstOpenAction(currentStep)
        // Each intro step shows for 4000 ms before its segment finishes.
        binding.segmentedProgressbar.startTimer(4000L)

        binding.pagerContainer.setOnClickListener {
            onNextClick()
        }

        binding.back.setOnClickListener {
            previousStep()
        }

        binding.shadow.setOnClickListener {
            hideKeyboardInput()
        }
    }

    private fun onNextClick() {
        presenter.trackFirstOpenStep(currentStep)
        nextStep()
    }

    /**
     * Advances and clamps at size. From 3 it goes to 4 and opens the keyboard; at 4 it stays at 4.
     */
    private fun nextStep() {
        currentStep = if (currentStep == stepIntros.size) {
            currentStep
        } else {
            currentStep + 1
        }
        binding.pager.setCurrentItem(currentStep, true)
        binding.segmentedProgressbar.setCompletedSegments(currentStep)
        // Reaching the last step moves on to phone entry
        if (currentStep == stepIntros.size) {
            showKeyboard()
        } else {
            presenter.trackFirstOpenAction(currentStep)
            binding.segmentedProgressbar.startTimer(4000L)
        }
    }

    private fun previousStep() {
        // From size it steps back two, so 4 becomes 2. From 0 it stays at 0, and otherwise it
        // steps back one. The timer is then restarted for the new step.
        currentStep = currentStep - when (currentStep) {
            0 -> 0
            stepIntros.size -> 2
            else -> 1
        }
        binding.pager.setCurrentItem(currentStep, true)
        binding.segmentedProgressbar.setCompletedSegments(currentStep)
        presenter.trackFirstOpenAction(currentStep)
        binding.segmentedProgressbar.startTimer(4000L)
    }

    private fun hideKeyboardInput() {
        WindowCompat.getInsetsController(baseActivity.window, binding.phoneNumber).hide(WindowInsetsCompat.Type.ime())
    }

    private fun showKeyboard() {
        // Focus goes to the phone field first so the IME opens for it.
        binding.phoneNumber.requestFocus()
        WindowCompat.getInsetsController(baseActivity.window, binding.phoneNumber).show(WindowInsetsCompat.Type.ime())
    }

    /**
     * Keys match those written in onSaveInstanceState. A missing country reads back as null.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            presenter.enteredPhone = savedInstanceState.getString("arg.inserted_number")
            presenter.selectedCountry = savedInstanceState.getParcelable("arg.selected_country")
        }
    }

    override val contentView: View get() = binding.phoneNumber

    override fun showRetryError() {
        view?.let {
            val errorGenericErrorMessage = getString(R.string.error_generic_error_message)
            val actionRetry = getString(R.string.action_retry)
            SnackbarUtils.showSnackbarWithActionText(
                it,
                errorGenericErrorMessage,
                actionRetry,
                { presenter.refreshCountries() },
                1
            )
        }
    }

    override fun showProgress() = containerCommunicator.showNextButtonLoading()

    override fun hideProgress() = containerCommunicator.hideNextButtonLoading()

    /**
     * A null list is ignored. Otherwise the selector is enabled and the chosen country is written
     * to the presenter and shown as its dial code with a flag; for example, phoneCode 49 shows
     * "+49".
     */
    override fun showCountries(result: List<Country>?) {
        result?.let {
            binding.countriesSelector.isEnabled = true
            val country = findCountry(it)
            country?.let { selectedCountry ->
                presenter.selectedCountry = selectedCountry
                binding.countriesSelector.text = "+${country.phoneCode}"
                binding.countriesSelector.setCompoundEndDrawable(
                    ViewUtils.getFlagDrawable(context, selectedCountry.code),
                    baseActivity.resources.getDimensionPixelSize(com.melletix.R.dimen.icon_size_small),
                    baseActivity.resources.getDimensionPixelSize(com.melletix.R.dimen.spacing_x_small)
                )
            }
        }
    }

    override fun openVerification(number: String?, token: String?, existingNumber: Boolean) {
        // The call is dropped unless both number and token are present.
        if (number != null && token != null) {
            containerCommunicator.showVerificationDetails(number, token, existingNumber)
        }
    }

    override fun showPhoneNumber(message: String?) {
        binding.phoneNumber.setText(message)
        binding.phoneNumber.moveCursorToEnd()
    }

    override fun showNextScreen() {
        containerCommunicator.showNextButton()
    }

    override fun onError(throwable: Throwable) {
        showFatalError(throwable)
    }

    override fun showLoadingState() {
        binding.countriesLoading.visibility = View.VISIBLE
        binding.countriesSelector.visibility = View.INVISIBLE
        binding.phoneNumber.visibility = View.INVISIBLE
    }

    override fun reset() {
        presenter.validateAndStartVerification()
    }

    override fun navigateBack() {
        containerCommunicator.hideKeyboard()
    }

    override fun enableCountrySelector() {
        containerCommunicator.showProgress()
        containerCommunicator.hideNextButtonLoading()
        binding.countriesSelector.isEnabled = true
    }

    override fun disableCountrySelector() {
        containerCommunicator.hideKeyboard()
        containerCommunicator.showNextButtonLoading()
        binding.countriesSelector.isEnabled = false
    }

    override fun showPhoneFields() {
        binding.countriesLoading.visibility = View.GONE
        binding.countriesSelector.visibility = View.VISIBLE
        binding.phoneNumber.visibility = View.VISIBLE
    }


    /**
     * Swaps the four placeholders for anchor tags around the terms and privacy URLs, then parses
     * the result as HTML. API 24 and newer use compact mode; older versions use the deprecated
     * one-argument overload.
     */
    private fun buildTermsText(resources: Resources): Spanned {
        val terms = resources.getString(R.string.terms_and_conditions_link)
        val privacy = resources.getString(R.string.privacy_policy_link)
        val message = resources.getString(R.string.terms_and_conditions_register)
            .replace("{1.terms_start}", "<a href=\"$terms\">")
            .replace("{2.terms_end}", "</a>")
            .replace("{3.privacy_start}", "<a href=\"$privacy\">")
            .replace("{4.privacy_end}", "</a>")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(message)
        }
    }


    override fun showTermsText() {
        binding.termsAndConditions.text = buildTermsText(resources)
        // Without LinkMovementMethod the parsed anchors would render but not respond to taps.
        binding.termsAndConditions.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthView) {
            containerCommunicator = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The country is written only when set, so restoreState reads null for it otherwise.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("arg.inserted_number", presenter.enteredPhone)
        if (presenter.selectedCountry != null) {
            outState.putParcelable("arg.selected_country", presenter.selectedCountry)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets handlers are installed before setUpStartButton, and saved state is restored after
        // the steps are set up.
        setUpInsetsListener()
        setUpInsetsAnimation()
        setUpStartButton()
        restoreState(savedInstanceState)
        logoLoader.bindEntryPoint(this, binding.logo)
    }

    private fun setUpInsetsAnimation() {
        // Mode 0 is DISPATCH_MODE_STOP, so the callback is not passed on to child views.
        ViewCompat.setWindowInsetsAnimationCallback(binding.root, object : WindowInsetsAnimationCompat.Callback(0) {

            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: List<WindowInsetsAnimationCompat>
            ): WindowInsetsCompat {
                // Insets pass through untouched; only onStart reacts to the keyboard.
                return insets
            }

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat
            ): WindowInsetsAnimationCompat.BoundsCompat {
                // Pause the intro while the keyboard is up
                val keyboardVisible = KeyboardUtils.isKeyboardVisible(binding.root)
                // With the keyboard up, the phone container, the shadow and the next button show,
                // and the intro timer pauses. Hiding the keyboard reverses all four.
                if (keyboardVisible) {
                    containerCommunicator.showNextButton()
                    binding.phoneContainer.show()
                    binding.segmentedProgressbar.pause()
                    binding.shadow.show()
                } else {
                    containerCommunicator.hideNextButton()
                    binding.phoneContainer.hide()
                    binding.segmentedProgressbar.resume()
                    binding.shadow.hide()
                }
                return super.onStart(animation, bounds)
            }
        })
    }

    private fun setUpInsetsListener() {
        // The top margin is spacing_3x plus the system-bar top inset; for example, 24 px plus 63
        // px gives 87 px. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.segmentedProgressbar) { _, windowInsets ->
            val spacing = resources.getDimensionPixelSize(com.melletix.R.dimen.spacing_3x)
            val baseMargin = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val params = binding.segmentedProgressbar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = spacing + baseMargin
            windowInsets
        }
    }

    override fun showTermsAlert() {
        // Shows the dialog with an empty title; a successful result is ignored and errors go to
        // showFatalError. The subscription ends when the fragment is destroyed.
        DialogManager.showConfirmDialog(
            requireContext(),
            "",
            getString(R.string.phone_number_entry_continue),
            getString(R.string.action_ok),
            true,
            ViewUtils.getThemeColor(context, R.attr.colorAccent)
        )
            .takeUntil(destroyed)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                { showFatalError(it) }
            ).addTo(disposables)
    }

    override fun submitIfValid() {
        // Verification starts only when both a country and a phone value are held by the
        // presenter.
        if (presenter.selectedCountry != null && presenter.enteredPhone != null) {
            presenter.validateAndStartVerification()
        }
    }

    override fun selectPhoneText() {
        binding.phoneNumber.selectAll()
    }


    override fun bindListeners() {
        binding.phoneNumber.addTextChangedListener(object : TextWatcher {
            // Every edit sends the full current text along with the current country, so the
            // presenter always gets both together.
            override fun afterTextChanged(editable: Editable?) {
                presenter.updatePhoneAndCountry(
                    editable.toString(),
                    getSelectedCountry()
                )
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }
        })


        // Mirrors the checkbox into presenter.checked. It uses BUFFER backpressure and ends when
        // the fragment is destroyed.
        RxCompoundButton.checkedChanges(binding.termsCheckbox)
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .subscribe { presenter.checked = it }
            .addTo(disposables)


        binding.countriesSelector.setOnClickListenerSafe {

            // The picker gets the presenter's country list and current selection; its result comes
            // back under request code 15215.
            logoutManager.openCountryPicker(
                this,
                presenter.countries,
                presenter.selectedCountry
            )
        }

        // doOnNext comes before the filters, so the keyboard reopens after 200 ms for every
        // result, even one with no country. Only intents with an "arg_country" extra go on. That
        // country is stored, then the current text is sent again with it.
        onActivityResultForRequestCode(15215)
            .doOnNext {
                binding.phoneNumber.postDelayed({
                    showKeyboard()
                }, 200)
            }
            .filterDataIntents()
            .filter { it.hasExtra("arg_country") }
            .map {
                it.getParcelableExtra<Country>("arg_country")
            }
            .subscribe(
                {
                    presenter.onCountrySelected(it)
                    presenter.updatePhoneAndCountry(
                        getInputText(),
                        getSelectedCountry()
                    )
                },
                { showFatalError(it) }
            ).addTo(disposables)
    }

}
