/*
 * Carries a result callback across processes as a Parcelable. The creating side builds it with a
 * Handler and overrides onResult. Writing it to a Parcel lazily creates a ReceiverStub and writes
 * that binder. The reading side gets a copy whose sendResult forwards each result through the
 * binder, and the stub in the creating process then runs onResult on the handler's thread, or
 * directly when there is no handler. Locally, sendResult skips the binder and dispatches the same
 * way.
 */
package callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class CallbackReceiver implements Parcelable {
   /**
    * True only for the locally built instance; in sendResult it selects direct dispatch instead of
    * the binder path.
    */
   final boolean async;
   final Handler handler;
   ResultCallback callback;

   public static final Creator<CallbackReceiver> CREATOR = new Creator<CallbackReceiver>() {
      public CallbackReceiver createFromParcel(Parcel in) {
         return new CallbackReceiver(in);
      }

      public CallbackReceiver[] newArray(int size) {
         return new CallbackReceiver[size];
      }
   };

   /**
    * A locally built receiver: results reach onResult on the handler's thread, or on the calling
    * thread without a handler.
    */
   public CallbackReceiver(Handler handler) {
      async = true;
      this.handler = handler;
   }

   CallbackReceiver(Parcel in) {
      handler = null;
      async = false;
      // Unparceled copies keep no handler; they only hold the proxy to the creating side's stub.
      callback = ResultCallback.Stub.asInterface(in.readStrongBinder());
   }

   protected void onResult(int resultCode, Bundle resultData) {}

   public void sendResult(int resultCode, Bundle resultData) {
      if (async) {
         if (handler != null) {
            handler.post(new ResultTask(resultCode, resultData));
            return;
         }

         onResult(resultCode, resultData);
      } else {
         if (callback != null) {
            // A RemoteException drops the result without any notice to the caller.
            try {
               callback.send(resultCode, resultData);
            } catch (RemoteException ex) {
            }
         }

      }
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel out, int flags) {
      // Locking makes concurrent writes share one stub. An unparceled copy already has a callback,
      // so writing it again forwards the original binder rather than a new stub.
      synchronized(this) {
         if (callback == null) {
            callback = new CallbackReceiver.ReceiverStub();
         }

         out.writeStrongBinder(callback.asBinder());
      }
   }

   class ReceiverStub extends ResultCallback.Stub {
      ReceiverStub() {
      }

      public void send(int resultCode, Bundle resultData) {
         if (handler != null) {
            handler.post(new ResultTask(resultCode, resultData));
         } else {
            onResult(resultCode, resultData);
         }

      }
   }

   class ResultTask implements Runnable {
      final int resultCode;
      final Bundle resultData;

      ResultTask(int resultCode, Bundle resultData) {
         this.resultCode = resultCode;
         this.resultData = resultData;
      }

      public void run() {
         onResult(resultCode, resultData);
      }
   }
}
