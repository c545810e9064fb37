// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// init hands on to the session-capture code in app/capture (UserXSdk), which records and uploads
// to UserXConfig.getBaseUrl; setUserId passes the id on as a client parameter.
package pro.userx;

import app.capture.UserXSdk;
import pro.userx.server.model.request.ClientParamsRequest;

public final class UserX {
    private static volatile String apiKey;
    private static volatile String userId;

    private UserX() {
    }

    public static void init(String key) {
        apiKey = key;
        if (UserXSdk.SingletonHolder.instance != null) {
            UserXSdk.init(null, key, false, false);
        }
    }

    public static void setUserId(String id) {
        userId = id;
        UserXSdk.addClientParams(new ClientParamsRequest("userId", id));
    }

    public static String getUserId() {
        return userId;
    }
}
