// Stand-in for Google sign-in, which is not rebuilt here: a credential provider that
// androidx.credentials finds through the manifest, as it does on devices before Android 14. For a
// Google ID request it signs in one stand-in account and answers an unsigned ID token (a JWT
// with "alg":"none") made from the request; every other request is unsupported.
package signin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.ClearCredentialUnsupportedException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class StandInCredentialProvider implements CredentialProvider {
    public static final String ACCOUNT_ID = "standin.player@example.com";

    /** The manifest's service that names this provider; it is never started. */
    public static class Holder extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public StandInCredentialProvider(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        // Signs in at once at the first Google ID option, with no account to pick, whatever
        // filters that option sets.
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetGoogleIdOption) {
                try {
                    GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                            .setId(ACCOUNT_ID)
                            .setIdToken(idToken((GetGoogleIdOption) option))
                            .build();
                    executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                } catch (JSONException e) {
                    executor.execute(() -> callback.onError(new GetCredentialUnsupportedException(e.getMessage())));
                }
                return;
            }
        }
        executor.execute(() -> callback.onError(new GetCredentialUnsupportedException("only Google ID requests are answered")));
    }

    private static String idToken(GetGoogleIdOption option) throws JSONException {
        JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
        JSONObject payload = new JSONObject()
                .put("aud", option.getServerClientId())
                .put("sub", ACCOUNT_ID)
                .put("email", ACCOUNT_ID)
                .put("nonce", option.getNonce())
                .put("iat", System.currentTimeMillis() / 1000);
        // The signature part stays empty, where Google's own ID tokens are signed JWTs.
        return encode(header) + "." + encode(payload) + ".";
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("creating credentials is not stood in")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor,
                                  CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onError(new ClearCredentialUnsupportedException("clearing credentials is not stood in")));
    }
}
