/*
 * Hosts a shared confirmation screen: a toolbar, a primary and a secondary button with their
 * loading indicators, and a container into which each subclass inflates its own content binding.
 * The subclass supplies the texts and the content inflater through getConfiguration. The buttons
 * forward debounced clicks to the presenter, which sends loading state back through
 * ConfirmationView.
 */
package app.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentConfirmationBinding
import app.extensions.debouncedClicks
import app.extensions.layoutInflater
import app.extensions.setTextOrHide as setOptionalText
import app.extensions.viewBinding
import app.rx.addTo

/**
 * P is bound to ConfirmationPresenter so the click handlers can call onPrimaryActionClick and
 * onSecondaryActionClick; VB is the type of the screen-specific content binding returned by
 * requireBinding.
 */
abstract class BaseConfirmationFragment<P: ConfirmationPresenter<*>, VB: ViewBinding> : CachedViewFragment<P>(R.layout.fragment_confirmation), ConfirmationPresenter.ConfirmationView {

    /**
     * innerBinding takes the same arguments as a generated ViewBinding inflate(inflater, parent,
     * attachToParent) method, so a binding's ::inflate reference fits here.
     */
    data class UiConfiguration<VB: ViewBinding>(
        val title: String,
        val primaryAction: String,
        val secondaryAction: String?,
        val innerBinding: (LayoutInflater, ViewGroup, Boolean) -> VB,
        val backNavigation: Boolean = true
    )

    /**
     * Several setup steps call this again, so it should return the same values on every call.
     */
    abstract fun getConfiguration(): UiConfiguration<VB>

    /**
     * Stays null until inflateBinding runs at the end of onViewCreated.
     */
    private var contentBinding: VB? = null

    private val binding: FragmentConfirmationBinding by viewBinding(FragmentConfirmationBinding::bind)

    // Inflates the screen-specific content into the shared container
    private fun inflateBinding() {
        val innerBinding = getConfiguration().innerBinding
        // attachToParent is true, so the content view is added to confirmationContent here and
        // does not need to be added by hand.
        contentBinding = innerBinding.invoke(binding.confirmationContent.layoutInflater, binding.confirmationContent, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(binding.toolbar, getConfiguration().title, getConfiguration().backNavigation, R.dimen.spacing_zero)
        bindPrimaryAction()
        bindSecondaryAction()
        bindContent()
        // This runs last, so a subclass that overrides onViewCreated can call requireBinding only
        // after calling super.
        inflateBinding()
    }

    private fun bindContent() {
        binding.apply {
            primaryAction.text = getConfiguration().primaryAction
            secondaryAction.setOptionalText(getConfiguration().secondaryAction)
        }
    }

    private fun bindPrimaryAction() {
        binding.apply {
            // Errors from the click stream itself go to manageGenericError; errors from the action
            // are handled in the presenter.
            primaryAction.debouncedClicks()
                .subscribe({ presenter.onPrimaryActionClick() }, this@BaseConfirmationFragment::manageGenericError)
                .addTo(disposables)
        }
    }

    private fun bindSecondaryAction() {
        binding.apply {
            secondaryAction.debouncedClicks()
                .subscribe({ presenter.onSecondaryActionClick() }, this@BaseConfirmationFragment::manageGenericError)
                .addTo(disposables)
        }
    }

    override fun showSecondaryLoading(isLoading: Boolean) {
        binding.apply {
            // Disabling the button while loading keeps a second tap from starting the action again
            // before the first one finishes.
            secondaryAction.isEnabled = !isLoading
            secondaryLoading.isVisible = isLoading
        }
    }

    override fun showPrimaryLoading(isLoading: Boolean) {
        binding.apply {
            primaryAction.isEnabled = !isLoading
            primaryLoading.isVisible = isLoading
        }
    }

    /**
     * Throws IllegalStateException while contentBinding is still null, that is, before
     * onViewCreated has inflated the content.
     */
    protected fun requireBinding(): VB = checkNotNull(contentBinding)
}
