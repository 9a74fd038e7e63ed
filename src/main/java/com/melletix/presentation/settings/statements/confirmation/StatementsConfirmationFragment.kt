/*
 * Asks the user to confirm sending a monthly account statement by e-mail. It reads the
 * StatementInfo from the host activity's intent and titles the screen with that month and year. It
 * then passes the info to the presenter and asks it to load the address. The presenter answers
 * through showEmail, which fills the body and colours the address. After a send it answers through
 * showContent, which closes this activity and opens the success screen.
 */
package com.melletix.presentation.settings.statements.confirmation

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.melletix.R
import app.binding.ConfirmationStatementsBinding as FragmentConfirmationStatementsBinding
import com.melletix.utils.monthNameRes
import app.confirmation.BaseConfirmationFragment
import app.extensions.resolveThemeColor
import app.statement.AccountStatementPresenter
import statements.StatementInfo
import success.SuccessOperationConfig

class StatementsConfirmationFragment : BaseConfirmationFragment<AccountStatementPresenter, FragmentConfirmationStatementsBinding>(),
    AccountStatementPresenter.AccountStatementView {

    override val presenter: AccountStatementPresenter = AccountStatementPresenter.create(this)
    /**
     * The key must match the one StatementsConfirmationActivity.createIntent writes. A missing
     * extra throws on first access, which is the updateTitle call in onViewCreated.
     */
    private val info: StatementInfo by lazy { baseActivity.intent.getParcelableExtra<StatementInfo>("arg.configuration") ?: throw  IllegalArgumentException("ARG_CONFIGURATION is null") }

    private val uiConfiguration by lazy {
        // The title is left empty here because updateTitle writes the month-specific title into
        // the inner binding itself.
        BaseConfirmationFragment.UiConfiguration(
            title = "",
            primaryAction = getString(R.string.acc_statement_send),
            secondaryAction = null,
            innerBinding = FragmentConfirmationStatementsBinding::inflate,
        )
    }

    override fun getConfiguration() = uiConfiguration

    override val screenName: String = "acc_statement_email_check_screen"

    private fun getMonthTextRes(info: StatementInfo): Int = monthNameRes(info.month)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
        // setInfo runs before loadEmail so the presenter already holds the statement when it
        // replies.
        presenter.setInfo(info)
        presenter.loadEmail()
    }

    private fun updateTitle() {
        val monthRes = getMonthTextRes(info)
        val monthText = getString(monthRes)
        requireBinding().title.text = getString(R.string.acc_statement_almost_ready_title_with_month, monthText, info.year.toString())
    }

    override fun showEmail(email: String) {
        val text = getString(R.string.acc_statement_almost_ready_body, "\n" + email)
        // Highlight the e-mail address inside the body text
        val startIndex = text.indexOf(email, ignoreCase = true)
        val endIndex = startIndex + email.length
        val spannableString = SpannableString(text)
        val textColor = baseActivity.resolveThemeColor(R.attr.colorControlNormal)
        val textColorSpan = ForegroundColorSpan(textColor)
        spannableString.setSpan(textColorSpan, startIndex, endIndex, 0)
        requireBinding().subtitle.text = spannableString
    }

    override fun showContent(config: SuccessOperationConfig) {
        // Finishing first removes the confirmation from the back stack, so going back from the
        // success screen skips it.
        baseActivity.finish()
        logoutManager.openSuccessOperation(baseActivity, config)
    }

    companion object
}
