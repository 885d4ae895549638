/*
 * Collects Android permissions on a fluent builder and asks the system only for those not yet
 * granted. Each outstanding request is parked in a static map under a fresh request code, so the
 * static result handler can find the builder again. The handler removes the entry when the answer
 * arrives.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.OnCloseListener;

/**
 * Asks for a set of permissions; the listener hears onClose(1, ...) when all are granted and
 * onClose(0, ...) otherwise. AppActivity hands the system's answer back through
 * {@link #onRequestPermissionsResult}.
 */
public class PermissionBuilder {
    /**
     * Shared by all builders and guarded by synchronizing on the map itself; nextRequestCode is
     * changed only inside that lock.
     */
    private static final Map<Integer, PermissionBuilder> pending = new HashMap<>();
    private static int nextRequestCode = 1000;

    private final Activity activity;
    /**
     * Adding a group twice keeps duplicates, so the system request then lists that permission
     * twice.
     */
    private final List<String> permissions = new ArrayList<>();
    private OnCloseListener listener;

    private PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    public PermissionBuilder notification() {
        permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        return this;
    }

    public PermissionBuilder phoneState() {
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        return this;
    }

    public PermissionBuilder storage() {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    public PermissionBuilder location() {
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        return this;
    }

    public PermissionBuilder listener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing, including an empty permission list, reports 1 at once without a system
        // dialog.
        if (missing.isEmpty()) {
            close(1);
            return;
        }
        int requestCode;
        synchronized (pending) {
            // Codes are unique within the process: the first request gets 1000, the next 1001.
            requestCode = nextRequestCode++;
            pending.put(requestCode, this);
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionBuilder builder;
        synchronized (pending) {
            builder = pending.remove(requestCode);
        }
        // Codes that this class did not hand out, or that were already answered, are ignored.
        if (builder == null) {
            return;
        }
        // An empty grantResults, which the system sends when the request is interrupted, counts as
        // denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        builder.close(granted ? 1 : 0);
    }

    private void close(int nextStep) {
        // Without a listener, the outcome is dropped.
        if (listener != null) {
            listener.onClose(nextStep, null, null, null);
        }
    }
}
