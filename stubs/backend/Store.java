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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
        public String lastLoginDay;
        /** Comic ids bought, favourited, written; user ids followed; feedback texts; workload log. */
        public final Set<String> bought = new LinkedHashSet<>();
        public final Set<String> fond = new LinkedHashSet<>();
        public final Set<String> works = new LinkedHashSet<>();
        public final Set<String> follows = new LinkedHashSet<>();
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
            m.put("buy_num", String.valueOf(bought.size()));
            m.put("fond_num", String.valueOf(fond.size()));
            m.put("create_num", String.valueOf(works.size()));
            m.put("user_follow_num", String.valueOf(follows.size()));
            return m;
        }
    }

    /** The seed data, read-only; each area takes its part (e.g. seed.getAsJsonArray("comics")). */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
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
            addAll(u.bought, o, "bought");
            addAll(u.fond, o, "fond");
            addAll(u.works, o, "works");
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Set<String> phones = new LinkedHashSet<>();
            addAll(phones, o, "follows");
            for (String phone : phones) {
                userByPhone(o.get("phone").getAsString()).follows.add(userByPhone(phone).id);
            }
        }
    }

    private static void addAll(Set<String> set, JsonObject o, String key) {
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                set.add(e.getAsString());
            }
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

    /** Raises a user's CFun balance; the only way a balance grows. */
    public synchronized void credit(String phone, long amount) {
        userByPhone(phone).cfun += amount;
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
