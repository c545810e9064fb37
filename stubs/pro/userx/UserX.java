// Stand-in for the UserX session-recording SDK's entry point, which no registry serves. init hands on
// to the app's own session-capture code (app/capture, UserXSdk), which records and uploads to
// UserXConfig.getBaseUrl; setUserId passes the id on as a client parameter.
package pro.userx;

import app.capture.UserXSdk;
import pro.userx.server.model.request.ClientParamsRequest;

public final class UserX {
    private UserX() {
    }

    public static void init(String key) {
        // Loading the holder creates UserXSdk.current, which UserXSdk.init works on.
        UserXSdk sdk = UserXSdk.SingletonHolder.instance;
        UserXSdk.init(null, key, false, false);
    }

    public static void setUserId(String id) {
        UserXSdk.addClientParams(new ClientParamsRequest("userId", id));
    }
}
