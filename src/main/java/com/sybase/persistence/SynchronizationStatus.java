/*
 * Integer codes for the successive phases of a synchronization, plus an error code.
 */
package com.sybase.persistence;

public interface SynchronizationStatus {

    static final int STARTING = 1;
    static final int UPLOADING  = 2;
    static final int DOWNLOADING  = 3;
    static final int FINISHING = 4;
    static final int ERROR = 5;

}
