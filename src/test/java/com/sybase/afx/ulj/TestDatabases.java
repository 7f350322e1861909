package com.sybase.afx.ulj;

import com.sybase.collections.StringList;
import com.sybase.persistence.ConnectionWrapper;

import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ResultSet;

import java.io.File;

/**
 * Local databases for the tests, made as an application's generated code makes them.
 */
public class TestDatabases {

    public static DataSourceInfo dataSource(File folder) {
        DataSourceInfo dsi = new DataSourceInfo();
        String file = new File(folder, "app.udb").getPath();
        dsi.setDatabaseFile(file);
        dsi.setConfiguration(ConfigurationCreater.createConfiguration(file));
        return dsi;
    }

    public static StringList sqls(String... sqls) {
        StringList list = new StringList();
        for (String sql : sqls) {
            list.add(sql);
        }
        return list;
    }

    /** The int in the first column of the first row. */
    public static int queryInt(ConnectionWrapper cw, String sql) throws Exception {
        PreparedStatement ps = StatementUtil.prepareStatement(cw, sql);
        ResultSet rs = ps.executeQuery();
        ResultUtil.next(rs);
        int value = ResultUtil.getInt(rs, "value", 1);
        ps.close();
        return value;
    }
}
