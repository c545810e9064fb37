// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
package pro.userx.server.model.response;

public enum Status {
    OK,
    ERROR
}
