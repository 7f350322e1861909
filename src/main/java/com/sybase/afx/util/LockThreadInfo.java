package com.sybase.afx.util;

/**
 * A thread's hold on, or request for, a read/write lock. It is also the monitor a waiting thread
 * waits on.
 */
public class LockThreadInfo {
    public Thread associatedThread;
    /** Holds of the same thread; a new hold counts one. */
    public int usageCount = 1;
    public Object payload;
    /** 1 read, 2 write. */
    public int lockType;
    public boolean alreadyNotified;

    /**
     * A new hold or request of the current thread.
     */
    public static LockThreadInfo allocate(int lockType) {
        LockThreadInfo lti = new LockThreadInfo();
        lti.associatedThread = Thread.currentThread();
        lti.lockType = lockType;
        return lti;
    }

    /**
     * Drops the references of an ended hold, so the thread and payload are not kept from
     * collection.
     */
    public static void free(LockThreadInfo lti) {
        lti.associatedThread = null;
        lti.payload = null;
    }
}
