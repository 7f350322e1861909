package com.sybase.afx.util;

public class ThreadUtil
{
    
    /**
     * Sleeps for the given number of milliseconds, ignoring any exception.
     */
    public static void sleep (long ms) {
		try
		{
			Thread.sleep (ms);
		}
		catch (Exception ignore)
		{
		}
    }
}
