// Stand-in for the app's backend: the wallet (bill and balance, recharge packages, recharge
// orders). An order is paid only through markPaid (a test's own call, as the payment service's
// notice would): only then does the balance grow by the package's coins.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.AccountRoutes.notLoggedIn;
import static backend.StubServer.fail;
import static backend.StubServer.ok;
import static backend.StubServer.page;

public class WalletRoutes implements StubServer.Routes {

    private static final String PAY_WX = "1";
    private static final String PAY_ALI = "2";

    /** A recharge order. */
    static class Order {
        String no;
        Store.User user;
        long coins;
        String amount;
        boolean paid;
    }

    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static Store sStore;
    private static int sNextOrder = 1;

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        sStore = store;
        server.on("GET", "user/bill", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            List<Map<String, Object>> all = store.billOf(u);
            Map<String, Object> wallet = new LinkedHashMap<>();
            wallet.put("addr", addressOf(u));
            wallet.put("amount", String.valueOf(u.cfun));
            return ok("wallet", wallet, "list", page(all, req.page(), req.count()),
                    "total", String.valueOf(all.size()));
        });
        server.on("GET", "wallet/point", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            return ok("list", store.seedList("points"));
        });
        server.on("POST", "wallet/pay", req -> {
            Store.User u = req.user();
            if (u == null) {
                return notLoggedIn();
            }
            JsonObject point = point(store, req.str("id"));
            String payType = req.str("pay_type");
            if (point == null || !(PAY_WX.equals(payType) || PAY_ALI.equals(payType))) {
                return fail("400", "参数错误");
            }
            Order o = new Order();
            synchronized (WalletRoutes.class) {
                o.no = String.format("CF%08d", sNextOrder++);
                orders.put(o.no, o);
            }
            o.user = u;
            o.coins = Long.parseLong(point.get("coin_num").getAsString());
            o.amount = point.get("amount").getAsString();
            String subject = point.get("describe").getAsString();
            if (PAY_ALI.equals(payType)) {
                String biz = "{\"out_trade_no\":\"" + o.no + "\",\"total_amount\":\"" + o.amount
                        + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                // Alipay order strings also carry app_id, timestamp, version, sign_type and sign;
                // this one has none of them, and the PayTask stub reads only out_trade_no from it.
                return ok("url", "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + URLEncoder.encode(biz, "UTF-8") + "&notify_url="
                        + URLEncoder.encode(server.baseUrl() + "wallet/notify", "UTF-8"));
            }
            return ok("url", server.baseUrl() + "wallet/cashier/" + o.no);
        });
        server.on("GET", "wallet/cashier/*", req -> {
            Order o = order(req.arg(0));
            return o == null ? fail("404", "订单不存在")
                    : ok("order", o.no, "amount", o.amount, "paid", o.paid ? "1" : "0");
        });
    }

    /** The payment service's notice that an order was paid: credits its coins once. */
    public static boolean markPaid(String orderNo) {
        Order o = order(orderNo);
        if (o == null) {
            return false;
        }
        synchronized (sStore) {
            if (o.paid) {
                return false;
            }
            o.paid = true;
            o.user.cfun += o.coins;
            sStore.addBill(o.user, "0", 0, o.coins);
        }
        return true;
    }

    /** The number of a user's newest recharge order, or null. */
    public static synchronized String lastOrderOf(String phone) {
        String last = null;
        for (Order o : orders.values()) {
            if (phone.equals(o.user.phone)) {
                last = o.no;
            }
        }
        return last;
    }

    private static synchronized Order order(String no) {
        return orders.get(no);
    }

    private static JsonObject point(Store store, String id) {
        for (JsonElement e : store.seedList("points")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's deposit address on the server's chain wallet, fixed per user. */
    static String addressOf(Store.User u) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("cfun-wallet-" + u.id).getBytes(StandardCharsets.UTF_8));
            return "0x" + String.format("%064x", new BigInteger(1, h)).substring(0, 40);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
