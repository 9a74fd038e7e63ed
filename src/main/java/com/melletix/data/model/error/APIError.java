/*
 * Wraps an ErrorResponse in a Throwable so API failures can be passed along error paths. A null
 * response is replaced by a fixed offline response, so the final wrapped error is never null after
 * construction. Equality and hash code follow the wrapped response only.
 */
package com.melletix.data.model.error;

import com.melletix.data.model.generic.ErrorResponse;

import java.util.HashMap;

public class APIError extends Throwable {

    public static final String OFFLINE_ERROR = "We're offline, check back in a moment";
    public static final String GENERIC_ERROR = "Unhandled Error";

    private final ErrorResponse error;

    public APIError(ErrorResponse error) {
        if (error == null) {
            // The offline text fills both the message and the error fields, so getMessage returns
            // the offline text whichever field it reads.
            this.error = new ErrorResponse(OFFLINE_ERROR, OFFLINE_ERROR, -1, false, new HashMap<>(), "ENDPOINT_NOT_DEFINED");
        } else {
            this.error = error;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        APIError apiError = (APIError) o;

        return error != null ? error.equals(apiError.error) : apiError.error == null;
    }

    public ErrorResponse getError() {
        return error;
    }

    @Override
    public String getMessage() {
        // Falls back to the error field when the message is null or empty; for example, a message
        // of "" returns the error text instead.
        if (error.getMessage() != null && !error.getMessage().isEmpty()) {
            return error.getMessage();
        } else {
            return error.getError();
        }
    }

    @Override
    public int hashCode() {
        return error != null ? error.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "APIError{" +
                "error=" + error +
                '}';
    }
}
