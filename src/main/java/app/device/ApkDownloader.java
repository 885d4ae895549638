/*
 * Fetches a file from a URL on a background thread with OkHttp and writes it into the app's
 * external files directory, named after the URL's last path segment. Back on the main thread, it
 * offers the file to the system installer through a FileProvider content URI. Any exception during
 * the download becomes a toast on the main thread rather than reaching the caller. The activity
 * given to the constructor is used for the target directory, the toast, the content URI and
 * starting the installer.
 */
package app.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an APK into the app's external files dir and hands it to the package installer.
 */
public class ApkDownloader {
    private final Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once; the network and disk work run on a new thread, and only install or the
     * toast run on the main thread through ThreadUtil.
     */
    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = save(url);
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Download failed", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private File save(String url) throws IOException {
        // The name is taken from the URL's last path segment, so two URLs that end in the same
        // name write to the same file.
        File apk = new File(activity.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx answer throws before the file is opened, so the download thread reports it
            // through the failure toast.
            if (!response.isSuccessful()) {
                throw new IOException("Http Error Code is :" + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return apk;
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared as package name plus ".fileprovider",
        // or getUriForFile throws; this runs on the main thread outside the download's try block.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
