// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so this is the refusal every licence
// call ends in.
package com.microblink.blinkcard.licence.exception;

public class InvalidLicenceKeyException extends RuntimeException {

    public InvalidLicenceKeyException(String message) {
        super(message);
    }
}
