/*
 * Handles Google sign-in through Credential Manager and Firebase topic subscriptions for the game.
 * Login builds a Google ID request with a nonce and the server client ID from resources, then runs
 * it asynchronously. It reports the outcome to the script layer as a callNative call:
 * platform_google_login_suc with the ID token, or platform_google_login_err with a message. Values
 * placed in the generated script pass through escapeJs first so they stay inside the single-quoted
 * literal.
 */
package com.cocos.bridge;

import android.content.pm.PackageManager;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.cocos.service.SDKWrapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Executor;

import org.json.JSONException;

import com.cocos.game.R;

import app.device.StringDecoder;
import app.device.StringUtils;

public class GoogleBridge {

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        // Capacity leaves 16 characters of slack for escapes; longer output simply grows the
        // builder.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void subscribeToTopic(String topic) {
        try {
            // The completion listener does nothing and exceptions are swallowed, so callers get no
            // sign of whether the subscription succeeded.
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void unsubscribeFromTopic(String topic) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        } catch (Exception e) {
        }
    }


    public static void Login() throws PackageManager.NameNotFoundException, JSONException {
        // A new nonce is derived from 16 random characters on every call and bound into the ID
        // token request.
        String nonce = StringDecoder.decodeFormatted(StringUtils.randomString(16));
        // Disabling the authorized-accounts filter offers every Google account on the device, not
        // only ones that signed in before.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(SDKWrapper.shared().getActivity().getResources().getString(R.string.server_client_id))
                .setNonce(nonce)
                .build();
        GetCredentialRequest getCredentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        CredentialManager credentialManager = CredentialManager.create(SDKWrapper.shared().getActivity());
        // Runs callbacks directly on whichever thread Credential Manager delivers them on. Results
        // reach the script only through jsBridge, which posts to the game thread.
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        credentialManager.getCredentialAsync(SDKWrapper.shared().getActivity(), getCredentialRequest, null, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse result) {
                handleLoginResponse(result);
            }

            public void handleLoginResponse(GetCredentialResponse result) {
                if (result != null) {
                    Credential credential = result.getCredential();
                    if (credential != null) {
                        // Any other credential type, a null result or a null credential falls
                        // through to the generic error message below.
                        if (credential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                            if (googleIdTokenCredential != null) {
                                String idToken = googleIdTokenCredential.getIdToken();
                                String json = String.format("window.NativeAPI.callNative('%s', '%s')", "platform_google_login_suc", escapeJs(idToken));
                                NativeBridge.jsBridge(json);
                                return;
                            }
                        }
                    }
                }
                String json = String.format("window.NativeAPI.callNative('%s', '%s')", "platform_google_login_err", "Get User Data Error");
                NativeBridge.jsBridge(json);
            }

            @Override
            public void onError(GetCredentialException e) {
                handleLoginError(e);
            }

            public void handleLoginError(GetCredentialException e) {
                // getMessage may be null, which escapeJs sends as the text "null".
                String json = String.format("window.NativeAPI.callNative('%s', '%s')", "platform_google_login_err", escapeJs(e.getMessage()));
                NativeBridge.jsBridge(json);
            }
        });
    }


}
