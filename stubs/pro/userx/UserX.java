// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// init and setUserId only keep their values; nothing is recorded or sent.
package pro.userx;

public final class UserX {
    private static volatile String apiKey;
    private static volatile String userId;

    private UserX() {
    }

    public static void init(String key) {
        apiKey = key;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
