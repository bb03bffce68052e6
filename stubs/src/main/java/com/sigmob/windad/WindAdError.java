package com.sigmob.windad;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class WindAdError {
    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindAdError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
