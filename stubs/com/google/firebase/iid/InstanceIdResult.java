/* Part of the stand-in for the Firebase instance-ID service (see FirebaseInstanceId here): what
 * FirebaseInstanceId.getInstanceId() completes with; only the member the app reads. */
package com.google.firebase.iid;

public interface InstanceIdResult {

    /** The push token the messaging servers deliver to. */
    String getToken();
}
