/* Stand-in for Google's push service, which can't be reached here: one token for the app's process. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final String TOKEN = java.util.UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public Task<String> getToken() {
        // Already complete here; Firebase's task may finish later.
        return Tasks.forResult(TOKEN);
    }
}
