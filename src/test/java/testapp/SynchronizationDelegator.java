/*
 * Each call appends one formatted line to the static CALLS list, shared by every instance and kept
 * in call order; for example, synchronize("g", "h", 2480, "u", "p", l) adds "synchronize g h:2480
 * u/p".
 */
package testapp;

import com.sybase.persistence.Connection;
import com.sybase.persistence.ISyncDelegator;
import com.sybase.persistence.SyncStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the application's generated delegator of package "testapp": it records each call, and a
 * login with the password "bad" fails.
 */
public class SynchronizationDelegator implements ISyncDelegator {
    /**
     * Static and not cleared by this class, so lines from every instance accumulate until
     * something else clears the list.
     */
    public static final List<String> CALLS = new ArrayList<String>();
    public static SyncStatusListener lastListener;

    public void setSyncConnection(Connection connection) {
        CALLS.add("connection " + connection.getName());
    }

    public void loginToSync(String userName, String password) throws Exception {
        // A refused login throws before recording, so CALLS gets no login line for it.
        if ("bad".equals(password)) {
            throw new Exception("login refused");
        }
        CALLS.add("login " + userName);
    }

    public void synchronize(String group, String host, int port, String userName, String password,
            SyncStatusListener listener) {
        // Only the latest listener is kept, and this class never calls it.
        lastListener = listener;
        CALLS.add("synchronize " + group + " " + host + ":" + port + " " + userName + "/" + password);
    }
}
