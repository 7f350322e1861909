/*
 * Hands out payloads from a PayloadProvider to at most getMaxNumberOfPayloads holders at once, at
 * most one of them a writer. An acquire call does one of three things: it re-enters the caller's
 * current hold, grants a free payload, or queues a LockThreadInfo and blocks on it outside this
 * object's monitor. releaseLock drops one hold. At zero it returns the payload, and checkWaitQueue
 * then grants queued requests. Each acquire needs a matching releaseLock on the same thread.
 */
package com.sybase.afx.util;

import java.util.ArrayList;
import java.util.HashMap;

public class ConcurrentReadWriteLock implements ReadWriteLock {

    private PayloadProvider       mPayloadProvider = null;
    private int                   mMaxPayloads     = 0;

    /**
     * The single writer's record, or null; readers may hold payloads at the same time as the
     * writer.
     */
    private LockThreadInfo mWriteThread = null;
    private HashMap<Thread, LockThreadInfo> mReaderMap;

    /**
     * Requests that found no free payload, in arrival order; an entry leaves the queue only when
     * it is granted.
     */
    private ArrayList<LockThreadInfo> mWaitQueue;


    public ConcurrentReadWriteLock(PayloadProvider payloadProvider) {
        mPayloadProvider = payloadProvider;
        mMaxPayloads = payloadProvider.getMaxNumberOfPayloads();
        mWaitQueue = new ArrayList<LockThreadInfo>(5);
        mReaderMap = new HashMap<Thread, LockThreadInfo>(mMaxPayloads);
    }


    public Object acquireReadLock() {
        LockThreadInfo lti = null;

        synchronized (this) {
            Thread th = Thread.currentThread();

            // A writer asking for a read lock reuses its write payload and nesting count instead
            // of taking a second payload.
            if (mWriteThread != null && th == mWriteThread.associatedThread) {
                ++mWriteThread.usageCount;
                return mWriteThread.payload;
            }
            LockThreadInfo readingThread = this.mReaderMap.get(th);

            if (readingThread != null) {
                ++readingThread.usageCount;
                return readingThread.payload;
            }

            // lock type 1 = read
            lti = LockThreadInfo.allocate(1);

            if (hasPayloadAvailable()) {
                lti.payload = mPayloadProvider.acquirePayload();
                if (lti.payload == null) {
                    throw new RuntimeException("ReadWriteLock: payload provider failed to provide payload");
                }
                this.mReaderMap.put(th, lti);
                return lti.payload;
            }

            // The request is queued while the monitor is held, and waiting starts after leaving
            // it, so releasers can enter and grant the request.
            mWaitQueue.add(lti);
        }
        wait(lti);
        return lti.payload;
    }


    public Object acquireWriteLock() {
        LockThreadInfo lti = null;

        synchronized (this) {
            Thread th = Thread.currentThread();

            // While a writer exists, any other thread asking to write queues, even if payloads are
            // free.
            if (this.mWriteThread != null) {
                if (th == this.mWriteThread.associatedThread) {
                    ++this.mWriteThread.usageCount;
                    return this.mWriteThread.payload;
                }
                // lock type 2 = write
                lti = LockThreadInfo.allocate(2);
                mWaitQueue.add(lti);
            }
            else {
                // A thread already holding a read lock is refused instead of being granted or
                // queued.
                if (this.mReaderMap.get(th) != null) {
                    throw new UnsupportedLockTypeException("Upgrading lock is not supported.");
                }

                lti = LockThreadInfo.allocate(2);
                if (hasPayloadAvailable()) {
                    lti.payload = mPayloadProvider.acquirePayload();
                    if (lti.payload == null) {
                        throw new RuntimeException("ReadWriteLock: payload provider failed to provide payload");
                    }
                    this.mWriteThread = lti;
                    return lti.payload;
                }

                mWaitQueue.add(lti);
            }
        }
        wait(lti);
        return lti.payload;
    }


    /**
     * Holds this object's monitor so clearing cannot interleave with the provider calls made by
     * acquire and release.
     */
    public void clearPayload() {
        synchronized(this) {
            mPayloadProvider.clearPayload();
        }
    }


    public void releaseLock() {
        synchronized (this) {
            Thread th = Thread.currentThread();

            if (this.mWriteThread != null && th == this.mWriteThread.associatedThread) {
                // Only the release that brings the count to zero returns the payload; earlier
                // releases just lower the nesting count.
                if (--this.mWriteThread.usageCount == 0) {
                    mPayloadProvider.releasePayload(this.mWriteThread.payload);
                    LockThreadInfo.free(this.mWriteThread);
                    this.mWriteThread = null;
                    // Freeing a payload may let queued requests proceed, so the queue is rechecked
                    // after each final release.
                    checkWaitQueue();
                }
            }
            else {
                LockThreadInfo lti = this.mReaderMap.get(th);

                if (lti == null) {
                    throw new RuntimeException("ReadWriteLock: releasing lock on the thread " +
                                               "that has not been granted a lock.");
                }

                if (--lti.usageCount == 0) {
                    mPayloadProvider.releasePayload(lti.payload);

                    LockThreadInfo.free(lti);
                    this.mReaderMap.remove(th);
                    checkWaitQueue();
                }
            }
        }
    }


    /**
     * Scans from the front while payloads remain. A read request is always granted; a write
     * request is skipped while a writer exists, letting later readers pass it. Example: with max
     * 3, one writer, one reader and queue [write, read], 3 > 2 holds, so the write stays queued
     * and the read is granted; then 3 > 3 fails and the scan stops.
     */
    private void checkWaitQueue() {
        int waitIndex = 0;

        while (this.mWaitQueue.size() > waitIndex && hasPayloadAvailable()) {
            LockThreadInfo nextRequest = this.mWaitQueue.get(waitIndex);

            // lock type 2 = write
            if (nextRequest.lockType == 2) {
                if (this.mWriteThread != null) {
                    ++waitIndex;
                }
                else {
                    this.mWaitQueue.remove(waitIndex);
                    nextRequest.payload = mPayloadProvider.acquirePayload();
                    this.mWriteThread = nextRequest;
                    synchronized (nextRequest) {
                        // The flag is set under the request's monitor before notify, so a waiter
                        // that has not yet begun waiting still sees it.
                        nextRequest.alreadyNotified = true;
                        nextRequest.notify();
                    }
                }
            }
            else {
                this.mWaitQueue.remove(waitIndex);
                nextRequest.payload = mPayloadProvider.acquirePayload();
                this.mReaderMap.put(nextRequest.associatedThread, nextRequest);
                synchronized (nextRequest) {
                    nextRequest.alreadyNotified = true;
                    nextRequest.notify();
                }
            }
        }
    }


    private void wait(LockThreadInfo lti) {
        synchronized (lti) {
            // Looping on the flag covers spurious wakeups and a notify that arrived first;
            // interrupts are ignored and waiting resumes.
            while (lti.alreadyNotified == false) {
                try {
                    lti.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }


    private boolean hasPayloadAvailable() {
        int nWrite = this.mWriteThread == null ? 0 : 1;
        // Counts the writer, if any, as one holder plus each reader against the maximum.
        if (this.mMaxPayloads > nWrite + this.mReaderMap.size()) {
            return true;
        }
        return false;
    }

}
