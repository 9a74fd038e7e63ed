package com.melletix.presentation.settings.auto_add_money.how_does_it_work

import android.os.Bundle
import android.view.View
import app.wallet4.DalneTecHowItWorksPresenter
import app.base.BaseFragment
import com.melletix.R
import databinding.FragmentHowDoesItWorkBinding
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe

class HowDoesItWorkFragment : BaseFragment(R.layout.fragment_how_does_it_work), DalneTecHowItWorksPresenter.HowItWorksView {

    /**
     * Created at construction with this fragment as its view, so it exists before onViewCreated
     * wires the done button to it.
     */
    private val presenter = DalneTecHowItWorksPresenter.factory.create(this)
    private val binding: FragmentHowDoesItWorkBinding by viewBinding(FragmentHowDoesItWorkBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            navBar.setup()
            // The tap is forwarded to the presenter; closing comes back through close().
            doneBtn.setOnClickListenerSafe { presenter.onHowItWorksClicked() }
        }
    }

    /**
     * Finishes the host activity, not just this fragment.
     */
    override fun close() {
        baseActivity.finish()
    }
}
