// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so the licence is always refused,
// as the real SDK refuses a key that is not valid for the app: nothing here makes it pass.
package com.microblink.blinkcard;

import android.content.Context;

import com.microblink.blinkcard.licence.exception.InvalidLicenceKeyException;

import java.io.IOException;
import java.io.InputStream;

public final class MicroblinkSDK {

    private static boolean showTrialLicenseWarning = true;

    private MicroblinkSDK() {
    }

    public static void setShowTrialLicenseWarning(boolean show) {
        showTrialLicenseWarning = show;
    }

    /** Always throws: a missing asset and any key alike are refused. */
    public static void setLicenseFile(String assetPath, Context context) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            if (in.read() < 0) {
                throw new InvalidLicenceKeyException("The licence file " + assetPath + " is empty");
            }
        } catch (IOException e) {
            throw new InvalidLicenceKeyException("The licence file " + assetPath + " cannot be read");
        }
        throw new InvalidLicenceKeyException("The licence key is not valid for " + context.getPackageName());
    }
}
