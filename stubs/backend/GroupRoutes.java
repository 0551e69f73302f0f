// Stand-in for the app's backend: comic groups (a comic's group, joining it).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class GroupRoutes implements StubServer.Routes {

    /** Members (user ids) by group id. */
    private static final Map<String, Set<String>> MEMBERS = new HashMap<>();

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("GET", "group/comic/*", req -> {
            Map<String, Object> info = groupOfComic(store, req.arg(0), req.user());
            return info == null ? fail("404", "该漫画没有群") : ok("info", info);
        });
        server.on("POST", "group/join/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            JsonObject g = group(store, req.arg(0));
            if (g == null) {
                return fail("404", "群不存在");
            }
            members(g).add(u.id);
            return ok("cfun_num", "0");
        });
    }

    static JsonObject group(Store store, String id) {
        for (JsonElement e : store.seedList("groups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> members(JsonObject g) {
        return MEMBERS.computeIfAbsent(g.get("id").getAsString(), k -> new LinkedHashSet<>());
    }

    /** The group of a comic as the app reads it (is_member for the given user), or null. */
    static Map<String, Object> groupOfComic(Store store, String comicId, Store.User user) {
        for (JsonElement e : store.seedList("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("c_id").getAsString().equals(comicId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : g.entrySet()) {
                    m.put(f.getKey(), f.getValue().getAsString());
                }
                m.put("curr_member_num", String.valueOf(members(g).size()));
                m.put("curr_cfun_num", "0");
                m.put("is_member", user != null && members(g).contains(user.id) ? "1" : "0");
                m.put("need_eighteen", "0");
                m.put("under_eighteen", "0");
                return m;
            }
        }
        return null;
    }
}
