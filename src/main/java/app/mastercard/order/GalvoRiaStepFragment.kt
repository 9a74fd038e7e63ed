/*
 * Shows one tutorial step as an image, a title and a detail text. newInstance stores the step's
 * ordinal in the fragment arguments. Once the view exists, showStep reads the ordinal back and
 * binds that step's resources to the views.
 */
package app.mastercard.order

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.binding.DetailTitleImageBinding
import app.extensions.viewBinding
import com.melletix.R
import com.melletix.presentation.galvoria.order.intro.GalvoRiaStepIntro

class GalvoRiaStepFragment : BaseFragment(R.layout.fragment_verse_card_tutorial_step) {

    private val binding: DetailTitleImageBinding by viewBinding(DetailTitleImageBinding::bind)

    override val screenName: String?
        get() = title

    private val title: String? = null

    private fun showStep() {
        arguments?.run {
            // The index must have been stored by newInstance, because the -1 default is not a
            // valid ordinal and would make the values() lookup throw.
            val stepIndex = getInt(ARGUMENT_STEP, -1)
            val step = GalvoRiaStepIntro.values()[stepIndex]

            binding.image.setImageResource(step.imgRes)
            binding.title.setText(step.textRes)
            binding.detail.setText(step.detailTextRes)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called here because the binding needs the inflated view.
        showStep()
    }

    companion object StepFragmentFactory {

        private const val ARGUMENT_STEP = "arg.step"

        fun newInstance(step: GalvoRiaStepIntro): GalvoRiaStepFragment {
            val fr = GalvoRiaStepFragment()

            Bundle().run {
                // The ordinal is only meaningful while the GalvoRiaStepIntro declaration order
                // stays the same.
                putInt(ARGUMENT_STEP, step.ordinal)
                fr.arguments = this
            }

            return fr
        }
    }
}
