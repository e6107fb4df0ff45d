// Stand-in for the school's server: HTTP on 127.0.0.1:80 and HTTPS on :443, routing by path whatever the host.
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Server {
    static final String IMG = "http://admin.campus.example/img/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, Function<Req, Object>> routes = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, String[]> smsCodes = new HashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static Map<String, Object> db;
    static File upload;
    static long ids = 90000;

    /** Thrown by a handler: answered as {"code":code,"msg":msg}. */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    record Html(String text) {}

    public static void main(String[] a) throws Exception {
        db = M(Json.parse(Files.readString(new File(a[0]).toPath())));
        resolveDates(db);
        upload = new File(a[1], "upload");
        upload.mkdirs();
        for (File f : Objects.requireNonNull(upload.listFiles())) f.delete(); // the state starts from the seed again
        Account.init();
        Info.init();
        Pictures.init();
        Mall.init();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(KeyStore.getInstance(new File(a[1], "server.jks"), "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50), https)) {
            s.createContext("/", Server::handle);
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        log("school server up on 127.0.0.1:80 and :443");
    }

    static void log(String s) { System.out.println(LocalDateTime.now().format(TIME) + " " + s); System.out.flush(); }

    /** Seed strings "@N..." are dates N days from today, e.g. "@-2 08:01:00". */
    @SuppressWarnings("unchecked")
    static Object resolveDates(Object o) {
        if (o instanceof Map<?, ?> m) ((Map<String, Object>) m).replaceAll((k, v) -> resolveDates(v));
        else if (o instanceof List<?> l) ((List<Object>) l).replaceAll(Server::resolveDates);
        else if (o instanceof String s && s.matches("@-?\\d+.*")) {
            String n = s.substring(1).split(" ")[0];
            return LocalDate.now().plusDays(Long.parseLong(n)) + s.substring(1 + n.length());
        }
        return o;
    }

    static void handle(HttpExchange x) {
        try (x) {
            String path = x.getRequestURI().getRawPath();
            Object out;
            Req r = null;
            try {
                r = new Req(x);
                Function<Req, Object> h = routes.get(path.replaceAll("/+", "/"));
                if (path.startsWith("/img/")) out = image(path.substring(5));
                else if (path.startsWith("/images/")) out = media(path.substring(path.lastIndexOf('/') + 1));
                else if (h == null) out = null;
                else synchronized (db) { out = h.apply(r); }
            } catch (Fail f) {
                out = env(f.code, f.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace(System.out);
                out = env("500", String.valueOf(e), null);
            }
            byte[] body;
            String type = "application/json;charset=UTF-8";
            if (out instanceof byte[] b) { body = b; type = path.endsWith(".png") ? "image/png" : "image/jpeg"; }
            else if (out instanceof Html h) { body = h.text().getBytes(StandardCharsets.UTF_8); type = "text/html;charset=UTF-8"; }
            else body = out == null ? new byte[0] : Json.write(out).getBytes(StandardCharsets.UTF_8);
            String shown = out instanceof Map<?, ?> m && m.containsKey("code") ? " -> " + m.get("code") : out == null ? " -> 404" : "";
            log(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + path + (r == null ? "" : " " + r.p.toString().replaceAll("=([^,}]{40})[^,}]+", "=$1...")) + shown);
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(out == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
        } catch (IOException e) {
            log("io: " + e);
        }
    }

    /** Chat media /images/<yyyyMM>/<name>: what the voice@ bot (stubs/server/bots) stored under that name. */
    static byte[] media(String name) throws IOException {
        File f = new File(upload.getParentFile(), "media/" + name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** An uploaded picture, else a plain placeholder: one solid colour per name, small for "_thb". */
    static byte[] image(String name) throws IOException {
        File f = new File(upload, name.replace("..", ""));
        if (f.isFile()) return Files.readAllBytes(f.toPath());
        byte[] b = images.get(name);
        if (b != null) return b;
        boolean thumb = name.contains("_thb") || name.startsWith("head");
        BufferedImage img = new BufferedImage(thumb ? 96 : 480, thumb ? 96 : 360, BufferedImage.TYPE_INT_RGB);
        int c = name.replace("_thb", "").hashCode() | 0x404040;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        images.put(name, b = out.toByteArray());
        return b;
    }

    static void save(String name, byte[] data) {
        try { Files.write(new File(upload, name).toPath(), data); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    // ---- the request ----
    static final class Req {
        final HttpExchange x;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange x) throws IOException {
            this.x = x;
            form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("multipart/form-data")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (body.length > 0) form(new String(body, StandardCharsets.ISO_8859_1));
        }

        private void form(String q) {
            if (q == null) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        private static String dec(String s) {
            // raw (unencoded) UTF-8 bytes arrive here as Latin-1 chars
            if (s.chars().anyMatch(c -> c > 127)) s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (Exception e) { return s; }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name, bytes);
                else p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        String p(String k) { return p.getOrDefault(k, ""); }

        /** The first of these parameters that is set. */
        String p(String k, String k2) { return p.containsKey(k) ? p(k) : p(k2); }

        int i(String k, String k2, int d) {
            try { return Integer.parseInt(p(k, k2)); } catch (NumberFormatException e) { return d; }
        }

        String header(String k) { return x.getRequestHeaders().getFirst(k); }

        /** The parent that the token header belongs to; "301" for a missing or unknown token. */
        Map<String, Object> user() {
            String id = tokens.get(String.valueOf(header("token")));
            Map<String, Object> u = id == null ? null : find("parents", "patid", id);
            if (u == null) throw new Fail("301", "登录已失效，请重新登录");
            return u;
        }

        /** The pupil named by the parameter, who must be the token parent's child. */
        Map<String, Object> pupil(String k, String k2) {
            Map<String, Object> u = user();
            String id = p(k, k2);
            if (relation(s(u, "patid"), id) == null) throw new Fail("204", "没有该学生的信息");
            return find("students", "stuid", id);
        }
    }

    /** Registers a handler; paths without a leading "/" are under /ws/json/. */
    static void on(String path, Function<Req, Object> h) { routes.put(path.startsWith("/") ? path : "/ws/json/" + path, h); }

    // ---- helpers over the state ----
    @SuppressWarnings("unchecked")
    static Map<String, Object> M(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> L(Object o) { return (List<Map<String, Object>>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> A(Object o) { return (List<Object>) o; }

    static List<Map<String, Object>> table(String name) { return L(db.computeIfAbsent(name, k -> new ArrayList<>())); }

    static String s(Map<String, Object> m, String k) { Object v = m == null ? null : m.get(k); return v == null ? "" : v.toString(); }

    static Map<String, Object> find(String table, String key, String value) {
        return find(table(table), key, value);
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (s(m, key).equals(value)) return m;
        return null;
    }

    static Map<String, Object> relation(String patid, String stuid) {
        for (Map<String, Object> m : table("relations")) if (s(m, "patid").equals(patid) && s(m, "stuid").equals(stuid)) return m;
        return null;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, m.containsKey(k) ? m.get(k) : "");
        return r;
    }

    static <T> List<T> page(List<T> l, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= l.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Newest first by a "yyyy-MM-dd..." field. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> l, String key) {
        List<Map<String, Object>> r = new ArrayList<>(l);
        r.sort((a, b) -> s(b, key).compareTo(s(a, key)));
        return r;
    }

    static Map<String, Object> env(String code, String msg, Object root) {
        Map<String, Object> m = obj("code", code, "msg", msg);
        if (root != null) m.put("root", root);
        return m;
    }

    static Map<String, Object> ok(Object root) { return env("200", "成功", root); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String newId() { return String.valueOf(++ids); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    /** Keeps a new SMS code for ten minutes and writes it to the log, where a run reads it. */
    static void sendSms(String purpose, String mobile) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 600_000)});
        log("SMS to " + mobile + " (" + purpose + "): " + code);
    }

    /** Fails with "208" when no code is pending or it expired, "206" when it is wrong; a good code is used up. */
    static void checkSms(String purpose, String mobile, String code) {
        String[] c = smsCodes.get(purpose + ":" + mobile);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail("208", "验证码已过期，请重新获取");
        if (!c[0].equals(code)) throw new Fail("206", "验证码错误");
        smsCodes.remove(purpose + ":" + mobile);
    }

    /** A picture named in the state as a URL the app can load. */
    static String img(Object name) {
        String n = name == null ? "" : name.toString();
        return n.isEmpty() || n.startsWith("http") ? n : IMG + n;
    }

    static List<Object> imgs(Object names) {
        List<Object> r = new ArrayList<>();
        for (Object n : A(names)) r.add(img(n));
        return r;
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static Html html(String title, String meta, String content, List<String> reviews) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3><p style=\"color:#888\">")
                .append(esc(meta)).append("</p><div>").append(content).append("</div>");
        if (reviews != null) {
            b.append("<h4>评论 (").append(reviews.size()).append(")</h4><ul>");
            for (String r : reviews) b.append("<li>").append(esc(r)).append("</li>");
            b.append("</ul>");
        }
        return new Html(b.append("</body></html>").toString());
    }
}
