/*
 * Front end for account authentication. Server calls for login, challenge signing, email and phone
 * verification, passcodes and account deletion go straight to the login or phone-verification
 * repository as RxJava Maybes. The other methods read and write session and registration values in
 * UserPreferences. Static fields hold in-memory copies of some of those values, shared by every
 * instance; getters load them lazily and the matching setters write through. clearCache empties
 * only those memory copies. Getters and setters pair up by the preference they touch, which is
 * what to follow when changing either side.
 */
package app.user;

import android.content.Context;
import android.text.TextUtils;

import com.melletix.data.model.EmptyResponse;
import com.melletix.data.model.credit_cards.WebViewResponse;
import com.melletix.data.model.generic.IdentifiedMessage;
import com.melletix.data.model.generic.Identifier;
import com.melletix.data.model.login.AuthKeyRequest;
import com.melletix.data.model.login.AuthKeyResponse;
import com.melletix.data.model.login.AuthenticateResponse;
import com.melletix.data.model.login.ChallengeRequest;
import com.melletix.data.model.login.ChallengeResponse;
import com.melletix.data.model.login.DeletableAccountResponse;
import com.melletix.data.model.login.LoginRequest;
import com.melletix.data.model.login.LoginResponse;
import com.melletix.data.model.login.MaskedEmailResponse;
import com.melletix.data.model.login.PasscodeEnabledResponse;
import com.melletix.data.model.login.PasscodeSaltResponse;
import com.melletix.data.model.login.PhoneVerification;
import com.melletix.data.model.login.PhoneVerificationRequest;
import com.melletix.data.model.login.PhoneVerificationResponse;
import com.melletix.data.model.login.RegistrationProcess;
import com.melletix.data.model.login.ResendEmailVerificationRequest;
import com.melletix.data.model.login.SetPasscodeRequest;
import com.melletix.data.model.login.ShowPasscodeScreenResponse;
import com.melletix.data.model.login.SignedChallengeRequest;
import com.melletix.data.model.login.ValidatePasscodeRequest;
import com.melletix.data.model.login.VerifyEmailFinishRequest;
import com.melletix.data.model.login.VerifyEmailStartRequest;
import com.melletix.data.model.login.VerifyEmailStartResponse;

import io.reactivex.Maybe;

import java.util.Calendar;
import java.util.Date;

import app.login2.LoginRepository;
import app.login.verification.PhoneVerificationRepository;
import app.preferences.AppPreferences;
import app.preferences.UserPreferences;

public class AuthManager {
    /**
     * Null means unknown, so getPasscodeScreenState asks the server. setPasscodeScreenPending
     * fills it and clearCache resets it to null.
     */
    private static Boolean passcodeScreenPending;
    /**
     * Expiry in epoch milliseconds. It stays null until getPasscodeExpiry loads it from
     * preferences or setPasscodeTimeout sets it.
     */
    private static Long cachedPasscodeExpiry;
    /**
     * Static memory copies, shared by all instances. An empty string means not loaded, so the
     * matching getter reads preferences again on each call until the value is non-empty.
     */
    private static String cachedAccountId = "";
    private static String cachedUsername = "";
    private static String cachedRefreshToken = "";
    private static String cachedAuthToken = "";
    private final PhoneVerificationRepository identityRepository;
    private final LoginRepository authApi;
    /**
     * Only some methods use this injected instance; the rest call UserPreferences.Companion.get()
     * directly. A different instance passed to the constructor therefore affects only the methods
     * that go through this field.
     */
    private final UserPreferences preferences;

    public AuthManager(PhoneVerificationRepository identityRepository, LoginRepository authApi, UserPreferences settingsStore) {
        this.identityRepository = identityRepository;
        this.authApi = authApi;
        this.preferences = settingsStore;
    }

    public static AuthManager create() {
        PhoneVerificationRepository identityRepository = PhoneVerificationRepository.Factory.create();
        LoginRepository authApi = LoginRepository.Companion.create();
        UserPreferences settingsStore = UserPreferences.Companion.get();
        return new AuthManager(identityRepository, authApi, settingsStore);
    }

    /**
     * Returns the id stored by setLastSessionId. requestAccountChallenge, getMaskedEmail,
     * startEmailVerification, finishEmailVerification and validatePasscode each send it, so it
     * must be set before those calls.
     */
    public String getCurrentUserId() {
        return UserPreferences.Companion.get().getAuthKeyId();
    }

    public Maybe<PhoneVerificationResponse> submitPhoneVerification(PhoneVerification data, String token) {
        return this.identityRepository.submitIpqsVerification(data, token);
    }

    /**
     * Writes to AppPreferences, not UserPreferences; isLocked does not read this value, and
     * clearAppStateCache clears this store.
     */
    public void setAppLocked(Boolean locked) {
        AppPreferences.getInstance().setLocked(locked);
    }

    /**
     * Returns the flag that setAnalyticsOptIn writes.
     */
    public boolean isLocked() {
        return this.preferences.isAddContactsFirstTime();
    }

    public Maybe<WebViewResponse> getWebViewUrl(String webViewUrl, Boolean isPasscodeEnabled ) {
        return this.authApi.fetchWebView(webViewUrl, isPasscodeEnabled);
    }

    public Maybe<IdentifiedMessage> checkIdentifier(Identifier identifier) {
        return this.identityRepository.checkIdentifier(identifier);
    }

    public Maybe<EmptyResponse> checkEmailAvailable(String emailOrPhone) {
        // Goes through the same submitPasscode call that deletePasscode uses.
        return this.authApi.submitPasscode(emailOrPhone);
    }

    public Maybe<IdentifiedMessage> lookupIdentifier(Identifier identifier) {
        return this.identityRepository.verifyIdentifier(identifier);
    }

    public Maybe<ChallengeResponse> requestAccountChallenge() {
        // Builds the challenge from the stored key id, whereas requestChallenge builds it from an
        // email passed in.
        return this.authApi.resendChallenge(new ChallengeRequest(this.getCurrentUserId()));
    }

    public Maybe<IdentifiedMessage> verifyPhone(PhoneVerificationRequest data) {
        return this.identityRepository.requestPhoneVerification(data);
    }

    public Maybe<AuthKeyResponse> requestAuthKey(String deviceId) {
        return this.authApi.getAuthKey(new AuthKeyRequest(deviceId));
    }

    public Maybe<ChallengeResponse> requestChallenge(String email) {
        return this.authApi.requestChallenge(new ChallengeRequest(email));
    }

    public Maybe<AuthenticateResponse> authenticateChallenge(String sessionId, String signature, String deviceId) {
        SignedChallengeRequest data = new SignedChallengeRequest(sessionId, signature);
        // Same request shape as authenticateSigned, but sent through authenticate rather than
        // authenticateWithKey.
        return this.authApi.authenticate(data, deviceId);
    }

    public Maybe<AuthenticateResponse> authenticateSigned(String sessionId, String signature, String deviceId) {
        SignedChallengeRequest data = new SignedChallengeRequest(sessionId, signature);
        return this.authApi.authenticateWithKey(data, deviceId);
    }

    public Maybe<EmptyResponse> confirmDeletion() {
        // Delegates to revokeSessions on the login repository.
        return this.authApi.revokeSessions();
    }

    public Maybe<DeletableAccountResponse> getDeletableAccount() {
        // Delegates to deleteAccount on the login repository.
        return this.authApi.deleteAccount();
    }

    public Maybe<MaskedEmailResponse> getMaskedEmail() {
        return this.authApi.getMaskedEmail(this.getCurrentUserId());
    }

    public Maybe<VerifyEmailStartResponse> startEmailVerification(String email) {
        return this.authApi.startEmailVerification(new VerifyEmailStartRequest(this.getCurrentUserId(), email));
    }

    public Maybe<PasscodeSaltResponse> finishEmailVerification(String code, String email, String password) {
        return this.authApi.finishEmailVerification(new VerifyEmailFinishRequest(code, this.getCurrentUserId(), email, password));
    }

    public Maybe<PasscodeSaltResponse> setPasscode(String passcode, String salt) {
        // The salt travels as a separate argument, not inside the request body.
        return this.authApi.changePasscode(new SetPasscodeRequest(passcode), salt);
    }

    public Maybe<PasscodeSaltResponse> validatePasscode(String passcode) {
        return this.authApi.validatePasscode(passcode, new ValidatePasscodeRequest(this.getCurrentUserId()));
    }

    /**
     * Turns the passcode off on the server; the passcode authorises the call.
     */
    public Maybe<EmptyResponse> deletePasscode(String passcode) {
        return this.authApi.submitPasscode(passcode);
    }

    public Maybe<PasscodeEnabledResponse> getPasscodeEnabledStatus() {
        return this.authApi.isPasscodeEnabled();
    }

    public Maybe<LoginResponse> login(String phone, String password, String deviceToken) {
        // The referral code comes from the value setAccountEmail stores.
        LoginRequest data = new LoginRequest(phone, password, this.preferences.getReferralCode(), deviceToken);
        return this.authApi.login(data);
    }

    public Maybe<ShowPasscodeScreenResponse> getPasscodeScreenState() {
        // A cached flag answers without a network call. Example: after
        // setPasscodeScreenPending(false), this returns a Maybe of false until clearCache sets the
        // flag back to null.
        Boolean cachedState = passcodeScreenPending;
        if (cachedState != null) {
            return Maybe.just(new ShowPasscodeScreenResponse(cachedState));
        }
        return this.authApi.getPasscodeScreenState();
    }

    public Maybe<EmptyResponse> logout() {
        return this.authApi.logout();
    }

    public Maybe<EmptyResponse> resendEmailVerification(String email) {
        return this.authApi.resendEmailVerification(new ResendEmailVerificationRequest(email));
    }

    /**
     * Reads the pin-enabled flag, which setPinEnabled writes.
     */
    public static boolean isPinEnabled(Context context) {
        return UserPreferences.Companion.get().isPinEnabled();
    }

    /**
     * Reads the flag that setScaFingerprintEnabled writes.
     */
    public static boolean isScaFingerprintEnabled() {
        return UserPreferences.Companion.get().isScaFingerprintEnabled();
    }

    /**
     * Reflects setBiometricEnabled.
     */
    public static boolean isSetupComplete(Context context) {
        return UserPreferences.Companion.get().getFeedLastSelectedFriends();
    }

    public static boolean isPasscodeSet() {
        // Reads the flag that setDeviceTrusted writes.
        return UserPreferences.Companion.get().isFingerprintEnabled();
    }

    public int getRegistrationStep() {
        // Reads the count that setPasscodeAttempts writes.
        return this.preferences.getBiometricsActivation();
    }

    public static String getStoredRegistrationId(Context context) {
        // Reads the value that setCachedPhone writes.
        return UserPreferences.Companion.get().getEncryptedPin();
    }

    public static String getLastLoginEmail() {
        // Reads the value that setCachedEmail writes.
        return UserPreferences.Companion.get().getEncryptedPasscode();
    }

    public boolean differsFromStoredEmail(String email) {
        // Compares with the value that setRegistrationCode stores. The email must be non-null
        // because equals is called on it; if nothing is stored, the result is true.
        return !email.equals(this.preferences.getAddressbookVersion());
    }

    public boolean hasPendingPasscode() {
        // Same flag as hasScaSetup, written by setSecureMode.
        return UserPreferences.Companion.get().isPasscodeEnabled();
    }

    public static String getCachedAccountId() {
        // Lazy load from the value setCachedUserId writes; an empty result is re-read on the next
        // call.
        if (TextUtils.isEmpty(cachedAccountId)) {
            cachedAccountId = UserPreferences.Companion.get().getUserPhone();
        }
        return cachedAccountId;
    }

    public static String getCachedUsername() {
        // Lazy load from the value setCachedUsername writes.
        if (TextUtils.isEmpty(cachedUsername)) {
            cachedUsername = UserPreferences.Companion.get().getUserToken();
        }
        return cachedUsername;
    }

    public static String getCachedRefreshToken() {
        // Lazy load from the value setCachedDeviceId writes. id() and getCachedRefreshTokenValue
        // return the same value.
        if (TextUtils.isEmpty(cachedRefreshToken)) {
            cachedRefreshToken = UserPreferences.Companion.get().getUserId();
        }
        return cachedRefreshToken;
    }

    public String getCachedAuthToken() {
        // Lazy load from the value setCachedAuthToken writes. This instance method still reads and
        // writes the static field.
        if (TextUtils.isEmpty(cachedAuthToken)) {
            cachedAuthToken = UserPreferences.Companion.get().getCountryCode();
        }
        return cachedAuthToken;
    }

    public static Long getPasscodeExpiry() {
        // Null triggers a single read from preferences; later calls use the memory copy until
        // clearCache.
        if (cachedPasscodeExpiry == null) {
            cachedPasscodeExpiry = UserPreferences.Companion.get().getUserTokenExpirationDate();
        }
        return cachedPasscodeExpiry;
    }

    public String getAccessToken() {
        // Reads the value that setDeviceToken writes.
        return UserPreferences.Companion.get().getPasscodeSalt();
    }

    public String getCachedRefreshTokenValue() {
        return getCachedRefreshToken();
    }

    public boolean isAutoLoginSet() {
        // Same pin flag as the static isPinEnabled.
        return UserPreferences.Companion.get().isPinEnabled();
    }

    public RegistrationProcess getActiveRegistrationProcess() {
        RegistrationProcess regData = UserPreferences.Companion.get().getRegistrationProcess();
        if (regData != null) {
            // A saved registration expires 24 hours after it was started
            if (new Date().after(new Date(regData.getTimestamp() + 86400000))) {
                // Clearing here removes an expired process from preferences on its first read.
                clearRegistrationProcess();
                return null;
            }
            return regData;
        }
        return null;
    }

    public boolean isPhoneVerified() {
        // Reads the flag that setOnboardingShown writes.
        return UserPreferences.Companion.get().isIdvCompleted();
    }

    public boolean isPasscodeLockEnabled() {
        // Reads the flag that setRememberMe writes.
        return UserPreferences.Companion.get().isScaOnboardingCompleted();
    }

    public boolean isRemembered() {
        // Reads the flag that setTwoFactorEnabled writes.
        return UserPreferences.Companion.get().isProfileCompleted();
    }

    public void saveRegistrationProcess(String batchId, String status, boolean startedFlow) {
        // The timestamp is the current time, and getActiveRegistrationProcess measures its 24-hour
        // limit from it. The constructor takes status before batchId.
        UserPreferences.Companion.get().setRegistrationProcess(new RegistrationProcess(status, batchId, System.currentTimeMillis(), startedFlow));
    }

    public void setSecureMode(boolean value) {
        UserPreferences.Companion.get().setPasscodeEnabled(value);
    }

    public void setAnalyticsOptIn(boolean optIn) {
        // This is the flag isLocked returns.
        this.preferences.setAddContactsFirstTime(optIn);
    }

    public void setRegistrationCode(String code) {
        // Read by getRegistrationCode and differsFromStoredEmail, and removed by clearSession.
        this.preferences.setAddressbookVersion(code);
    }

    public void clearRegistrationProcess() {
        UserPreferences.Companion.get().removeRegistrationProcess();
    }

    public static void setPasscodeTimeout(int expiresInSeconds) {
        Calendar cal = Calendar.getInstance();
        // 13 is Calendar.SECOND
        cal.add(13, expiresInSeconds);
        // Example: 300 seconds gives now plus 300000 ms. A negative value gives a time already
        // past.
        cachedPasscodeExpiry = cal.getTimeInMillis();
        // Written to memory and to preferences together, so getPasscodeExpiry sees the value now
        // and after a restart.
        UserPreferences.Companion.get().setUserTokenExpirationDate(cachedPasscodeExpiry);
    }

    /**
     * The logged-in user's id: the login response's id, which setCachedDeviceId stores.
     */
    public String id() {
        return getCachedRefreshToken();
    }

    public static void setCachedUserId(Context context, String idValue) {
        // Write-through: the memory copy and the preference change together, so getCachedAccountId
        // returns the new value at once.
        cachedAccountId = idValue;
        UserPreferences.Companion.get().setUserPhone(idValue);
    }

    public static void setCachedUsername(String usernameValue) {
        // Updates the copy that getCachedUsername returns, along with its preference.
        cachedUsername = usernameValue;
        UserPreferences.Companion.get().setUserToken(usernameValue);
    }

    public static void setCachedDeviceId(Context context, String deviceIdValue) {
        // Updates the copy that getCachedRefreshToken, id() and getCachedRefreshTokenValue return.
        cachedRefreshToken = deviceIdValue;
        UserPreferences.Companion.get().setUserId(deviceIdValue);
    }

    public static void setCachedAuthToken(Context context, String tokenValue) {
        // Updates the copy that getCachedAuthToken returns.
        cachedAuthToken = tokenValue;
        UserPreferences.Companion.get().setCountryCode(tokenValue);
    }

    public static void setCachedPhone(Context context, String phoneValue) {
        UserPreferences.Companion.get().setEncryptedPin(phoneValue);
    }

    public static void setCachedEmail(String emailValue) {
        UserPreferences.Companion.get().setEncryptedPasscode(emailValue);
    }

    public static void setBiometricEnabled(Context context, boolean enabled) {
        UserPreferences.Companion.get().setFeedLastSelectedFriends(enabled);
    }

    public static void setDeviceTrusted(boolean trusted) {
        UserPreferences.Companion.get().setFingerprintEnabled(trusted);
    }

    public static void clearCache() {
        // Resets memory only; preferences stay, so each cached getter reloads the stored value on
        // its next call.
        cachedUsername = "";
        cachedPasscodeExpiry = null;
        cachedAccountId = "";
        cachedRefreshToken = "";
        cachedAuthToken = "";
        // With this null, the next getPasscodeScreenState goes back to the server.
        passcodeScreenPending = null;
    }

    public void clearAppStateCache() {
        // Clears AppPreferences, where setAppLocked writes, not UserPreferences.
        AppPreferences.getInstance().clear();
    }

    public void clearSession() {
        // Removes the value that setRegistrationCode stores and differsFromStoredEmail compares
        // against.
        this.preferences.removeAddressbookVersion();
    }

    public void setTwoFactorEnabled(boolean enabled) {
        UserPreferences.Companion.get().setProfileCompleted(enabled);
    }

    public void setRememberMe(boolean enabled) {
        UserPreferences.Companion.get().setScaOnboardingCompleted(enabled);
    }

    public void setOnboardingShown(boolean shown) {
        UserPreferences.Companion.get().setIdvCompleted(shown);
    }

    public static void setScaFingerprintEnabled(boolean enabled) {
        UserPreferences.Companion.get().setScaFingerprintEnabled(enabled);
    }

    public static void setPinEnabled(boolean enabled) {
        UserPreferences.Companion.get().setPinEnabled(enabled);
    }

    public void setPasscodeAttempts(int count) {
        // Read back by getRegistrationStep.
        this.preferences.setBiometricsActivation(count);
    }

    public int getRetryCount() {
        return this.preferences.getFeedEmptyState();
    }

    public void setRetryCount(int count) {
        this.preferences.setFeedEmptyState(count);
    }

    public String getRegistrationCode() {
        return this.preferences.getAddressbookVersion();
    }

    public void clearPasscode() {
        // Removes the value that setPushToken writes and getDeviceId reads.
        this.preferences.removeDeeplinkLaunchAfterLogin();
    }

    public static void setDeviceToken(String token) {
        UserPreferences.Companion.get().setPasscodeSalt(token);
    }

    public void setAccountEmail(String email) {
        // login sends this stored value as the referral code.
        this.preferences.setReferralCode(email);
    }

    public void setSessionKey(String sessionKey) {
        // Read back by getSessionId.
        UserPreferences.Companion.get().setFirebaseToken(sessionKey);
    }

    public String getSessionId() {
        return UserPreferences.Companion.get().getFirebaseToken();
    }

    public void setLastSessionId(String config) {
        // getCurrentUserId returns this, and several server requests carry it.
        UserPreferences.Companion.get().setAuthKeyId(config);
    }

    public void setPushToken(String token) {
        this.preferences.setDeeplinkLaunchAfterLogin(token);
    }

    public String getDeviceId() {
        return this.preferences.getDeeplinkLaunchAfterLogin();
    }

    public void setPasscodeScreenPending(boolean shouldShow) {
        // Once set, getPasscodeScreenState answers from memory until clearCache runs.
        passcodeScreenPending = shouldShow;
    }

    public boolean shouldSyncContacts() {
        // Defaults to true when the key has never been written.
        return this.preferences.getBooleanWithDefault("contacts.should_sync", true);
    }

    public void setShouldSyncContacts(boolean value) {
        this.preferences.putBoolean("contacts.should_sync", value);
    }

    /**
     * Reads the flag that setSecureMode writes once a passcode and its key are set up (cleared when SCA is turned off).
     */
    public boolean hasScaSetup() {
        return this.preferences.isPasscodeEnabled();
    }

    public String remindDialogChoice() {
        return this.preferences.getNotificationsDenialStatus();
    }

    public static boolean isFriendsFeedSelected(Context context) {
        return UserPreferences.Companion.get().getBoolean("feed.friends_selected");
    }

    public static void setFriendsFeedSelected(Context context, boolean selected) {
        UserPreferences.Companion.get().putBoolean("feed.friends_selected", selected);
    }
}
