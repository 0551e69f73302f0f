// Stand-in for the app's backend: the home screen (comic sections in the seed's "sort" order, the
// home alert a test sets, banners, the paged adult list, castle map, daily login) and the app
// update a test publishes (version and the file it downloads).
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

    /** Ids of the generated adult comics start here. */
    static final int ADULT_FIRST_ID = 9001;
    /** The bytes every app/download/ file holds. */
    static final byte[] APK = new byte[64 * 1024];

    /** The home alert the next home answers carry (img, title, url), or null for none. */
    private static Map<String, String> alert;
    /** The published app version (version, download, content, necessary), or null for the seed's. */
    private static Map<String, String> version;

    /** Takes back what tests set: no alert, the seed's version. */
    public static synchronized void reset() {
        alert = null;
        version = null;
    }

    /** Sets the alert of the home answers; null takes it away. */
    public static synchronized void setAlert(String img, String title, String url) {
        if (img == null) {
            alert = null;
            return;
        }
        alert = new LinkedHashMap<>();
        alert.put("img", img);
        alert.put("title", title);
        alert.put("url", url);
    }

    /** Publishes an app version whose file this server serves; returns the download address. */
    public static synchronized String publishVersion(StubServer server, String name, String content, boolean necessary) {
        String url = server.baseUrl() + "app/download/cfun_" + name + ".apk";
        version = new LinkedHashMap<>();
        version.put("version", name);
        version.put("download", url);
        version.put("content", content);
        version.put("necessary", necessary ? "1" : "0");
        return url;
    }

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("GET", "home", req -> {
            Map<String, Object> answer = ok();
            List<String> sort = new ArrayList<>();
            JsonObject home = store.seed.getAsJsonObject("home");
            for (JsonElement key : home.getAsJsonArray("sort")) {
                JsonObject section = home.getAsJsonObject(key.getAsString());
                List<Object> list = new ArrayList<>();
                for (JsonElement id : section.getAsJsonArray("ids")) {
                    list.add(ComicRoutes.summary(store, id.getAsString()));
                }
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("title", section.get("title").getAsString());
                s.put("sub_title", section.get("sub_title").getAsString());
                s.put("list", list);
                answer.put(key.getAsString(), s);
                sort.add(key.getAsString());
            }
            answer.put("sort", sort);
            synchronized (HomeRoutes.class) {
                if (alert != null) {
                    answer.put("alert", alert);
                }
            }
            return answer;
        });
        server.on("GET", "home/adult", req -> {
            if (req.user() == null) {
                return AccountRoutes.notLoggedIn();
            }
            JsonObject adult = store.seed.getAsJsonObject("adult");
            int total = adult.get("count").getAsInt();
            List<Object> list = new ArrayList<>();
            for (int i = (req.page() - 1) * req.count(); i < Math.min(total, req.page() * req.count()); i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(ADULT_FIRST_ID + i));
                item.put("title", adult.get("name").getAsString() + " " + (i + 1));
                item.put("author", adult.get("author").getAsString());
                item.put("cover", "ad" + (i + 1) + ".png");
                item.put("fond_num", String.valueOf(ComicRoutes.fondNum(store, String.valueOf(ADULT_FIRST_ID + i))));
                item.put("label", new JsonElement[]{adult.get("label")});
                list.add(item);
            }
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("title", adult.get("title").getAsString());
            section.put("sub_title", adult.get("sub_title").getAsString());
            section.put("list", list);
            return ok("sort", new String[]{"adult"}, "adult", section);
        });
        server.on("GET", "app/version", req -> {
            synchronized (HomeRoutes.class) {
                return ok("info", version != null ? version : store.seed.get("version"));
            }
        });
        server.on("GET", "app/download/*", req -> APK);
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
