package com.sybase.afx.ulj;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.persistence.ResultSetWrapper;

import ianywhere.ultralitej.CollectionOfValueReaders;
import ianywhere.ultralitej.DecimalNumber;
import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ResultUtil {
  private static final boolean SQL_TRACE = SqlTrace.ENABLED;

	public static void traceResult() {
		if (SQL_TRACE) {
			SqlTrace.log("result row");
		}
	}

	public static boolean next(ResultSet rs) throws ULjException {
		boolean ret = rs.next();
		if (ret)
			traceResult();

		return ret;
	}

	public static void close(ResultSet rs, int nb) throws ULjException {
	  if (SQL_TRACE) {
      SqlTrace.log("--- " + nb + " row" + (nb == 1 ? "" : "s") + " selected");
    }

		rs.close();
	}

	public static String getString(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		String ret = getNullableString(rs, name, column);
		if (ret == null)
			ret = "";
		return ret;
	}

	public static byte[] getBinary(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		return getNullableBinary(rs, name, column);
	}

	public static boolean getBoolean(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		boolean ret = rs.getBoolean(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static char getChar(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		String str = rs.getString(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + str);
    }

		char ret = 0;
		if (str != null && str.length() != 0)
			ret = str.charAt(0);
		
		return ret;
	}

	public static byte getByte(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
    byte ret = (byte) rs.getInt(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static short getShort(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		short ret = (short) rs.getInt(column);
		if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static int getInt(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		int ret = rs.getInt(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static long getLong(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		long ret = rs.getLong(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static float getFloat(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		float ret = rs.getFloat(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static double getDouble(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		double ret = rs.getDouble(column);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		
		return ret;
	}

	public static BigDecimal getDecimal(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		BigDecimal ret = getNullableDecimal(rs, name, column);
		if (ret == null)
			ret = new BigDecimal("0");

		return ret;
	}

	public static BigInteger getInteger(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		BigInteger ret = getNullableInteger(rs, name, column);
		if (ret == null)
			ret = new BigInteger("0");
		
		return ret;
	}

	public static Date getDate(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Date ret = getNullableDate(rs, name, column);
		if (ret == null) {
			ret = Date.valueOf("1900-01-01");
		}
		return ret;
	}

	public static Time getTime(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Time ret = getNullableTime(rs, name, column);
		if (ret == null) {
			ret = Time.valueOf("00:00:00");
		}
		return ret;
	}

	public static Timestamp getDateTime(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Timestamp ret = getNullableDateTime(rs, name, column);
		if (ret == null) {
			ret = Timestamp.valueOf("1900-01-01 00:00:00");
		}
		return ret;
	}

	public static String getNullableString(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		String ret = null;
		
		if (!rs.isNull(column)) {
			ret = rs.getString(column);
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }

		return ret;
	}

	public static byte[] getNullableBinary(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		byte[] ret = null;
		if (!rs.isNull(column)) {
			ret = rs.getBytes(column);
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + (ret == null ? "null" : BinaryUtil.toStringBase16(ret)));
    }
		return ret;
	}

	public static Boolean getNullableBoolean(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Boolean ret = null;
		if (!rs.isNull(column)) {
			int num = rs.getInt(column);
			ret = (num == 1) ? Boolean.TRUE : Boolean.FALSE;
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
		return ret;
	}

	public static Character getNullableChar(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Character ret = null;
		if (!rs.isNull(column)) {
			String s = rs.getString(column);
			if (s.length() == 0)
				s = "\u0000";
			ret = s.charAt(0);
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Byte getNullableByte(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Byte ret = null;
		if (!rs.isNull(column)) {
			byte val = (byte) rs.getInt(column);
			ret = val;
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Short getNullableShort(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Short ret = null;
		if (!rs.isNull(column)) {
			short val = (short) rs.getInt(column);
			ret = val;
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Integer getNullableInt(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Integer ret = null;
		if (!rs.isNull(column)) {
			int val = rs.getInt(column);
			ret = val;
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Long getNullableLong(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Long ret = null;
		if (!rs.isNull(column)) {
			long val = rs.getLong(column);
			ret = val;
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Float getNullableFloat(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Float ret = null;
		if (!rs.isNull(column)) {
			float val = rs.getFloat(column);
			ret = new Float(val);
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Double getNullableDouble(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Double ret = null;
		if (!rs.isNull(column)) {
			double val = rs.getDouble(column);
			ret = new Double(val);
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static BigDecimal getNullableDecimal(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		BigDecimal ret = null;
		if (!rs.isNull(column)) {
			DecimalNumber number = rs.getDecimalNumber(column);
			ret = new BigDecimal(number.getString());
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + (ret == null ? "null" : ret.toPlainString()));
    }
    return ret;
	}

	public static BigInteger getNullableInteger(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		BigInteger ret = null;
		if (!rs.isNull(column)) {
			DecimalNumber number = rs.getDecimalNumber(column);
			ret = new BigDecimal(number.getString()).toBigInteger();
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Date getNullableDate(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Date ret = null;
		if (!rs.isNull(column)) {
			java.util.Date d = rs.getDate(column);
			ret = new Date(d.getTime());
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Time getNullableTime(CollectionOfValueReaders rs, String name, int column)
			throws ULjException {
		Time ret = null;
		if (!rs.isNull(column)) {
			java.util.Date d = rs.getDate(column);
			ret = new Time(d.getTime());
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

	public static Timestamp getNullableDateTime(CollectionOfValueReaders rs, String name,
			int column) throws ULjException {
		Timestamp ret = null;
		if (!rs.isNull(column)) {
			java.util.Date d = rs.getDate(column);
			ret = new Timestamp(d.getTime());
		}
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + ret);
    }
    return ret;
	}

  public static boolean next(ResultSetWrapper rs) {
    boolean ret = rs.next();
    if (ret)
      traceResult();
    
    return ret;
  }

  public static String getString(ResultSetWrapper rs, String colName, int funcId) {
    String ret = getNullableString(rs, colName, funcId);
    if (ret == null)
      ret = "";
    return ret;
  }

  public static byte[] getBinary(ResultSetWrapper rs, String colName, int funcId) {
    return getNullableBinary(rs, colName, funcId);
  }

  public static boolean getBoolean(ResultSetWrapper rs, String colName, int funcId) {
    boolean ret = rs.getBoolean(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static char getChar(ResultSetWrapper rs, String colName, int funcId) {
    char ret = rs.getChar(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static byte getByte(ResultSetWrapper rs, String colName, int funcId) {
    byte ret = (byte) rs.getInt(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static short getShort(ResultSetWrapper rs, String colName, int funcId) {
    short ret = (short) rs.getInt(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static int getInt(ResultSetWrapper rs, String colName, int funcId) {
    int ret = rs.getInt(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static long getLong(ResultSetWrapper rs, String colName, int funcId) {
    long ret = rs.getLong(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static float getFloat(ResultSetWrapper rs, String colName, int funcId) {
    float ret = rs.getFloat(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static double getDouble(ResultSetWrapper rs, String colName, int funcId) {
    double ret = rs.getDouble(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static BigDecimal getDecimal(ResultSetWrapper rs, String colName, int funcId) {
    BigDecimal ret = rs.getDecimal(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static BigInteger getInteger(ResultSetWrapper rs, String colName, int funcId) {
    BigInteger ret = rs.getInteger(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Date getDate(ResultSetWrapper rs, String colName, int funcId) {
    Date ret = rs.getDate(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Time getTime(ResultSetWrapper rs, String colName, int funcId) {
    Time ret = rs.getTime(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Timestamp getDateTime(ResultSetWrapper rs, String colName,
      int funcId) {
    Timestamp ret = rs.getDateTime(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static String getNullableString(ResultSetWrapper rs, String colName,
      int funcId) {
    String ret = rs.getNullableString(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static byte[] getNullableBinary(ResultSetWrapper rs, String colName, int column) {
    byte[] ret = rs.getNullableBinary(column, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + (ret == null ? "null" : BinaryUtil.toStringBase16(ret)));
    }
    return ret;
  }
  
  public static Boolean getNullableBoolean(ResultSetWrapper rs, String colName,
      int funcId) {
    Boolean ret = rs.getNullableBoolean(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Character getNullableChar(ResultSetWrapper rs, String colName,
      int funcId) {
    Character ret = rs.getNullableChar(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Byte getNullableByte(ResultSetWrapper rs, String colName,
      int funcId) {
    Byte ret = rs.getNullableByte(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static Short getNullableShort(ResultSetWrapper rs, String colName,
      int funcId) {
    Short ret = rs.getNullableShort(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static Integer getNullableInt(ResultSetWrapper rs, String colName,
      int funcId) {
    Integer ret = rs.getNullableInt(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static Long getNullableLong(ResultSetWrapper rs, String colName,
      int funcId) {
    Long ret = rs.getNullableLong(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static Float getNullableFloat(ResultSetWrapper rs, String colName,
      int funcId) {
    Float ret = rs.getNullableFloat(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static Double getNullableDouble(ResultSetWrapper rs, String colName,
      int funcId) {
    Double ret = rs.getNullableDouble(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static BigDecimal getNullableDecimal(ResultSetWrapper rs, String colName,
      int funcId) {
    BigDecimal ret = rs.getNullableDecimal(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + (ret == null ? "null" : ret.toPlainString()));
    }
    return ret;
  }
  
  public static BigInteger getNullableInteger(ResultSetWrapper rs, String colName,
      int funcId) {
    BigInteger ret = rs.getNullableInteger(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
  
  public static Date getNullableDate(ResultSetWrapper rs, String colName,
      int funcId) {
    Date ret = rs.getNullableDate(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Time getNullableTime(ResultSetWrapper rs, String colName,
      int funcId) {
    Time ret = rs.getNullableTime(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }

  public static Timestamp getNullableDateTime(ResultSetWrapper rs,
      String colName, int funcId) {
    Timestamp ret = rs.getNullableDateTime(funcId, colName);
    if (SQL_TRACE) {
      SqlTrace.logIndent(colName + " = " + ret);
    }
    return ret;
  }
 
}
