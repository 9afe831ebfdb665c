/*
 * Replacement backend (stubs/server): the first-open report of the guide screen.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

class StartEndpoints {
    private final State state;

    StartEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/androidFirstOpen", this::androidFirstOpen);
    }

    /** Records the device's digests; answers no data. */
    private Object androidFirstOpen(Server.Request request) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("imei", request.get("imei"));
        report.put("mac", request.get("mac"));
        report.put("androidid", request.get("androidid"));
        state.put("firstOpens", report);
        return null;
    }
}
