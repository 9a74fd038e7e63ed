/*
 * A bottom sheet that explains verification using a reason string passed in at creation.
 * newInstance stores the reason in the fragment arguments, and onCreateView inflates the layout
 * under AppTheme. onViewCreated then copies the reason into the illustration's description through
 * the view binding.
 */
package verify.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import com.melletix.R
import app.binding.WhyVerifyBottomSheetBinding as FragmentWhyVerifyCustomBottomSheetBinding
import app.extensions.viewBinding

class CustomWhyVerifyBottomSheet : BaseBottomSheet() {
    private val binding by viewBinding(FragmentWhyVerifyCustomBottomSheetBinding::bind)

    override val screenName = "custom_why_verify_screen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val wrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val themedInflater = inflater.cloneInContext(wrapper)
        // Inflated without a parent. The themed inflater makes the layout use AppTheme whatever
        // the host activity's theme is.
        return FragmentWhyVerifyCustomBottomSheetBinding.inflate(themedInflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindReason(arguments)
    }

    private fun bindReason(args: Bundle?) {
        // Without arguments the description keeps its layout value. If the key is missing,
        // getString passes null instead.
        args ?: return
        binding.informationIllustration.setDescription(args.getString(ARG_REASON))
    }

    companion object {
        private const val ARG_REASON = "arg.reason"

        fun newInstance(reason: String): CustomWhyVerifyBottomSheet {
            return CustomWhyVerifyBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_REASON, reason)
                }
            }
        }

    }
}
