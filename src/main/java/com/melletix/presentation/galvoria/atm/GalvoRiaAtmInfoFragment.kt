/*
 * Shows the ATM info card through view binding and ends the host activity when either of its two
 * buttons is tapped. Clicks from both buttons are debounced, merged into one stream and sent to
 * ClosePresenter.close(). The view's close() then finishes the hosting activity, so either button
 * leaves the screen the same way.
 */
package com.melletix.presentation.galvoria.atm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import ui.close.ClosePresenter
import app.binding.AtmInfoCardBinding
import app.extensions.debouncedClicks
import app.rx.addTo

class GalvoRiaAtmInfoFragment : CachedViewFragment<ClosePresenter>(), ClosePresenter.CloseView {

    override val presenter: ClosePresenter = ClosePresenter.create(ui = this)
    override val screenName: String = "verse_card_new_ATM_info_screen"
    private var _binding: AtmInfoCardBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView assigns _binding.
     */
    private val binding: AtmInfoCardBinding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AtmInfoCardBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun close() {
        baseActivity.finish()
    }

    private fun bindViews() {
        // An error from either click stream goes to showFatalError, and the subscription is
        // disposed along with the fragment's disposables.
        binding.action.debouncedClicks().mergeWith(binding.close.debouncedClicks())
            .subscribe({ presenter.close() }, ::showFatalError)
            .addTo(disposables)
    }
}
