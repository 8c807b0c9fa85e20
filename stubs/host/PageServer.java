// Stand-in for the app's API server (apiHost): HTTPS on this machine with a certificate made at run time.
package host;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * PUT /page and PUT /page/CODE (Bearer token) keep pages and answer {code, editToken}; any other PUT is kept as an
 * upload; GET /go/N redirects to /go/N-1 until /go/0.
 */
public final class PageServer {
    private static SSLContext ssl;
    private static final SecureRandom RANDOM = new SecureRandom();
    public final String token;
    public final HttpsServer server;
    /** Pages by code: the last body put, with its editToken. */
    public final Map<String, JSONObject> pages = new ConcurrentHashMap<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    public record Upload(String path, Headers headers, byte[] body) {
    }

    public PageServer(String token) throws Exception {
        this(token, 443);
    }

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public PageServer(String token, int port) throws Exception {
        this.token = token;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes this JVM trust the server's certificate, as a device trusts an installed CA. */
    public static void trust() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl().getSocketFactory());
        SSLContext.setDefault(ssl());
    }

    private static synchronized SSLContext ssl() throws Exception {
        if (ssl == null) {
            File ks = new File(Files.createTempDirectory("pageserver").toFile(), "server.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "password")
                .redirectErrorStream(true).start();
            String log = new String(keytool.getInputStream().readAllBytes());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + log);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keys.load(in, "password".toCharArray());
            }
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("server", keys.getCertificate("server"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "password".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            ssl = context;
        }
        return ssl;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/go/")) {
                int n = Integer.parseInt(path.substring(4));
                if (n > 0) {
                    ex.getResponseHeaders().set("Location", "/go/" + (n - 1));
                    status = 302;
                }
                answer = "";
            } else if (!ex.getRequestMethod().equals("PUT")) {
                status = 405;
                answer = "method not allowed";
            } else if (!path.equals("/page") && !path.startsWith("/page/")) {
                uploads.add(new Upload(path, ex.getRequestHeaders(), body));
                answer = "{\"bytes\":" + body.length + "}";
            } else if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                answer = "unauthorized";
            } else {
                JSONObject page = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String code = path.length() > 6 ? path.substring(6) : random(4);
                JSONObject old = path.length() > 6 ? pages.get(code) : null;
                if (path.length() > 6 && old == null) {
                    status = 404;
                    answer = "no such page";
                } else if (old != null && !old.getString("editToken").equals(page.optString("editToken"))) {
                    status = 403;
                    answer = "wrong edit token";
                } else {
                    page.put("editToken", old != null ? old.getString("editToken") : random(16));
                    pages.put(code, page);
                    answer = new JSONObject().put("code", code).put("editToken", page.getString("editToken")).toString();
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = "bad request: " + e.getMessage();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
