// Stand-in for the app's backend: the square (posts about comics, newest first, paged) and posting.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.fail;
import static backend.StubServer.ok;
import static backend.StubServer.page;

public class SquareRoutes implements StubServer.Routes {

    private final List<JsonObject> posts = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        for (JsonElement e : store.seedList("square")) {
            posts.add(0, e.getAsJsonObject());
        }
        server.on("GET", "square", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject p : page(posts, req.page(), req.count())) {
                list.add(post(store, p));
            }
            return ok("list", list, "total", String.valueOf(posts.size()));
        });
        server.on("POST", "square/create", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            if (HomeRoutes.comic(store, String.valueOf(req.str("c_id"))) == null) {
                return fail("404", "漫画不存在");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(posts.size() + 1));
            p.addProperty("uid", u.id);
            p.addProperty("nick", u.name);
            p.addProperty("avatar", u.avatar);
            p.addProperty("comic", req.str("c_id"));
            p.addProperty("content", req.str("content"));
            p.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
            posts.add(0, p);
            return ok();
        });
    }

    private static JsonObject post(Store store, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("comic");
        o.addProperty("type", "1");
        o.add("cartoon", new Gson().toJsonTree(ComicRoutes.summary(store, p.get("comic").getAsString())));
        o.add("group", new Gson().toJsonTree(GroupRoutes.info(p.get("comic").getAsString(), null)));
        return o;
    }
}
