// Stand-in for the app's backend: castles (detail, list, the user's castles, join and quit, workers,
// tasks, comics, cover). Seeded from seed.json ("castles", "castle_scales"); who belongs to which
// castle, with what role, is kept here in memory. Roles: "4" owner, "1" member. A task's progress
// counts the user's reads or comments of the castle's comics (ComicRoutes' state).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StubServer.fail;
import static backend.StubServer.ok;
import static backend.StubServer.page;

public class CastleRoutes implements StubServer.Routes {

    /** castle id -> (user id -> role), in the order they joined. */
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    /** castle id -> cover the owner set. */
    private final Map<String, String> covers = new LinkedHashMap<>();

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        for (JsonElement e : store.seedList("castles")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, String> m = new LinkedHashMap<>();
            Store.User owner = store.userByPhone(c.get("owner").getAsString());
            if (owner != null) {
                m.put(owner.id, "4");
            }
            members.put(c.get("id").getAsString(), m);
        }

        server.on("GET", "castle/info/*", req -> {
            JsonObject c = castle(store, req.arg(0));
            if (c == null) {
                return fail("404", "城堡不存在");
            }
            Store.User u = req.user();
            Map<String, String> m = members.get(req.arg(0));
            String role = u == null ? null : m.get(u.id);
            Map<String, Object> info = summary(store, c);
            info.put("is_member", role != null ? "1" : "0");
            info.put("user_role", role != null ? role : "");
            info.put("income", c.get("income").getAsString());
            int manage = 0;
            for (String r : m.values()) {
                manage += "1".equals(r) ? 0 : 1;
            }
            info.put("manage_num", String.valueOf(manage));
            info.put("task", c.getAsJsonArray("tasks").size() > 0 ? "1" : "0");
            info.put("read_card", c.get("read_card").getAsString());
            info.put("members", workers(store, m, 1, 10));
            return ok("info", info);
        });
        server.on("GET", "castle/list", req -> {
            List<Object> all = new ArrayList<>();
            for (JsonElement e : store.seedList("castles")) {
                all.add(summary(store, e.getAsJsonObject()));
            }
            return ok("list", page(all, req.page(), req.count()));
        });
        server.on("GET", "user/castle", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            List<Object> mine = new ArrayList<>();
            for (JsonElement e : store.seedList("castles")) {
                if (members.get(e.getAsJsonObject().get("id").getAsString()).containsKey(u.id)) {
                    mine.add(summary(store, e.getAsJsonObject()));
                }
            }
            return ok("list", page(mine, req.page(), req.count()));
        });
        server.on("POST", "castle/join/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            Map<String, String> m = members.get(req.arg(0));
            if (m == null) {
                return fail("404", "城堡不存在");
            }
            if (m.containsKey(u.id)) {
                return fail("1101", "已是城堡成员");
            }
            m.put(u.id, "1");
            return ok();
        });
        server.on("POST", "castle/quit/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            Map<String, String> m = members.get(req.arg(0));
            if (m == null || !m.containsKey(u.id)) {
                return fail("1102", "不是城堡成员");
            }
            if ("4".equals(m.get(u.id))) {
                return fail("1103", "城主不能退出城堡");
            }
            m.remove(u.id);
            return ok();
        });
        server.on("POST", "castle/cover", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            Map<String, String> m = members.get(req.str("castle_id"));
            if (m == null || !"4".equals(m.get(u.id))) {
                return fail("1104", "只有城主可以更换封面");
            }
            covers.put(req.str("castle_id"), req.str("cover"));
            return ok();
        });
        server.on("GET", "castle/*/workers", req -> {
            Map<String, String> m = members.get(req.arg(0));
            return m == null ? fail("404", "城堡不存在") : ok("list", workers(store, m, req.page(), req.count()));
        });
        server.on("GET", "castle/*/task", req -> {
            JsonObject c = castle(store, req.arg(0));
            if (c == null) {
                return fail("404", "城堡不存在");
            }
            Store.User u = req.user();
            List<Object> items = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                // the user's chapters read ("read") or comments ("comment") on the castle's comics
                int done = 0;
                for (JsonElement comic : c.getAsJsonArray("comics")) {
                    if (u != null) {
                        done += "read".equals(t.get("kind").getAsString()) ? ComicRoutes.reads(store, u.id, comic.getAsString())
                                : ComicRoutes.commentsBy(u.id, comic.getAsString());
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("action", t.get("action").getAsString());
                item.put("condition", t.get("condition").getAsString());
                item.put("success_num", String.valueOf(done));
                item.put("success", done >= t.get("condition").getAsInt() ? "1" : "0");
                items.add(item);
            }
            return ok("task_item_list", items);
        });
        server.on("GET", "castle/*/comics", req -> comics(store, req, false));
        server.on("GET", "castle/*/comics/adult", req -> comics(store, req, true));
    }

    private Object comics(Store store, StubServer.Req req, boolean adult) {
        JsonObject c = castle(store, req.arg(0));
        if (c == null) {
            return fail("404", "城堡不存在");
        }
        List<Object> all = new ArrayList<>();
        if (!adult) {
            for (JsonElement id : c.getAsJsonArray("comics")) {
                JsonObject comic = HomeRoutes.comic(store, id.getAsString());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", comic.get("id").getAsString());
                item.put("title", comic.get("title").getAsString());
                item.put("cover", comic.get("cover").getAsString());
                item.put("cover_h", comic.get("cover").getAsString());
                all.add(item);
            }
        }
        return ok("list", page(all, req.page(), req.count()), "cartoon_total", String.valueOf(all.size()));
    }

    private Map<String, Object> summary(Store store, JsonObject c) {
        String id = c.get("id").getAsString();
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "location", "desc", "icon", "value", "rank"}) {
            m.put(key, c.get(key).getAsString());
        }
        m.put("cover", covers.containsKey(id) ? covers.get(id) : c.get("cover").getAsString());
        m.put("member_num", String.valueOf(members.get(id).size()));
        for (Map.Entry<String, JsonElement> e : store.seed.getAsJsonObject("castle_scales").entrySet()) {
            m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    private static List<Object> workers(Store store, Map<String, String> m, int page, int count) {
        List<Object> all = new ArrayList<>();
        for (Map.Entry<String, String> e : m.entrySet()) {
            Store.User u = store.users.get(e.getKey());
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("uid", u.id);
            w.put("name", u.name);
            w.put("role", e.getValue());
            w.put("url", u.avatar);
            all.add(w);
        }
        return page(all, page, count);
    }

    static JsonObject castle(Store store, String id) {
        for (JsonElement e : store.seedList("castles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
