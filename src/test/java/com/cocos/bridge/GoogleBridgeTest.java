/*
 * Runs the login bridge on the started app and reads what it sends to the script engine. On
 * success the script carries an ID token whose JSON payload must name the app's server client id
 * as its audience and hold a 16-character alphanumeric nonce. With the credential provider service
 * removed, the error callback is sent instead.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.util.Base64;

import com.cocos.game.AppTest;
import com.cocos.game.R;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class GoogleBridgeTest extends AppTest {

    @Test
    public void loginAnswersTheIdTokenForThisServerAndNonce() throws Exception {
        GoogleBridge.Login();
        idle();
        String prefix = "window.NativeAPI.callNative('platform_google_login_suc', '";
        assertTrue(lastScript(), lastScript().startsWith(prefix));
        // Cutting the prefix and the last two characters, the closing quote and parenthesis,
        // leaves the bare token. Its second dot-separated part is URL-safe Base64 JSON.
        String token = lastScript().substring(prefix.length(), lastScript().length() - 2);
        JSONObject payload = new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals(activity.getString(R.string.server_client_id), payload.getString("aud"));
        assertTrue(payload.getString("nonce").matches("[A-Za-z0-9]{16}"));
    }

    @Test
    public void loginWithoutAProviderReportsTheError() throws Exception {
        shadowOf(activity.getPackageManager()).removeService(new ComponentName(activity, "signin.StandInCredentialProvider$Holder"));
        GoogleBridge.Login();
        idle();
        assertTrue(lastScript(), lastScript().startsWith("window.NativeAPI.callNative('platform_google_login_err', 'getCredentialAsync no provider"));
    }
}
