/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

import java.io.File;

/**
 * Where a database lives and how to open it. The database is the folder at the given path, which
 * holds H2's files.
 */
public class Configuration {
    final File folder;
    String password = "";
    int pageSize;

    public Configuration(String databaseFile) {
        folder = new File(databaseFile).getAbsoluteFile();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Kept for the caller; H2 sizes its own pages.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
