package com.sybase.persistence;

/**
 * The notification and synchronization triggers of a synchronization.
 */
public class PushConfiguration {
}
