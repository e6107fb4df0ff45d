// Stand-in for the watch vendor's cloud and the watches it commands (not rebuilt): state from the app's own calls, watch data from stubs/watch-seed.json.
package com.zendatro.csslibrary;

import android.content.Context;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud keeps, per account, its password and the watches it is linked to (owner or follower),
 * and per watch its safe zones, reward target and stars, and the messages and commands sent to it.
 * What a watch reports by itself (positions, recordings, steps) is read from the seed file named
 * by the system property pv.watch.seed (default stubs/watch-seed.json). A watch's QR code is
 * "CSSWATCH:" + id + ":" + safe code. Calls of an account that is not registered, or whose
 * password differs, answer 401.
 */
public class CssHttpUtils {
    static final String QR_PREFIX = "CSSWATCH:";

    private static CssHttpUtils instance;

    // account -> password, set by RegisterInteface.register
    static final Map<String, String> accounts = new HashMap<String, String>();
    // device id -> owner account
    private static final Map<String, String> owners = new HashMap<String, String>();
    // device id -> follower accounts
    private static final Map<String, List<String>> followers = new HashMap<String, List<String>>();
    // device id + "/" + follower account -> check code sent to the owner's phone
    private static final Map<String, String> checkCodes = new HashMap<String, String>();
    // owner account -> last check code sent to that account's phone
    private static final Map<String, String> smsInbox = new HashMap<String, String>();
    private static final Map<String, Map<String, JSONObject>> safeZones = new HashMap<String, Map<String, JSONObject>>();
    private static final Map<String, String> awardTargets = new HashMap<String, String>();
    private static final Map<String, int[]> bonus = new HashMap<String, int[]>();
    private static final Map<String, List<String>> sentToWatch = new HashMap<String, List<String>>();
    private static JSONArray seed;
    private static final SecureRandom random = new SecureRandom();

    public String appKey;
    public String appSecret;
    private String account;
    private String password;
    private HttpAsyncCallBack callBack;

    private CssHttpUtils() {
    }

    public static synchronized CssHttpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CssHttpUtils();
        }
        return instance;
    }

    public CssHttpUtils setupCSSApiWithUnamePsw(String account, String password) {
        this.account = account;
        this.password = password;
        return this;
    }

    public void registerCallBack(HttpAsyncCallBack callBack) {
        this.callBack = callBack;
    }

    /** The check code that the owner's phone last received by SMS; for a test. */
    public static synchronized String sentCheckCode(String ownerAccount) {
        return smsInbox.get(ownerAccount);
    }

    /** The messages and commands sent to a watch, oldest first; for a test. */
    public static synchronized List<String> sentToWatch(String deviceId) {
        List<String> list = sentToWatch.get(deviceId);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    // ---------------------------------------------------------------- account and devices

    public CSSResult getLoginToken() {
        synchronized (CssHttpUtils.class) {
            if (!signedIn()) {
                return result(401, "unauthorized");
            }
            return result(200, json("tk", Long.toHexString(random.nextLong())));
        }
    }

    public CSSResult deviceList(boolean sync) {
        synchronized (CssHttpUtils.class) {
            if (!signedIn()) {
                return result(401, "unauthorized");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : owners.entrySet()) {
                if (e.getValue().equals(account)) {
                    list.put(object("id", e.getKey(), "p", "1"));
                }
            }
            for (Map.Entry<String, List<String>> e : followers.entrySet()) {
                if (e.getValue().contains(account)) {
                    list.put(object("id", e.getKey(), "p", "0"));
                }
            }
            return result(200, list.toString());
        }
    }

    /** Binds by QR code: state 0 bound, 2 no such watch, 3 bound by someone else, 4 not a watch code. */
    public CSSResult bindDevice(String qrCode) {
        synchronized (CssHttpUtils.class) {
            if (!signedIn()) {
                return result(401, "unauthorized");
            }
            String[] parts = parseQr(qrCode);
            if (parts == null) {
                return result(200, object("id", "", "state", "4").toString());
            }
            return result(200, bind(parts[0], parts[1]));
        }
    }

    /** Binds by device id and safe code; a wrong safe code answers 403. */
    public CSSResult bindDeviceByid(String deviceId, String safeCode) {
        synchronized (CssHttpUtils.class) {
            if (!signedIn()) {
                return result(401, "unauthorized");
            }
            JSONObject watch = watch(deviceId);
            if (watch != null && !watch.optString("safeCode").equals(safeCode)) {
                return result(403, "wrong safe code");
            }
            return result(200, bind(deviceId, safeCode));
        }
    }

    private String bind(String deviceId, String safeCode) {
        JSONObject watch = watch(deviceId);
        if (watch == null || !watch.optString("safeCode").equals(safeCode)) {
            return object("id", deviceId, "state", "2").toString();
        }
        String owner = owners.get(watch.optString("id"));
        if (owner != null && !owner.equals(account)) {
            return object("id", watch.optString("id"), "state", "3").toString();
        }
        owners.put(watch.optString("id"), account);
        return object("id", watch.optString("id"), "state", "0").toString();
    }

    /** Asks to follow a watch that another account owns: a check code goes to the owner's phone. */
    public CSSResult follow_req(String qrCode) {
        synchronized (CssHttpUtils.class) {
            if (!signedIn()) {
                return result(401, "unauthorized");
            }
            String[] parts = parseQr(qrCode);
            JSONObject watch = parts == null ? null : watch(parts[0]);
            if (watch == null || !watch.optString("safeCode").equals(parts[1])) {
                return result(404, "no such device");
            }
            String deviceId = watch.optString("id");
            String owner = owners.get(deviceId);
            if (owner == null || owner.equals(account)) {
                return result(403, "device has no other owner");
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            checkCodes.put(deviceId + "/" + account, code);
            smsInbox.put(owner, code);
            return result(200, object("id", deviceId, "account", owner).toString());
        }
    }

    /** Checks the code the owner passed on: state 0 and the account follows the watch. */
    public CSSResult check_val_code(String deviceId, String ownerAccount, String code) {
        synchronized (CssHttpUtils.class) {
            if (!signedIn()) {
                return result(401, "unauthorized");
            }
            String key = deviceId + "/" + account;
            String expected = checkCodes.get(key);
            if (expected == null || !expected.equals(code) || !ownerAccount.equals(owners.get(deviceId))) {
                return result(403, "wrong check code");
            }
            checkCodes.remove(key);
            List<String> list = followers.get(deviceId);
            if (list == null) {
                list = new ArrayList<String>();
                followers.put(deviceId, list);
            }
            if (!list.contains(account)) {
                list.add(account);
            }
            return result(200, object("state", "0").toString());
        }
    }

    public CSSResult qr_view(String deviceId) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            JSONObject watch = watch(deviceId);
            return result(200, object("qr", QR_PREFIX + watch.optString("id") + ":" + watch.optString("safeCode")).toString());
        }
    }

    /** Unlinks the account; when the owner unbinds, the followers are unlinked too. */
    public int unbindDevice(String deviceId) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return 403;
            }
            if (account.equals(owners.get(deviceId))) {
                owners.remove(deviceId);
                followers.remove(deviceId);
            } else {
                followers.get(deviceId).remove(account);
            }
            return 200;
        }
    }

    public CSSResult getDeviceInfo(String deviceId) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            JSONObject last = lastPosition(deviceId);
            return result(200, object("id", deviceId, "battery", last == null ? "" : last.optString("battery")).toString());
        }
    }

    // ---------------------------------------------------------------- what the watch reports

    public CSSResult getGPSLoc(String deviceId, boolean sync) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            JSONObject last = lastPosition(deviceId);
            if (last == null) {
                return result(404, "no position");
            }
            return result(200, last.toString());
        }
    }

    /** The positions between two times of the form yyyy-MM-ddTHH:mm:ss, latest first. */
    public CSSResult getGPSHistory(String deviceId, String from, String to, boolean sync) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            long start, end;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                start = f.parse(from).getTime() / 1000;
                end = f.parse(to).getTime() / 1000;
            } catch (ParseException e) {
                return result(400, "bad time");
            }
            JSONArray history = new JSONArray();
            for (JSONObject p : positions(deviceId)) {
                long ts = Long.parseLong(p.optString("timestamp"));
                if (ts >= start && ts <= end) {
                    history.put(p);
                }
            }
            return result(200, history.toString());
        }
    }

    /** The recordings of the watch, each as {cb} whose part after the last ':' is its id. */
    public CSSResult getRecList(String deviceId) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            JSONArray list = new JSONArray();
            for (JSONObject r : items(deviceId, "recordings")) {
                list.put(object("cb", deviceId + ":" + r.optString("ts") + ":" + r.optString("id")));
            }
            return result(200, list.toString());
        }
    }

    public CSSResult getAudioResource(String deviceId, String recordId, boolean sync) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            for (JSONObject r : items(deviceId, "recordings")) {
                if (r.optString("id").equals(recordId)) {
                    return result(200, object("fn", r.optString("fn"), "r", r.optString("r"),
                            "ts", r.optString("ts"), "len", r.optString("len")).toString());
                }
            }
            return result(404, "no such record");
        }
    }

    /** The bytes of a recording, named by its resource dn and file name fn; null if there is none. */
    public byte[] downloadFile(String deviceId, String dn, String fn, String misc) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return null;
            }
            for (JSONObject r : items(deviceId, "recordings")) {
                if (r.optString("r").equals(dn) && r.optString("fn").equals(fn)) {
                    return android.util.Base64.decode(r.optString("data"), android.util.Base64.DEFAULT);
                }
            }
            return null;
        }
    }

    /** The steps of the given days (comma-separated yyyy-MM-dd) as {day: steps}. */
    public CSSResult getSteps(String deviceId, String days) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            JSONObject counts = new JSONObject();
            for (String day : days.split(",")) {
                put(counts, day, stepsOn(deviceId, day));
            }
            return result(200, counts.toString());
        }
    }

    /** The steps of one day and the share of the other watches that walked less, in percent. */
    public CSSResult getStepRank(String deviceId, String day) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            int steps = stepsOn(deviceId, day);
            int others = 0, fewer = 0;
            for (int i = 0; i < seed().length(); i++) {
                String id = seed().optJSONObject(i).optString("id");
                if (!id.equals(deviceId)) {
                    others++;
                    if (stepsOn(id, day) < steps) {
                        fewer++;
                    }
                }
            }
            int percent = others == 0 ? 0 : fewer * 100 / others;
            return result(200, object("steps", String.valueOf(steps), "percent", String.valueOf(percent)).toString());
        }
    }

    // ---------------------------------------------------------------- what is sent to the watch

    public CSSResult babyInteraction(String deviceId, String message) {
        return send(deviceId, message);
    }

    /** A command to the watch: normal_loc, record_loc or urgent_loc. */
    public CSSResult sendCommand(String deviceId, String command) {
        return send(deviceId, "cmd:" + command);
    }

    private CSSResult send(String deviceId, String message) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            List<String> list = sentToWatch.get(deviceId);
            if (list == null) {
                list = new ArrayList<String>();
                sentToWatch.put(deviceId, list);
            }
            list.add(message);
            return result(200, json("tk", deviceId + "_" + list.size()));
        }
    }

    // ---------------------------------------------------------------- safe zones

    /** The watch's zones as {id: {"p": zone}}. */
    public CSSResult getSafeZone(String deviceId) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            JSONObject all = new JSONObject();
            Map<String, JSONObject> zones = safeZones.get(deviceId);
            if (zones != null) {
                for (Map.Entry<String, JSONObject> e : zones.entrySet()) {
                    JSONObject zone = new JSONObject();
                    put(zone, "p", copy(e.getValue()));
                    put(all, e.getKey(), zone);
                }
            }
            return result(200, all.toString());
        }
    }

    /** action 0 adds a zone, 2 updates the zone "id", 1 deletes it. */
    public CSSResult setSafeZone(String deviceId, Map<String, String> args) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            Map<String, JSONObject> zones = safeZones.get(deviceId);
            if (zones == null) {
                zones = new LinkedHashMap<String, JSONObject>();
                safeZones.put(deviceId, zones);
            }
            String action = args.get("action");
            String id = args.get("id");
            if ("0".equals(action)) {
                int next = 1;
                while (zones.containsKey(String.valueOf(next))) {
                    next++;
                }
                id = String.valueOf(next);
            } else if (id == null || !zones.containsKey(id)) {
                return result(404, "no such zone");
            }
            if ("1".equals(action)) {
                zones.remove(id);
                return result(200, object("id", id).toString());
            }
            JSONObject zone = new JSONObject();
            for (Map.Entry<String, String> e : args.entrySet()) {
                if (!"action".equals(e.getKey()) && !"id".equals(e.getKey())) {
                    put(zone, e.getKey(), e.getValue());
                }
            }
            zones.put(id, zone);
            return result(200, object("id", id).toString());
        }
    }

    // ---------------------------------------------------------------- reward task

    /** The reward target as the bytes of {"tar": text}, or of {} when none is set. */
    public CSSResult getAwardTarget(String deviceId, String key) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked".getBytes());
            }
            String target = awardTargets.get(deviceId);
            JSONObject obj = target == null ? new JSONObject() : object("tar", target);
            return result(200, bytes(obj.toString()));
        }
    }

    public CSSResult setAwardTarget(String deviceId, String key, String target) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, Boolean.FALSE);
            }
            awardTargets.put(deviceId, target);
            return result(200, Boolean.TRUE);
        }
    }

    /** Sets the stars the target needs; the count starts again from 0. */
    public CSSResult setBonusTop(String deviceId, int top) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            bonus.put(deviceId, new int[] { top, 0 });
            return result(200, bonusJson(deviceId));
        }
    }

    public CSSResult getBonusStat(String deviceId) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            return result(200, bonus.containsKey(deviceId) ? bonusJson(deviceId) : "{}");
        }
    }

    public CSSResult addBonus(String deviceId, int count) {
        synchronized (CssHttpUtils.class) {
            if (!linked(deviceId)) {
                return result(403, "not linked");
            }
            int[] stat = bonus.get(deviceId);
            if (stat == null) {
                return result(404, "no target");
            }
            stat[1] = Math.min(stat[0], stat[1] + count);
            return result(200, bonusJson(deviceId));
        }
    }

    // ---------------------------------------------------------------- helpers

    private boolean signedIn() {
        return account != null && password != null && password.equals(accounts.get(account));
    }

    private boolean linked(String deviceId) {
        if (!signedIn() || deviceId == null) {
            return false;
        }
        List<String> list = followers.get(deviceId);
        return account.equals(owners.get(deviceId)) || (list != null && list.contains(account));
    }

    /** {id, safe code} of a QR code, or null when the text is not a watch's code. */
    private static String[] parseQr(String qrCode) {
        if (qrCode == null || !qrCode.startsWith(QR_PREFIX)) {
            return null;
        }
        String[] parts = qrCode.substring(QR_PREFIX.length()).split(":");
        return parts.length == 2 ? parts : null;
    }

    private static String bonusJson(String deviceId) {
        int[] stat = bonus.get(deviceId);
        return object("top", String.valueOf(stat[0]), "cur", String.valueOf(stat[1])).toString();
    }

    private static JSONObject lastPosition(String deviceId) {
        List<JSONObject> list = positions(deviceId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The watch's positions up to now, latest first, with their times as epoch seconds. */
    private static List<JSONObject> positions(String deviceId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject point : items(deviceId, "positions")) {
            point.remove("daysAgo");
            point.remove("time");
            point.remove("day");
            list.add(point);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.valueOf(b.optString("timestamp")).compareTo(Long.valueOf(a.optString("timestamp")));
            }
        });
        return list;
    }

    private static int stepsOn(String deviceId, String day) {
        for (JSONObject s : items(deviceId, "steps")) {
            if (day.equals(s.optString("day"))) {
                return s.optInt("steps");
            }
        }
        return 0;
    }

    /**
     * The seed entries of one kind for a watch, each given "day" from daysAgo and, when it has a
     * time, "timestamp" (positions) or "ts" in epoch seconds; entries of a later time today are
     * not there yet.
     */
    private static List<JSONObject> items(String deviceId, String kind) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject watch = watch(deviceId);
        JSONArray array = watch == null ? null : watch.optJSONArray(kind);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = copy(array.optJSONObject(i));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -item.optInt("daysAgo"));
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
            put(item, "day", day);
            if (item.has("time")) {
                try {
                    Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(day + " " + item.optString("time"));
                    if (at.getTime() > System.currentTimeMillis()) {
                        continue;
                    }
                    put(item, "positions".equals(kind) ? "timestamp" : "ts", String.valueOf(at.getTime() / 1000));
                } catch (ParseException e) {
                    throw new IllegalStateException("bad time in watch seed: " + item, e);
                }
            }
            list.add(item);
        }
        return list;
    }

    private static JSONObject watch(String deviceId) {
        for (int i = 0; i < seed().length(); i++) {
            JSONObject w = seed().optJSONObject(i);
            if (w.optString("id").equalsIgnoreCase(deviceId)) {
                return w;
            }
        }
        return null;
    }

    private static JSONArray seed() {
        if (seed == null) {
            File file = new File(System.getProperty("pv.watch.seed", "stubs/watch-seed.json"));
            seed = new JSONArray();
            if (file.isFile()) {
                try {
                    InputStream in = new FileInputStream(file);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    seed = new JSONObject(out.toString("UTF-8")).getJSONArray("watches");
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                } catch (JSONException e) {
                    throw new IllegalStateException("bad watch seed " + file, e);
                }
            }
        }
        return seed;
    }

    static CSSResult result(final int status, final Object response) {
        return new CSSResult() {
            {
                set(Integer.valueOf(status), response);
            }
        };
    }

    private static String json(String key, String value) {
        return object(key, value).toString();
    }

    private static JSONObject object(String... keyValues) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(obj, keyValues[i], keyValues[i + 1]);
        }
        return obj;
    }

    private static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject obj) {
        try {
            return new JSONObject(obj.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
