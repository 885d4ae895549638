/*
 * Sends a local file to a server as a multipart form with three text fields and returns the
 * response body as text. The call blocks, so it cannot run on the main thread.
 */
package app.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    /**
     * Posts the file with appId, uid and type as one multipart/form-data request and returns the
     * server's answer; a missing file or an answer other than 200 throws.
     */
    public static String uploadFile(String url, String appId, String uid, String filePath, String type) throws IOException {
        File file = new File(filePath);
        // isFile is false for directories as well as for missing paths, and both throw
        // FileNotFoundException before any request is sent.
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appId", appId)
                .addFormDataPart("uid", uid)
                .addFormDataPart("type", type)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only 200 passes; other success codes such as 201 or 204 also throw here.
            if (response.code() != 200) {
                throw new IOException("Http Error Code is :" + response.code());
            }
            return response.body().string();
        }
    }
}
