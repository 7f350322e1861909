package com.sybase.afx.ulj;

import com.sybase.afx.util.ConsoleUtil;
import com.sybase.persistence.ConnectionProfile;

public class SqlTrace {

	public static boolean ENABLED = getEnabled();

	public synchronized static void log(String s) {
	  System.out.println("SQL TRACE: " + s);
	}

	/**
	 * Logs a statement of a connection of the given profile, naming the profile.
	 */
	public synchronized static void log(ConnectionProfile profile, String s) {
	  log(profile == null ? s : "[" + profile.getName() + "] " + s);
	}

  public synchronized static void logIndent(String s) {
    System.out.println("SQL TRACE:     " + s);
  }
  
	public synchronized static void log(Throwable e) {
	  if (ConsoleUtil.STACK_ENABLED) {
      e.printStackTrace();
    } else {
      System.out.println("SQL TRACE: " + e.getMessage());
    }
	}

	public synchronized static void logIndent(Throwable e) {
    if (ConsoleUtil.STACK_ENABLED) {
      e.printStackTrace();
    } else {
      System.out.println("SQL TRACE:     " + e.getMessage());
    }
  }
  
  /**
	 * 
	 * @return <code>true</code> if the "SQL_TRACE" environment variable is "true" or the
	 * "afx.sqlTrace" or "djc.sqlTrace" system property is true, <code>false</code> otherwise.
	 */
	private static boolean getEnabled() {
    // Only the exact lowercase "true" enables tracing here.
    String trace = System.getenv("SQL_TRACE");
    if (trace != null && trace.equals("true"))
      return true;
    
		// Property values compare to "true" ignoring case; unset gives false.
		return Boolean.getBoolean("afx.sqlTrace") || Boolean.getBoolean("djc.sqlTrace");
	}
	
	/**
	 * Tracing is on for a profile when it is on for all, or when the profile's "sqlTrace" property
	 * is "true".
	 */
	public static boolean getEnabled(ConnectionProfile profile) {
		return ENABLED || (profile != null && profile.getBoolean("sqlTrace"));
	}

	/**
	 * ResultUtil copies ENABLED into a final field when it loads, so a later change here does not
	 * affect its tracing.
	 */
	public static void setEnabled(boolean enabled) {
    ENABLED = enabled;
  }
	
}
