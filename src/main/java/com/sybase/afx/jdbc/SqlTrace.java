/*
 * Routes trace messages to a settable Logger, or to standard output with a "SQL TRACE: " prefix
 * when none is set; logIndent adds four spaces so column values nest under their statement.
 */
package com.sybase.afx.jdbc;

public class SqlTrace {

  /**
   * Computed once when the class loads, so changing the environment variable or system properties
   * later never turns tracing on or off.
   */
  public static final boolean ENABLED = getEnabled();


  public interface Logger {

    void log(String message);
  }


  public static synchronized void log(String message) {
    if (ENABLED) {
      if (_logger == null) {
        System.out.println("SQL TRACE: " + message);
      }
      else {
        _logger.log(message);
      }
    }
  }

  public static synchronized void logIndent(String message) {
    if (ENABLED) {
      if (_logger == null) {
        System.out.println("SQL TRACE:     " + message);
      }
      else {
        _logger.log("    " + message);
      }
    }
  }

  public static synchronized void setLogger(Logger logger) {
    _logger = logger;
  }


  private static boolean getEnabled() {
    String sqlTrace = System.getenv("SQL_TRACE");
    return (sqlTrace != null && sqlTrace.equals("true"))  ||
           Boolean.getBoolean("afx.sqlTrace")             ||
           Boolean.getBoolean("djc.sqlTrace");
  }


  private static Logger _logger;

}
