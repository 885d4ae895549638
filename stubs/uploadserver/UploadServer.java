// Replacement for the image upload server that NativeBridge.uploadFile posts to, which can't be
// had here. Bound to 127.0.0.1 on the given port: POST /upload stores the multipart "file" part
// and answers {"code":200,"result":{"img":"<URL>"}}, or {"code":400,"msg":...} without one;
// GET on that URL serves the stored file.
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class UploadServer {
    private static final String FILES = "/files/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Files.createTempDirectory("uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", exchange -> upload(exchange, dir, port));
        server.createContext(FILES, exchange -> serve(exchange, dir));
        server.start();
        System.out.println("upload server on http://127.0.0.1:" + port + "/upload, files in " + dir);
    }

    private static void upload(HttpExchange exchange, Path dir, int port) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        byte[] file = null;
        String name = null;
        if ("POST".equals(exchange.getRequestMethod()) && at >= 0) {
            // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String delimiter = "--" + contentType.substring(at + 9).replace("\"", "");
            for (String part : body.split(delimiter)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                int fileNameAt = headers.indexOf("filename=\"");
                String original = fileNameAt < 0 ? "" : headers.substring(fileNameAt + 10, headers.indexOf('"', fileNameAt + 10));
                int dot = original.lastIndexOf('.');
                name = UUID.randomUUID() + (dot < 0 ? "" : original.substring(dot));
                file = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        String answer;
        if (file == null) {
            answer = "{\"code\":400,\"msg\":\"no file part in the request\"}";
        } else {
            Files.write(dir.resolve(name), file);
            answer = "{\"code\":200,\"result\":{\"img\":\"http://127.0.0.1:" + port + FILES + name + "\"}}";
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(HttpExchange exchange, Path dir) throws IOException {
        Path file = dir.resolve(exchange.getRequestURI().getPath().substring(FILES.length())).normalize();
        if (!file.getParent().equals(dir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
