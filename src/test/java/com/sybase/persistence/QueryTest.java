/*
 * Runs entity queries over the fixture items, covering each attribute operator, composites,
 * sorting, skip and take, row counts, entity and state filters, and dynamic selects read through
 * QueryResultSet. Before each test a fresh fixture database is opened. where() wraps a test in an
 * Item query sorted by ascending id, and find() runs it through findWithQuery and reduces the
 * result to ids. Entity queries leave out row 3, so most of the expected lists have no 3.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.afx.ulj.ConnectionImpl;
import com.sybase.afx.ulj.DynamicQuery;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ConnectionImpl cw;

    @Before
    public void open() {
        cw = ItemFixture.open(tmp.getRoot());
    }

    private static Query where(TestCriteria test) {
        Query query = new Query();
        query.setEntity(ItemFixture.ITEM);
        query.setTestCriteria(test);
        SortCriteria sort = new SortCriteria();
        // Direction 1 sorts ascending; in the test below, 2 sorts descending.
        sort.add("id", 1);
        query.setSortCriteria(sort);
        return query;
    }

    private List<Integer> find(Query query) {
        List<Item> list = new ArrayList<Item>();
        AbstractEntity.findWithQuery(cw, query, list, Item.class);
        return ItemFixture.ids(list);
    }

    private List<Integer> find(TestCriteria test) {
        return find(where(test));
    }

    private static List<Integer> ids(Integer... ids) {
        return Arrays.asList(ids);
    }

    @Test
    public void everyOperatorAndComposite() {
        assertEquals("row 3 is left out by the pending check", ids(1, 2, 4, 5), find((TestCriteria) null));
        assertEquals(ids(1), find(AttributeTest.equal("name", "apple")));
        // Row 5 has a null name, so it matches neither the equal nor the not-equal test.
        assertEquals(ids(2, 4), find(AttributeTest.notEqual("name", "apple")));
        // "an" matches as a substring, so only banana is found; notLike also drops row 5, whose
        // name is null.
        assertEquals(ids(2), find(AttributeTest.like("name", "an")));
        assertEquals(ids(1, 4), find(AttributeTest.notLike("name", "an")));
        // The bound can be given as an int, a String or a double; price 4.0 is excluded by
        // lessThan and included by lessEqual.
        assertEquals(ids(1, 2), find(AttributeTest.lessThan("price", 4)));
        assertEquals(ids(1, 2, 4), find(AttributeTest.lessEqual("price", "4")));
        assertEquals(ids(5), find(AttributeTest.greaterThan("price", 4.0)));
        assertEquals(ids(4, 5), find(AttributeTest.greaterEqual("price", 4)));
        // apple, banana and date contain "a"; row 5 has a null name and is never matched by a text
        // test.
        assertEquals(ids(1, 2, 4), find(new AttributeTest("name", "a", AttributeTest.CONTAINS)));
        assertEquals(ids(2), find(new AttributeTest("name", "b", AttributeTest.STARTS_WITH)));
        assertEquals(ids(1, 4), find(new AttributeTest("name", "e", AttributeTest.ENDS_WITH)));
        assertEquals(ids(1, 4), find(new AttributeTest("name", "b", AttributeTest.DOES_NOT_START_WITH)));
        assertEquals(ids(2), find(new AttributeTest("name", "e", AttributeTest.DOES_NOT_END_WITH)));
        assertEquals(ids(1, 4), find(new AttributeTest("name", "an", AttributeTest.DOES_NOT_CONTAIN)));
        // Row 3 also has a null timestamp but is already left out by the pending check.
        assertEquals(ids(2, 5), find(AttributeTest.isNull("made")));
        assertEquals(ids(1, 4), find(AttributeTest.notNull("made")));
        // A boolean attribute accepts "true" and "0" as text values.
        assertEquals(ids(2, 4), find(AttributeTest.equal("pending", "true")));
        assertEquals(ids(1, 5), find(AttributeTest.equal("pending", "0")));
        assertEquals(ids(2), find(AttributeTest.equal("id", 2)));
        // date-time equality matches the 3 ms up to the value
        assertEquals(ids(1), find(AttributeTest.equal("made", "2024-01-01 10:00:00.007")));
        // .009 is 4 ms after the stored .005, outside that window, so nothing matches.
        assertEquals(ids(), find(AttributeTest.equal("made", Timestamp.valueOf("2024-01-01 10:00:00.009"))));

        assertEquals(ids(1, 4), find(AttributeTest.equal("name", "apple").or(AttributeTest.equal("id", 4))));
        // No row is both apple and id 4, so the conjunction is empty.
        assertEquals(ids(), find(AttributeTest.equal("name", "apple").and(AttributeTest.equal("id", 4))));
        // not() drops row 1 and also row 5, whose null name does not satisfy the negated test
        // either.
        assertEquals(ids(2, 4), find(AttributeTest.equal("name", "apple").not()));
        // A composite with no tests matches every row the pending check keeps.
        assertEquals(ids(1, 2, 4, 5), find(new CompositeTest()));
        CompositeTest none = new CompositeTest();
        // With operator 21, the same empty composite matches nothing.
        none.setOperator(21);
        assertEquals(ids(), find(none));

        try {
            find(AttributeTest.match("name", "a*"));
            fail("the local back end renders no match");
        } catch (PersistenceException expected) {
        }
    }

    @Test
    public void sortPagesCountsAndStateFilters() {
        Query byPrice = where(null);
        // The id sort is removed so that only the price order applies.
        byPrice.setSortCriteria(null);
        byPrice.orderBy("price", 2);
        // Direction 2 sorts descending: prices 5.0, 4.0, 2.0 and 1.5 give rows 5, 4, 2 and 1.
        assertEquals(ids(5, 4, 2, 1), find(byPrice));

        // Skip 1 and take 2 over rows 1, 2, 4 and 5 give rows 2 and 4.
        Query page = where(null).initSkip(1).initTake(2);
        assertEquals(ids(2, 4), find(page));
        List<Item> viaManaged = new ArrayList<Item>();
        AbstractEntity.findWithQueryEx(cw, where(null).initSkip(1).initTake(2), viaManaged, Item.class);
        assertEquals(ids(2, 4), ItemFixture.ids(viaManaged));
        // The row count ignores skip and take: rows 1 and 4 have a timestamp, so the count is 2
        // even with take 1.
        assertEquals(2, AbstractEntity.getRowCount(cw, where(AttributeTest.notNull("made")).initSkip(1).initTake(1)));
        assertEquals(4, AbstractEntity.getRowCount(cw, where(null)));

        Query created = where(null);
        // Filter 0x04 keeps only row 2, the 'C' row; 0x02 | 0x10 keeps rows 1 and 4, the 'N' and
        // 'U' rows; and 0x80 drops row 5, the 'D' row.
        created.setEntityFilter(0x04);
        assertEquals(ids(2), find(created));
        Query newOrUpdated = where(AttributeTest.greaterThan("id", 0));
        newOrUpdated.setEntityFilter(0x02 | 0x10);
        assertEquals(ids(1, 4), find(newOrUpdated));
        Query notDeleted = where(null);
        notDeleted.setEntityFilter(0x80);
        assertEquals(ids(1, 2, 4), find(notDeleted));
        Query noState = where(null);
        noState.setStateCriteria(0);
        assertEquals("no state bit keeps only unchanged 'O' rows", ids(), find(noState));
        // The rendered text ends with the test as a bound parameter, followed by the id sort.
        assertTrue(new DynamicQuery().getDynamicQueryText(where(AttributeTest.equal("name", "x")))
                .endsWith("and (x.name=?) order by x.id"));
    }

    @Test
    public void stateCriteriaSelectsRowsByTheirPendingChange() {
        Query created = where(null);
        // State 2 keeps only the 'C' row; adding 4 also brings in the 'U' row.
        created.setStateCriteria(2);
        assertEquals(ids(2), find(created));
        Query createdOrUpdated = where(null);
        createdOrUpdated.setStateCriteria(2 | 4);
        assertEquals(ids(2, 4), find(createdOrUpdated));
    }

    @Test
    public void dynamicQueriesIntoAQueryResultSet() throws Exception {
        // A self join on id with price above 1 gives rows 5, 4, 2 and 1, sorted by descending
        // price; row 3 has a null price.
        Query query = new Query().select("x.id, x.name, x.price, x.made, y.pending")
                .from("Item", "x").join("Item", "y", "x.id", "y.id")
                .where(AttributeTest.greaterThan("x.price", 1)).orderBy("price", 2);
        QueryResultSet rs = new DynamicQuery().executeQuery(cw, ItemFixture.DATABASE, query);
        assertEquals(4, rs.getRowCount());
        assertEquals(5, rs.getColumnCount());
        assertTrue(rs.next());
        assertEquals(5, rs.getInt(1));
        assertEquals("5", rs.getString(1));
        assertEquals(5L, rs.getLongByName("x.id"));
        // Row 5's null name reads as the empty string, and wasNull reports it.
        assertEquals("", rs.getStringByName("x.name"));
        assertTrue(rs.wasNull());
        assertEquals(5.0, rs.getDoubleByName("x.price"), 0);
        assertFalse(rs.getBoolean(5));
        // absolute is 1-based, so position 2 is row 4.
        assertTrue(rs.absolute(2));
        assertEquals(Timestamp.valueOf("2024-03-01 00:00:00"), rs.getDateTimeByName("x.made"));
        assertTrue(rs.getBooleanByName("y.pending"));
        // The last row in descending price order is row 1, apple.
        assertTrue(rs.last());
        assertEquals("apple", rs.getString(2));
        try {
            rs.getIntByName("nope");
            fail();
        } catch (PersistenceException expected) {
        }
        // After afterLast the cursor sits at index 5, one past the four rows, which the message
        // reports.
        rs.afterLast();
        try {
            rs.getInt(1);
            fail();
        } catch (PersistenceException ex) {
            assertEquals("invalid row index: 5", ex.getMessage());
        }
        try {
            // The alias z is never declared in from, so the query is refused.
            new DynamicQuery().executeQuery(cw, ItemFixture.DATABASE, new Query().select("z.id").from("Item", "x"));
            fail();
        } catch (PersistenceException ex) {
            assertEquals("Entity not found in the package :z", ex.getMessage());
        }

        // Skip 1 and take 2 over 5, 4, 2, 1 leave rows 4 and 2.
        query.initSkip(1).initTake(2);
        QueryResultSet page = new DynamicQuery().executeQueryEx(cw, ItemFixture.DATABASE, query);
        assertEquals(2, page.getRowCount());
        page.first();
        assertEquals(4, page.getInt(1));

        // One DynamicQuery runs two queries; the second result holds only the second query's
        // match.
        DynamicQuery reused = new DynamicQuery();
        reused.executeQuery(cw, ItemFixture.DATABASE, new Query().select("x.id").from("Item", "x")
                .where(AttributeTest.equal("x.name", "apple")));
        QueryResultSet second = reused.executeQuery(cw, ItemFixture.DATABASE, new Query().select("x.id")
                .from("Item", "x").where(AttributeTest.equal("x.id", 4)));
        assertEquals(1, second.getRowCount());

        // The count is 4, not 5, so the row left out of entity queries is left out here too.
        QueryResultSet count = new DynamicQuery().executeQuery(cw, ItemFixture.DATABASE,
                new Query().select("count(x.id)").from("Item", "x"));
        count.next();
        assertEquals(4, count.getInt(1));
    }
}
