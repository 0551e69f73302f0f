// Stand-in for the app's backend: the Mine tab (feedback, my bought / favourite / created comics,
// whom I follow and who follows an author, my workload) and the favourite toggle.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class MineRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("POST", "user/feedback", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            if (req.str("content") == null || req.str("content").trim().isEmpty()) {
                return fail("1007", "反馈内容不能为空");
            }
            u.feedback.add(req.str("content"));
            return ok();
        });
        server.on("GET", "user/buy", req -> comics(store, req, req.user() == null ? null : req.user().bought));
        server.on("GET", "user/fond", req -> comics(store, req, req.user() == null ? null : req.user().fond));
        server.on("GET", "user/create", req -> comics(store, req, req.user() == null ? null : req.user().works));
        server.on("POST", "user/cartoon/fond/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            if (HomeRoutes.comic(store, req.arg(0)) == null) {
                return fail("404", "漫画不存在");
            }
            if (!u.fond.remove(req.arg(0))) {
                u.fond.add(req.arg(0));
            }
            return ok("is_fond", u.fond.contains(req.arg(0)) ? "1" : "0");
        });
        server.on("GET", "user/follow", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            List<Store.User> list = new ArrayList<>();
            for (String id : u.follows) {
                list.add(store.users.get(id));
            }
            return users(req, list);
        });
        server.on("GET", "author/*/follow", req -> {
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (u.follows.contains(req.arg(0))) {
                    list.add(u);
                }
            }
            return users(req, list);
        });
        server.on("GET", "user/workload", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            return ok("today_total", String.valueOf(u.workload), "conver_scale", "100",
                    "list", page(req, u.workloadLog));
        });
    }

    private static Map<String, Object> comics(Store store, StubServer.Req req, Collection<String> ids) {
        if (ids == null) {
            return AccountRoutes.notLoggedIn();
        }
        Store.User u = req.user();
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject c = HomeRoutes.comic(store, id).deepCopy();
            c.addProperty("is_fond", u.fond.contains(id) ? "1" : "0");
            c.addProperty("like", u.fond.contains(id));
            list.add(c);
        }
        return ok("list", page(req, list), "total", String.valueOf(list.size()));
    }

    private static Map<String, Object> users(StubServer.Req req, List<Store.User> users) {
        List<Object> list = new ArrayList<>();
        for (Store.User u : users) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.id);
            m.put("name", u.name);
            m.put("avatar", u.avatar);
            list.add(m);
        }
        return ok("list", page(req, list), "total", String.valueOf(list.size()));
    }

    /** The request's page of a list (page from 1, count per page). */
    static <T> List<T> page(StubServer.Req req, List<T> all) {
        int from = Math.min(all.size(), (req.page() - 1) * req.count());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + req.count())));
    }
}
