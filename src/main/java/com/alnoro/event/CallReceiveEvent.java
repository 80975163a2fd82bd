package com.alnoro.event;

/**
 * A call notification for the consultant. isCall true means the user is calling now; false means
 * a call request whose message is shown to the consultant. userId is the caller's user id.
 */
public class CallReceiveEvent {
    private String userId;
    private String callerName;
    private String callerProfilePic;
    private boolean call;
    private String message;

    public CallReceiveEvent(String userId, String callerName, String callerProfilePic, boolean call, String message) {
        this.userId = userId;
        this.callerName = callerName;
        this.callerProfilePic = callerProfilePic;
        this.call = call;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCallerProfilePic() {
        return callerProfilePic;
    }

    public boolean isCall() {
        return call;
    }

    public String getMessage() {
        return message;
    }
}
