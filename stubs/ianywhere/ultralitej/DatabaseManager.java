/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

import java.io.File;
import java.sql.SQLException;
import java.util.Properties;

public final class DatabaseManager {
    static final int NOT_FOUND = -954;
    static final int WRONG_PASSWORD = -218;
    static final int EXISTS = -1;

    private DatabaseManager() {
    }

    /**
     * Opens an existing database: -954 when there is none, -218 on a wrong password.
     */
    public static Connection connect(Configuration config) throws ULjException {
        return open(config, ";IFEXISTS=TRUE");
    }

    /**
     * Makes a new, empty database, refusing one that exists.
     */
    public static Connection createDatabase(Configuration config) throws ULjException {
        if (new File(config.folder, "db.mv.db").exists()) {
            throw new ULjException("database exists: " + config.folder, EXISTS, null);
        }
        config.folder.mkdirs();
        return open(config, "");
    }

    private static Connection open(Configuration config, String options) throws ULjException {
        try {
            Properties login = new Properties();
            login.setProperty("user", "DBA");
            login.setProperty("password", config.password);
            // H2's driver is called directly: DriverManager hands out only drivers that the
            // caller's class loader sees.
            java.sql.Connection conn = new org.h2.Driver().connect(url(config.folder) + options, login);
            conn.setAutoCommit(false);
            return new H2Connection(conn, config.folder);
        } catch (SQLException ex) {
            throw error(ex);
        }
    }

    static String url(File folder) {
        return "jdbc:h2:file:" + new File(folder, "db").getPath() + ";MODE=MSSQLServer;NON_KEYWORDS=VALUE";
    }

    static ULjException error(SQLException ex) {
        int code = ex.getErrorCode() == 90146 ? NOT_FOUND
                 : ex.getErrorCode() == 28000 ? WRONG_PASSWORD
                 : -ex.getErrorCode();
        return new ULjException(ex.getMessage(), code, ex);
    }
}
