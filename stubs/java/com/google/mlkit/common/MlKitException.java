// Stand-in for ML Kit's exception type (com.google.mlkit:common), which Maven Central does not
// serve. Written from this app's calls: a message and a numeric error code.
package com.google.mlkit.common;

public class MlKitException extends Exception {

    /** The code the stand-ins in this folder report: the engine is not available on this host. */
    public static final int UNAVAILABLE = 14;

    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public MlKitException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
