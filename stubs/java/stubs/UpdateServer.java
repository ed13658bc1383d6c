package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update servers named in the app (updates.example, firmware.example), which
 * cannot be had here: the JDK's HTTP server serves static files from a folder laid out as the
 * app's URLs, on 127.0.0.1:80. The test JVM resolves those host names to this machine through
 * stubs/hosts, so the app's URLs stay as written.
 */
public class UpdateServer implements AutoCloseable {
    /** The files that stubs/www holds: version.json for the app and for the D1 firmware. */
    public static final File WWW = new File("stubs/www");

    private final HttpServer server;
    private final File root;
    private final int chunkDelayMillis;
    /** Set to send files without a length (chunked), as a server may. */
    public volatile boolean chunked;

    /** Serves root; a positive chunkDelayMillis sends each 1 KB after that pause, as a slow line. */
    public UpdateServer(File root, int chunkDelayMillis) throws IOException {
        this.root = root;
        this.chunkDelayMillis = chunkDelayMillis;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public UpdateServer() throws IOException {
        this(WWW, 0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < body.length; i += 1024) {
                out.write(body, i, Math.min(1024, body.length - i));
                out.flush();
                if (chunkDelayMillis > 0) {
                    Thread.sleep(chunkDelayMillis);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
