/*
 * Compares a stored row version with the expected one and throws PersistenceException("version
 * mismatch") when they differ; increment gives the next version number. Boxed overloads throw
 * NullPointerException when unboxing a null argument.
 */
package com.sybase.afx.jdbc;

import com.sybase.persistence.PersistenceException;

import java.sql.Timestamp;

public abstract class VersionUtil {

  public static void check(long v1, long v2) {
    if (v1 != v2) {
      throwVersionMismatch();
    }
  }

  public static void check(Number v1, Number v2) {
    // Compares as longs, so an Integer 7 and a Long 7 match, while a Double 2.9 truncates to 2.
    if (v1.longValue() != v2.longValue()) {
      throwVersionMismatch();
    }
  }

  public static void check(Timestamp v1, Timestamp v2) {
    if (!v1.equals(v2)) {
      throwVersionMismatch();
    }
  }

  public static short increment(short v) {
    return (short) (v + 1);
  }

  public static Short increment(Short v) {
    return (short) (v + 1);
  }

  public static int increment(int v) {
    return v + 1;
  }

  public static Integer increment(Integer v) {
    return v + 1;
  }

  public static long increment(long v) {
    return v + 1L;
  }

  public static Long increment(Long v) {
    return v + 1L;
  }


  private static void throwVersionMismatch() {
    throw new PersistenceException("version mismatch");
  }

}
