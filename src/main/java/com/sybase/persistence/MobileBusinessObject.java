package com.sybase.persistence;

/**
 * A business object whose pending changes can be submitted to the server.
 */
public interface MobileBusinessObject {
    void submitPending();
}
