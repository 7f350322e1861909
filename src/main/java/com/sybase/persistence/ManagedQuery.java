package com.sybase.persistence;

import com.sybase.afx.ulj.ConnectionImpl;
import com.sybase.afx.ulj.StatementWrapperImpl;

/**
 * A query read page by page: skip and take go to ConnectionImpl.prepareQuery, whose kept-alive
 * statement serves the next page of the same query. The caller binds the statement's parameters,
 * executes, reads and closes.
 */
public class ManagedQuery {
    private final StatementWrapper _statement;
    private ResultSetWrapper _resultSet;

    private ManagedQuery(StatementWrapper statement) {
        _statement = statement;
        ((StatementWrapperImpl) statement).setManagedQuery(this);
    }

    public static ManagedQuery prepare(ConnectionWrapper cw, String sql, int skip, int take) {
        return new ManagedQuery(((ConnectionImpl) cw).prepareQuery(sql, skip, take, true));
    }

    public static ManagedQuery prepare(ConnectionWrapper cw, Query query) {
        return new ManagedQuery(((ConnectionImpl) cw).prepareQuery(query, true));
    }

    public StatementWrapper getStatement() {
        return _statement;
    }

    public ResultSetWrapper execute() {
        return _statement.executeQuery();
    }

    /**
     * A kept-alive page stays open for the next page.
     */
    public void close() {
        if (_resultSet != null) {
            _resultSet.close();
        }
        _statement.close();
    }

    public void setResultSet(ResultSetWrapper resultSet) {
        _resultSet = resultSet;
    }
}
