/*
 * Replacement backend (stubs/server): the first-open report of the guide screen, and the update check of
 * the settings screen, which posts its application type as a form and reads the answer as bare JSON.
 * Tables: firstOpens, releases.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static stub.server.State.num;

class StartEndpoints {
    private final State state;

    StartEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, Server.Endpoint> routes) {
        routes.put("edu/androidFirstOpen", this::androidFirstOpen);
        routes.put("abcd", this::checkUpdate);
    }

    /** Records the device's digests; answers no data. */
    private Object androidFirstOpen(Server.Request request) {
        Map<String, Object> report = new LinkedHashMap<>(request.fields);
        report.remove("_path");
        state.put("firstOpens", report);
        return null;
    }

    /** The latest release of the posted application type: its version, APK address, log and size. */
    private Object checkUpdate(Server.Request request) {
        Map<String, Object> latest = null;
        for (Map<String, Object> release : state.all("releases")) {
            if (num(release.get("applicationType")).intValue() == request.getInt("application_type")
                    && (latest == null || num(release.get("releaseTime")).longValue() > num(latest.get("releaseTime")).longValue())) {
                latest = release;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("update", latest == null ? "No" : "Yes");
        if (latest != null) {
            answer.put("new_version", latest.get("versionName"));
            answer.put("apk_file_url", latest.get("apkFileUrl"));
            answer.put("update_log", latest.get("updateLog"));
            answer.put("target_size", latest.get("targetSize"));
        }
        return new Server.BareAnswer(answer);
    }
}
