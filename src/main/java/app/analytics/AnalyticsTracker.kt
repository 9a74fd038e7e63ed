/*
 * A process-wide singleton that sends analytics events to three backends built from the context:
 * analyticsSdk for screen-style events, eventTracker for named events and screens, and
 * paymentTracker for completed payments only. initialize must run before getInstance. Most helpers
 * build a map of string or Any? values, leave out null inputs, and pass the map to trackCompleted,
 * trackEventAttributes or a backend directly. trackEvent also keeps a bounded in-memory history
 * that recordedEvents returns.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.melletix.data.model.bank_accounts.BankIBANCountry
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.settings.StatsRequest
import com.melletix.utils.Logger
import trackers.AnalyticsSdk
import trackers.EventTrackerFactory
import trackers.PaymentTrackerFactory

class AnalyticsTracker private constructor(context: Context) {
    private val analyticsSdk: AnalyticsSdk = AnalyticsSdk.provider.create(context)
    private val eventTracker = EventTrackerFactory.provider.create(context)
    private val paymentTracker = PaymentTrackerFactory.provider.create(context)

    companion object {
        // initialize sets this only while it is null and nothing here clears it. A later
        // initialize call with another context is ignored.
        private var instance: AnalyticsTracker? = null
        private val typeSuccessEntry = "type" to "success"
        private const val MAX_RECORDED_EVENTS = 100

        @Synchronized
        fun getInstance(): AnalyticsTracker {
            if (instance == null) {
                // This fails at once rather than creating the instance lazily, because creating it
                // needs a Context and this method takes none.
                throw IllegalStateException("Call initialize() before getInstance()")
            }

            return instance!!
        }

        fun initialize(context: Context) {
            if (instance == null) {
                synchronized(this) {
                    instance = AnalyticsTracker(context)
                }
            }
        }
    }

    fun trackTransferToBankCompleted() {
        trackCompleted("Transfer to your bank: Completed")
    }

    fun trackAddBankAccountComplete(country: BankIBANCountry?, currency: Currency?) {
        // A missing currency is sent as -1L and a missing country as an empty string, so both
        // attributes are always present.
        trackEventAttributes(
            "add_bank_account_complete",
            mapOf("currency" to (currency?.code ?: -1L), "country" to (country?.code ?: ""))
        )
    }

    fun trackRaw(
        event: String,
        properties: Map<String, String> = emptyMap()
    ) {
        analyticsSdk.track(event, properties)
    }

    fun trackCompleted(
        screenName: String?,
        prop: Map<String, String> = emptyMap(),
        skipTrackingWithAnalyticsSDK: Boolean = false,
        successName: String = ""
    ) {

        Logger.d("AnalyticsTracker", "trackCompleted $screenName $prop")
        // A null name is logged above but nothing is sent.
        if (screenName == null) return
        // The caller's entries are added after the defaults, so a prop key of type or screen_name
        // replaces them. For example, prop {type=x} sends type=x. The screen name is also used as
        // the event name.
        val props = mutableMapOf(typeSuccessEntry, "screen_name" to screenName)
        props.putAll(prop)

        // With the flag set, the call only writes the log line.
        if (!skipTrackingWithAnalyticsSDK)
            analyticsSdk.track(screenName, props)
    }

    fun trackProperties(
        name: String,
        properties: Map<String, String> = emptyMap()
    ) {
        analyticsSdk.track(name, properties)
    }

    fun trackDeposit(type: String, amount: Int?, currency: String?) {
        val props = mutableMapOf<String, Any?>("type" to type)
        amount?.also { props["amount"] = it }
        currency?.also { props["currency"] = it }
        // Two events are sent: deposit_complete to eventTracker with the caller's type, and,
        // through trackCompleted, an analyticsSdk event of the same name whose type is success.
        trackEventAttributes("deposit_complete", props)
        trackCompleted("deposit_complete")
    }

    /**
     * The last events given to trackEvent, oldest first, at most MAX_RECORDED_EVENTS of them.
     */
    val recordedEvents: List<Pair<String, Map<String, Any?>>>
        get() = synchronized(recorded) { recorded.toList() }
    /**
     * This deque is guarded by its own monitor. Both the getter above and trackEvent lock it, and
     * the getter returns a snapshot list instead of the deque itself.
     */
    private val recorded = ArrayDeque<Pair<String, Map<String, Any?>>>()

    /**
     * Records the event and hands it on to the event tracker. sendImmediately is accepted from
     * callers that ask for it; the trackers decide when to send.
     */
    fun trackEvent(eventName: String, attributes: Map<String, Any?> = emptyMap(), sendImmediately: Boolean = false) {
        Logger.d("AnalyticsTracker", "trackEvent $eventName $attributes")
        synchronized(recorded) {
            // Once the deque is full, the oldest entry is removed before the new one is added, so
            // the size stays at MAX_RECORDED_EVENTS. The 101st event drops the first.
            if (recorded.size == MAX_RECORDED_EVENTS) recorded.removeFirst()
            recorded.addLast(eventName to attributes)
        }
        // The event is forwarded after the lock is released, so the backend call does not hold up
        // readers of recordedEvents.
        trackEventAttributes(eventName, attributes)
    }

    fun trackEventAttributes(eventName: String, attributes: Map<String, Any?> = emptyMap()) {
        eventTracker.track(eventName, attributes)
    }

    fun trackInviteCompleted(total: Int) {
        trackCompleted("Event: Invite Completed", mapOf("Total invited" to total.toString()))
    }

    fun trackFaqsClick() {
        trackEventAttributes("faqs_click")
    }

    fun trackLogin(deviceId: String) {
        // The login variants go straight to eventTracker with only the device id.
        eventTracker.track("login", mutableMapOf("device_id" to deviceId))
    }

    fun trackLoginPendingIdv(deviceId: String) {
        eventTracker.track("login_pending_idv", mutableMapOf("device_id" to deviceId))
    }

    fun trackLoginPendingProfile(deviceId: String) {
        eventTracker.track("login_pending_profile", mutableMapOf("device_id" to deviceId))
    }

    fun trackPersonalDataSuccess(method: String, deviceId: String) {
        trackEventAttributes(
            "personal_data_success",
            mutableMapOf("method" to method, "device_id" to deviceId)
        )
    }

    fun trackPaymentCompleted(
        amount: String?,
        currency: String?,
        message: String?,
        privacy: String?,
        extraDebug: String?,
        extraPaymentMethodType: String?
    ) {

        // Null fields are left out. The same map goes to both eventTracker and paymentTracker
        // under payment_complete, and the payment method type is stored under
        // additional_payment_method_type.
        val properties = mutableMapOf<String, String>()
        amount?.also { properties["amount"] = it }
        currency?.also { properties["currency"] = it }
        message?.also { properties["message"] = it }
        privacy?.also { properties["privacy"] = it }
        extraPaymentMethodType?.also { properties["additional_payment_method_type"] = it }

        trackEventAttributes("payment_complete", properties)
        paymentTracker.track("payment_complete", properties)
    }

    fun trackRequestCompleted(
        hasVerse: Boolean,
        currency: String?,
        amount: Long?,
        message: String?,
        privacy: String?,
        destinationContact: Contact?
    ) {
        // Request: Completed is sent through analyticsSdk first. It is marked Public only when
        // privacy is exactly PUBLIC; null or any other value gives Private. Then request_complete
        // goes to eventTracker with the amount as text.
        trackRequestCompletedWithContact(privacy == "PUBLIC", hasVerse, destinationContact)
        val properties = mutableMapOf<String, String>()
        amount?.also { properties["amount"] = it.toString() }
        currency?.also { properties["currency"] = it }
        message?.also { properties["message"] = it }
        privacy?.also { properties["privacy"] = it }
        trackEventAttributes("request_complete", properties)
    }

    fun trackRequestCompletedWithContact(
        isPublic: Boolean,
        hasVerse: Boolean,
        originContact: Contact?
    ) {
        // A null contact, or any null contact field, is left out, but has_verse is always sent as
        // true or false.
        val originProperties = mutableMapOf<String, String>()
        originContact?.name?.also { originProperties["to_user"] = it }
        originContact?.phone?.also { originProperties["to_user_phone"] = it }
        originContact?.phoneName?.also { originProperties["to_user_name"] = it }
        originProperties["has_verse"] = hasVerse.toString()
        trackWithPrivacy(isPublic, "Request: Completed", originProperties)
    }

    fun trackScreen(activity: Activity, screenName: String, fragment: Fragment?) {
        // Sends the fragment's simple class name, or null when there is no fragment.
        eventTracker.trackScreen(activity, screenName, fragment?.javaClass?.simpleName)
    }

    fun trackSignUp(invited: Boolean, deviceId: String) {
        // invited is sent as a Boolean rather than text, since eventTracker's map takes Any?
        // values.
        eventTracker.track("sign_up", mutableMapOf("invited" to invited, "device_id" to deviceId))
    }

    fun trackSplitCompleted(size: String, amount: Long, group: Boolean) {
        // group only chooses the event name. Both branches send the same Amount and Total invited
        // entries.
        if (group) {
            trackCompleted(
                "Groups: Split Completed",
                mapOf("Amount" to amount.toString(), "Total invited" to size)
            )
        } else {
            trackCompleted(
                "Split: Completed",
                mapOf("Amount" to amount.toString(), "Total invited" to size)
            )
        }
    }

    fun trackStats(request: StatsRequest) {
        val properties = mutableMapOf<String, Any?>()
        request.build?.also { properties["build"] = it }

        request.proc?.also { properties["proc"] = it }
        request.screen?.also { properties["screen"] = it }
        // night_mode is always set, while build, proc and screen are left out when null.
        properties["night_mode"] = request.nightMode
        trackEventAttributes("stats", properties)
    }

    fun setUserId(id: String) {
        eventTracker.setUserId(id)
    }

    private fun trackWithPrivacy(isPublic: Boolean, event: String, properties: Map<String, String>) {
        // Privacy is put first, so a Privacy key in properties would replace it. trackCompleted
        // then merges this map over its own type and screen_name defaults.
        val extra = mutableMapOf("Privacy" to if (isPublic) "Public" else "Private")
        extra.putAll(properties)
        trackCompleted(event, extra)
    }
}
