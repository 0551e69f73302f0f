// Stand-in for the app's backend and for Qiniu's upload host: hands out an upload token and takes
// the form upload that Qiniu's UploadManager sends (fields token, key, file), keeping the keys.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class UploadRoutes implements StubServer.Routes {

    private static final Pattern KEY = Pattern.compile("name=\"key\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)");

    /** Keys of the files uploaded so far. */
    public static final List<String> UPLOADED = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.on("GET", "upload/token", req -> {
            if (req.user() == null) {
                return AccountRoutes.notLoggedIn();
            }
            String policy = "{\"scope\":\"cfun\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            Base64.Encoder b64 = Base64.getUrlEncoder();
            // Qiniu signs the encoded policy with HMAC-SHA1 under a secret key; here the middle
            // part is only the encoded word sign, and the upload route below never checks the
            // token field.
            String token = "stubak:" + b64.encodeToString("sign".getBytes(StandardCharsets.UTF_8)) + ":"
                    + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            return ok("token", token);
        });
        server.on("POST", "", req -> {
            Matcher m = KEY.matcher(req.text);
            if (!m.find()) {
                return fail("400", "no key");
            }
            synchronized (UPLOADED) {
                UPLOADED.add(m.group(1));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("key", m.group(1));
            answer.put("hash", Integer.toHexString(req.text.hashCode()));
            return answer;
        });
    }
}
