// Stand-in for the app's backend: the shared in-memory state (server state, users and their
// tokens, codes sent, balances), seeded from seed.json. Tests change it only through these methods.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** A registered user. password holds what the app sends (its MD5 of the password). */
    public static class User {
        public String id;
        public String country;
        public String phone;
        public String password;
        public String name;
        public String avatar = "";
        public String lang;
        public String invitation;
        public long cfun;
        public long workload;
        public long readCard;
        public String lastLoginDay;
        /** A register red pack not yet shown to the user (its amount), or "". */
        public String redPack = "";
        /** Feedback texts sent; workload log, newest first. */
        public final List<String> feedback = new ArrayList<>();
        public final List<Map<String, Object>> workloadLog = new ArrayList<>();

        /** Adds workload and logs it (type as the app's KL list shows it). */
        public void addWorkload(long value, String type) {
            workload += value;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(workloadLog.size() + 1));
            m.put("uid", id);
            m.put("value", String.valueOf(value));
            m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("type", type);
            workloadLog.add(0, m);
        }

        public Map<String, Object> info(String token) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("token", token);
            m.put("name", name);
            m.put("phone", phone);
            m.put("avatar", avatar);
            m.put("invitation", invitation);
            m.put("lang", lang);
            m.put("type", "0");
            m.put("cfun_num", String.valueOf(cfun));
            m.put("workload", String.valueOf(workload));
            m.put("read_card", String.valueOf(readCard));
            return m;
        }
    }

    /** The seed data, read-only; each area takes its part (e.g. seed.getAsJsonArray("comics")). */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> bills = new LinkedHashMap<>();
    private boolean online = true;
    private String offlineReason = "";
    private int nextId = 1000;

    Store() throws Exception {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("country").getAsString(), o.get("phone").getAsString(),
                    o.get("password").getAsString(), o.get("lang").getAsString());
            u.name = o.get("name").getAsString();
            u.avatar = o.get("avatar").getAsString();
        }
    }

    public synchronized boolean isOnline() {
        return online;
    }

    public synchronized String offlineReason() {
        return offlineReason;
    }

    /** Takes the server offline (maintenance) with the reason the app shows. */
    public synchronized void setOffline(String reason) {
        online = false;
        offlineReason = reason;
    }

    public synchronized void setOnline() {
        online = true;
        offlineReason = "";
    }

    /**
     * Raises a user's CFun balance; with grantRedPack and the server's own awards (award), the only
     * ways a balance grows.
     */
    public synchronized void credit(String phone, long amount) {
        award(userByPhone(phone), amount, 0);
    }

    /** Credits what the user earned by an action of theirs (a red packet, an airdrop); detail as in addBill. */
    synchronized void award(User u, long amount, int detail) {
        u.cfun += amount;
        addBill(u, "0", detail, amount);
    }

    /**
     * Writes a line of a user's bill, newest first: type "0" in, "1" out; detail indexes the
     * app's list of bill kinds (0 recharge, 1 chapter purchase, 3 red pack, ...).
     */
    public synchronized void addBill(User u, String type, int detail, long value) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", String.valueOf(nextId++));
        line.put("uid", u.id);
        line.put("type", type);
        line.put("detail", String.valueOf(detail));
        line.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        line.put("value", String.valueOf(value));
        bills.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, line);
    }

    public synchronized List<Map<String, Object>> billOf(User u) {
        return new ArrayList<>(bills.getOrDefault(u.id, new ArrayList<>()));
    }

    /** Gives a user a register red pack: the amount is credited and shown once by the wallet answer. */
    public synchronized void grantRedPack(String phone, long amount) {
        User u = userByPhone(phone);
        u.cfun += amount;
        u.redPack = String.valueOf(amount);
        addBill(u, "0", 3, amount);
    }

    /** The last code sent to a phone (what the SMS would carry). */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(phone, code);
        return code;
    }

    /** Checks a code and uses it up. */
    synchronized boolean takeCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    synchronized User addUser(String country, String phone, String password, String lang) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.country = country;
        u.phone = phone;
        u.password = password;
        u.lang = lang;
        u.invitation = "CF" + u.id;
        users.put(u.id, u);
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByName(String name) {
        for (User u : users.values()) {
            if (name != null && name.equals(u.name)) {
                return u;
            }
        }
        return null;
    }

    synchronized String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    public synchronized User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public JsonArray seedList(String key) {
        return seed.getAsJsonArray(key);
    }
}
