// Stand-in for Firebase Instance ID: the id and token are made locally and kept until deleted.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String id;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getId() {
        if (id == null) {
            // Random and held only in memory, so it changes after a restart; Firebase persists its
            // instance id.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        }
        return id;
    }

    public synchronized String getToken() {
        // Never null here; Firebase's getToken can return null until a token is available.
        if (token == null) {
            token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String resultId = getId();
        final String resultToken = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override public String getId() {
                return resultId;
            }

            @Override public String getToken() {
                return resultToken;
            }
        });
    }

    /** The next getId or getToken makes new ones. */
    public synchronized void deleteInstanceId() throws IOException {
        id = null;
        token = null;
    }
}
