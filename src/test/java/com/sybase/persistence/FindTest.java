/*
 * Reads fixture items through raw SQL finders, both all at once and in pages set by skip and take.
 * It also checks that a page following directly on the last one reuses the open prepared
 * statement. page() runs the paging finder over the same ordered select each time, so results from
 * successive calls can be compared; the order of those calls matters because each one leaves a
 * statement open for the next.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sybase.afx.ulj.ConnectionImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindTest {
    /**
     * The columns are listed in the order Item.bind reads them by position, 1 through 7.
     */
    private static final String SQL = "select id, name, price, made, pending, pendingChange, replayPending from item order by id";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<Integer> page(ConnectionImpl cw, int skip, int take) {
        List<Item> page = new ArrayList<Item>();
        AbstractEntity.findWithoutParametersEx(cw, skip, take, page, SQL, Item.class);
        return ItemFixture.ids(page);
    }

    @Test
    public void wholeResultsAndPages() {
        ConnectionImpl cw = ItemFixture.open(tmp.getRoot());
        List<Item> all = new ArrayList<Item>();
        // Skip 0 and take 0 return every row, including row 3, because raw SQL is not filtered by
        // the pending check that entity queries apply.
        AbstractEntity.findWithoutParameters(cw, 0, 0, all, SQL, Item.class);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ItemFixture.ids(all));
        assertEquals("apple", all.get(0).name);
        assertEquals(Timestamp.valueOf("2024-01-01 10:00:00.005"), all.get(0).made);
        // Row 3 has a null price and row 5 a null name, so the nullable fields come back as null
        // rather than as 0 or "".
        assertNull(all.get(2).price);
        assertNull(all.get(4).name);
        assertEquals('C', all.get(1).getPendingChange());

        assertEquals(Arrays.asList(1, 2), page(cw, 0, 2));
        assertEquals(Arrays.asList(3, 4), page(cw, 2, 2));
        assertEquals(Arrays.asList(5), page(cw, 4, 2));
        // A skip of 6 over five rows gives an empty list, not an error.
        assertEquals(Arrays.asList(), page(cw, 6, 2));
        // The previous page ended at 8, so skip 1 does not follow on from it and the rows are read
        // again from the start: 2, 3 and 4.
        assertEquals("a page that does not follow starts anew", Arrays.asList(2, 3, 4), page(cw, 1, 3));
        assertEquals("a skip without a take reads to the end", Arrays.asList(2, 3, 4, 5), page(cw, 1, 0));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), page(cw, 0, 0));
    }

    @Test
    public void theNextPageReusesTheOpenStatement() {
        ConnectionImpl cw = ItemFixture.open(tmp.getRoot());
        StatementWrapper first = ManagedQuery.prepare(cw, SQL, 0, 3).getStatement();
        // This page starts at 3, where the first page of three ended, so the same statement is
        // handed back.
        assertSame(first, ManagedQuery.prepare(cw, SQL, 3, 3).getStatement());
        // The statement has now moved on to 6, so asking for skip 3 again does not follow and a
        // new statement is prepared.
        assertNotSame(first, ManagedQuery.prepare(cw, SQL, 3, 3).getStatement());
        try {
            ManagedQuery.prepare(cw, "update item set name = 'x'", 2, 2);
            fail("only a select can be paged");
        } catch (PersistenceException expected) {
        }
        try {
            // An unknown table makes the finder throw PersistenceException.
            AbstractEntity.findWithoutParameters(cw, 0, 0, new ArrayList<Item>(), "select x from nowhere", Item.class);
            fail();
        } catch (PersistenceException expected) {
        }
    }
}
