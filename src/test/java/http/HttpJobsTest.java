package http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cocos.bridge.NativeBridge;
import com.cocos.game.AppTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class HttpJobsTest extends AppTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static MockResponse encoded(String encoding, byte[] body) {
        return new MockResponse().setHeader("Content-Encoding", encoding).setBody(new Buffer().write(body));
    }

    @Test
    public void executePostSendsHeadersAndParsesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("<br/>line one\r\nline two<br />\n"));
        HttpResult result = new OkHttpClient().executePost(server.url("/api").toString(), "{\"q\":1}");
        assertTrue(result.success);
        assertEquals(200, result.statusCode);
        assertEquals("line oneline two", result.data);
        RecordedRequest request = server.takeRequest();
        assertEquals("{\"q\":1}", request.getBody().readUtf8());
        assertEquals("app-id-placeholder", request.getHeader("AppId"));
        assertTrue(Math.abs(Long.parseLong(request.getHeader("Timestamp")) - System.currentTimeMillis() / 1000) < 60);

        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write("zipped".getBytes(StandardCharsets.UTF_8));
        }
        server.enqueue(encoded("gzip", gzip.toByteArray()));
        assertEquals("zipped", new OkHttpClient().executePost(server.url("/").toString(), "{}").data);
        ByteArrayOutputStream deflate = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflate)) {
            out.write("deflated".getBytes(StandardCharsets.UTF_8));
        }
        server.enqueue(encoded("deflate", deflate.toByteArray()));
        assertEquals("deflated", new OkHttpClient().executePost(server.url("/").toString(), "{}").data);
    }

    @Test
    public void executePostErrors() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        HttpResult notFound = new OkHttpClient().executePost(server.url("/").toString(), "{}");
        assertFalse(notFound.success);
        assertEquals(404, notFound.statusCode);
        assertEquals("Http Error Code is :404", notFound.message);

        HttpResult malformed = new OkHttpClient().executePost("not a url", "{}");
        assertEquals(500, malformed.statusCode);
        assertEquals("unknow error", malformed.message);

        String refusedUrl = server.url("/").toString();
        server.shutdown();
        HttpResult refused = new OkHttpClient().executePost(refusedUrl, "{}");
        assertFalse(refused.success);
        assertEquals(500, refused.statusCode);
        assertEquals("http_network_response", refused.data);
    }

    @Test
    public void parseResponseClosesTheBodyItDoesNotRead() {
        assertParseClosesTheBody(new OkHttpClient(), 500);
        OkHttpClient bodyOff = new OkHttpClient();
        bodyOff.enableCache = false;
        assertParseClosesTheBody(bodyOff, 200);
    }

    private static void assertParseClosesTheBody(OkHttpClient client, int code) {
        boolean[] closed = {false};
        BufferedSource source = Okio.buffer(new ForwardingSource(new Buffer().writeUtf8("body")) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
            }
        });
        Response response = new Response.Builder().request(new Request.Builder().url("http://a.example/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(ResponseBody.create(null, 4, source)).build();
        client.parseResponse("u", response, "u");
        assertTrue(closed[0]);
    }

    @Test
    public void postJsonSendsTheSignedParams() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        ParamMap params = new ParamMap();
        params.add("b", 2);
        params.add("key", "K");
        params.add("a", 1);
        params.sign();
        HttpResult result = new OkHttpClient().postJson(server.url("/").toString(), "v1/order", params);
        assertEquals("{\"ok\":true}", result.data);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/order", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(1, body.getInt("a"));
        assertEquals(2, body.getInt("b"));
        assertFalse(body.has("key"));
        assertEquals("C7EFB4F7081DD01DFDED8C0BC70620A3E5D9F302570CF2C97994921097E5A082", body.getString("sign"));
    }

    @Test
    public void uploadFileReportsTheImageUrlElseNothing() throws Exception {
        File image = new File(activity.getCacheDir(), "face.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String url = server.url("/upload").toString();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"result\":{\"img\":\"http://img.example/face.jpg\"}}"));
        NativeBridge.uploadFile(url, "app1", "u7", image.getPath());
        assertEquals("window.NativeAPI.callNative('platform_upload_img','http://img.example/face.jpg')", lastScript());
        String form = server.takeRequest().getBody().readUtf8();
        for (String part : new String[]{"name=\"appId\"\r\nContent-Length: 4\r\n\r\napp1", "name=\"uid\"", "u7",
                "name=\"type\"", "img", "name=\"file\"; filename=\"face.jpg\"", "\u0001\u0002\u0003"}) {
            assertTrue(part, form.contains(part));
        }

        String nothing = "window.NativeAPI.callNative('platform_upload_img','')";
        server.enqueue(new MockResponse().setBody("{\"code\":400,\"msg\":\"no file\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        for (String path : new String[]{image.getPath(), image.getPath(), "/no/such/file.jpg"}) {
            scripts().clear();
            NativeBridge.uploadFile(url, "app1", "u7", path);
            assertEquals(nothing, lastScript());
        }
    }

    @Test
    public void downloadApkHandsItToTheInstaller() throws Exception {
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        NativeBridge.downloadApk(server.url("/files/game-2.apk").toString());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.cocos.game.fileprovider/downloads/game-2.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals("APK-BYTES".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(activity.getExternalFilesDir(null), "game-2.apk").toPath()));

        server.enqueue(new MockResponse().setResponseCode(404));
        NativeBridge.downloadApk(server.url("/files/missing.apk").toString());
        await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
