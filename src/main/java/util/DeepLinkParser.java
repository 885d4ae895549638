/*
 * Turns parts of a deep link into app values: the host into a DepositAction by exact,
 * case-sensitive name, with other as the fallback, and the query string into Intent extras.
 */
package util;

import android.content.Intent;
import android.net.Uri;

public class DeepLinkParser {

    public static DepositAction parseAction(String host) {
        for (DepositAction action : DepositAction.values()) {
            if (action.name().equals(host)) {
                return action;
            }
        }
        return DepositAction.other;
    }

    /**
     * The link's query parameters as string extras, still percent-encoded; null without a query.
     */
    public static Intent toIntent(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }
        Intent intent = new Intent();
        // A pair without '=' becomes a key with ""; a repeated key keeps its last value, so
        // "a=1&a=2&b" gives a=2 and b="".
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                intent.putExtra(pair, "");
            } else {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }
}
