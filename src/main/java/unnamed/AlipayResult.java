/*
 * Parses the three values once, in the constructor; a key that is missing becomes "".
 */
package unnamed;

/**
 * 支付宝支付结果：resultStatus={..};memo={..};result={..}
 */
public final class AlipayResult {

    public String resultStatus;
    public String memo;
    public String result;

    public AlipayResult(String raw) {
        resultStatus = valueOf(raw, "resultStatus");
        memo = valueOf(raw, "memo");
        result = valueOf(raw, "result");
    }

    /**
     * A value runs from just after "key={" to the next "};", or to the final '}' when no "};"
     * follows. Example: with resultStatus={a};memo={};result={b}, memo ends where it starts and
     * gives "", and result gives "b".
     */
    private static String valueOf(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
    }
}
