/*
 * Static string helpers: read a stream into a UTF-8 string, URL-decode server messages, format the
 * current time, test for blank text, and log debug output behind a flag.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public final class CodeGenerator {

    /**
     * 读出整个流（UTF-8）
     */
    public static String convertStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Reads 1024-byte chunks until read returns -1, then closes the stream, so the caller must
        // not reuse it.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * 服务端消息可能经过URL编码（UTF-8），解码后显示
     */
    public static String decodeMessage(String msg) throws UnsupportedEncodingException {
        // Turns '+' into a space and %XX escapes into bytes; a malformed escape throws
        // IllegalArgumentException.
        return URLDecoder.decode(msg, "UTF-8");
    }

    public static String getFormattedTime(String pattern) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class; the
        // default locale and time zone apply.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static boolean isEmpty(String s) {
        // Whitespace counts as empty; for example, "  " returns true.
        return s == null || s.trim().length() == 0;
    }

    public static void logDebugInfo(boolean isDebug, String label, String value) {
        if (isDebug) {
            Log.d("CodeGenerator", label + ":" + value);
        }
    }
}
