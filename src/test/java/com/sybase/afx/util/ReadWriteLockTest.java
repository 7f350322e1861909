/*
 * Runs the same checks against ReadWriteLockManager and ConcurrentReadWriteLock, both fed by a
 * counting PayloadProvider. Each holder gets a payload object. Readers share the lock with
 * separate payloads, a reentrant read keeps its payload, and a writer waits until every reader has
 * released. A reader cannot take the write lock, a writer can also read, and releasing returns
 * payloads. For ConcurrentReadWriteLock, holders are capped by getMaxNumberOfPayloads, a release
 * with nothing held throws, and clearPayload reaches the provider.
 */
package com.sybase.afx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ReadWriteLockTest {

    /** Hands out numbered payloads, at most max at a time. */
    static class Payloads implements PayloadProvider {
        /**
         * out counts payloads handed out and not yet released, next numbers them "p0", "p1" and so
         * on, and cleared counts clearPayload calls. max is only reported, never checked here.
         */
        int max, out, next, cleared;

        Payloads(int max) {
            this.max = max;
        }

        public int getMaxNumberOfPayloads() {
            return max;
        }

        /**
         * synchronized because reader, writer and test threads acquire and release at the same
         * time.
         */
        public synchronized Object acquirePayload() {
            out++;
            return "p" + next++;
        }

        public synchronized void releasePayload(Object payload) {
            out--;
        }

        public void clearPayload() {
            cleared++;
        }
    }

    /**
     * Both locks share the given provider, so payloads.out covers both of them.
     */
    private static ReadWriteLock[] locks(Payloads payloads) {
        return new ReadWriteLock[] {new ReadWriteLockManager(payloads), new ConcurrentReadWriteLock(payloads)};
    }

    private static Thread start(Runnable r) {
        Thread t = new Thread(r);
        // Daemon threads, so a lock that never grants does not keep the JVM running after a failed
        // assertion.
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test
    public void readersShareAndAWriterWaitsForThem() throws Exception {
        for (ReadWriteLock lock : locks(new Payloads(2))) {
            final ReadWriteLock l = lock;
            Object mine = l.acquireReadLock();
            // The second read is nested without a release, so this thread has to release twice
            // later on.
            assertSame("reentrant read keeps the payload", mine, l.acquireReadLock());
            final CountDownLatch otherRead = new CountDownLatch(1);
            final CountDownLatch otherRelease = new CountDownLatch(1);
            final AtomicReference<Object> theirs = new AtomicReference<Object>();
            Thread reader = start(new Runnable() {
                public void run() {
                    theirs.set(l.acquireReadLock());
                    otherRead.countDown();
                    try {
                        otherRelease.await();
                    } catch (InterruptedException ignore) {
                    }
                    l.releaseLock();
                }
            });
            assertTrue("a second reader gets in", otherRead.await(5, TimeUnit.SECONDS));
            assertNotSame(mine, theirs.get());

            final CountDownLatch written = new CountDownLatch(1);
            Thread writer = start(new Runnable() {
                public void run() {
                    l.acquireWriteLock();
                    written.countDown();
                    l.releaseLock();
                }
            });
            // 200 ms without the latch opening is taken as the writer being blocked.
            assertFalse("the writer waits for the readers", written.await(200, TimeUnit.MILLISECONDS));
            // Two releases match this thread's two read acquires. The reader thread releases on
            // its own once otherRelease opens.
            l.releaseLock();
            l.releaseLock();
            otherRelease.countDown();
            assertTrue("the writer runs once the readers are gone", written.await(5, TimeUnit.SECONDS));
            reader.join(5000);
            writer.join(5000);
        }
    }

    @Test
    public void aReaderCannotTakeTheWriteLock() {
        Payloads payloads = new Payloads(2);
        for (ReadWriteLock lock : locks(payloads)) {
            lock.acquireReadLock();
            try {
                lock.acquireWriteLock();
                fail();
            } catch (UnsupportedLockTypeException expected) {
            }
            lock.releaseLock();
            // After the refused upgrade and one release, no payload is still out.
            assertEquals(0, payloads.out);
            // a writer may read again under its write lock
            Object w = lock.acquireWriteLock();
            // A read nested in a write lock gets the writer's payload, and both need their own
            // release.
            assertSame(w, lock.acquireReadLock());
            lock.releaseLock();
            lock.releaseLock();
            assertEquals(0, payloads.out);
        }
    }

    @Test
    public void heldLocksAreBoundedByThePayloads() throws Exception {
        // A maximum of 1 leaves room for only one holder at a time.
        Payloads payloads = new Payloads(1);
        final ConcurrentReadWriteLock lock = new ConcurrentReadWriteLock(payloads);
        lock.acquireReadLock();
        final CountDownLatch got = new CountDownLatch(1);
        start(new Runnable() {
            public void run() {
                lock.acquireReadLock();
                got.countDown();
                lock.releaseLock();
            }
        });
        // The second reader stays blocked while the first holds the only payload.
        assertFalse(got.await(200, TimeUnit.MILLISECONDS));
        lock.releaseLock();
        assertTrue(got.await(5, TimeUnit.SECONDS));
        try {
            // Both holders have released by now, so one more release has nothing to match and
            // throws.
            lock.releaseLock();
            fail("releasing a lock never held");
        } catch (RuntimeException expected) {
        }
        lock.clearPayload();
        assertEquals(1, payloads.cleared);
    }
}
