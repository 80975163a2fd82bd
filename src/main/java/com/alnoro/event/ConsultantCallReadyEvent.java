package com.alnoro.event;

/**
 * The consultant's answer to the user's call request: rejected, or ready to start the video call.
 * message is the consultant's text; callerName and callerProfilePic describe the consultant.
 */
public class ConsultantCallReadyEvent {
    private boolean rejected;
    private String message;
    private String callerName;
    private String callerProfilePic;

    public ConsultantCallReadyEvent(boolean rejected, String message, String callerName, String callerProfilePic) {
        this.rejected = rejected;
        this.message = message;
        this.callerName = callerName;
        this.callerProfilePic = callerProfilePic;
    }

    public boolean isRejected() {
        return rejected;
    }

    public String getMessage() {
        return message;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCallerProfilePic() {
        return callerProfilePic;
    }
}
