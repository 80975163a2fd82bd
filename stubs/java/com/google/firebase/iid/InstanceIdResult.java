// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served): real names,
// only the members the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
