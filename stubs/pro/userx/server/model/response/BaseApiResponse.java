// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// A server reply: its status and its data, if any.
package pro.userx.server.model.response;

public class BaseApiResponse {
    private final Status status;
    private final Object data;

    public BaseApiResponse(Status status, Object data) {
        this.status = status;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
