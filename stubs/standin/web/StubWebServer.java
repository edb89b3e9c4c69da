// Stand-in for the app's three web servers (www.update.example, www.adconfig.example,
// updates.example): not the real servers; a small static file server on 127.0.0.1 that serves
// the files under one root folder by request path, over http and https, and can act as the JVM's
// proxy so requests for those fixed hosts arrive here. Its https certificate (for updates.example)
// is the key store named by the JVM's javax.net.ssl.trustStore, which the build makes with keytool.
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubWebServer {
    private final HttpServer server;
    private final HttpsServer tls;
    /** The proxy's side for https: answers CONNECT and relays the tunnel to the https server. */
    private final ServerSocket tunnel;
    private final Path root;

    private StubWebServer(HttpServer server, HttpsServer tls, ServerSocket tunnel, Path root) {
        this.server = server;
        this.tls = tls;
        this.tunnel = tunnel;
        this.root = root;
    }

    public static StubWebServer start(File root) throws IOException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        HttpServer server = HttpServer.create(loopback, 0);
        HttpsServer tls = HttpsServer.create(loopback, 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        StubWebServer web = new StubWebServer(server, tls, tunnel, root.toPath().toRealPath());
        server.createContext("/", web::handle);
        tls.createContext("/", web::handle);
        server.start();
        tls.start();
        daemon(web::acceptTunnels);
        return web;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try { tunnel.close(); } catch (IOException ignored) { }
    }

    /** Routes the http and https requests of HttpURLConnection and OkHttp 3 in this JVM to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static SSLContext sslContext() throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "stub-web-tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT request to its blank line, answers 200, then relays both ways. */
    private void connect(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int matched = 0, b; matched < 4 && (b = in.read()) >= 0; ) {
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> relay(client, target));
            relay(target, client);
        } catch (IOException ignored) {
            // the tunnel ends with either side
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side has closed
        }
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
