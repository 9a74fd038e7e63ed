/*
 * Persists licence-check state in a named preference group. The last server response text is kept
 * under its own key, and a check time and a flag are written together from a LicenceInfo.
 */
package licensing;

import android.content.Context;

final class PreferencesStore extends PreferencesBase {
    PreferencesStore(Context context) {
        super("com.microblink.blinkcard.baltazar.preferences", context);
    }

    public final void saveLastServerResponse(String response) {
        putString("com.microblink.blinkcard.baltazar.preferences.lastServerResponse", response);
    }

    public final Boolean getFlag() {
        return getBoolean();
    }

    public final long getLastCheckTime() {
        return getLong();
    }

    public final String getLastServerResponse() {
        return getString("com.microblink.blinkcard.baltazar.preferences.lastServerResponse");
    }

    /**
     * Both values are written in one call, so the stored time and flag always come from the same
     * LicenceInfo.
     */
    public final void saveLicenceInfo(com.microblink.blinkcard.licence.LicenceInfo licenceInfo) {
        putLong(licenceInfo.checkTime);
        putBoolean(licenceInfo.flag);
    }
}
