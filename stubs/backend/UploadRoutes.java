// Stand-in for the app's backend: upload tokens and the Qiniu form upload (the app's Qiniu
// UploadManager posts here, its zone being this server's address). Files are kept by key.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.StubServer.fail;
import static backend.StubServer.ok;

public class UploadRoutes implements StubServer.Routes {

    private final Set<String> tokens = new LinkedHashSet<>();
    /** Uploaded files by key (the bytes as the form carried them). */
    public static final Map<String, String> FILES = new LinkedHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("GET", "upload/token", req -> {
            if (req.user() == null) {
                return AccountRoutes.notLoggedIn();
            }
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"cfun\",\"deadline\":" + deadline + "}";
            String token = "stub:" + UUID.randomUUID() + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            tokens.add(token);
            return ok("token", token);
        });
        server.on("POST", "", req -> {
            String token = field(req.text, "token");
            String key = field(req.text, "key");
            if (token == null || !tokens.contains(token)) {
                return fail("401", "bad token");
            }
            FILES.put(key, field(req.text, "file"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", key);
            m.put("hash", Integer.toHexString(String.valueOf(FILES.get(key)).hashCode()));
            return m;
        });
    }

    /** A multipart form field's value, or null. */
    private static String field(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        int end = body.indexOf("\r\n--", start);
        return body.substring(start, end);
    }
}
