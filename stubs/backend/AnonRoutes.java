// Stand-in for the app's backend: anonymous (wallet) login. The app signs address + ticket +
// randstr with the address's key (personal_sign); one account per address, made at first login.
package backend;

import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class AnonRoutes implements StubServer.Routes {

    private final Map<String, String> userByAddress = new HashMap<>();
    private final Set<String> usedTickets = new HashSet<>();

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("POST", "user/login/anon", req -> {
            String address = req.str("address");
            String sign = req.str("sign");
            String ticket = req.str("ticket");
            String randstr = req.str("randstr");
            if (address == null || sign == null || ticket == null || randstr == null || !usedTickets.add(ticket)) {
                return fail("1007", "验证失败，请重试");
            }
            if (!address.equalsIgnoreCase(signer(address + ticket + randstr, sign))) {
                return fail("1008", "签名错误");
            }
            String key = address.toLowerCase();
            Store.User u = store.users.get(userByAddress.get(key));
            if (u == null) {
                u = store.addUser("", null, null, "zh");
                userByAddress.put(key, u.id);
            }
            // The anonymous answer names the token "_token" (as the app reads it) besides "token".
            String token = store.newToken(u);
            Map<String, Object> info = u.info(token);
            info.put("_token", token);
            return ok("info", info);
        });
    }

    /** The address whose key made the signature (0x + r + s + v), or "". */
    private static String signer(String message, String sign) {
        try {
            byte[] b = Numeric.hexStringToByteArray(sign);
            Sign.SignatureData data = new Sign.SignatureData(b[64], Arrays.copyOfRange(b, 0, 32), Arrays.copyOfRange(b, 32, 64));
            return "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(message.getBytes(StandardCharsets.UTF_8), data));
        } catch (Exception e) {
            return "";
        }
    }
}
