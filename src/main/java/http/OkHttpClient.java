/*
 * Concrete client that fixes timeouts at 20 seconds and turns OkHttp responses into HttpResult
 * values. executePost sends a raw JSON string with AppId and Timestamp headers. Both it and the
 * inherited postJson route the response through parseResponse, which reads and decodes the body
 * with getStream and readStream, closes the response and maps any failure to buildError. Every
 * failure result has success false and data "http_network_response", with status 500 or the HTTP
 * code.
 */
package http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import common.AppConfig;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClient extends HttpClient{
    @Override
    public void applyDefaults(boolean isTestMode) {
        setTimeouts(20000, 20000);
    }

    public HttpResult executePost(String url,String requestBody){
        try {
            if (!this.configured) {
                this.applyDefaults(false);
            }

            // The okhttp3 class is named in full because OkHttpClient in this file means this
            // class.
            okhttp3.OkHttpClient.Builder client = createClient(url);
            if (client == null) {
                return buildError(null);
            } else {
                Request.Builder request = new Request.Builder();
                request.url(url);
                request.addHeader("Content-Type", "application/json");
                request.addHeader("AppId",String.valueOf(AppConfig.getAppId()));
                // Seconds since the epoch, from milliseconds divided by 1000.
                request.addHeader("Timestamp",String.valueOf(System.currentTimeMillis()/1000));

                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType,requestBody);
                request.post(body);

                Response response = client.build().newCall(request.build()).execute();

                return parseResponse(url,response,url);
            }
        }catch (Exception ex){
            Log.e("OKHttpNet","executePost error: "+ex.getMessage());
            return buildError(ex);
        }

    }

    @Override
    public HttpResult parseResponse(String url, Response response, String trace) {
        Log.i("OKHttpNet","aaaaaaaaaaaaaaaaaaa_explanOKHttpResponse: " + trace + ", response" + response.toString());
        HttpResult httpResult = new HttpResult();

        try {
            httpResult.statusCode = response.code();
            // With enableCache off, only the status code is checked: success is true for 200 and
            // data stays empty, with no body read.
            if(enableCache){
                httpResult.success = Boolean.FALSE;
                if (httpResult.statusCode != 200) {
                    httpResult.data = "http_network_response";
                    // For example, a 404 gives the message "Http Error Code is :404" and success
                    // false.
                    httpResult.message = "Http Error Code is :" + httpResult.statusCode;
                } else {
                    InputStream iStream = getStream(response);
                    if (iStream != null) {
                        httpResult.statusCode = 200;
                        httpResult.data = readStream(iStream, "UTF-8");
                        // readStream returns null on a read or charset failure, and the null check
                        // keeps stripBrTags from being called on it.
                        if (httpResult.data != null && stripBr) {
                            httpResult.data = stripBrTags(httpResult.data);
                        }

                        try {
                            iStream.close();
                        } catch (IOException ex) {
                        }

                        httpResult.success = Boolean.TRUE;
                    } else {
                        httpResult.success = Boolean.FALSE;
                        httpResult.data = "http_network_response";
                        httpResult.message = "Request Entity is empty!";
                    }
                }
            }else{
                if (httpResult.statusCode == 200) {
                    httpResult.statusCode = 200;
                    httpResult.success = Boolean.TRUE;
                } else {
                    httpResult.success = Boolean.FALSE;
                    httpResult.data = "http_network_response";
                }
            }
            return httpResult;
        } catch (Exception exLow) {
            return onException(exLow);
        } finally {
            // The response is closed on every path, including after onException.
            response.close();
        }
    }

    @Override
    public HttpResult buildError(Exception ex) {
        HttpResult result = new HttpResult();
        // Status is always 500 for these results; only message tells a timeout apart from a
        // null-exception failure and other errors.
        result.statusCode = 500;
        result.success = Boolean.FALSE;
        if(ex==null){
            result.data = "http_network_response";
            result.message = "unknow error";
        }else{
            result.message = ex.getMessage();
            // Exact class match: a subclass of SocketTimeoutException takes the other branch and
            // gets "unknow error" when its message is null.
            if (ex.getClass().equals(SocketTimeoutException.class)){
                result.data = "http_network_response";
                if (result.message == null) {
                    result.message = "timer out";
                }
            }else{
                result.data = "http_network_response";
                if (result.message == null) {
                    result.message = "unknow error";
                }
            }
        }
        return result;
    }

    /**
     * Hook for parseResponse failures that adds nothing to buildError, so overriding it changes
     * only the parse path.
     */
    public HttpResult onException(Exception exLow) {
        return buildError(exLow);
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and decodes it with charset, which
     * defaults to UTF-8 when null or empty. It does not close instream, so the caller must. Null
     * input, or any read or decoding error, gives null.
     */
    public static String readStream(InputStream instream, String charset) {
        if (instream == null) {
            return null;
        } else {
            ByteArrayOutputStream outstream = null;
            if (charset == null || charset.equals("")) {
                charset = "UTF-8";
            }

            String result;
            try {
                outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int len;
                while (-1 != (len = instream.read(buffer))) {
                    outstream.write(buffer, 0, len);
                }

                result = new String(outstream.toByteArray(), charset);
                return result;
            } catch (Exception ee) {
                result = null;
            } finally {
                if (outstream != null) {
                    try {
                        outstream.close();
                    } catch (Exception ex) {
                    }
                }

            }

            return result;
        }
    }
}
