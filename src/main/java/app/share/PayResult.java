package app.share;

import java.util.Map;

/**
 * The result map of an Alipay pay or auth call: its status code, result text and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        // A missing key gives null, and getResultInfo then contains the text "null".
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /** The status code, e.g. 9000 for success, 6001 for cancelled. */
    public String getResultCode() {
        return resultStatus;
    }

    /**
     * This returns the same value as getResultCode.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result + " " + memo;
    }
}
