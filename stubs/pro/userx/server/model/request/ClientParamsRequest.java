// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// A client parameter as a pair of strings.
package pro.userx.server.model.request;

public final class ClientParamsRequest {
    private final String firstArg;
    private final String secondArg;

    public ClientParamsRequest(String firstArg, String secondArg) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public String getFirstArg() {
        return firstArg;
    }

    public String getSecondArg() {
        return secondArg;
    }
}
