// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served): real names,
// only the members the app calls. No push service is reached: the token is made on this device.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Its push token, made on first use and kept until deleteInstanceId. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "").substring(0, 11) + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        final String currentToken = token;
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    /** Drops the instance id and its token; the next getInstanceId makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
