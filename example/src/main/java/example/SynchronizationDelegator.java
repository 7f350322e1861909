package example;

import com.sybase.persistence.Connection;
import com.sybase.persistence.ISyncDelegator;
import com.sybase.persistence.SyncStatusListener;

/**
 * The application's synchronization delegator, which the library loads for the connection's
 * package "example". This one only tells what it is asked to do.
 */
public class SynchronizationDelegator implements ISyncDelegator {
    public void setSyncConnection(Connection connection) {
        System.out.println("delegator: connection " + connection.getName());
    }

    public void loginToSync(String userName, String password) {
        System.out.println("delegator: login " + userName);
    }

    public void synchronize(String group, String host, int port, String userName, String password,
            SyncStatusListener listener) {
        System.out.println("delegator: synchronize " + group + " with " + host + ":" + port + " as " + userName);
    }
}
