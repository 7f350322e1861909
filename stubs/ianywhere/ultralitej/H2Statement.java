/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;


import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Parameters are kept here and bound when the statement runs, so a closed statement is prepared
 * again from its SQL and runs with the values set before.
 */
class H2Statement implements PreparedStatement {
    private final H2Connection _conn;
    private final H2Sql _sql;
    private final Map<Integer, Object> _params = new HashMap<Integer, Object>();
    private final List<H2ResultSet> _results = new ArrayList<H2ResultSet>();
    private java.sql.PreparedStatement _ps;

    H2Statement(H2Connection conn, String sql) throws ULjException {
        _conn = conn;
        _sql = new H2Sql(sql);
        prepare();
    }

    private java.sql.PreparedStatement prepare() throws ULjException {
        if (_ps == null) {
            try {
                _ps = _conn.jdbc.prepareStatement(_sql.text);
            } catch (SQLException ex) {
                throw DatabaseManager.error(ex);
            }
        }
        return _ps;
    }

    private java.sql.PreparedStatement bind() throws ULjException {
        java.sql.PreparedStatement ps = prepare();
        try {
            for (Map.Entry<Integer, Object> param : _params.entrySet()) {
                ps.setObject(param.getKey(), param.getValue());
            }
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
        return ps;
    }

    public boolean execute() throws ULjException {
        try {
            return bind().execute();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    public ResultSet executeQuery() throws ULjException {
        try {
            H2ResultSet rs = new H2ResultSet(bind().executeQuery(), _results);
            _results.add(rs);
            return rs;
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    public void close() throws ULjException {
        for (H2ResultSet rs : new ArrayList<H2ResultSet>(_results)) {
            rs.close();
        }
        if (_ps != null) {
            try {
                _ps.close();
            } catch (SQLException ex) {
                throw DatabaseManager.error(ex);
            }
            _ps = null;
        }
    }

    private void put(int index, Object value) {
        _params.put(index, value);
    }

    public void set(int index, boolean value) { put(index, value); }
    public void set(int index, byte[] value) { put(index, value); }
    public void set(int index, short value) { put(index, value); }
    public void set(int index, int value) { put(index, value); }
    public void set(int index, long value) { put(index, value); }
    public void set(int index, float value) { put(index, value); }
    public void set(int index, double value) { put(index, value); }
    public void set(int index, String value) { put(index, value); }
    public void set(int index, DecimalNumber value) { put(index, ((H2DecimalNumber) value).value); }
    public void set(int index, Value value) { put(index, ((H2Value) value).object); }
    public void set(int index, java.sql.Date value) { put(index, value); }
    public void set(int index, java.sql.Time value) { put(index, value); }
    public void set(int index, java.sql.Timestamp value) { put(index, value); }
    public void setNull(int index) { put(index, null); }
}

class H2ResultSet implements ResultSet {
    private final java.sql.ResultSet _rs;
    private final ResultSetMetaData _columns;
    /** The open result sets of the statement that made this one, which a closed one leaves. */
    private final List<H2ResultSet> _open;

    H2ResultSet(java.sql.ResultSet rs, List<H2ResultSet> open) throws SQLException {
        _rs = rs;
        _columns = rs.getMetaData();
        _open = open;
    }

    public boolean next() throws ULjException {
        try {
            return _rs.next();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    public void close() throws ULjException {
        _open.remove(this);
        try {
            _rs.close();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    private Object get(int index) throws ULjException {
        try {
            switch (_columns.getColumnType(index)) {
            case Types.DATE: return _rs.getDate(index);
            case Types.TIME: return _rs.getTime(index);
            case Types.TIMESTAMP: return _rs.getTimestamp(index);
            default: return _rs.getObject(index);
            }
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    private Number number(int index) throws ULjException {
        Object value = get(index);
        if (value instanceof Boolean)
            return (Boolean) value ? 1 : 0;
        return value == null ? 0 : value instanceof Number ? (Number) value : new BigDecimal(value.toString().trim());
    }

    public boolean isNull(int index) throws ULjException {
        return get(index) == null;
    }

    public boolean getBoolean(int index) throws ULjException {
        return number(index).intValue() != 0;
    }

    public byte[] getBytes(int index) throws ULjException {
        Object value = get(index);
        return value instanceof byte[] ? (byte[]) value : value == null ? null : new H2Value((short) 29, value).getBytes();
    }

    public int getInt(int index) throws ULjException {
        return number(index).intValue();
    }

    public long getLong(int index) throws ULjException {
        return number(index).longValue();
    }

    public float getFloat(int index) throws ULjException {
        return number(index).floatValue();
    }

    public double getDouble(int index) throws ULjException {
        return number(index).doubleValue();
    }

    public String getString(int index) throws ULjException {
        Object value = get(index);
        return value == null ? null : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }

    public java.util.Date getDate(int index) throws ULjException {
        return (java.util.Date) get(index);
    }

    public DecimalNumber getDecimalNumber(int index) throws ULjException {
        Object value = get(index);
        return value == null ? null : new H2DecimalNumber(new BigDecimal(value.toString().trim()));
    }

    /**
     * The value's type follows the column's Java type.
     */
    public Value getValue(int index) throws ULjException {
        Object value = get(index);
        short type = value instanceof UUID ? 29 : value instanceof Boolean ? 24 : value instanceof java.sql.Date ? 6
                   : value instanceof java.sql.Time ? 14 : value instanceof java.sql.Timestamp ? 13
                   : value instanceof byte[] ? 11 : value instanceof Double || value instanceof Float ? 5
                   : value instanceof Number && !(value instanceof BigDecimal) ? 20 : (short) 9;
        return new H2Value(type, H2Value.convert(type, value));
    }
}
