// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// The body of a configs request.
package pro.userx.server.model.request;

import android.content.Context;

public final class ClientConfigsRequest {
    public final String packageName;

    public ClientConfigsRequest(Context context) {
        this.packageName = context.getPackageName();
    }
}
