/*
 * Checks the pending-state flags an entity carries and the query that fetches log records for one
 * entity key. The first test moves a new Item through change codes and shows how dirty, created
 * and updated depend on the pending flag and the current code. The second test opens the fixture
 * database and reads the log records for key "7".
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EntityStateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pendingAndReplayFlags() {
        Item item = new Item();
        assertTrue(item.isNew());
        assertFalse(item.isDirty());
        assertFalse(item.isPending());
        item.setPendingChange('C');
        assertTrue(item.isDirty());
        // The code 'C' alone is not enough; created also needs the pending flag, which is set on
        // the next line.
        assertFalse("created counts only while pending", item.isCreated());
        item.setPending(true);
        assertTrue(item.isCreated());
        // Dirty is cleared before 'C' is set again, so the check below shows that an unchanged
        // code leaves the flag clear.
        item.setDirty(false);
        item.setPendingChange('C');
        assertFalse("setting the same value leaves it clean", item.isDirty());
        item.setPendingChange('U');
        assertTrue(item.isUpdated());
        // Switching the code to 'U' turns created off, because created follows the current code.
        assertFalse(item.isCreated());
        item.setDirty(false);
        // A changed replay-pending count marks the entity dirty, just as a changed code does.
        item.setReplayPending(3);
        assertTrue(item.isDirty());
        assertEquals(3, item.getReplayPending());
    }

    @Test
    public void logRecordQuery() {
        ItemFixture.open(tmp.getRoot());
        Query query = AbstractEntity.getLogRecordQuery("Item", "7");
        // The query is given the log record metadata so that its rows map onto the logrecord
        // table.
        query.setEntity(ItemFixture.LOG_RECORD);
        List<LogRecord> records = new ArrayList<LogRecord>();
        AbstractEntity.findWithQuery(ItemFixture.connection, query, records, LogRecord.class);
        // The fixture has three log rows; two have key "7", with request ids 1 and 3, and id 2
        // belongs to key "8".
        assertEquals(2, records.size());
        assertEquals("latest request first", 3, records.get(0).requestId);
        assertEquals(1, records.get(1).requestId);
    }
}
