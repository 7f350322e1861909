package com.sybase.afx.util;

/**
 * Hands out the payloads, such as connections, that the read/write locks give to their holders.
 */
public interface PayloadProvider {
    int getMaxNumberOfPayloads();

    Object acquirePayload();

    void releasePayload(Object payload);

    void clearPayload();
}
