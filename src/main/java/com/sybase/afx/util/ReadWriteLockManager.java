/*
 * Grants shared read locks and exclusive write locks to threads, and gives each holding thread one
 * payload object drawn from a PayloadProvider. The provider's payload count also caps the number
 * of concurrent readers. Every state change happens under this instance's monitor. A request that
 * cannot be granted goes into a FIFO queue of per-request records, and the thread blocks on its
 * own record outside that monitor. On release, notifyWaitingThread grants the lock to queued
 * requests from the head, assigns their payloads and wakes them, so a woken thread already owns
 * the lock. Locks are reentrant per thread through a usage count, but a read holder may not take a
 * write lock.
 */
package com.sybase.afx.util;

import com.sybase.afx.jdbc.SqlTrace;

import java.util.Vector;

/**
 * A ReadWriteLock manager that is responsible for acquiring and releasing locks.
 * 
 */
public class ReadWriteLockManager implements ReadWriteLock {

    /**
     * Number of distinct threads holding a read lock. Nested read acquisitions by the same thread
     * do not change it, and it never exceeds maxReaders because both grant paths check the limit
     * first.
     */
    private int shared;
    /**
     * True while one thread holds the write lock. A read is granted only when this is false, and a
     * write only when shared is 0, so shared and exclusive are never set at the same time.
     */
    private boolean exclusive;
    /**
     * FIFO queue of LockThreadInfo requests waiting for a lock. Granting only ever examines its
     * head.
     */
    private Vector _waitingThreads;
    /**
     * One LockThreadInfo per thread that holds a lock, carrying its payload, lock type and reentry
     * usage count.
     */
    private Vector grantedLocks;
    /**
     * Upper bound on concurrent read holders, taken from the provider's payload count so each
     * reader can get its own payload. It is also used as the Vectors' initial capacity and growth
     * step.
     */
    private int maxReaders;
    private PayloadProvider payloadProvider;
    private Thread lastSearchedThread;

    /**
     * Reads the payload count only once, so the reader limit is fixed for the life of this
     * manager.
     */
    public ReadWriteLockManager(PayloadProvider plp) {
        this.payloadProvider = plp;
        this.maxReaders = plp.getMaxNumberOfPayloads();
        this._waitingThreads = new Vector(maxReaders, maxReaders);
        this.grantedLocks = new Vector(maxReaders, maxReaders);

    }

    /*
     * @see com.sybase.afx.util.ReadWriteLock#acquireReadLock()
     */
    /**
     * This method will acquire a read lock. This method will block the current thread until it is free to
     * acquire the lock.
     */
    @Override
    public Object acquireReadLock() {
        LockThreadInfo rt;
        synchronized (this) {
            if (SqlTrace.ENABLED)
                SqlTrace.log("       ====>  Before Acquire Read Lock   ===   exclusive = " + exclusive + "  shared = "
                        + shared + "    _waitingThreads.size() = " + _waitingThreads.size() + "  Thread ID = "
                        + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());
            // A thread already holding any lock, read or write, re-enters here. Its usage count
            // grows and it gets its existing payload back, with shared left unchanged, so a writer
            // can also take nested read locks.
            if (isLockOwner(Thread.currentThread()))
                return acquirePayloadForThread(1, Thread.currentThread());
            // Queues when a writer holds the lock, when readers are at the limit, or when anyone
            // is already waiting, so a new reader never overtakes a queued writer.
            if (exclusive || _waitingThreads.size() > 0 || shared >= maxReaders) {
                rt = addLastRequestingThread(1);
            } else {
                shared++;
                return acquirePayloadForThread(1, Thread.currentThread());
            }
        }
        // Blocks outside this monitor so releasing threads can enter it. By the time wait returns,
        // notifyWaitingThread has counted this reader and stored its payload in rt.
        wait(rt);
        return rt.payload;
    }

    /*
     * @see com.sybase.afx.util.ReadWriteLock#acquireWriteLock()
     */

    /**
     * This method will acquire a write lock. This method will block the current thread until it is free to
     * acquire the lock.
     */
    @Override
    public Object acquireWriteLock() {
        LockThreadInfo rt;
        synchronized (this) {

            if (SqlTrace.ENABLED)
                SqlTrace.log("        ====> Before Acquire Write Lock   ===   exclusive = " + exclusive + "  shared = "
                        + shared + "    _waitingThreads.size() = " + _waitingThreads.size() + "  Thread ID = "
                        + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());
            // Only entries of type read count here. A thread whose first lock was a write keeps
            // type 2 even after nested reads, so it may still re-enter for writing.
            if (isReadLockOwner(Thread.currentThread())) {
                throw new UnsupportedLockTypeException("An upgrade lock is not supported.");
            }
            // Since && binds tighter than ||, a request queues whenever readers hold the lock.
            // Otherwise it queues only when the thread does not already own the lock and either a
            // writer holds it or someone is waiting. Example: the current writer asking again sees
            // shared 0 and isLockOwner true, so it reaches the grant branch as a reentry.
            if (shared != 0 || !isLockOwner(Thread.currentThread()) && (exclusive || _waitingThreads.size() > 0)) {
                rt = addLastRequestingThread(2);
            } else {
                // On reentry exclusive is already true, and acquirePayloadForThread only raises
                // the usage count.
                exclusive = true;
                return acquirePayloadForThread(2, Thread.currentThread());
            }
        }
        wait(rt);
        return rt.payload;
    }

    /*
     * @see com.sybase.afx.util.ReadWriteLock#releaseLock()
     */
    /**
     * This method will release the lock held by the current thread. Noop if the current thread didn't acquire any lock.
     */
    @Override
    public void releaseLock() {
        synchronized (this) {

            if (SqlTrace.ENABLED)
                SqlTrace.log("       ====>  Before Release Lock   =   exclusive = " + exclusive + "  shared = " + shared
                        + "    _waitingThreads = " + _waitingThreads.size() + "  Thread ID = "
                        + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());
            // Only the last release of a nested acquisition returns true. Earlier releases just
            // lower the usage count and leave the counters and the queue alone. A thread holding
            // nothing also gets false, which makes the call a no-op.
            if (releasePayloadHeldByThread(Thread.currentThread())) {
                // While exclusive is set no reader can hold the lock, so the releasing thread must
                // be the writer.
                if (exclusive) {
                    exclusive = false;
                    if (SqlTrace.ENABLED) {
                        SqlTrace.log(">>>> Released Parent WRITE lock ...... Thread ID = "
                                + Thread.currentThread().getId());
                    }
                } else {
                    --shared;
                    if (SqlTrace.ENABLED)
                        SqlTrace.log(">>>> Released Parent READ lock ...... Thread ID = "
                                + Thread.currentThread().getId());
                }
                if (SqlTrace.ENABLED)
                    SqlTrace.log("        Before NotifyWaiting   ===   exclusive = " + exclusive + "  shared = "
                            + shared);
                // Hands the freed capacity to queued requests in arrival order.
                notifyWaitingThread();
            }
        }
    }

    /*
     * @see com.sybase.afx.util.ReadWriteLock#clearPayload()
     */
    /**
     * Releases the lock held by the current thread and makes the payloadProvider clear its internal buffer, both
     * while synchronized on this instance.
     */
    @Override
    public void clearPayload() {
        synchronized (this) {
            // releaseLock synchronizes on this again. Java monitors are reentrant, so the nested
            // entry does not block, and both steps run without another thread seeing the state in
            // between.
            releaseLock();
            this.payloadProvider.clearPayload();
        }
    }

    /**
     * Reports whether the thread holds a lock whose first grant was a read. Used to reject
     * read-to-write upgrades.
     */
    private boolean isReadLockOwner(Thread currentThread) {
        if (grantedLocks.size() > 0) {
            for (int i = 0; i < grantedLocks.size(); ++i) {
                LockThreadInfo gl = (LockThreadInfo) grantedLocks.elementAt(i);
                if (gl.lockType == 1 && gl.associatedThread.equals(currentThread)) { 
                    if (SqlTrace.ENABLED)
                        SqlTrace.log("        Thread ID = " + currentThread.getId()
                                + "  <-------- IsReadLockOwner-------->  =  true");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must be called while holding this monitor. If the thread already has an entry, only its
     * usage count rises and the stored payload is returned, whatever lockType is passed. Otherwise
     * a fresh payload is taken from the provider and a new entry is recorded. The thread may be
     * another thread, as when notifyWaitingThread grants a queued request.
     */
    private Object acquirePayloadForThread(int lockType, Thread currentThread) {
        {
            for (int i = grantedLocks.size() - 1; i >= 0; --i) {
                LockThreadInfo plu = (LockThreadInfo) grantedLocks.elementAt(i);
                if (plu.associatedThread.equals(currentThread)) {
                    plu.usageCount++;
                    if (lockType == 1) {
                        if (SqlTrace.ENABLED)
                            SqlTrace.log("    ------> Acquired Reentrant READ lock ...... Thread ID = "
                                    + Thread.currentThread().getId());
                    } else {
                        if (SqlTrace.ENABLED)
                            SqlTrace.log("  -------> Acquired Reentrant WRITE lock ...... Thread ID = "
                                    + Thread.currentThread().getId());
                    }
                    return plu.payload;
                }
            }
        }
        Object payload = payloadProvider.acquirePayload();

        LockThreadInfo requestingThread = new LockThreadInfo();
        requestingThread.payload = payload;
        requestingThread.associatedThread = currentThread;
        requestingThread.lockType = lockType;
        grantedLocks.addElement(requestingThread);
        if (lockType == 1) {
            if (SqlTrace.ENABLED)
                SqlTrace.log(">>>> Acquired Parent READ lock ...... Thread ID = " + Thread.currentThread().getId());
        } else {
            if (SqlTrace.ENABLED)
                SqlTrace.log(">>>> Acquired Parent WRITE lock ...... Thread ID = " + Thread.currentThread().getId());
        }
        if (SqlTrace.ENABLED)
            SqlTrace.log("        After Aquire Payload   =   exclusive = " + exclusive + "  shared = " + shared
                    + "    _waitingThreads = " + _waitingThreads.size() + "  Thread ID = "
                    + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());
        return payload;
    }

    /**
     * Undoes one acquisition by the thread. Returns true only when the entry is removed and its
     * payload handed back to the provider, meaning the thread no longer holds any lock. Returns
     * false for a nested release or when the thread has no entry.
     */
    private boolean releasePayloadHeldByThread(Thread currentThread) {
        {
            for (int i = 0; i < grantedLocks.size(); ++i) {
                LockThreadInfo plu = (LockThreadInfo) grantedLocks.elementAt(i);
                if (plu.associatedThread.equals(currentThread)) {
                    if (plu.usageCount > 1) {
                        plu.usageCount--;
                        if (SqlTrace.ENABLED)
                            SqlTrace.log("    -------> Released Reentrant lock ...... Thread ID = "
                                    + Thread.currentThread().getId() + "    pl usage count = " + plu.usageCount);
                        return false;
                    }
                    payloadProvider.releasePayload(plu.payload);
                    grantedLocks.removeElementAt(i);
                    if (SqlTrace.ENABLED)
                        SqlTrace.log("        GRANTED  LOCK SIZE after removing the parent =========== "
                                + grantedLocks.size());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the granted locks for this thread and records a found thread in lastSearchedThread.
     */
    private boolean isLockOwner(Thread currentThread) {

        if (grantedLocks.size() > 0) {
            for (int i = 0; i < grantedLocks.size(); ++i) {
                LockThreadInfo gl = (LockThreadInfo) grantedLocks.elementAt(i);
                if (gl.associatedThread.equals(currentThread)) {
                    lastSearchedThread = gl.associatedThread;
                    if (SqlTrace.ENABLED)
                        SqlTrace.log("        Thread ID = " + currentThread.getId()
                                + "   <---------IsLockOwner-------->  =  true");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends a request for the current thread to the queue tail and returns the record it will
     * wait on. The caller must hold this monitor.
     */
    private LockThreadInfo addLastRequestingThread(int lockType) {
        LockThreadInfo rt = new LockThreadInfo();
        rt.lockType = lockType;
        rt.associatedThread = Thread.currentThread();
        _waitingThreads.addElement(rt);
        if (SqlTrace.ENABLED)
            SqlTrace.log("        Thread ID = " + Thread.currentThread().getId() + "  requested for  "
                    + (lockType == 1 ? "READ_LOCK" : "WRITE_LOCK") + "    added to wait queue");
        return rt;
    }

    /**
     * Grants queued requests from the head while they fit; called under this monitor after a
     * release. Consecutive readers at the head are granted until the reader limit is hit. A writer
     * is granted only when no one holds the lock, and then the scan stops. The first request that
     * cannot be granted also stops the scan, so later requests never overtake it. Example: with
     * the queue R, R, W, R and the lock now free, both readers are granted (shared becomes 2), the
     * writer stays at the head, and the last reader waits behind it.
     */
    private void notifyWaitingThread() {
        while (_waitingThreads.size() != 0) {
            LockThreadInfo rt = (LockThreadInfo) _waitingThreads.elementAt(0);
            // Setting rt's fields and notifying while holding its monitor makes the flag and
            // payload visible to the waiter when it wakes. The lock order is always this, then rt,
            // and the waiter holds only rt, so the two cannot deadlock.
            synchronized (rt) {
                switch (rt.lockType) {
                case 1:
                    if (!exclusive && shared < maxReaders) {
                        ++shared;
                        // The flag is set before notify, so a waiter that has not yet reached wait
                        // sees it and never blocks.
                        rt.alreadyNotified = true;
                        _waitingThreads.removeElementAt(0);
                        rt.payload = acquirePayloadForThread(1, rt.associatedThread);
                        if (SqlTrace.ENABLED)
                            SqlTrace.log("        ====> After Notify READ Lock   ===   exclusive = " + exclusive
                                    + "  shared = " + shared + "    _waitingThreads.size() = " + _waitingThreads.size()
                                    + "  Thread ID = " + rt.associatedThread.getId() + "   grantedLocks = "
                                    + grantedLocks.size());
                        rt.notify();
                        continue;
                    } else {
                        return;
                    }
                case 2:
                    if (shared == 0 && !exclusive) {
                        exclusive = true;
                        rt.alreadyNotified = true;
                        _waitingThreads.removeElementAt(0);
                        rt.payload = acquirePayloadForThread(2, rt.associatedThread);
                        if (SqlTrace.ENABLED)
                            SqlTrace.log("        ====> After Notify WRITE Lock   ===   exclusive = " + exclusive
                                    + "  shared = " + shared + "    _waitingThreads.size() = " + _waitingThreads.size()
                                    + "  Thread ID = " + rt.associatedThread.getId() + "   grantedLocks = "
                                    + grantedLocks.size());
                        rt.notify();
                    }
                    // After a write request, granted or not, the scan ends. Nothing can share the
                    // lock with a writer, and a writer that cannot be granted keeps its place at
                    // the head.
                    break;
                default:
                    continue;
                }
                return;
            }
        }
    }

    /**
     * Blocks the requester until notifyWaitingThread has granted its request. Called without
     * holding this monitor.
     */
    private void wait(LockThreadInfo rt) {
        synchronized (rt) {
            // The notify may come before this thread waits, and wakeups may be spurious,
            // so the flag decides when to stop waiting.
            while (!rt.alreadyNotified) {
                // An interrupt is swallowed and the loop waits again, so a queued request cannot
                // be abandoned and returns only once granted.
                try {
                    rt.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }
}
