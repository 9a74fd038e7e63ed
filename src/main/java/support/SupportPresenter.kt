/*
 * Handles the help sheet's actions: it records which help channel was requested and builds a
 * prefilled support-form URL. That URL comes from the ticket type, the optional transaction and
 * the locally cached profile. setTicketContext supplies the context and starts the profile load.
 * initSupportLink fills the base URL from the cached settings constants. openMail joins that base
 * with encoded query tags. A tap before either load finishes uses whatever is set at that moment,
 * such as an empty base or no requester tags.
 */
package support

import app.analytics.AnalyticsTracker
import androidx.annotation.StringRes
import android.net.Uri
import app.base.Presenter
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.support.SupportTicketType
import com.melletix.presentation.support.SupportTicketType.OTHER
import com.melletix.presentation.support.SupportTicketType.PROMOCODE
import com.melletix.presentation.support.SupportTicketType.TRANSACTION
import com.melletix.presentation.support.SupportTicketType.VERSE_CARD
import app.extensions.applySchedulers
import app.extensions.observeOnMain
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addToDisposables
import app.settings.SettingsFetcher

class SupportPresenter(override var ui: SupportView,
                       private var analyticsTracker: AnalyticsTracker,
                       private val profileDataStore: ProfileRepository,
                       private val settingsDataStore: SettingsRepository): Presenter<SupportPresenter.SupportView>(ui)
{
    /**
     * OTHER adds no ticket-form tags, so it applies until setTicketContext replaces it.
     */
    private var ticketType = SupportTicketType.OTHER

    private var transaction: Transaction? = null
    private var profile: Profile? = null

    /**
     * Stays empty until initSupportLink finds a contactWebview value. openMail would then build a
     * URL made of the query string alone.
     */
    private var supportLink: String = ""

    fun showFaqs()
    {
        trackAsk("faqs")

        // The FAQ link is fetched on every tap rather than cached, and its subscription shares
        // this presenter's disposables.
        SettingsFetcher.loadFaqLink(
            { faqLink ->

                ui.openUrl(faqLink)
            },
            { throwable ->

                ui.manageGenericError(throwable)
            },
            settingsDataStore,
            disposables)
    }

    fun openPhone()
    {
        trackAsk("phone")

        ui.openDialer("+34 900 000 000")
    }

    fun openMail()
    {
        // The URL is built before tracking, from the transaction, type, profile and link held at
        // tap time.
        val url = buildSupportUrl()

        trackAsk("support")

        ui.openUrl(url)
    }

    fun setTicketContext(transaction: Transaction?, type: SupportTicketType)
    {
        this.transaction = transaction
        this.ticketType = type

        fetchProfile()
    }

    fun setProfile(profile: Profile?)
    {
        this.profile = profile
    }

    fun setSupportLink(supportLink: String)
    {
        this.supportLink = supportLink
    }

    private fun buildSupportUrl(): String
    {
        val tags = arrayListOf<String>()

        tags.addAll(buildTicketFormTags())
        tags.addAll(buildRequesterTags())

        // Each tag is split at its first "=" and only the value is encoded. For example,
        // "tf_subject=Error de Promocode" becomes "tf_subject=Error%20de%20Promocode". Tags are
        // joined with "&" after a leading "?". When there are no tags, the base link is returned
        // unchanged.
        val tagsString =
        if (tags.isEmpty())
        {
            ""
        }
        else
        {
            "?" + tags.joinToString("&") { it.substringBefore("=") + "=" + Uri.encode(it.substringAfter("=")) }
        }

        return supportLink + tagsString
    }

    private fun buildRequesterTags(): List<String>
    {
        // Without a loaded profile no requester tags are added. With one, the email and phone
        // become two key=value entries.
        val profileTf = profile?.let { setOfNotNull(
            "tf_anonymous_requester_email" to it.email,
            "tf_360020270500" to it.phoneNumber
            )
            .map { keyValue -> "${keyValue.first}=${keyValue.second}" } } ?: emptyList()

        return profileTf
    }

    private fun buildTicketFormTags(): List<String>
    {
        // Because the when is an expression, it must cover every SupportTicketType, so these four
        // branches are the only cases.
        val tags: List<String> = when (ticketType)
        {
            VERSE_CARD ->
            {
                setOfNotNull(
                    "ticket_form_id" to "360001285659",
                    "tf_subject" to "Pago con la AcmePay ⁓ AcmePay Payment")
                    .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
            }

            PROMOCODE ->
            {
                setOfNotNull(
                    "ticket_form_id" to "4423573265298",
                    "tf_subject" to "Error de Promocode ⁓ Promocode Error")
                    .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
            }

            OTHER ->
            {
                // No tags for plain support
                emptyList()
            }

            TRANSACTION ->
            {
                // Checks run in order and the first match wins: deposit, withdrawal, the
                // isGalvoRiaTransaction check, a HASHTAG format entry, then the generic
                // transaction form. A null transaction falls through to the generic form.
                if (transaction?.type == "DEPOSIT")
                {
                    setOfNotNull(
                        "ticket_form_id" to "360001517000",
                        "tf_subject" to "Añadir dinero en Acme ⁓ Adding money to Acme")
                        .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
                }
                else if (transaction?.isWithdrawal() == true)
                {
                    // Unlike the deposit form, this form carries the transaction id under
                    // tf_360019766799.
                    setOfNotNull(
                        "ticket_form_id" to "360001474700",
                        "tf_subject" to "Retirar dinero de Acme ⁓ Money Withdrawal",
                        "tf_360019766799" to transaction?.id)
                        .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
                }
                else if (transaction?.isGalvoRiaTransaction(transaction?.type ?: "") == true)
                {
                    setOfNotNull(
                        "ticket_form_id" to "360001285659",
                        "tf_subject" to "Pago con la AcmePay ⁓ AcmePay Payment",
                        "tf_360019766799" to transaction?.id)
                    .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
                }
                else if(transaction?.message?.format?.get("ht_0")?.type == "HASHTAG")
                {
                    setOfNotNull(
                        "ticket_form_id" to "4416156167570",
                        "tf_subject" to "Promociones de Acme ⁓ Acme Promotions")
                    .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
                }
                else
                {
                    // The id pair is built only when the id is non-null. The let otherwise yields
                    // null, which setOfNotNull drops.
                    setOfNotNull(
                        "ticket_form_id" to "360001282479",
                        "tf_subject" to "Acme transacción ⁓ Acme transaction",
                        transaction?.id?.let { "tf_360019766799" to it })
                        .map { keyValue -> "${keyValue.first}=${keyValue.second}" }
                }
            }
        }

        return tags
    }

    private fun trackAsk(type: String)
    {
        val attributes = mutableMapOf<String, String>()
        // Every help_ask event carries one attribute naming the channel: "faqs", "phone" or
        // "support".
        attributes["type"] = type

        analyticsTracker.trackEventAttributes("help_ask", attributes)
    }

    private fun fetchProfile()
    {
        // On failure the profile stays as it was (null at first), so the support URL simply lacks
        // requester tags.
        profileDataStore.localProfile()
            .applySchedulers()
            .subscribe({ profile ->

                setProfile(profile)

            }
            ) {

                // Errors are ignored
            }
            .addToDisposables(disposables)
    }

    fun initSupportLink()
    {
        // Constants without a contactWebview leave the current link unchanged. Load errors are
        // shown through the view.
        settingsDataStore.getCachedConstants().observeOnMain().subscribe({ contants ->

            contants?.contactWebview?.let { contactWebview ->

                setSupportLink(contactWebview)
            }

        }) { throwable ->

            ui.manageGenericError(throwable)

        }.addToDisposables(disposables)
    }

    interface SupportView: Presenter.ViewHost
    {
        fun openDialer(phone: String)
        fun openUrl(url: String)
        fun manageGenericError(throwable: Throwable, @StringRes messageId: Int? = null, indefinite: Boolean = false): Unit
    }

    companion object
    {
        // Wires the presenter to the shared analytics tracker and to newly created profile and
        // settings repositories.
        fun create(ui: SupportView): SupportPresenter
        {
            return SupportPresenter(ui,
                AnalyticsTracker.getInstance(),
                ProfileRepository.create(),
                SettingsRepository.create()
            )
        }
    }
}
