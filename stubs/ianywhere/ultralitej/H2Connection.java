/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;


import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class H2Connection implements Connection {
    final java.sql.Connection jdbc;
    private final File _folder;
    private List<H2Table> _schema;

    H2Connection(java.sql.Connection jdbc, File folder) {
        this.jdbc = jdbc;
        _folder = folder;
    }

    public PreparedStatement prepareStatement(String sql) throws ULjException {
        return new H2Statement(this, sql);
    }

    public void commit() throws ULjException {
        try {
            jdbc.commit();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    public void rollback() throws ULjException {
        try {
            jdbc.rollback();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    public void release() throws ULjException {
        try {
            jdbc.close();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
    }

    /**
     * Shuts the database down, closing every connection to it, and deletes its folder.
     */
    public void dropDatabase() throws ULjException {
        try (Statement st = jdbc.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
        delete(_folder);
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public void startSynchronizationDelete() {
    }

    public void stopSynchronizationDelete() {
    }

    public void schemaCreateBegin() {
        _schema = new ArrayList<H2Table>();
    }

    public TableSchema createTable(String name) {
        H2Table table = new H2Table(name);
        _schema.add(table);
        return table;
    }

    public void schemaCreateComplete() throws ULjException {
        try (Statement st = jdbc.createStatement()) {
            for (H2Table table : _schema) {
                st.execute(table.ddl());
            }
            jdbc.commit();
        } catch (SQLException ex) {
            throw DatabaseManager.error(ex);
        }
        _schema = null;
    }

    public Value createUUIDValue() {
        return new H2Value((short) 29, UUID.randomUUID());
    }

    public Domain createDomain(short type) {
        return new H2Domain(type);
    }

    /**
     * The length is ignored and the domain keeps only its type, unlike UltraLiteJ, whose Domain
     * reports its size; the three-argument form below likewise drops precision and scale.
     */
    public Domain createDomain(short type, int length) {
        return new H2Domain(type);
    }

    public Domain createDomain(short type, int precision, short scale) {
        return new H2Domain(type);
    }

    public Value createValue(Domain domain) {
        return new H2Value(((H2Domain) domain).type, null);
    }

    /**
     * Precision and scale are ignored: the number is whatever the text parses to, so "1.50" keeps
     * scale 2 whatever scale is asked for.
     */
    public DecimalNumber createDecimalNumber(int precision, int scale, String text) throws ULjException {
        try {
            return new H2DecimalNumber(new BigDecimal(text));
        } catch (NumberFormatException ex) {
            throw new ULjException("not a decimal number: " + text, -1, ex);
        }
    }
}

class H2Table implements TableSchema {
    private final String _name;
    private final List<H2Column> _columns = new ArrayList<H2Column>();
    private final List<H2Index> _indexes = new ArrayList<H2Index>();

    H2Table(String name) {
        _name = name;
    }

    public ColumnSchema createColumn(String name, short type) {
        return createColumn(name, type, 0);
    }

    public ColumnSchema createColumn(String name, short type, int length) {
        H2Column column = new H2Column(name, type, length);
        _columns.add(column);
        return column;
    }

    public IndexSchema createPrimaryIndex(String name) {
        return index(name, " PRIMARY KEY (");
    }

    public IndexSchema createUniqueKey(String name) {
        return index(name, " UNIQUE (");
    }

    private IndexSchema index(String name, String kind) {
        // constraint names are unique per schema in H2, so each takes its table's name
        H2Index index = new H2Index("CONSTRAINT " + _name + "_" + name + kind);
        _indexes.add(index);
        return index;
    }

    /**
     * Columns keep the order they were declared in.
     */
    String ddl() {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(_name).append(" (");
        String separator = "";
        for (H2Column column : _columns) {
            sql.append(separator).append(column.ddl());
            separator = ", ";
        }
        for (H2Index index : _indexes) {
            sql.append(separator).append(index.ddl).append(String.join(", ", index.columns)).append(')');
        }
        return sql.append(')').toString();
    }
}

class H2Column implements ColumnSchema {
    private final String _name;
    private final short _type;
    private final int _length;
    private boolean _nullable = true;
    private boolean _randomUUID;

    H2Column(String name, short type, int length) {
        _name = name;
        _type = type;
        _length = length;
    }

    public ColumnSchema setDefault(byte kind) {
        _randomUUID = kind == 6;
        return this;
    }

    public ColumnSchema setNullable(boolean nullable) {
        _nullable = nullable;
        return this;
    }

    String ddl() {
        return _name + " " + sqlType() + (_randomUUID ? " DEFAULT RANDOM_UUID()" : "") + (_nullable ? "" : " NOT NULL");
    }

    private String sqlType() {
        switch (_type) {
        case 1: case 19: return "SMALLINT";
        case 2: return "INT";
        case 4: return "REAL";
        case 5: return "DOUBLE";
        case 6: return "DATE";
        case 9: return "VARCHAR(" + _length + ")";
        case 11: return "VARBINARY(" + _length + ")";
        case 13: return "TIMESTAMP";
        case 14: return "TIME";
        case 20: return "BIGINT";
        case 24: return "BOOLEAN";
        case 29: return "UUID";
        default: throw new IllegalArgumentException("column type " + _type);
        }
    }
}

class H2Index implements IndexSchema {
    final String ddl;
    final List<String> columns = new ArrayList<String>();

    H2Index(String ddl) {
        this.ddl = ddl;
    }

    /**
     * A key constraint has no order of its own, so the order is not kept.
     */
    public IndexSchema addColumn(String name, byte order) {
        columns.add(name);
        return this;
    }
}
