// Stand-in for the app's backend: comic detail and chapters, favourites, purchases (COMIC_PAY takes
// the price from the balance and refuses when it is short), comments, reports, authors and their
// followers, the comic's chat group; a comic as every list shows it (summary). Seeded from
// seed.json ("comics", "comic_detail", "authors", "report_reasons"); what users do (also the
// chapters each one read) is kept here in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class ComicRoutes implements StubServer.Routes {

    /** Share of a purchase a sharer earns, in percent ("scale" of the detail and of a purchase). */
    private static final String SCALE = "10";

    /** user id -> favourite comic ids, in the order favourited (also read by the "mine" lists). */
    public static final Map<String, Set<String>> FONDS = new LinkedHashMap<>();
    /** user id -> bought chapter ids. */
    public static final Map<String, Set<String>> BOUGHT = new LinkedHashMap<>();
    /** author id -> follower user ids. */
    public static final Map<String, Set<String>> FOLLOWERS = new LinkedHashMap<>();

    /** user id -> chapter ids read (castle tasks count them). */
    static final Map<String, Set<String>> READ = new LinkedHashMap<>();

    /** comic id -> its comments, newest first (castle tasks count them). */
    private static final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> praises = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int nextCommentId = 1;

    @Override
    public void register(StubServer server) {
        final Store store = server.store;

        server.on("GET", "cartoon/info/*", req -> {
            JsonObject c = HomeRoutes.comic(store, req.arg(0));
            if (c == null) {
                return fail("404", "作品不存在");
            }
            Store.User u = req.user();
            String id = c.get("id").getAsString();
            Map<String, Object> a = ok();
            a.putAll(summary(store, id));
            a.put("author_uid", c.get("author").getAsString());
            a.put("translator", detail(store, id).get("translator").getAsString());
            boolean free = price(store, id, null) == 0;
            a.put("is_free", free ? "1" : "0");
            a.put("is_buy", u != null && price(store, id, u) == 0 ? "1" : "0");
            a.put("is_fond", u != null && set(FONDS, u.id).contains(id) ? "1" : "0");
            a.put("scale", SCALE);
            Map<String, Object> group = GroupRoutes.info(id, u);
            a.put("need_eighteen", group.get("need_eighteen"));
            a.put("under_eighteen", group.get("under_eighteen"));
            a.put("is_member", group.get("is_member"));
            a.put("price", String.valueOf(price(store, id, null)));
            a.put("read_card", "1");
            List<Object> chapters = new ArrayList<>();
            for (JsonElement e : chapters(store, id)) {
                JsonObject ch = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", ch.get("id").getAsString());
                m.put("title", ch.get("title").getAsString());
                m.put("cover", ch.getAsJsonArray("pages").get(0).getAsString());
                m.put("desc", "");
                m.put("price", ch.get("price").getAsString());
                m.put("is_free", isFree(ch) ? "1" : "0");
                m.put("is_buy", u != null && set(BOUGHT, u.id).contains(ch.get("id").getAsString()) ? "1" : "0");
                chapters.add(m);
            }
            a.put("chapters", chapters);
            a.put("group_info", group);
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            a.put("group_list", groups);
            return a;
        });

        server.on("GET", "cartoon/chapter/*/*", req -> {
            JsonObject ch = chapter(store, req.arg(0), req.arg(1));
            if (ch == null) {
                return fail("404", "章节不存在");
            }
            Store.User u = req.user();
            if (!isFree(ch) && (u == null || !set(BOUGHT, u.id).contains(ch.get("id").getAsString()))) {
                return fail("802", "请先购买本章");
            }
            if (u != null) {
                set(READ, u.id).add(ch.get("id").getAsString());
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", ch.get("id").getAsString());
            info.put("c_id", req.arg(0));
            info.put("title", ch.get("title").getAsString());
            info.put("content_cn", ch.getAsJsonArray("pages"));
            info.put("content_jp", ch.getAsJsonArray("pages"));
            info.put("is_free", isFree(ch) ? "1" : "0");
            return ok("info", info);
        });

        server.on("POST", "user/cartoon/fond/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            Set<String> fonds = set(FONDS, u.id);
            if (fonds.remove(req.arg(0))) {
                return ok();
            }
            fonds.add(req.arg(0));
            return ok("tlz", reward(u, 5, "3"));
        });

        server.on("POST", "cartoon/pay", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            String id = req.str("id");
            if (HomeRoutes.comic(store, id) == null) {
                return fail("404", "作品不存在");
            }
            List<String> toBuy = new ArrayList<>();
            long price = 0;
            for (JsonElement e : chapters(store, id)) {
                JsonObject ch = e.getAsJsonObject();
                String chId = ch.get("id").getAsString();
                boolean wanted = req.str("cartoon_chapter") == null || chId.equals(req.str("cartoon_chapter"));
                if (wanted && !isFree(ch) && !set(BOUGHT, u.id).contains(chId)) {
                    toBuy.add(chId);
                    price += Long.parseLong(ch.get("price").getAsString());
                }
            }
            if ("1".equals(req.str("read_card"))) {
                if (u.readCard < toBuy.size()) {
                    return fail("803", "阅读卡不足");
                }
                u.readCard -= toBuy.size();
            } else {
                if (u.cfun < price) {
                    return fail("801", "余额不足");
                }
                u.cfun -= price;
                if (price > 0) {
                    store.addBill(u, "1", 1, price);
                }
            }
            set(BOUGHT, u.id).addAll(toBuy);
            return ok("scale", SCALE);
        });

        // comment/list/<comic>/<chapter>: chapter "0" lists all the comic's comments
        server.on("GET", "comment/list/*/*", req -> {
            Store.User u = req.user();
            List<Map<String, Object>> all = new ArrayList<>(list(req.arg(0)));
            if (!"0".equals(req.arg(1))) {
                all.removeIf(m -> !req.arg(1).equals(m.get("chapter_id")));
            }
            List<Object> page = new ArrayList<>();
            int from = (req.page() - 1) * req.count();
            for (int i = from; i >= 0 && i < all.size() && i < from + req.count(); i++) {
                Map<String, Object> m = new LinkedHashMap<>(all.get(i));
                Set<String> p = set(praises, (String) m.get("id"));
                m.put("praise_num", String.valueOf(p.size()));
                m.put("is_praise", u != null && p.contains(u.id) ? "1" : "0");
                page.add(m);
            }
            return ok("list", page, "total", String.valueOf(all.size()), "page", String.valueOf(req.page()));
        });

        server.on("POST", "comment", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) {
                return fail("1010", "评论内容不能为空");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(nextCommentId++));
            m.put("uid", u.id);
            m.put("c_id", req.str("id"));
            m.put("chapter_id", req.str("chapter_id"));
            m.put("type", "0");
            m.put("content", content);
            m.put("name", u.name == null ? u.phone : u.name);
            m.put("avater", u.avatar);
            m.put("created", String.valueOf(System.currentTimeMillis() / 1000));
            Map<String, Object> quoted = find(req.str("p_id"));
            if (quoted != null) {
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("id", quoted.get("id"));
                q.put("p_id", quoted.get("id"));
                q.put("content", quoted.get("content"));
                q.put("name", quoted.get("name"));
                q.put("avater", quoted.get("avater"));
                m.put("quote", q);
            }
            list(req.str("id")).add(0, m);
            return ok("tlz", reward(u, 5, "5"));
        });

        server.on("POST", "comment/praise/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            if (find(req.arg(0)) == null) {
                return fail("404", "评论不存在");
            }
            Set<String> p = set(praises, req.arg(0));
            if (p.remove(u.id)) {
                return ok();
            }
            p.add(u.id);
            return ok("tlz", reward(u, 1, "11"));
        });

        server.on("POST", "comment/delete/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            Map<String, Object> m = find(req.arg(0));
            if (m == null || !u.id.equals(m.get("uid"))) {
                return fail("1011", "只能删除自己的评论");
            }
            list((String) m.get("c_id")).remove(m);
            return ok();
        });

        server.on("POST", "comment/report", req -> {
            if (req.user() == null) {
                return AccountRoutes.notLoggedIn();
            }
            // type "2" reports a group, otherwise a comment
            if ("2".equals(req.str("type")) ? !GroupRoutes.exists(req.str("id")) : find(req.str("id")) == null) {
                return fail("404", "举报对象不存在");
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", req.str("id"));
            r.put("type", req.str("type") == null ? "1" : req.str("type"));
            r.put("reason", req.str("reason"));
            r.put("uid", req.user().id);
            reports.add(r);
            return ok();
        });

        server.on("GET", "report/reason", req -> {
            List<Object> list = new ArrayList<>();
            int n = 1;
            for (JsonElement e : store.seedList("report_reasons")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(n++));
                m.put("reason", e.getAsString());
                list.add(m);
            }
            return ok("list", list);
        });

        server.on("GET", "author/*", req -> {
            JsonObject au = author(store, req.arg(0));
            if (au == null) {
                return fail("404", "作者不存在");
            }
            Store.User u = req.user();
            Map<String, Object> user = new LinkedHashMap<>();
            for (String k : new String[]{"id", "name", "desc", "avatar", "cover"}) {
                user.put(k, au.get(k).getAsString());
            }
            user.put("type", "1");
            List<Object> cartoons = new ArrayList<>();
            long fond = 0;
            long commentNum = 0;
            for (JsonElement e : store.seedList("comics")) {
                JsonObject c = e.getAsJsonObject();
                if (!req.arg(0).equals(c.get("author").getAsString())) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.get("id").getAsString());
                m.put("title", c.get("title").getAsString());
                m.put("cover", c.get("cover").getAsString());
                m.put("cover_h", c.get("cover").getAsString());
                cartoons.add(m);
                fond += fondNum(store, c.get("id").getAsString());
                commentNum += list(c.get("id").getAsString()).size();
            }
            Set<String> followers = set(FOLLOWERS, req.arg(0));
            String follow = u != null && followers.contains(u.id) ? "1" : "0";
            return ok("user", user, "fond_num", String.valueOf(fond), "comment_num", String.valueOf(commentNum),
                    "follow_state", follow, "is_follow", follow,
                    "user_follow_num", String.valueOf(followers.size()),
                    "cartoon", StubServer.page(cartoons, req.page(), req.count()));
        });

        server.on("POST", "author/follow/*", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            if (author(store, req.arg(0)) == null) {
                return fail("404", "作者不存在");
            }
            Set<String> followers = set(FOLLOWERS, req.arg(0));
            if (!followers.remove(u.id)) {
                followers.add(u.id);
            }
            return ok();
        });
    }

    /** A comic as every list shows it (home, square, the Mine lists, the detail): author's name, current counts. */
    static Map<String, Object> summary(Store store, String comicId) {
        JsonObject c = HomeRoutes.comic(store, comicId);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"id", "title", "cover", "describe"}) {
            m.put(key, c.get(key).getAsString());
        }
        m.put("author", author(store, c.get("author").getAsString()).get("name").getAsString());
        m.put("fond_num", String.valueOf(fondNum(store, comicId)));
        m.put("comment_num", String.valueOf(list(comicId).size()));
        m.put("label", labels(store, comicId));
        return m;
    }

    /** How many of the comic's chapters the user has read. */
    static int reads(Store store, String uid, String comicId) {
        int n = 0;
        for (JsonElement ch : chapters(store, comicId)) {
            n += set(READ, uid).contains(ch.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** How many comments on the comic the user has (still) posted. */
    static int commentsBy(String uid, String comicId) {
        int n = 0;
        for (Map<String, Object> m : list(comicId)) {
            n += uid.equals(m.get("uid")) ? 1 : 0;
        }
        return n;
    }

    /** A task reward: the user's power grows by amount; the app shows "+amount". */
    private static Map<String, Object> reward(Store.User u, int amount, String type) {
        u.addWorkload(amount, type);
        Map<String, Object> tlz = new LinkedHashMap<>();
        tlz.put("curr", String.valueOf(amount));
        tlz.put("cfun", "0");
        tlz.put("today", LocalDate.now().toString());
        return tlz;
    }

    /** The price still to pay for a comic: its paid chapters (those u has not bought, if u given). */
    private static long price(Store store, String comicId, Store.User u) {
        long total = 0;
        for (JsonElement e : chapters(store, comicId)) {
            JsonObject ch = e.getAsJsonObject();
            if (!isFree(ch) && (u == null || !set(BOUGHT, u.id).contains(ch.get("id").getAsString()))) {
                total += Long.parseLong(ch.get("price").getAsString());
            }
        }
        return total;
    }

    /** A comic's favourites: the seed's count (for a seed comic) and the users'. */
    static long fondNum(Store store, String comicId) {
        JsonObject c = HomeRoutes.comic(store, comicId);
        long n = c == null ? 0 : Long.parseLong(c.get("fond_num").getAsString());
        for (Set<String> fonds : FONDS.values()) {
            if (fonds.contains(comicId)) {
                n++;
            }
        }
        return n;
    }

    private static boolean isFree(JsonObject chapter) {
        return "0".equals(chapter.get("price").getAsString());
    }

    /** A comic's labels as the app reads them (one name for each language). */
    private static List<Object> labels(Store store, String comicId) {
        List<Object> labels = new ArrayList<>();
        int n = 1;
        for (JsonElement e : detail(store, comicId).getAsJsonArray("labels")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(n++));
            for (String lang : new String[]{"cn", "en", "jp", "kr"}) {
                m.put(lang + "_name", e.getAsString());
            }
            labels.add(m);
        }
        return labels;
    }

    private static JsonObject detail(Store store, String comicId) {
        return store.seed.getAsJsonObject("comic_detail").getAsJsonObject(comicId);
    }

    private static Iterable<JsonElement> chapters(Store store, String comicId) {
        return detail(store, comicId).getAsJsonArray("chapters");
    }

    private static JsonObject chapter(Store store, String comicId, String chapterId) {
        if (HomeRoutes.comic(store, comicId) == null) {
            return null;
        }
        for (JsonElement e : chapters(store, comicId)) {
            if (chapterId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject author(Store store, String id) {
        for (JsonElement e : store.seedList("authors")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Map<String, Object>> list(String comicId) {
        return comments.computeIfAbsent(comicId, k -> new ArrayList<>());
    }

    private static Map<String, Object> find(String commentId) {
        for (List<Map<String, Object>> l : comments.values()) {
            for (Map<String, Object> m : l) {
                if (m.get("id").equals(commentId)) {
                    return m;
                }
            }
        }
        return null;
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }
}
