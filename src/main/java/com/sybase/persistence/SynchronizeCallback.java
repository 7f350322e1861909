/*
 * Callback hooks for running a synchronization and acting before and after it.
 */
package com.sybase.persistence;

public interface SynchronizeCallback 
{
	public void run();
	public void beforeSync();
	public void afterSync();
}
