// Stand-in for the app's backend: accounts (codes, register, login, user info, wallet, devices).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class AccountRoutes implements StubServer.Routes {

    private final Map<String, List<String>> devices = new HashMap<>();

    public static Map<String, Object> notLoggedIn() {
        return fail("403", "请先登录");
    }

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("POST", "user/code", req -> {
            String phone = req.str("phone");
            boolean known = store.userByPhone(phone) != null;
            if ("register".equals(req.str("type")) && known) {
                return fail("1002", "该手机号已注册，请直接登录");
            }
            if (!"register".equals(req.str("type")) && !known) {
                return fail("1004", "该手机号尚未注册");
            }
            store.sendCode(phone);
            return ok();
        });
        server.on("POST", "user/register", req -> {
            String phone = req.str("phone");
            if (store.userByPhone(phone) != null) {
                return fail("1002", "该手机号已注册，请直接登录");
            }
            if (!store.takeCode(phone, req.str("code"))) {
                return fail("1003", "验证码错误");
            }
            store.addUser(req.str("country"), phone, req.str("password"), req.str("lang"));
            return ok();
        });
        server.on("POST", "user/login", req -> {
            Store.User u = store.userByPhone(req.str("phone"));
            if (u == null || !u.password.equals(req.str("password"))) {
                return fail("1001", "手机号或密码错误");
            }
            return ok("info", u.info(store.newToken(u)));
        });
        server.on("POST", "user/password/reset", req -> {
            Store.User u = store.userByPhone(req.str("phone"));
            if (u == null) {
                return fail("1004", "该手机号尚未注册");
            }
            if (!store.takeCode(u.phone, req.str("code"))) {
                return fail("1003", "验证码错误");
            }
            u.password = req.str("password");
            return ok();
        });
        server.on("PUT", "user/nick/check", req -> {
            Store.User u = store.userByName(req.str("name"));
            return u == null || u == req.user() ? ok() : fail("1005", "该昵称已被使用");
        });
        server.on("PUT", "user/nick", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            Store.User other = store.userByName(req.str("name"));
            if (other != null && other != u) {
                return fail("1005", "该昵称已被使用");
            }
            u.name = req.str("name");
            return ok();
        });
        server.on("GET", "user/avatar/init", req -> ok("list", store.seedList("avatars")));
        server.on("PUT", "user/avatar/first", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            for (com.google.gson.JsonElement e : store.seedList("avatars")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.str("id"))) {
                    u.avatar = e.getAsJsonObject().get("url").getAsString();
                    return ok();
                }
            }
            return fail("1006", "头像不存在");
        });
        server.on("POST", "user/avatar", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            u.avatar = req.str("url");
            return ok();
        });
        server.on("GET", "user/info", req -> {
            Store.User u = req.user();
            if (u == null) {
                // A guest gets the refusal with an empty profile (the Mine tab keeps what it gets).
                Map<String, Object> answer = notLoggedIn();
                answer.put("info", new HashMap<String, Object>());
                return answer;
            }
            return ok("info", MineRoutes.withCounts(store, u, u.info(req.token)));
        });
        server.on("GET", "user/wallet", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            Map<String, Object> wallet = new HashMap<>();
            wallet.put("addr", "");
            wallet.put("amount", String.valueOf(u.cfun));
            wallet.put("first", u.redPack);
            u.redPack = "";
            return ok("wallet", wallet);
        });
        server.on("GET", "user/device/info", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            Map<String, Object> info = new HashMap<>();
            info.put("uid", u.id);
            info.put("cfun_device", devices.getOrDefault(u.id, new ArrayList<>()));
            return ok("info", info);
        });
        server.on("POST", "user/device", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            devices.computeIfAbsent(u.id, k -> new ArrayList<>()).add(req.str("cfun_device"));
            return ok();
        });
    }
}
