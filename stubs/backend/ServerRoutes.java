// Stand-in for the app's backend: server state and the images the app loads (the app version is in
// HomeRoutes).
package backend;

import java.util.Base64;

import static backend.StubServer.ok;

public class ServerRoutes implements StubServer.Routes {

    /** A 1x1 grey PNG served for every image name. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.on("GET", "server/state", req -> ok(
                "status", store.isOnline() ? "0" : "1",
                "reason", store.offlineReason(),
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        server.on("GET", "img/*", req -> PNG);
    }
}
