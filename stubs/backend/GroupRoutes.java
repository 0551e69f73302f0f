// Stand-in for the app's backend: comic groups (info with the airdrop and the age check, join,
// exit, camps, members, admins, bans, roles and their queues, live praise/tread, red packets, task
// awards, message counts). Groups come from seed.json "groups" (each with its daily free messages,
// "free_msg"); members, bans, queues, red packets, airdrop takers and the messages sent today live
// here.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.fail;
import static backend.StubServer.ok;
import static backend.StubServer.page;

public class GroupRoutes implements StubServer.Routes {
    static final long MESSAGE_CFUN = 1;
    static final long LIVE_CFUN = 1;
    static final int PLAY_SECONDS = 600;
    /** Bill kinds (the app's list of them): a red packet, joining a group. */
    static final int BILL_RED_PACK = 3;
    static final int BILL_JOIN = 5;
    /** Power for the day's first visit to a group's chat (KL list type 7, joining a group chat). */
    static final int ENTER_GROUP_KL = 5;

    static class Member {
        String uid;
        String name;
        String avatar = "";
        String role = "3";
        String argue = "-1";
        String status = "1";
        String time = String.valueOf(System.currentTimeMillis() / 1000);
    }

    static class Group {
        JsonObject seed;
        String owner;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Map<String, Object>> roles = new ArrayList<>();
        final Set<String> redPackTakers = new HashSet<>();
        final Set<String> airdropTakers = new HashSet<>();
        int redPackShares;
        final Map<String, Integer> messagesToday = new HashMap<>();
        String messageDay = "";

        String id() {
            return seed.get("id").getAsString();
        }
    }

    /** The groups by id, for all areas: a comic's detail and the square show its group. */
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    /** "user id/comic id" -> the day the user last earned the task award in that comic's group. */
    private final Map<String, String> enteredGroupOn = new HashMap<>();

    /** The info of a comic's group as the user sees it, or null when the comic has none. */
    public static Map<String, Object> info(String comicId, Store.User u) {
        Group g = byField("c_id", comicId);
        return g == null ? null : groupInfo(g, u);
    }

    static boolean exists(String groupId) {
        return groupId != null && groups.containsKey(groupId);
    }

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        groups.clear();
        for (JsonElement e : store.seedList("groups")) {
            Group g = new Group();
            g.seed = e.getAsJsonObject();
            Store.User owner = g.seed.has("owner_phone") ? store.userByPhone(g.seed.get("owner_phone").getAsString()) : null;
            g.owner = owner != null ? owner.id : g.seed.get("owner").getAsString();
            if (owner != null) {
                Member m = new Member();
                m.uid = owner.id;
                m.name = owner.name;
                m.role = "1";
                g.members.put(m.uid, m);
            }
            for (JsonElement m : g.seed.getAsJsonArray("members")) {
                Member member = new Member();
                member.uid = m.getAsJsonObject().get("uid").getAsString();
                member.name = m.getAsJsonObject().get("name").getAsString();
                member.role = member.uid.equals(g.owner) ? "1" : "3";
                g.members.put(member.uid, member);
            }
            if (g.seed.has("roles")) {
                for (JsonElement r : g.seed.getAsJsonArray("roles")) {
                    Map<String, Object> role = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : r.getAsJsonObject().entrySet()) {
                        role.put(f.getKey(), f.getValue().getAsString());
                    }
                    role.put("curr_user", "");
                    role.put("play_time", "");
                    role.put("play_queue", new ArrayList<String>());
                    g.roles.add(role);
                }
            }
            g.redPackShares = g.seed.has("red_pack_shares") ? g.seed.get("red_pack_shares").getAsInt() : 0;
            groups.put(g.id(), g);
        }

        server.on("GET", "group/comic/*", req -> answer(byField("c_id", req.arg(0)), req.user()));
        server.on("GET", "group/ease/*", req -> answer(byField("hx_id", req.arg(0)), req.user()));
        server.on("GET", "group/is-member/*", req -> {
            Group g = byField("c_id", req.arg(0));
            Store.User u = req.user();
            boolean member = g != null && u != null && g.members.containsKey(u.id);
            return ok("is_member", member ? "1" : "0", "status", member ? "1" : "0");
        });
        server.on("GET", "group/members/*", req -> {
            Group g = groups.get(req.arg(0));
            if (g == null) {
                return fail("404", "群组不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Member m : g.members.values()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", m.uid);
                item.put("g_id", g.id());
                item.put("uid", m.uid);
                item.put("name", m.name);
                item.put("en", m.name);
                item.put("argue", m.argue);
                item.put("avatar", m.avatar);
                item.put("role", m.role);
                item.put("status", m.status);
                item.put("time", m.time);
                list.add(item);
            }
            return ok("list", page(list, req.page(), req.count()), "total", String.valueOf(list.size()));
        });
        server.on("POST", "group/join/*", req -> {
            Store.User u = req.user();
            Group g = groups.get(req.arg(0));
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            if (g == null) {
                return fail("404", "群组不存在");
            }
            long share = 0;
            if (!g.members.containsKey(u.id)) {
                // An open airdrop pays each joiner its share once, while seats are left.
                if ("1".equals(field(g, "open_airdrop")) && g.members.size() < Integer.parseInt(field(g, "airdrop_member_num"))
                        && g.airdropTakers.add(u.id)) {
                    share = Long.parseLong(field(g, "airdrop_cfun_num"));
                    store.award(u, share, BILL_JOIN);
                }
                Member m = new Member();
                m.uid = u.id;
                m.name = u.name == null ? u.phone : u.name;
                m.avatar = u.avatar;
                g.members.put(u.id, m);
            }
            return ok("cfun_num", String.valueOf(share));
        });
        server.on("POST", "group/exit/*", req -> {
            Store.User u = req.user();
            Group g = groups.get(req.arg(0));
            if (u == null || g == null || !g.members.containsKey(u.id)) {
                return fail("403", "不是群成员");
            }
            if (u.id.equals(g.owner)) {
                return fail("1101", "群主不能退出群组");
            }
            g.members.remove(u.id);
            return ok();
        });
        server.on("POST", "group/camp", req -> {
            Member m = member(req, req.str("g_id"));
            if (m == null) {
                return fail("403", "不是群成员");
            }
            m.argue = req.str("argue");
            return ok();
        });
        server.on("POST", "group/admin/add", req -> manage(req, "role", "2"));
        server.on("POST", "group/admin/del", req -> manage(req, "role", "3"));
        server.on("POST", "group/ban", req -> manage(req, "status", "2"));
        server.on("POST", "group/ban/all", req -> manage(req, "status", "2"));
        server.on("POST", "group/ban/cancel", req -> manage(req, "status", "1"));
        server.on("POST", "group/ban/cancel/all", req -> manage(req, "status", "1"));
        server.on("POST", "group/remove", req -> manage(req, "remove", null));
        server.on("GET", "group/role/list", req -> {
            Group g = groups.get(req.query.get("gid"));
            if (g == null) {
                return fail("404", "群组不存在");
            }
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> role : g.roles) {
                String end = (String) role.get("play_time");
                if (!end.isEmpty() && Long.parseLong(end) <= now) {
                    nextPlayer(role);
                }
            }
            return ok("list", g.roles);
        });
        server.on("POST", "group/role/queue/play", req -> {
            Map<String, Object> role = role(req);
            String uid = req.user() == null ? null : req.user().id;
            if (role == null || member(req, req.str("gid")) == null) {
                return fail("403", "不是群成员");
            }
            List<String> queue = queue(role);
            if (!uid.equals(role.get("curr_user")) && !queue.contains(uid)) {
                queue.add(uid);
            }
            if (((String) role.get("curr_user")).isEmpty()) {
                nextPlayer(role);
            }
            return ok();
        });
        server.on("POST", "group/role/queue/cancel", req -> {
            Map<String, Object> role = role(req);
            if (role == null || req.user() == null) {
                return fail("403", "不是群成员");
            }
            queue(role).remove(req.user().id);
            if (req.user().id.equals(role.get("curr_user"))) {
                nextPlayer(role);
            }
            return ok();
        });
        server.on("POST", "group/live", req -> {
            Map<String, Object> role = role(req);
            Store.User u = req.user();
            if (role == null || member(req, req.str("gid")) == null) {
                return fail("403", "不是群成员");
            }
            int num = Integer.parseInt(req.str("num"));
            String end = (String) role.get("play_time");
            if (end.isEmpty()) {
                return fail("500", "当前角色无人扮演");
            }
            if (u.cfun < num * LIVE_CFUN) {
                return ok("status", "1");
            }
            u.cfun -= num * LIVE_CFUN;
            int change = ("tread".equals(req.str("action")) ? -num : num) * 60;
            role.put("play_time", String.valueOf(Long.parseLong(end) + change));
            return ok("status", "0");
        });
        server.on("POST", "group/red/verify", req -> ok("status", redPackStatus(req)));
        server.on("POST", "group/red", req -> {
            if (!"0".equals(redPackStatus(req))) {
                return fail("1102", "红包已领完");
            }
            Group g = groups.get(req.str("gid"));
            g.redPackTakers.add(req.user().id);
            g.redPackShares--;
            store.award(req.user(), g.seed.get("red_pack_cfun").getAsLong(), BILL_RED_PACK);
            return ok("cfun_num", g.seed.get("red_pack_cfun").getAsString());
        });
        server.on("POST", "group/task/award", req -> {
            Store.User u = req.user();
            if (u == null) {
                return AccountRoutes.notLoggedIn();
            }
            // The daily task "enter_group": the day's first visit to each group's chat earns power.
            String today = LocalDate.now().toString();
            if ("enter_group".equals(req.str("action")) && byField("c_id", req.str("c_id")) != null
                    && !today.equals(enteredGroupOn.put(u.id + "/" + req.str("c_id"), today))) {
                u.addWorkload(ENTER_GROUP_KL, "7");
            }
            return ok();
        });
        server.on("GET", "group/*/msg/times", req -> {
            Group g = groups.get(req.arg(0));
            Member m = member(req, req.arg(0));
            if (m == null) {
                return fail("403", "不是群成员");
            }
            return ok("today", String.valueOf(messagesToday(g, m.uid)), "total", g.seed.get("free_msg").getAsString(),
                    "once_cfun", String.valueOf(MESSAGE_CFUN));
        });
        server.on("POST", "group/*/msg/cfun", req -> {
            Group g = groups.get(req.arg(0));
            Member m = member(req, req.arg(0));
            if (m == null) {
                return fail("403", "不是群成员");
            }
            int today = messagesToday(g, m.uid);
            int free = g.seed.get("free_msg").getAsInt();
            Store.User u = req.user();
            if (today >= free) {
                if (u.cfun < MESSAGE_CFUN) {
                    return fail("801", "CFun不足");
                }
                u.cfun -= MESSAGE_CFUN;
            }
            g.messagesToday.put(m.uid, today + 1);
            return ok("today", String.valueOf(today + 1), "total", String.valueOf(free),
                    "once_cfun", String.valueOf(MESSAGE_CFUN), "cfun_num", String.valueOf(u.cfun));
        });
    }

    private static Group byField(String field, String value) {
        for (Group g : groups.values()) {
            if (g.seed.get(field).getAsString().equals(value)) {
                return g;
            }
        }
        return null;
    }

    /** A group's seed setting (airdrop, age check), "0" when not given. */
    private static String field(Group g, String key) {
        return g.seed.has(key) ? g.seed.get(key).getAsString() : "0";
    }

    private Member member(StubServer.Req req, String groupId) {
        Group g = groupId == null ? null : groups.get(groupId);
        Store.User u = req.user();
        return g == null || u == null ? null : g.members.get(u.id);
    }

    private static Map<String, Object> answer(Group g, Store.User u) {
        return g == null ? fail("404", "群组不存在") : ok("info", groupInfo(g, u));
    }

    private static Map<String, Object> groupInfo(Group g, Store.User u) {
        Member me = u == null ? null : g.members.get(u.id);
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> f : g.seed.entrySet()) {
            if (f.getValue().isJsonPrimitive() && !f.getKey().startsWith("owner") && !f.getKey().startsWith("red_pack")) {
                info.put(f.getKey(), f.getValue().getAsString());
            }
        }
        List<Object> argue = new ArrayList<>();
        if (g.seed.has("argue")) {
            for (JsonElement a : g.seed.getAsJsonArray("argue")) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : a.getAsJsonObject().entrySet()) {
                    item.put(f.getKey(), f.getValue().getAsString());
                }
                int num = 0;
                for (Member m : g.members.values()) {
                    if (m.argue.equals(item.get("id"))) {
                        num++;
                    }
                }
                item.put("c_id", g.seed.get("c_id").getAsString());
                item.put("num", String.valueOf(num));
                argue.add(item);
            }
        }
        info.put("argue", argue);
        for (String key : new String[]{"open_airdrop", "airdrop_cfun_num", "airdrop_member_num", "need_eighteen"}) {
            info.put(key, field(g, key));
        }
        // The state of the user's identity check, which the age check's dialog tells: "0" not
        // checked. Nobody passes it here: the check is the app's KYC web page, not served here.
        info.put("under_eighteen", "0");
        info.put("uid", g.owner);
        info.put("member_num", String.valueOf(g.members.size()));
        info.put("curr_member_num", String.valueOf(g.members.size()));
        info.put("is_member", me != null ? "1" : "0");
        info.put("is_owner", u != null && u.id.equals(g.owner) ? "1" : "0");
        info.put("user_argue", me == null ? "-1" : me.argue);
        info.put("user_status", me == null ? "1" : me.status);
        return info;
    }

    /** Owner and admins change members' role or ban status, or remove them; "uids" names whom, none means all. */
    private Map<String, Object> manage(StubServer.Req req, String what, String value) {
        Group g = groups.get(req.str("gid"));
        Member me = member(req, req.str("gid"));
        if (me == null || "3".equals(me.role)) {
            return fail("403", "没有管理权限");
        }
        List<String> uids = new ArrayList<>();
        if (req.body.has("uids")) {
            for (JsonElement e : req.body.getAsJsonArray("uids")) {
                uids.add(e.getAsString());
            }
        } else if (req.str("uid") != null) {
            uids.add(req.str("uid"));
        } else {
            uids.addAll(g.members.keySet());
        }
        for (String uid : uids) {
            Member m = g.members.get(uid);
            if (m == null || uid.equals(g.owner)) {
                continue;
            }
            if ("remove".equals(what)) {
                g.members.remove(uid);
            } else if ("role".equals(what)) {
                m.role = value;
            } else {
                m.status = value;
            }
        }
        return ok();
    }

    private Map<String, Object> role(StubServer.Req req) {
        Group g = groups.get(req.str("gid"));
        if (g != null) {
            for (Map<String, Object> role : g.roles) {
                if (role.get("id").equals(req.str("rid"))) {
                    return role;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> queue(Map<String, Object> role) {
        return (List<String>) role.get("play_queue");
    }

    /** The first in the queue takes the role for PLAY_SECONDS; an empty queue leaves it free. */
    private static void nextPlayer(Map<String, Object> role) {
        List<String> queue = queue(role);
        if (queue.isEmpty()) {
            role.put("curr_user", "");
            role.put("play_time", "");
        } else {
            role.put("curr_user", queue.remove(0));
            role.put("play_time", String.valueOf(System.currentTimeMillis() / 1000 + PLAY_SECONDS));
        }
    }

    /** "0": a red packet waits for this member; "1": none for them; "2": they took theirs. */
    private String redPackStatus(StubServer.Req req) {
        Group g = groups.get(req.str("gid"));
        Member m = member(req, req.str("gid"));
        if (m != null && g.redPackTakers.contains(m.uid)) {
            return "2";
        }
        return m != null && g.redPackShares > 0 ? "0" : "1";
    }

    private static int messagesToday(Group g, String uid) {
        String day = LocalDate.now().toString();
        if (!day.equals(g.messageDay)) {
            g.messageDay = day;
            g.messagesToday.clear();
        }
        Integer n = g.messagesToday.get(uid);
        return n == null ? 0 : n;
    }
}
