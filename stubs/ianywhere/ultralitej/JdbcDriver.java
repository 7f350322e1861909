/*
 * Stand-in: the server database that the library's JDBC back end (com.sybase.afx.jdbc) talks to is
 * replaced in stubs/ by this java.sql.Driver over H2, with the same handling of the library's SQL
 * as the embedded database replacement beside it. No synchronization server runs here, so the
 * "start synchronization delete" and "stop synchronization delete" commands, which only tell one
 * which deletes to upload, do nothing.
 */
package ianywhere.ultralitej;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Takes URLs "jdbc:ulj:&lt;path&gt;", where the path is a folder that holds the database, as in the
 * embedded replacement.
 */
public class JdbcDriver implements Driver {
    static final String PREFIX = "jdbc:ulj:";
    private static final Pattern SYNCHRONIZATION_DELETE = Pattern.compile("(?is)\\s*(start|stop)\\s+synchronization\\s+delete\\s*");

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        File folder = new File(url.substring(PREFIX.length())).getAbsoluteFile();
        folder.mkdirs();
        Connection h2 = new org.h2.Driver().connect(DatabaseManager.url(folder), info == null ? new Properties() : info);
        return wrap(Connection.class, h2, (target, method, args) -> {
            if (method.getName().equals("prepareStatement") && args[0] instanceof String) {
                args[0] = new H2Sql((String) args[0]).text;
            }
            if (method.getName().equals("createStatement")) {
                Statement st = (Statement) method.invoke(target, args);
                return wrap(Statement.class, st, (t, m, a) -> {
                    if (a != null && a.length > 0 && a[0] instanceof String) {
                        if (SYNCHRONIZATION_DELETE.matcher((String) a[0]).matches()) {
                            return m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
                        }
                        a[0] = new H2Sql((String) a[0]).text;
                    }
                    return m.invoke(t, a);
                });
            }
            return method.invoke(target, args);
        });
    }

    private interface Call {
        Object invoke(Object target, Method method, Object[] args) throws Exception;
    }

    /**
     * A proxy of the given interface that passes each call through the handler to the target.
     */
    private static <T> T wrap(Class<T> type, T target, Call call) {
        InvocationHandler handler = (proxy, method, args) -> {
            try {
                return call.invoke(target, method, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        };
        return type.cast(Proxy.newProxyInstance(JdbcDriver.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
