/*
 * Local replacement for the three servers the app talks to, on one loopback port:
 * - catalogue (catalog.example): lists, search, item lookup, sign-in codes, placeholder images
 *   a small WAV media file (also the stand-in for the update package) and the update offer, all from stubs/catalog.json; /fonts/NAME serves the machine's DejaVu font files;
 * - pairing (pairing.example/api/app-mobile-link.php): tickets, claims, TV approval and tokens;
 * - billing stand-in (billing.example/api/app-renewal.php): quotes and orders that stay unpaid
 *   ("reserved", with a Pix code) and are never fulfilled; codes are never redeemed.
 * StartApp (the README's start command) and the tests start it in-process with start(port).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    final JSONObject data;
    final HttpServer http;
    final SecureRandom random = new SecureRandom();
    /** Pairing tickets by ticket id: state, claim id/secret, display code, token. */
    final Map<String, JSONObject> tickets = new HashMap<>();
    /** Billing orders in creation order. */
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** Paths of the requests served, in order. */
    public final java.util.List<String> served = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stubs on " + s.base());
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    StubServer(int port) throws Exception {
        data = new JSONObject(Files.readString(Path.of("stubs", "catalog.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    public String base() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            served.add(path);
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) { send(x, 200, "image/png", png(path)); return; }
            if (path.startsWith("/media/")) { send(x, 200, "audio/wav", wav()); return; }
            if (path.startsWith("/fonts/")) { send(x, 200, "font/ttf", Files.readAllBytes(Path.of(FONTS, Path.of(path).getFileName().toString()))); return; }
            JSONObject body = "POST".equals(x.getRequestMethod())
                    ? new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new JSONObject();
            JSONObject r = switch (path) {
                case "/api/app-mobile-home.php" -> home();
                case "/api/app-folder-items.php" -> page(q, q.getOrDefault("folder", ""), null, null);
                case "/api/app-mobile-catalog-first.php" -> page(q, q.getOrDefault("folder", ""), "vod".equals(q.get("kind")) ? "movie" : null, null);
                case "/api/app-mobile-search.php" -> page(q, null, q.get("type"), q.getOrDefault("q", ""));
                case "/api/app-mobile-item.php" -> item(q.getOrDefault("id", ""));
                case "/api/app-mobile-update.php" -> ok().put("update", data.optJSONObject("update"));
                case "/api/app-mobile-login.php" -> login(q.getOrDefault("code", ""), q.getOrDefault("password", ""));
                case "/api/app-mobile-link.php" -> pairing(body);
                case "/api/app-renewal.php" -> billing(body);
                default -> null;
            };
            if (r == null) r = fail("Não encontrado.");
            send(x, r.optBoolean("ok") ? 200 : 404, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(x, 400, "application/json", "{\"ok\":false,\"message\":\"Pedido inválido.\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    // Fonts are the machine's own (Debian's fonts-dejavu-core).
    static final String FONTS = "/usr/share/fonts/truetype/dejavu";

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("ok", false).put("message", message);
    }

    static JSONObject ok() throws Exception { return new JSONObject().put("ok", true); }

    // ---- catalogue ----

    JSONArray items() { return data.optJSONArray("items"); }

    /** An item as lists show it: without seasons. */
    static JSONObject summary(JSONObject item) throws Exception {
        JSONObject s = new JSONObject(item.toString());
        s.remove("seasons");
        return s;
    }

    JSONObject home() throws Exception {
        Map<String, JSONArray> rows = new LinkedHashMap<>();
        for (int i = 0; i < items().length(); i++) {
            JSONObject it = items().getJSONObject(i);
            JSONArray row = rows.computeIfAbsent(it.optString("folder"), k -> new JSONArray());
            if (row.length() < 12) row.put(summary(it));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : rows.entrySet())
            out.put(new JSONObject().put("title", e.getKey()).put("folder", e.getKey()).put("items", e.getValue()));
        return ok().put("rows", out);
    }

    static String fold(String s) {
        return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Filters by folder, kind and name, then pages by offset and limit. */
    JSONObject page(Map<String, String> q, String folder, String kind, String text) throws Exception {
        int offset = Math.max(0, Integer.parseInt(q.getOrDefault("offset", "0")));
        int limit = Math.max(1, Math.min(100, Integer.parseInt(q.getOrDefault("limit", "60"))));
        JSONArray found = new JSONArray();
        for (int i = 0; i < items().length(); i++) {
            JSONObject it = items().getJSONObject(i);
            if (folder != null && !folder.equals(it.optString("folder"))) continue;
            if (kind != null && !kind.isEmpty() && !"all".equals(kind) && !kind.equals(it.optString("kind"))) continue;
            if (text != null && !fold(it.optString("name")).contains(fold(text.trim()))) continue;
            found.put(it);
        }
        JSONArray out = new JSONArray();
        for (int i = offset; i < found.length() && out.length() < limit; i++) out.put(summary(found.getJSONObject(i)));
        int next = offset + out.length();
        return ok().put("items", out).put("total", found.length()).put("next_offset", next).put("has_more", next < found.length());
    }

    JSONObject item(String id) throws Exception {
        for (int i = 0; i < items().length(); i++)
            if (id.equals(items().getJSONObject(i).optString("id"))) return ok().put("item", items().getJSONObject(i));
        return fail("Título não encontrado.");
    }

    JSONObject login(String code, String password) throws Exception {
        JSONObject account = data.optJSONObject("accounts").optJSONObject(code.trim());
        if (account == null || !account.optString("password").equals(password)) return fail("Código ou senha inválidos.");
        return ok().put("token", account.optString("token"));
    }

    /** A solid placeholder image; its colour follows the file name. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 60; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    /** One second of a 440 Hz tone, 8 kHz mono 16-bit PCM. */
    static byte[] wav() {
        int n = 8000 * 40;  // 40 s, so seeking has room
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }

    // ---- pairing ----

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte v : b) s.append(String.format("%02x", v));
        return s.toString();
    }

    /** The TV's part: a new ticket and the QR text that shows it. */
    public synchronized String newTicket() throws Exception {
        String t = hex(16);
        tickets.put(t, new JSONObject().put("state", "waiting").put("expires", System.currentTimeMillis() + 300_000));
        return t;
    }

    public static String qr(String ticket) { return "https://pairing.example/mobile-pair.php?app=unitv&t=" + ticket; }

    synchronized JSONObject pairing(JSONObject body) throws Exception {
        String action = body.optString("action");
        if ("create".equals(action)) { String t = newTicket(); return ok().put("ticket", t).put("qr", qr(t)); }
        JSONObject t = tickets.get(body.optString("ticket"));
        if (t == null) return fail("QR expirado ou inválido.");
        long left = (t.getLong("expires") - System.currentTimeMillis()) / 1000;
        boolean owner = t.optString("claim_id").equals(body.optString("claim_id")) && t.optString("claim_secret").equals(body.optString("claim_secret"));
        switch (action) {
            case "claim":
                if (!"waiting".equals(t.optString("state")) || left <= 0) return fail("QR expirado ou já utilizado.");
                t.put("state", "claimed").put("claim_id", hex(16)).put("claim_secret", hex(32)).put("code", String.format("%06d", random.nextInt(1_000_000)));
                return ok().put("claim_id", t.get("claim_id")).put("claim_secret", t.get("claim_secret")).put("code", t.get("code"));
            case "approve":
                if (!"claimed".equals(t.optString("state"))) return fail("Nada a aprovar.");
                t.put("state", "approved");
                return ok();
            case "mobile_status":
                if (!owner) return fail("Solicitação inválida.");
                return ok().put("state", t.optString("state")).put("expires_in", Math.max(0, left));
            case "finish":
                if (!owner || !"approved".equals(t.optString("state"))) return fail("Acesso ainda não aprovado.");
                t.put("state", "completed").put("device_id", body.optString("device_id"));
                return ok().put("token", hex(32));
            default:
                return fail("Ação desconhecida.");
        }
    }

    /** Approves the ticket claimed in the app, as the TV would. */
    public synchronized boolean approve(String ticket) throws Exception {
        return pairing(new JSONObject().put("action", "approve").put("ticket", ticket)).optBoolean("ok");
    }

    // ---- billing stand-in: nothing here is ever paid ----

    JSONObject plan(String kind, int screens, long cents, int days) throws Exception {
        return new JSONObject().put("kind", kind).put("screens", screens).put("amount_cents", cents).put("days", days);
    }

    synchronized JSONObject billing(JSONObject body) throws Exception {
        if (!body.optString("token").matches("[a-f0-9]{64}")) return fail("Entre com sua conta para consultar a renovação.");
        String action = body.optString("action");
        JSONObject order = orders.get(body.optString("order_id"));
        switch (action) {
            case "quote": {
                JSONObject pending = null;
                for (JSONObject o : orders.values()) if ("reserved".equals(o.optString("status"))) pending = o;
                return ok().put("configured", true).put("checkout_enabled", true).put("mercadopago_email_required", false)
                        .put("current_plan", plan("monthly", 1, 0, 30).put("expires_at", "2027-01-31 23:59:59").put("expired", false))
                        .put("pending_order", pending)
                        .put("plans", new JSONArray().put(plan("monthly", 1, 2500, 30)).put(plan("annual", 1, 25000, 365)))
                        .put("additional_screens", new JSONArray().put(new JSONObject().put("additional", 1).put("total", 2).put("amount_cents", 1000)))
                        .put("gateways", new JSONArray().put("syncpay"));
            }
            case "create": {
                String id = body.optString("order_id");
                if (!id.matches("[a-f0-9]{32}") || orders.containsKey(id)) return fail("Pedido inválido.");
                JSONObject o = new JSONObject().put("id", id).put("status", "reserved").put("operation", body.optString("operation"))
                        .put("kind", body.optString("kind")).put("screens", body.optInt("screens")).put("amount_cents", body.optLong("amount_cents"))
                        .put("gateway", body.optString("gateway")).put("pix", "00020126PIX" + hex(16)).put("can_cancel", true)
                        .put("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                orders.put(id, o);
                return ok().put("order", o);
            }
            case "status":
                return order == null ? fail("Pedido indisponível.") : ok().put("order", order);
            case "cancel":
                if (order == null || !"reserved".equals(order.optString("status"))) return fail("Não foi possível confirmar o cancelamento.");
                order.put("status", "cancelled").put("can_cancel", false);
                return ok().put("order", order);
            case "history": {
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) list.put(o);
                return ok().put("orders", list).put("next_cursor", 0);
            }
            case "redeem":
                return fail("Código inválido ou já utilizado.");
            default:
                return fail("Ação desconhecida.");
        }
    }
}
