// Stand-in for the app's backend: the Mine tab (feedback; my bought, favourite and created comics;
// the authors I follow and who follows an author; my workload). Favourites, purchases and follows
// are ComicRoutes' state.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.fail;
import static backend.StubServer.ok;
import static backend.StubServer.page;

public class MineRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("POST", "user/feedback", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) {
                return fail("1007", "反馈内容不能为空");
            }
            u.feedback.add(content);
            return ok();
        });
        server.on("GET", "user/buy", req -> req.user() == null ? AccountRoutes.notLoggedIn()
                : comics(store, req, bought(store, req.user())));
        server.on("GET", "user/fond", req -> req.user() == null ? AccountRoutes.notLoggedIn()
                : comics(store, req, ComicRoutes.set(ComicRoutes.FONDS, req.user().id)));
        server.on("GET", "user/create", req -> req.user() == null ? AccountRoutes.notLoggedIn()
                : comics(store, req, created(store, req.user())));
        server.on("GET", "user/follow", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement e : store.seedList("authors")) {
                JsonObject a = e.getAsJsonObject();
                if (ComicRoutes.set(ComicRoutes.FOLLOWERS, a.get("id").getAsString()).contains(u.id)) {
                    list.add(person(a.get("id").getAsString(), a.get("name").getAsString(), a.get("avatar").getAsString()));
                }
            }
            return ok("list", page(list, req.page(), req.count()), "total", String.valueOf(list.size()));
        });
        server.on("GET", "author/*/follow", req -> {
            List<Object> list = new ArrayList<>();
            for (String id : ComicRoutes.set(ComicRoutes.FOLLOWERS, req.arg(0))) {
                Store.User f = store.users.get(id);
                list.add(person(f.id, f.name, f.avatar));
            }
            return ok("list", page(list, req.page(), req.count()), "total", String.valueOf(list.size()));
        });
        server.on("GET", "user/workload", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            return ok("today_total", String.valueOf(u.workload), "conver_scale", "100",
                    "list", page(u.workloadLog, req.page(), req.count()));
        });
    }

    /** The user's info with the counts the Mine tab shows. */
    static Map<String, Object> withCounts(Store store, Store.User u, Map<String, Object> info) {
        info.put("buy_num", String.valueOf(bought(store, u).size()));
        info.put("fond_num", String.valueOf(ComicRoutes.set(ComicRoutes.FONDS, u.id).size()));
        info.put("create_num", String.valueOf(created(store, u).size()));
        int follows = 0;
        for (Set<String> followers : ComicRoutes.FOLLOWERS.values()) {
            follows += followers.contains(u.id) ? 1 : 0;
        }
        info.put("user_follow_num", String.valueOf(follows));
        return info;
    }

    /** Comics of which the user bought a chapter. */
    private static Set<String> bought(Store store, Store.User u) {
        Set<String> ids = new LinkedHashSet<>();
        Set<String> chapters = ComicRoutes.set(ComicRoutes.BOUGHT, u.id);
        for (Map.Entry<String, JsonElement> c : store.seed.getAsJsonObject("comic_detail").entrySet()) {
            for (JsonElement ch : c.getValue().getAsJsonObject().getAsJsonArray("chapters")) {
                if (chapters.contains(ch.getAsJsonObject().get("id").getAsString())) {
                    ids.add(c.getKey());
                }
            }
        }
        return ids;
    }

    /** Comics whose author is the user. */
    private static Set<String> created(Store store, Store.User u) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : store.seedList("comics")) {
            if (u.id.equals(e.getAsJsonObject().get("author").getAsString())) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    private static Map<String, Object> comics(Store store, StubServer.Req req, Set<String> ids) {
        Set<String> fonds = ComicRoutes.set(ComicRoutes.FONDS, req.user().id);
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> c = ComicRoutes.summary(store, id);
            c.put("is_fond", fonds.contains(id) ? "1" : "0");
            c.put("like", fonds.contains(id));
            list.add(c);
        }
        return ok("list", page(list, req.page(), req.count()), "total", String.valueOf(list.size()));
    }

    private static Map<String, Object> person(String uid, String name, String avatar) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("name", name);
        m.put("avatar", avatar);
        return m;
    }
}
