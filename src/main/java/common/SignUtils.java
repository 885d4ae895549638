/*
 * Computes an HMAC-SHA256 over UTF-8 text and renders it as 64 upper-case hex characters; any
 * failure is rethrown as an unchecked exception.
 */
package common;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    /** HMAC-SHA256 of content keyed with key, as upper-case hex. */
    public static String sign(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                // %02X formats a Byte by its unsigned value, so -1 becomes "FF" and 10 becomes
                // "0A".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null key or content throws NullPointerException inside the try, and it is wrapped
            // here as well.
            throw new IllegalStateException(e);
        }
    }
}
