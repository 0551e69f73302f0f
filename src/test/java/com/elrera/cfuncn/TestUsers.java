/*
 * Sets up accounts and logins for the tests. register asks the stub server for a code and
 * registers with it over plain OkHttp, the way the app does. login types into LoginActivity, while
 * signIn calls the app's login request directly and stores the answer in UserCache, so later
 * screens find a logged-in user. Every account uses PASSWORD, sent as its MD5 hash.
 */
package com.elrera.cfuncn;

import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.Md5Util;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import backend.StubServer;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts on the server stand-in (the seed account, fresh ones), and the app logged in as one. */
public final class TestUsers {

    /** The seed account. */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    /**
     * Seeded from System.nanoTime modulo 100000, so separate runs start at different numbers, and
     * incremented for each registered phone.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** Registers a new phone number the way the app does (code, then register) and returns it. */
    static String register() throws Exception {
        // Eleven digits: 17, then the counter padded to nine; for example, counter 4243 gives
        // 17000004243.
        String phone = "17" + String.format("%09d", NEXT.incrementAndGet());
        StubServer server = StubServer.start();
        post(server, "user/code", new JSONObject().put("phone", phone).put("type", "register"));
        post(server, "user/register", new JSONObject().put("country", "0086").put("phone", phone)
                .put("code", server.store.codeSentTo(phone)).put("password", Md5Util.md5(PASSWORD)).put("lang", "cn"));
        return phone;
    }

    /** Logs the app in as phone through LoginActivity. */
    static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.etPhone, phone);
        Steps.type(login, R.id.etPwd, PASSWORD);
        Steps.click(login, R.id.btLogin);
        // The login only counts if LoginHelper reports a logged-in user once the button's work has
        // settled.
        assertTrue(LoginHelper.getInstance().isLogin());
    }

    /** Logs in as phone through the app's login request; the answer is kept as the login screen keeps it. */
    public static UserInfo signIn(String phone) {
        StubServer.start();
        final UserInfo[] heard = new UserInfo[1];
        // The request body is built by string concatenation, so the phone must contain no quote or
        // backslash.
        NetExecutor.login("{\"country\":\"86\",\"phone\":\"" + phone + "\",\"password\":\"" + Md5Util.md5(PASSWORD) + "\"}",
                new UserInfoCallback() {
                    @Override
                    public void onResponse(UserInfo info, int id) {
                        heard[0] = info;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
        AppStart.settle();
        // heard[0] is set only by onResponse; if no answer arrived it is still null here and the
        // test ends with a NullPointerException. The phone is written into the answer before
        // saving, so the cached user carries it.
        heard[0].info.phone = phone;
        UserCache.saveUserInfo(heard[0], UserCache.USER_LOGIN);
        // An empty token after saving means the login answer held none.
        assertFalse(UserCache.getUserToken().isEmpty());
        return heard[0];
    }

    /** A GET to the server stand-in as the logged-in app user would send it. */
    static JSONObject get(String path, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(StubServer.start().baseUrl() + path);
        if (token != null) {
            // Without a token, the GET goes out with no Authentication header.
            b.header("Authentication", token);
        }
        // try-with-resources closes the response after its body has been read and parsed.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    private static void post(StubServer server, String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // The register step fails if the body lacks the quoted 200; the check is on the body
            // text, not the HTTP status.
            assertTrue(r.body().string().contains("\"200\""));
        }
    }
}
