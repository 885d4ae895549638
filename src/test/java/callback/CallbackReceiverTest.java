/*
 * Checks that a CallbackReceiver's results reach the receiver that was built, whether it is called
 * directly or through a copy rebuilt from a Parcel. Recorder logs each result as code, order id
 * and thread name, so one list shows both the order of delivery and the thread that ran it. With a
 * handler, the test idles that handler's looper before reading the list; with a null handler, the
 * results are expected to run at once on the calling thread.
 */
package callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackReceiverTest {

    static class Recorder extends CallbackReceiver {
        final List<String> heard = new ArrayList<>();

        Recorder(Handler handler) {
            super(handler);
        }

        @Override
        protected void onResult(int resultCode, Bundle resultData) {
            // The thread name in each entry lets the assertions tell which thread ran the
            // callback.
            heard.add(resultCode + " " + resultData.getString("order") + " on " + Thread.currentThread().getName());
        }
    }

    private static Bundle order(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("order", id);
        return bundle;
    }

    /**
     * Writes the receiver into a Parcel and reads a new one back, as when it crosses a process
     * boundary. Rewinding to position 0 makes the read start at the written data.
     */
    private static CallbackReceiver acrossParcel(CallbackReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CallbackReceiver other = CallbackReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return other;
    }

    @Test
    public void resultsReachTheOriginalOnItsHandlerThread() {
        HandlerThread thread = new HandlerThread("results");
        thread.start();
        Recorder original = new Recorder(new Handler(thread.getLooper()));
        acrossParcel(original).sendResult(1, order("A1"));
        original.sendResult(2, order("A2"));
        shadowOf(thread.getLooper()).idle();
        assertEquals("[1 A1 on results, 2 A2 on results]", original.heard.toString());
        thread.quit();
    }

    @Test
    public void withoutAHandlerResultsArriveOnTheCallingThread() {
        Recorder original = new Recorder(null);
        acrossParcel(original).sendResult(3, order("B1"));
        original.sendResult(4, order("B2"));
        String caller = Thread.currentThread().getName();
        assertEquals("[3 B1 on " + caller + ", 4 B2 on " + caller + "]", original.heard.toString());
    }
}
