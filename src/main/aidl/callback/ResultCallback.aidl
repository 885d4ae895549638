package callback;

import android.os.Bundle;

/** The binder that a parceled CallbackReceiver sends its results over. */
oneway interface ResultCallback {
    void send(int resultCode, in Bundle resultData);
}
