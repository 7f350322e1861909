/*
 * Builds the database and metadata that every other test in this package runs against. open()
 * creates a fresh database in the given folder, creates the tables, inserts the rows, and stores
 * the connection in a static field. Item's static finder reads that field, so open() must run
 * before any code that reaches it. ITEM and LOG_RECORD describe the two entities for query
 * building and reflection, and DATABASE registers them by name. ids() reduces a result list to its
 * Item ids so that assertions stay short.
 */
package com.sybase.persistence;

import com.sybase.afx.DatabaseBase;
import com.sybase.afx.ulj.ConnectionImpl;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.ResultUtil;
import com.sybase.afx.ulj.TestDatabases;
import com.sybase.reflection.AttributeMap;
import com.sybase.reflection.AttributeMetaDataList;
import com.sybase.reflection.ClassMap;
import com.sybase.reflection.DatabaseMetaData;
import com.sybase.reflection.EntityMap;
import com.sybase.reflection.EntityMetaData;
import com.sybase.reflection.OperationMap;
import com.sybase.reflection.OperationMetaData;
import com.sybase.reflection.OperationMetaDataList;

import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an application's generated code: an "Item" entity in table item, and a log record entity,
 * with their metadata. Rows 1..5; row 3 is not pending and has a row in the side table ite_osm, so
 * the pending check of dynamic queries leaves it out.
 */
class ItemFixture {
    /**
     * In each attribute spec, a trailing "?" on the type marks it nullable and a third part "key"
     * marks the key.
     */
    static final TestEntity ITEM = new TestEntity("Item", "item",
            "id:int:key", "name:string?", "price:double?", "made:dateTime?", "pending:boolean", "pendingChange:char", "replayPending:long");
    static final TestEntity LOG_RECORD = new TestEntity("LogRecordImpl", "logrecord",
            "requestId:long:key", "component:string", "entityKey:string");
    static final DatabaseMetaData DATABASE = new TestDatabase(ITEM, LOG_RECORD);
    /**
     * This field is replaced on every open, so the connection of the most recently opened database
     * is the one Item.findWithQuery uses.
     */
    static ConnectionImpl connection;

    static ConnectionImpl open(File folder) {
        connection = (ConnectionImpl) ConnectionUtil.createDatabase(TestDatabases.dataSource(folder));
        // Change codes run 'N', 'C', 'N', 'U', 'D' over rows 1 to 5, and only rows 2 and 4 are
        // pending. The log rows give key "7" to requests 1 and 3.
        DatabaseBase.executeBatchSQLs(connection, TestDatabases.sqls(
                "create table item (id int primary key, name varchar(40), price double, made timestamp,"
                        + " pending bit, pendingChange varchar(1), replayPending bigint)",
                "create table ite_osm (id int)",
                "create table logrecord (requestId bigint primary key, component varchar(40), entityKey varchar(40))",
                "insert into item values (1, 'apple', 1.5, '2024-01-01 10:00:00.005', 0, 'N', 0)",
                "insert into item values (2, 'banana', 2.0, null, 1, 'C', 0)",
                "insert into item values (3, 'cherry', null, null, 0, 'N', 0)",
                "insert into item values (4, 'date', 4.0, '2024-03-01 00:00:00', 1, 'U', 0)",
                "insert into item values (5, null, 5.0, null, 0, 'D', 0)",
                "insert into ite_osm values (3)",
                "insert into logrecord values (1, 'Item', '7')",
                "insert into logrecord values (2, 'Item', '8')",
                "insert into logrecord values (3, 'Item', '7')"));
        return connection;
    }

    static List<Integer> ids(List<?> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object item : items) {
            // Each element is cast to Item, so a list holding anything else throws
            // ClassCastException.
            ids.add(((Item) item).id);
        }
        return ids;
    }
}

class Item extends AbstractEntity {
    int id;
    String name;
    Double price;
    Timestamp made;

    /** The static finder of the generated code, which EntityClass reaches through reflection. */
    static List<Item> findWithQuery(Query query) {
        List<Item> list = new ArrayList<Item>();
        AbstractEntity.findWithQuery(ItemFixture.connection, query, list, Item.class);
        return list;
    }

    /**
     * Reads the columns by name and position 1 to 7, matching the order of the select in FindTest,
     * then clears the new flag.
     */
    protected void bind(ResultSet rs) throws ULjException {
        id = ResultUtil.getInt(rs, "id", 1);
        name = ResultUtil.getNullableString(rs, "name", 2);
        price = ResultUtil.getNullableDouble(rs, "price", 3);
        made = ResultUtil.getNullableDateTime(rs, "made", 4);
        __pending = ResultUtil.getBoolean(rs, "pending", 5);
        __pendingChange = ResultUtil.getChar(rs, "pendingChange", 6);
        __replayPending = ResultUtil.getLong(rs, "replayPending", 7);
        // Clearing the flag here is what makes rows that come from the database report isNew as
        // false.
        _isNew = false;
    }

    /**
     * Does the same binding as the other overload, for the wrapped result set type.
     */
    protected void bind(ResultSetWrapper rs) {
        id = ResultUtil.getInt(rs, "id", 1);
        name = ResultUtil.getNullableString(rs, "name", 2);
        price = ResultUtil.getNullableDouble(rs, "price", 3);
        made = ResultUtil.getNullableDateTime(rs, "made", 4);
        __pending = ResultUtil.getBoolean(rs, "pending", 5);
        __pendingChange = ResultUtil.getChar(rs, "pendingChange", 6);
        __replayPending = ResultUtil.getLong(rs, "replayPending", 7);
        _isNew = false;
    }
}

class LogRecord extends AbstractEntity {
    long requestId;

    protected void bind(ResultSet rs) throws ULjException {
        // Only requestId is bound; the component and entityKey columns are left unread.
        requestId = ResultUtil.getLong(rs, "requestId", 1);
    }
}

/**
 * Entity metadata as the generated code builds it; each attribute is "name:type[:key]" and is
 * kept in the column of the same name. Operations: the static findWithQuery(Query) and the state
 * queries.
 */
class TestEntity extends EntityMetaData {
    TestEntity(String name, String table, String... attributes) {
        setName(name);
        setTable(table);
        setAttributes(new AttributeMetaDataList());
        setOperations(new OperationMetaDataList());
        setAttributeMap(new AttributeMap());
        setOperationMap(new OperationMap());
        // Attribute ids are numbered from 1 in the order the specs are given.
        int id = 0;
        for (String attribute : attributes) {
            String[] p = attribute.split(":");
            // A spec with a third part becomes a key, and the column name is the attribute name
            // itself.
            addAttributeWithParams(++id, p[0], p[1], 0, false, p.length > 2, false, false, false, false, p[0]);
        }
        // The return type is the entity name followed by "*", the list form of that type.
        OperationMetaData find = addOperationWithParams(1, "findWithQuery", name + "*", true);
        addParameterForOperation(find, "query", "com.sybase.persistence.Query");
        addOperationWithParams(2, "isNew", "boolean", false);
        addOperationWithParams(3, "isCreated", "boolean", false);
        // The trailing 'C' is what makes getIsCreate report true for save.
        addOperationWithParams(4, "save", "void", false, 'C');
        // The maps are built only after the lists are complete, so lookups by name see every
        // attribute and operation.
        initAttributeMapFromAttributes();
        initOperationMapFromOperations();
    }
}

/**
 * Registers each entity under its own name in both the class map and the entity map, so getEntity
 * and getClass can each find it.
 */
class TestDatabase extends DatabaseMetaData {
    TestDatabase(EntityMetaData... entities) {
        setClassMap(new ClassMap());
        setEntityMap(new EntityMap());
        for (EntityMetaData entity : entities) {
            getClassMap().add(entity.getName(), entity);
            getEntityMap().add(entity.getName(), entity);
        }
    }
}
