// Stand-in for the app's backend: the home screen (comic sections, banners, castle map, daily login).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StubServer.ok;

public class HomeRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("GET", "home", req -> {
            Map<String, Object> answer = ok();
            List<String> sort = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : store.seed.getAsJsonObject("home").entrySet()) {
                JsonObject section = e.getValue().getAsJsonObject();
                List<Object> list = new ArrayList<>();
                for (JsonElement id : section.getAsJsonArray("ids")) {
                    JsonObject c = comic(store, id.getAsString());
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", c.get("id").getAsString());
                    item.put("title", c.get("title").getAsString());
                    item.put("author", c.get("author").getAsString());
                    item.put("cover", c.get("cover").getAsString());
                    item.put("fond_num", c.get("fond_num").getAsString());
                    list.add(item);
                }
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("title", section.get("title").getAsString());
                s.put("sub_title", section.get("sub_title").getAsString());
                s.put("list", list);
                answer.put(e.getKey(), s);
                sort.add(e.getKey());
            }
            answer.put("sort", sort);
            return answer;
        });
        server.on("GET", "home/banner", req -> ok("list", store.seedList("banners")));
        server.on("GET", "home/castle/map", req -> ok("list", store.seedList("castles")));
        server.on("GET", "home/first-login", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            String today = LocalDate.now().toString();
            if (today.equals(u.lastLoginDay)) {
                return ok("info", u.info(req.token));
            }
            u.lastLoginDay = today;
            u.addWorkload(10, "1");
            Map<String, Object> tlz = new LinkedHashMap<>();
            tlz.put("today", today);
            tlz.put("cfun", "0");
            return ok("info", u.info(req.token), "tlz", tlz);
        });
    }

    static JsonObject comic(Store store, String id) {
        for (JsonElement e : store.seedList("comics")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
