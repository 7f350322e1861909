package com.sybase.persistence;

/**
 * A group of entities that synchronize together.
 */
public class SynchronizationGroup {
}
