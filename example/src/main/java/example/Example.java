/*
 * Builds a fresh local database, pages through its products with a filtered and sorted query, and
 * then synchronizes through a saved connection profile. The steps run in sequence: the table and
 * rows must exist before the query, and the profile must be saved and reloaded before the sync
 * connection is made from it. The query object is reused for both pages and the count, with only
 * its skip changed in between.
 */
package example;

import com.sybase.afx.DatabaseBase;
import com.sybase.afx.ulj.ConfigurationCreater;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.afx.ulj.ResultUtil;
import com.sybase.collections.StringList;
import com.sybase.persistence.AbstractEntity;
import com.sybase.persistence.AttributeTest;
import com.sybase.persistence.Connection;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.Query;
import com.sybase.persistence.SortCriteria;
import com.sybase.persistence.SynchronizationManager;
import com.sybase.reflection.AttributeMap;
import com.sybase.reflection.AttributeMetaDataList;
import com.sybase.reflection.EntityMetaData;

import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.util.ArrayList;
import java.util.List;

/**
 * What an application's generated code does with the library: a local database with a table of
 * products, queries over it, a connection profile, and a synchronization.
 */
public class Example {

    /** The generated entity: its fields and how a row binds to them. */
    public static class Product extends AbstractEntity {
        int id;
        String name;
        double price;

        /**
         * Column indexes 1 to 3 follow the column order of the create table statement and the
         * attribute numbers in ProductMetaData.
         */
        protected void bind(ResultSet rs) throws ULjException {
            id = ResultUtil.getInt(rs, "id", 1);
            name = ResultUtil.getString(rs, "name", 2);
            price = ResultUtil.getDouble(rs, "price", 3);
        }

        public String toString() {
            return name + " " + price;
        }
    }

    /** The generated metadata of Product: table product, attributes id (the key), name, price. */
    static class ProductMetaData extends EntityMetaData {
        ProductMetaData() {
            setName("Product");
            setTable("product");
            setAttributes(new AttributeMetaDataList());
            setAttributeMap(new AttributeMap());
            addAttributeWithParams(1, "id", "int", 0, false, true, false, false, false, false, "id");
            // Length 40 matches the varchar(40) of the name column.
            addAttributeWithParams(2, "name", "string", 40, false, false, false, false, false, false, "name");
            addAttributeWithParams(3, "price", "double", 0, false, false, false, false, false, false, "price");
            initAttributeMapFromAttributes();
        }
    }

    public static void main(String[] args) {
        DataSourceInfo dsi = new DataSourceInfo();
        dsi.setDatabaseFile("app.udb");
        dsi.setConfiguration(ConfigurationCreater.createConfiguration("app.udb"));
        // Any existing database is removed first, so the create table statement and the fixed keys
        // 1 to 5 never meet an earlier table or its rows.
        if (DatabaseBase.databaseExists(dsi)) {
            DatabaseBase.deleteDatabase(dsi);
        }
        ConnectionWrapper conn = ConnectionUtil.createDatabase(dsi);
        StringList sqls = new StringList();
        sqls.add("create table product (id int primary key, name varchar(40), price double)");
        String[] names = {"apple", "banana", "cherry", "date", "kiwi"};
        double[] prices = {1.5, 2.0, 0.5, 4.0, 5.0};
        for (int i = 0; i < names.length; i++) {
            // For i = 0 this gives "insert into product values (1, 'apple', 1.5)"; the names
            // contain no quotes, so inlining them as literals keeps the SQL valid.
            sqls.add("insert into product values (" + (i + 1) + ", '" + names[i] + "', " + prices[i] + ")");
        }
        // Each statement is committed on its own, and the first failure stops the batch with
        // PersistenceException 21012.
        DatabaseBase.executeBatchSQLs(conn, sqls);
        System.out.println("created the local database with " + names.length + " products");

        Query query = new Query();
        query.setEntity(new ProductMetaData());
        // Four of the five prices exceed 1; cherry at 0.5 does not.
        query.setTestCriteria(AttributeTest.greaterThan("price", 1));
        SortCriteria sort = new SortCriteria();
        // Sort order 2 is the one the printed label calls dearest first.
        sort.add("price", 2);
        query.setSortCriteria(sort);
        query.setSkip(0);
        // Skip 0 and take 2 select the first page of two rows.
        query.setTake(2);
        List<Product> page = new ArrayList<Product>();
        AbstractEntity.findWithQuery(conn, query, page, Product.class);
        System.out.println("price > 1, dearest first, first page: " + page);
        query.setSkip(2);
        // The list is reused, so it is emptied before the second page is fetched into it.
        page.clear();
        AbstractEntity.findWithQuery(conn, query, page, Product.class);
        System.out.println("second page: " + page);
        // The count comes from the same query object, after its skip has been changed to 2.
        System.out.println("count of price > 1: " + AbstractEntity.getRowCount(conn, query));

        ConnectionProfile profile = new ConnectionProfile("demo");
        profile.setServerName("localhost");
        profile.setPortNumber(2480);
        profile.save();
        // The printed server and port come from the reloaded profile, so they show what save
        // stored under "demo".
        ConnectionProfile loaded = ConnectionProfile.load("demo");
        System.out.println("saved connection profile demo: " + loaded.getServerName() + ":" + loaded.getPortNumber());

        Connection sync = loaded.toSyncConnection();
        sync.setName("demo");
        // SynchronizationDelegator is declared in this package.
        sync.setPackage("example");
        sync.setUserName("demo-user");
        sync.setPassword("demo-password");
        sync.save();
        System.out.println("saved sync connection demo");
        SynchronizationManager.getInstance().synchronizeApplication(sync, "products");
        System.out.println("synchronized");
    }
}
