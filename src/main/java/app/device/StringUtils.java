/*
 * Small string helpers: a null-or-empty test, random alphanumeric tokens from SecureRandom, and
 * number parsing that falls back to a default.
 */
package app.device;

import java.security.SecureRandom;

public class StringUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from 62 letters and digits; length 0 gives "", and
            // a negative length makes the StringBuilder constructor throw.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static int toInt(String value, int fallback) {
        try {
            // Null input, text that isn't a number, and values beyond int range all land in the
            // catch; for example " 42 " gives 42 and "4.2" gives the fallback.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static double toDouble(String value, double fallback) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
