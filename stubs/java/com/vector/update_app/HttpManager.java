// Stand-in for update-app's HttpManager, which no registry serves here: the app supplies the HTTP
// calls (http.common.UpdateAppHttpUtil); the callback may run on any thread.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callback);

    void asyncPost(String url, Map<String, String> params, Callback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
