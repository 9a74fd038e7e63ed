/*
 * Keeps one process-wide store of per-user settings, each read, written or removed under the key
 * getKeyPrefix() + getUserPrefix() + a fixed suffix through the inherited typed helpers. The
 * companion's get() creates the single instance on first use from AppHolder.application. A setter
 * and its getter meet only through that exact key string, so a suffix changed on one side leaves
 * the other reading its default. Objects such as the registration process and the default payment
 * method are stored as Gson JSON strings. Browser info is spread over several keys, guarded by a
 * flag.
 */
package app.preferences

import android.content.Context
import app.bootstrap.AppHolder
import com.melletix.data.model.login.RegistrationProcess
import com.melletix.data.model.secure_web.WebviewBrowserInfo
import com.melletix.data.model.transfer.BankTransferMethod
import com.google.gson.Gson

class UserPreferences private constructor(context: Context) : AppPreferences(context) {

  companion object {

    /**
     * Public and settable, so code outside get() can replace or clear it; get() builds a new one
     * whenever it is null.
     */
    var instance: UserPreferences? = null
    @Synchronized private fun initialize() {
      if (instance != null) {
        throw IllegalStateException("Extra call to initialize()")
      }
      instance = UserPreferences(AppHolder.application)
    }

    /**
     * The lock makes concurrent first calls build the instance once; after initialize() returns,
     * instance is non-null, which the !! relies on.
     */
    @Synchronized fun get(): UserPreferences {
      if (instance == null) {
        initialize()
      }

      return instance!!
    }
  }

  /**
   *  SETTERS
   */
  fun setFeedEmptyState(value: Int) = putInt(
      getKeyPrefix() + getUserPrefix() + "feed.empty.state",
      value)

  fun setEncryptedPin(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "encrypted_pin",
      value)

  /**
   * Pairs with isIdvCompleted, which reads true when nothing was ever written, so only an explicit
   * false marks it incomplete.
   */
  fun setIdvCompleted(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "general.idv_completed",
      value)

  fun setFeedLastSelectedFriends(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "general.feed_last_selected_friends",
      value)

  fun setRewardsTutorialShown(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "rewards_tutorial_shown",
      value)

  /**
   * Same pattern as the IDV flag: isScaOnboardingCompleted treats a missing value as true.
   */
  fun setScaOnboardingCompleted(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "general.sca_onboarding_completed",
      value)

  fun setBiometricsActivation(value: Int) = putInt(
      getKeyPrefix() + getUserPrefix() + "request_biometrics_activation",
      value)

  fun setUserToken(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "user.token",
      value)

  fun setPasscodeEnabled(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "passcode_enabled",
      value)

  /**
   * Stores the string Gson().toJson produces; getDefaultPaymentMethod reads it back with Gson().fromJson.
   */
  fun setDefaultPaymentMethod(value: BankTransferMethod?) {
    val gson = Gson()
    // A null method serializes to the four-character text null rather than an empty string;
    // getDefaultPaymentMethod parses that text back to null.
    val paymentMethodJson = gson.toJson(value)
    putString(getKeyPrefix() + getUserPrefix() + "default_payment_method", paymentMethodJson)
  }

  fun setPlasticAvailable(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "verse_card_plastic_available",
      value)


  fun setScaFingerprintEnabled(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "sca_fingerprint_enabled",
      value)

  /**
   * A null process is stored as an empty string rather than removed; removeRegistrationProcess is
   * the call that deletes the key.
   */
  fun setRegistrationProcess(process: RegistrationProcess?) {
    val registrationProcessJson: String?
    if (process == null) {
      registrationProcessJson = null
    } else {
      registrationProcessJson = Gson().toJson(process)
    }

    // Gson parses an empty string to null, so setRegistrationProcess(null) followed by
    // getRegistrationProcess() yields null.
    putString(
        getKeyPrefix() + getUserPrefix() + "signup.registration_process",
        registrationProcessJson ?: ""
    )
  }


  fun setActivitiesFeedWelcomeShown(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "activities_feed_welcome_shown",
      value)

  fun setFingerprintEnabled(enabled: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "fingerprint_enabled",
      enabled)

  fun setUserTokenExpirationDate(value: Long) = putLong(
      getKeyPrefix() + getUserPrefix() + "user.token.expiration_date",
      value)

  fun setUserPhone(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "user.phone",
      value)

  fun setPinEnabled(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "pin_enabled",
      value)

  fun setResidenceCountry(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "residence.country",
      value)


  fun setAddContactsFirstTime(status: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "onboarding.add_contacts.first_time",
      status)

  fun setPlasticOrderInProgress(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "verse_card_plastic_order_in_progress",
      value)

  fun setNotificationsDenialStatus(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "permission.notifications.denial_status",
      value)

  fun setEncryptedPasscode(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "encrypted_passcode",
      value)

  /**
   * getFirebaseToken uses the same key suffix; the two must stay identical or the stored token can
   * no longer be read.
   */
  fun setFirebaseToken(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "firbase.token",
      value)

  fun setActivitiesTransactionWelcomeShown(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "activities_transaction_welcome_shown",
      value)

  /**
   * Each field is written by its own putString or putBoolean with its own apply, so the fields are
   * not committed as one unit. The has-been-set flag is written last, and getWebviewBrowserInfo
   * checks it before reading any of the other keys.
   */
  fun setWebviewBrowserInfo(info: WebviewBrowserInfo) {
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.user_agent",
        info.userAgent
    )
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.accept_headers",
        info.acceptHeader
    )
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.screen_width",
        info.screenWidth
    )
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.screen_height",
        info.screenHeight
    )
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.color_depth",
        info.browserColorDepth
    )
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.language",
        info.language
    )
    // The only field stored as a boolean; the rest are strings and are read back with getString.
    putBoolean(
        getKeyPrefix() + getUserPrefix() + "webview.browser.java_enabled",
        info.javaEnabled
    )
    putString(
        getKeyPrefix() + getUserPrefix() + "webview.browser.timezone",
        info.timeZone
    )

    // Mark it so that we know we've set already them at least once & can be retrieved again
    putBoolean(
        getKeyPrefix() + getUserPrefix() + "webview.brwoser.has_been_set",
        true
    )
  }

  fun setUserId(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "user.id",
      value)

  fun setPasscodeSalt(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "passcode.salt",
      value)

  fun setDeeplinkLaunchAfterLogin(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "deeplink.launch.after.login",
      value)


  fun setAuthKeyId(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "auth_key.id",
      value)


  fun setRewardsExpiredShown(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "rewards_expired_shown",
      value)

  fun setProfileCompleted(value: Boolean) = putBoolean(
      getKeyPrefix() + getUserPrefix() + "general.profile_completed",
      value)

  fun setReferralCode(code: String) = putString(
      getKeyPrefix() + getUserPrefix() + "adjust.referral_code",
      code)

  fun setAddressbookVersion(value: String) = putString(
      getKeyPrefix() + getUserPrefix() + "addressbook.version",
      value)

  /**
   * Read-only view of the key written by setReferralCode.
   */
  val referralCode get() = getString(
      getKeyPrefix() + getUserPrefix() + "adjust.referral_code")

  val notificationsDenialStatus get() = getString(
      getKeyPrefix() + getUserPrefix() + "permission.notifications.denial_status")

  /**
   *  GETTERS
   */

  fun isFingerprintEnabled() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "fingerprint_enabled")

  /**
   * The "" default means an absent key reaches Gson as an empty string, which it parses to null.
   * Unset, cleared and explicitly null processes therefore all read as null.
   */
  fun getRegistrationProcess(): RegistrationProcess? {
    val registrationProcessJson = getStringWithDefault(
        getKeyPrefix() + getUserPrefix() + "signup.registration_process",
        ""
    )

    // Null only when the helper itself yields no value, so Gson is never handed null.
    return if (registrationProcessJson == null) {
      null
    } else {
      return Gson().fromJson(registrationProcessJson, RegistrationProcess::class.java)
    }
  }

  // An expiry never stored reads as null (no expiry), not as 0, a time long past.
  fun getUserTokenExpirationDate() = getLong(
      getKeyPrefix() + getUserPrefix() + "user.token.expiration_date").takeIf { it != 0L }

  fun getUserPhone() = getString(
      getKeyPrefix() + getUserPrefix() + "user.phone")

  fun isPasscodeEnabled() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "passcode_enabled")

  val userToken: String get() = getString(getKeyPrefix() + getUserPrefix() + "user.token")

  fun isPinEnabled() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "pin_enabled")

  fun getResidenceCountry() = getString(
      getKeyPrefix() + getUserPrefix() + "residence.country")

  /**
   * One property both reads and writes the same key, unlike notificationsDenialStatus, which has a
   * separate setter.
   */
  var contactsDenialStatus: String
    get() = getString(getKeyPrefix() + getUserPrefix() + "permission.contacts.denial_status")
    set(value) = putString(getKeyPrefix() + getUserPrefix() + "permission.contacts.denial_status", value)

  fun isAddContactsFirstTime() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "onboarding.add_contacts.first_time")

  fun getFeedEmptyState() = getInt(
      getKeyPrefix() + getUserPrefix() + "feed.empty.state")

  fun getBiometricsActivation() = getInt(
      getKeyPrefix() + getUserPrefix() + "request_biometrics_activation")

  fun getEncryptedPasscode() = getString(
      getKeyPrefix() + getUserPrefix() + "encrypted_passcode")

  /**
   * An empty string, which getString returns for a missing key, skips parsing and returns null.
   * The text null written for a null method passes the length check, and Gson also turns it into
   * null.
   */
  fun getDefaultPaymentMethod(): BankTransferMethod? {
    val defaultPaymentMethodJson = getString(
        getKeyPrefix() + getUserPrefix() + "default_payment_method"
    )

    val defaultPaymentMethod: BankTransferMethod?
    if (defaultPaymentMethodJson.length > 0) {
      defaultPaymentMethod = Gson().fromJson(defaultPaymentMethodJson, BankTransferMethod::class.java)
    } else {
      defaultPaymentMethod = null
    }

    return defaultPaymentMethod
  }

  fun isScaFingerprintEnabled() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "sca_fingerprint_enabled")

  /**
   * A missing value reads as true here, while isProfileCompleted below defaults to false.
   */
  fun isIdvCompleted() = getBooleanWithDefault(
      getKeyPrefix() + getUserPrefix() + "general.idv_completed",
      true)

  fun isScaOnboardingCompleted() = getBooleanWithDefault(
      getKeyPrefix() + getUserPrefix() + "general.sca_onboarding_completed",
      true)

  fun isActivitiesFeedWelcomeShown() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "activities_feed_welcome_shown")

  fun isProfileCompleted() = getBooleanWithDefault(
      getKeyPrefix() + getUserPrefix() + "general.profile_completed",
      false)

  fun getUserId() = getString(
      getKeyPrefix() + getUserPrefix() + "user.id")

  fun getPasscodeSalt() = getString(
      getKeyPrefix() + getUserPrefix() + "passcode.salt")

  fun getDeeplinkLaunchAfterLogin() = getString(
      getKeyPrefix() + getUserPrefix() + "deeplink.launch.after.login")

  fun isActivitiesTransactionWelcomeShown() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "activities_transaction_welcome_shown")

  /**
   * Returns null until setWebviewBrowserInfo has run at least once, because the flag key, spelled
   * the same in both methods, is written only there.
   */
  fun getWebviewBrowserInfo(): WebviewBrowserInfo? {
    if (getBoolean(getKeyPrefix() + getUserPrefix() + "webview.brwoser.has_been_set")) {

      val userAgent = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.user_agent")
      val acceptHeader = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.accept_headers")
      val screenWidth = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.screen_width")
      val screenHeight = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.screen_height")
      val colorDepth = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.color_depth")
      val language = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.language")
      val javaEnabled = getBoolean(getKeyPrefix() + getUserPrefix() + "webview.browser.java_enabled")
      val timeZone = getString(getKeyPrefix() + getUserPrefix() + "webview.browser.timezone")

      // The arguments are positional and must follow WebviewBrowserInfo's parameter order, which
      // differs from the write order above: javaEnabled and a literal true come before language.
      return WebviewBrowserInfo(
          userAgent,
          acceptHeader,
          screenWidth,
          screenHeight,
          colorDepth,
          javaEnabled,
          true,
          language,
          timeZone
      )
    } else {
      return null
    }
  }

  var ocrToken: String
    get() = getString(getKeyPrefix() + getUserPrefix() + "ocr.token")
    set(value) = putString(getKeyPrefix() + getUserPrefix() + "ocr.token", value)

  fun getAuthKeyId() = getString(
      getKeyPrefix() + getUserPrefix() + "auth_key.id")

  var cameraDenialStatus: String
    get() = getString(getKeyPrefix() + getUserPrefix() + "permission.camera.denial_status")
    set(value) = putString(getKeyPrefix() + getUserPrefix() + "permission.camera.denial_status", value)

  fun isRewardsTutorialShown() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "rewards_tutorial_shown")

  fun isRewardsExpiredShown() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "rewards_expired_shown")

  fun getFeedLastSelectedFriends() = getBoolean(
      getKeyPrefix() + getUserPrefix() + "general.feed_last_selected_friends")

  fun getAddressbookVersion() = getString(
      getKeyPrefix() + getUserPrefix() + "addressbook.version")

  fun getFirebaseToken() = getString(
      getKeyPrefix() + getUserPrefix() + "firbase.token")

  var countryCode: String
    get() = getString(getKeyPrefix() + getUserPrefix() + "user.country_code")
    set(value) = putString(getKeyPrefix() + getUserPrefix() + "user.country_code", value)

  fun getEncryptedPin() = getString(
      getKeyPrefix() + getUserPrefix() + "encrypted_pin")

  /**
   *  REMOVERS
   */

  fun removeAddressbookVersion() = remove(
      getKeyPrefix() + getUserPrefix() + "addressbook.version")

  /**
   * After removal, the getter for this key falls back to the helper's default, an empty string.
   */
  fun removeOcrToken() = remove(
      getKeyPrefix() + getUserPrefix() + "ocr.token")

  fun removeDeeplinkLaunchAfterLogin() = remove(
      getKeyPrefix() + getUserPrefix() + "deeplink.launch.after.login")

  /**
   * Deletes the key outright, so getRegistrationProcess then sees its "" default and returns null.
   */
  fun removeRegistrationProcess() = remove(
      getKeyPrefix() + getUserPrefix() + "signup.registration_process")

  fun removeResidenceCountry() = remove(
      getKeyPrefix() + getUserPrefix() + "residence.country")
}
