/*
 * Stand-in for the app's nutrition backend service, for tests and local runs. It listens on
 * 127.0.0.1, serves the JSON paths under "/1.1" (see Api), the pictures it hands out under /img/
 * (generated solid-colour PNGs) and /upload/ (pictures posted with a question), and plain HTML
 * pages under /page/. All state is in memory, made from a seed file at start.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class NutritionServer {
    static final String PREFIX = "/1.1";
    /** Last code "sent by text message" to each phone, across all servers in this JVM. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private NutritionServer(HttpServer http, Model.Seed seed) {
        this.http = http;
        this.api = new Api(seed, this::baseUrl);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server; port 0 picks a free one, seedPath null means stubs/server/seed.json. */
    public static NutritionServer start(int port, String seedPath) {
        try {
            String path = seedPath == null ? "stubs/server/seed.json" : seedPath;
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            Model.Seed seed = new Gson().fromJson(text, Model.Seed.class);
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            NutritionServer server = new NutritionServer(http, seed);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last four-digit code sent to that phone, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    static void sendSms(String phone, String code) {
        CODES.put(phone, code);
        System.out.println("SMS to " + phone + ": verification code " + code);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        NutritionServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("stub server at " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A parsed request: query, form or multipart text parameters, and multipart file parts. */
    static final class Req {
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(String method) {
            this.method = method;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    static final class Part {
        final String name, filename, type;
        final byte[] bytes;

        Part(String name, String filename, String type, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An answer: HTTP code, content type and body. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply html(int code, String title, String bodyHtml) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                    + "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>";
            return new Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Req req = read(ex);
            if (path.startsWith(PREFIX + "/")) {
                reply = api.call(req, path.substring(PREFIX.length()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                String name = path.substring(5, path.length() - 4);
                reply = name.matches("[A-Za-z0-9_-]+")
                        ? new Reply(200, "image/png", png(name)) : null;
            } else {
                reply = api.file(path);
            }
            if (reply == null) {
                reply = Reply.html(404, "Not found", "<p>" + esc(path) + "</p>");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.html(500, "Server error", "<p>" + esc(String.valueOf(e)) + "</p>");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod().toUpperCase());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1) != null ? m.group(1) : m.group(2), req);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
        }
        return req;
    }

    /** Parses "a=1&b=2" with %-escapes read as UTF-8; raw bytes above 127 are kept as UTF-8 bytes. */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else if (c < 0x100) {
                out.write(c);
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into text parameters and file parts. */
    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "(?:^|[;\\s])name"), filename = attr(head, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)").matcher(head);
            String type = ct.find() ? ct.group(1).trim() : "";
            if (filename != null) {
                req.files.add(new Part(name, filename, type, content));
            } else if (name != null) {
                Matcher cs = Pattern.compile("(?i)charset=([\\w-]+)").matcher(type);
                Charset charset = cs.find() && Charset.isSupported(cs.group(1))
                        ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8;
                req.params.put(name, new String(content, charset));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A solid-colour PNG whose colour follows from the name; banner pictures ("ad-") are wide. */
    static byte[] png(String name) {
        return PNGS.computeIfAbsent(name, n -> {
            boolean banner = n.startsWith("ad-");
            BufferedImage img = new BufferedImage(banner ? 320 : 64, banner ? 120 : 64,
                    BufferedImage.TYPE_INT_RGB);
            float hue = (n.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
