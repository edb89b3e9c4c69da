// Stand-in for the app's three web servers (www.update.example, www.adconfig.example,
// updates.example): not the real servers; a small static file server on 127.0.0.1 that serves
// the files under one root folder by request path, and can act as the JVM's HTTP proxy so
// requests for those fixed hosts arrive here.
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StubWebServer {
    private final HttpServer server;
    private final Path root;

    private StubWebServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    public static StubWebServer start(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubWebServer web = new StubWebServer(server, root.toPath().toRealPath());
        server.createContext("/", web::handle);
        server.start();
        return web;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Routes plain-http requests of HttpURLConnection and OkHttp 3 in this JVM to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Path file = resolve(ex.getRequestURI().getPath());
            int status = !"GET".equals(ex.getRequestMethod()) ? 405 : file == null ? 404 : 200;
            byte[] body = status == 200 ? Files.readAllBytes(file)
                    : (status + " " + (status == 404 ? "Not Found" : "Method Not Allowed")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", status == 200 ? contentType(file) : "text/plain");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    /** The regular file under the root for a request path, or null (missing, directory, outside). */
    private Path resolve(String path) throws IOException {
        if (path == null || !path.startsWith("/") || path.contains("\\")) return null;
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return null;
        return file.toRealPath().startsWith(root) ? file : null;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".txt")) return "text/plain";
        if (name.endsWith(".xml")) return "text/xml";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        StubWebServer web = start(new File(args.length > 0 ? args[0] : "stubs/server"));
        System.out.println("StubWebServer serving " + web.root + " on http://127.0.0.1:" + web.port() + "/");
    }
}
