/*
 * Base for JSON POST clients on OkHttp. postJson applies default timeouts on first use unless
 * setTimeouts ran, checks the url, posts the ParamMap's JSON to url plus uri, and passes the
 * response to the subclass's parseResponse. Any failure becomes the subclass's buildError result,
 * and both are cast to HttpResult. getStream and stripBrTags help subclasses decode and tidy the
 * body. The okhttp3 import shadows this package's own OkHttpClient, so the name here means
 * OkHttp's class.
 */
package http;

import android.os.Build;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpClient {
    /**
     * In the shown subclass, enableCache chooses whether parseResponse reads the body at all, and
     * stripBr whether stripBrTags runs on it.
     */
    public boolean enableCache = true;
    public boolean stripBr = true;
    static final HostnameVerifier ALLOW_ALL_HOSTS = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    int readTimeout;
    int connectTimeout;
    ParamMap params;
    String sessionBoundary;
    String lineEnd;
    /**
     * False until setTimeouts runs; request methods call applyDefaults while it is false, so with
     * the shown subclass a first request uses 20000 ms, not the 15000 ms set here.
     */
    boolean configured;

    public HttpClient() {
        this.configured = false;
        this.readTimeout = 15000;
        this.connectTimeout = 15000;
        this.params = null;
        this.sessionBoundary = "";
        this.lineEnd = "\r\n";
    }

    private static void disableKeepAliveOldSdk() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed; a parse failure is ignored and
            // keep-alive is left as it is.
            if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception ex) {
        }

    }

    public static InputStream getStream(Response response) {
        try {
            String contentEncoding = response.headers().get("content-encoding");

            // The header must equal gzip or deflate exactly; a value such as "gzip, br" or "GZIP"
            // returns the raw bytes undecoded.
            if (contentEncoding != null && "gzip".equals(contentEncoding)) {
                // 如果请求GZIP压缩
                return new GZIPInputStream(response.body().byteStream());
            }

            if (contentEncoding != null && "deflate".equals(contentEncoding)) {
                return new InflaterInputStream(response.body().byteStream());
            }
            return response.body().byteStream();
        } catch (Exception ex) {
            // The shown parseResponse treats this null as an empty entity.
            return null;
        }
    }

    public abstract BaseResult parseResponse(String url, Response response,String trace);

    public abstract void applyDefaults(boolean isTestMode);

    public void setTimeouts(int readTimeoutMillis, int connectTimeoutMillis) {
        this.readTimeout = readTimeoutMillis;
        this.connectTimeout = connectTimeoutMillis;
        this.configured = true;
    }

    public HttpResult postJson(String url,String uri,ParamMap args){
        HttpResult result;
        try {
            this.params = args;
            this.sessionBoundary = "------" + (new Date()).getTime();
            if (!this.configured) {
                this.applyDefaults(false);
            }

            // Only url is checked for form, while url plus uri is what the request targets.
            OkHttpClient.Builder client = createClient(url);
            if (client == null) {
                result = (HttpResult) buildError(null);
            } else {
                Request.Builder request = new Request.Builder();
                disableKeepAliveOldSdk();
                request.url(url+uri);
                request.addHeader("Content-Type", "application/json");
                // The body carries no media type, so the header added above is what announces
                // JSON. toJson removes the key entry, so args.sign must run before this for key to
                // be in the signature.
                RequestBody requestBody = RequestBody.create((MediaType)null,args.toJson());
                request.post(requestBody);
                Response response = client.build().newCall(request.build()).execute();
                if (response == null) {
                    result = (HttpResult) buildError(null);
                } else {
                    result = (HttpResult) parseResponse(url,response,url+uri);
                }
            }
            return result;
        } catch (Exception ex) {
            return (HttpResult) buildError(ex);
        }
    }

    public abstract BaseResult buildError(Exception ex);

    /**
     * Removes <br/>, <br /> and line breaks, wherever they stand.
     */
    public String stripBrTags(String httpResult) {
        if (httpResult.indexOf("<br/>") >= 0) {
            httpResult = httpResult.replaceAll("<br/>", "");
        }

        if (httpResult.indexOf("<br />") >= 0) {
            httpResult = httpResult.replaceAll("<br />", "");
        }

        // Line breaks go after the tag passes; \r\n is removed before \n, so "a\r\nb\rc" becomes
        // "ab\rc" with the lone \r kept.
        httpResult = httpResult.replace("\r\n", "");
        httpResult = httpResult.replace("\n", "");
        return httpResult;
    }

    OkHttpClient.Builder createClient(String url) {
        try {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client = client
                    .readTimeout(this.readTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(this.connectTimeout, TimeUnit.MILLISECONDS);

            // a malformed URL yields no client
            new URL(url);

            return client;
        }catch (Exception ex){
            return null;
        }

    }
}
