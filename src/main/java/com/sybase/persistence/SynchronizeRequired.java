/*
 * Keeps one static callback that synchronizeNow runs when one is registered.
 */
package com.sybase.persistence;

public abstract class SynchronizeRequired {

	private static SynchronizeCallback _callback;

	public static synchronized void registerCallback(SynchronizeCallback callback) {
		_callback = callback;
	}
	
	/**
	 * Does nothing until a callback has been registered.
	 */
	public static synchronized void  synchronizeNow() {
		if (_callback != null)
			_callback.run();
	}
}
