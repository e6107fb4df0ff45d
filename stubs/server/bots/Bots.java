// Stand-in for the school's server-side XMPP bots voice@, muchis@ and meeting@ (smack 3.2.1 clients of stubs/prosody.cfg.lua).
import org.jivesoftware.smack.*;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.io.*;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * voice@ keeps base64 uploads under their msg_id in run/media (served by the school server under /images/) and
 * answers fetches; muchis@ logs each class room's messages (run/muchis.log) and answers history requests with one
 * stanza per message; meeting@ keeps the class meetings a teacher starts and finishes, relays those orders to the
 * class room and answers the meeting query and a meeting's message pages. Replies go back on the request's thread.
 * Arguments: seed.json, run dir. Settings: pv.xmpp.host (127.0.0.1), pv.media.url (http://127.0.0.1/images/).
 */
public class Bots {
    static final String DOMAIN = "acmeedu.example", MUC = "@muc." + DOMAIN;
    static final Map<String, List<Map<String, Object>>> roomLog = new HashMap<>();
    static final List<Map<String, Object>> meetings = new ArrayList<>();
    static final Map<String, XMPPConnection> conns = new HashMap<>();
    static final Map<String, MultiUserChat> rooms = new HashMap<>();
    static File media, logFile;
    static List<String> classes = new ArrayList<>();

    public static void main(String[] a) throws Exception {
        Map<?, ?> seed = (Map<?, ?>) Json.parse(Files.readString(Path.of(a[0])));
        for (Object c : (List<?>) seed.get("classes")) classes.add((String) ((Map<?, ?>) c).get("classesId"));
        media = new File(a[1], "media");
        media.mkdirs();
        logFile = new File(a[1], "muchis.log");
        if (logFile.isFile())
            for (String l : Files.readAllLines(logFile.toPath())) if (!l.isBlank()) log(M(Json.parse(l)), false);
        while (true) { // (re)connects each bot whose connection is down
            for (String bot : List.of("voice", "muchis", "meeting")) {
                XMPPConnection c = conns.get(bot);
                if (c != null && c.isConnected() && c.isAuthenticated()) continue;
                try {
                    connect(bot);
                } catch (Exception e) {
                    say(bot + ": " + e);
                }
            }
            if (conns.values().stream().allMatch(XMPPConnection::isAuthenticated) && conns.size() == 3) new File(a[1], "bots.ready").createNewFile();
            Thread.sleep(3000);
        }
    }

    static void say(String s) { System.out.println(new Date() + " " + s); System.out.flush(); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> M(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    static String s(Map<String, Object> m, String k) { Object v = m.get(k); return v == null ? "" : String.valueOf(v); }

    static long num(String s, long dflt) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return dflt; } }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    static void connect(String bot) throws Exception {
        ConnectionConfiguration cfg = new ConnectionConfiguration(System.getProperty("pv.xmpp.host", "127.0.0.1"), 5222, DOMAIN);
        cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        cfg.setReconnectionAllowed(false);
        XMPPConnection c = new XMPPConnection(cfg);
        c.connect();
        c.login(bot, "bot", "bot");
        synchronized (Bots.class) {
            conns.put(bot, c);
            rooms.keySet().removeIf(k -> k.startsWith(bot + "/"));
        }
        c.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> {
            if (m.getBody() == null || m.getType() == Message.Type.error) return;
            try {
                Map<String, Object> q = M(Json.parse(m.getBody()));
                String from = StringUtils.parseName(m.getFrom());
                for (Object reply : bot.equals("voice") ? voice(q) : bot.equals("muchis") ? history(q) : meeting(q, from))
                    ch.sendMessage(Json.write(reply));
            } catch (Exception e) {
                say(bot + ": " + m.getFrom() + ": " + e);
            }
        }));
        if (bot.equals("muchis")) for (String cls : classes) room(bot, cls);
        say(bot + "@" + DOMAIN + " online");
    }

    /** The bot's place in the class room (password md5(classId)), which prosody creates on a first join, persistent. */
    static synchronized MultiUserChat room(String bot, String cls) throws Exception {
        MultiUserChat r = rooms.get(bot + "/" + cls);
        if (r != null && r.isJoined()) return r;
        XMPPConnection c = conns.get(bot);
        r = new MultiUserChat(c, cls + MUC);
        DiscussionHistory h = new DiscussionHistory();
        h.setMaxStanzas(0);
        r.join(bot, md5(cls), h, SmackConfiguration.getPacketReplyTimeout()); // a first join creates the room with that password
        if (bot.equals("muchis")) r.addMessageListener(p -> {
            String body = ((Message) p).getBody();
            if (body != null) try {
                Map<String, Object> msg = M(Json.parse(body));
                if (!msg.isEmpty() && !msg.containsKey("opType")) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("room", cls);
                    e.put("ts", num(s(msg, "timestamp"), System.currentTimeMillis()));
                    e.put("msg", msg);
                    log(e, true);
                }
            } catch (Exception ex) {
                say("muchis: not a message in " + cls + ": " + body);
            }
        });
        rooms.put(bot + "/" + cls, r);
        return r;
    }

    static void log(Map<String, Object> e, boolean save) throws IOException {
        synchronized (roomLog) {
            roomLog.computeIfAbsent(s(e, "room"), k -> new ArrayList<>()).add(e);
            if (save) Files.writeString(logFile.toPath(), Json.write(e) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    /** The room's logged messages with from < ts <= to and a direction of dir ("" for all), oldest first, page pageNo of size (all when size < 1). */
    static List<Object> messages(String cls, long from, long to, String dir, long pageNo, long size) {
        List<Object> out = new ArrayList<>();
        synchronized (roomLog) {
            for (Map<String, Object> e : roomLog.getOrDefault(cls, List.of())) {
                long ts = (Long) e.get("ts");
                Map<String, Object> msg = M(e.get("msg"));
                if (ts > from && ts <= to && (dir.isEmpty() || dir.equals(s(msg, "direction")))) out.add(msg);
            }
        }
        if (size < 1) return out;
        int b = (int) Math.min(out.size(), Math.max(0, pageNo - 1) * size);
        return new ArrayList<>(out.subList(b, (int) Math.min(out.size(), b + size)));
    }

    /** req_type 0: store msg_content (base64) under msg_id; 1: send it back as "file". */
    static List<Object> voice(Map<String, Object> q) throws Exception {
        String id = s(q, "msg_id");
        if (!id.matches("[\\w.-]+") || id.matches("\\.+")) throw new IOException("bad msg_id " + id);
        File f = new File(media, id);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("msg_id", id);
        if ("0".equals(s(q, "req_type"))) {
            Files.write(f.toPath(), Base64.getMimeDecoder().decode(s(q, "msg_content")));
            r.put("token", s(q, "req_token"));
            r.put("fileUrl", System.getProperty("pv.media.url", "http://127.0.0.1/images/")
                    + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + id);
        } else {
            r.put("file", f.isFile() ? Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())) : "");
        }
        return List.of(r);
    }

    /** {"roomId":"<classId>@muc...","timestampBegin","timestampEnd","pageNo","pageSize"}: one reply per message. */
    static List<Object> history(Map<String, Object> q) throws Exception {
        String cls = StringUtils.parseName(s(q, "roomId"));
        room("muchis", cls);
        return messages(cls, num(s(q, "timestampBegin"), 0), num(s(q, "timestampEnd"), Long.MAX_VALUE), "",
                num(s(q, "pageNo"), -1), num(s(q, "pageSize"), -1));
    }

    /**
     * opType 5 lists the class's running meetings, newest first (with "status":"all" its finished ones too);
     * opType 6 pages a meeting's room messages (msgType 1 teachers, 0 parents, -1 all); opType "order" from a
     * teacher (t...) starts (clsId, subject) or finishes (mId) a meeting, and is relayed to the class room as
     * {"opType":"order","status","mId"}.
     */
    static List<Object> meeting(Map<String, Object> q, String from) throws Exception {
        Map<String, Object> r = new LinkedHashMap<>();
        String op = s(q, "opType"), cls = s(q, "clsId");
        synchronized (meetings) {
            if (op.equals("5")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : meetings)
                    if (m.get("clsId").equals(cls) && (m.get("end") == null || s(q, "status").equals("all"))) list.add(0, m);
                r.put("token", s(q, "token"));
                r.put("list", list);
            } else if (op.equals("6")) {
                Map<String, Object> m = meetings.stream().filter(x -> x.get("meeting_id").equals(s(q, "mId"))).findFirst().orElse(null);
                String type = s(q, "msgType");
                r.put("token", s(q, "token"));
                r.put("list", m == null ? List.of() : messages((String) m.get("clsId"), (Long) m.get("start") - 1,
                        m.get("end") == null ? Long.MAX_VALUE : (Long) m.get("end"), type.equals("1") || type.equals("0") ? type : "",
                        num(s(q, "pageNo"), 1), num(s(q, "pageSize"), 10)));
            } else if (op.equals("order") && from.startsWith("t")) {
                Map<String, Object> m;
                if (s(q, "status").equals("start")) {
                    m = new LinkedHashMap<>();
                    m.put("meeting_id", "m" + (meetings.size() + 1));
                    m.put("meeting_subject", s(q, "subject"));
                    m.put("clsId", cls);
                    m.put("start", System.currentTimeMillis());
                    meetings.add(m);
                } else {
                    m = meetings.stream().filter(x -> x.get("meeting_id").equals(s(q, "mId"))).findFirst().orElseThrow();
                    m.put("end", System.currentTimeMillis());
                }
                r.put("opType", "order");
                r.put("status", s(q, "status"));
                r.put("mId", m.get("meeting_id"));
                room("meeting", (String) m.get("clsId")).sendMessage(Json.write(r));
            } else return List.of();
        }
        return List.of(r);
    }
}
