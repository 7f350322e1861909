/*
 * Static helpers around a local UltraLite database. They parse 'key=value;' property strings, map
 * comma-separated publication names to MBO names through a caller-supplied table, check for,
 * delete or open the database through ConnectionUtil, read the sync user name, and run a list of
 * SQL statements on one connection. No fields are kept, so every method works only on its
 * arguments and the utility calls it makes.
 */
package com.sybase.afx;

import android.util.Log;

import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ULjException;
import com.sybase.afx.ulj.ConfigurationCreater;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.afx.ulj.SqlTrace;
import com.sybase.afx.ulj.StatementUtil;
import com.sybase.collections.StringList;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LoginRequiredException;
import com.sybase.persistence.MobileBusinessObject;
import com.sybase.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DatabaseBase {
	/**
	 * Returns the text after the first 'key=' that begins the text or follows a ';', up to the
	 * next ';' or the end (so key 'host' skips 'dbhost='), e.g. key 'b' in
	 * 'a=1;b=2;c=3' gives '2'. A null key, null properties or no match gives null, and 'b=;' gives
	 * an empty string.
	 */
	static public String extractValue(String key, String properties) {
		if (key != null && properties != null) {
			if ((";" + properties).indexOf(";" + key + "=") != -1) {
				String values = null;

				int startIndex = (";" + properties).indexOf(";" + key + "=")
						+ (key + "=").length();
				int endIndex = properties.indexOf(';', startIndex);
				if (endIndex == -1) {
					values = properties.substring(startIndex);
				} else {
					values = properties.substring(startIndex, endIndex);
				}
				return values;
			}
		}
		return null;
	}

	/**
	 * Returns every value of a repeated key in order, e.g. key 'b' in 'b=1;a=2;b=3' gives ['1',
	 * '3']. A null key, null properties or no match gives an empty list, never null.
	 */
	static public List<String> extractListValue(String key, String properties) {
		List<String> list = new ArrayList<String>();
		if (key != null && properties != null) {
			if ((";" + properties).indexOf(";" + key + "=") != -1) {
				String values = null;

				// The match is found in the ';'-prefixed text, but its one-character shift cancels
				// out, so startIndex is already a position in the unprefixed properties.
				int startIndex = (";" + properties).indexOf(";" + key + "=")
						+ (key + "=").length();
				int endIndex;
				while (startIndex != -1) {
					endIndex = properties.indexOf(';', startIndex);
					if (endIndex == -1) {
						values = properties.substring(startIndex);
						list.add(values);
						break;
					} else {
						values = properties.substring(startIndex, endIndex);
						list.add(values);
					}

					// Position endIndex + 1 in the prefixed text is the ';' that just ended the
					// value, so the search starts exactly at the next possible ';key='.
					int nextIndex = (";" + properties).indexOf(";" + key + "=", endIndex + 1);
					startIndex = nextIndex == -1 ? -1 : nextIndex
							+ (key + "=").length();
				}

				return list;
			}
		}
		return list;
	}

	/**
	 * Calls submitPending on each element in list order. Each element is cast to
	 * MobileBusinessObject, and the first failure stops the loop for the rest.
	 */
	public static void submitPendingOperationsList(List mboList) {

		int sz = mboList.size();
		for (int i = 0; i < sz; i++) {
			MobileBusinessObject mbo = (MobileBusinessObject) mboList.get(i);
			mbo.submitPending();
		}
	}

	/**
	 * Collects the distinct MBO names of the given comma-separated publications.
	 */
	public static String[] getMBONames(String publications, Hashtable pubsMap) {
		String[] pubs = split(publications, ",");
		String[] mboNames = new String[0];
		for (int i = 0; i < pubs.length; i++) {
			// Names are trimmed before lookup, so 'a, b' finds the entry for 'b'.
			String pub = pubs[i].trim();
			Vector v = (Vector) pubsMap.get(pub);
			for (Enumeration e = v.elements(); e.hasMoreElements();) {
				String mbo = (String) e.nextElement();
				boolean exist = false;
				// A linear scan keeps the first occurrence of each MBO name and preserves
				// first-seen order.
				for (int j = 0; j < mboNames.length; j++) {
					if (mboNames[j].equals(mbo)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					mboNames = addToArray(mboNames, mbo);
				}
			}
		}
		return mboNames;
	}

	/**
	 * Splits on a literal delimiter and drops empty pieces between delimiters, but always keeps
	 * the last piece, e.g. 'a,,b,' gives 'a', 'b', ''. A null input throws inside the try, is
	 * logged, and yields an empty array.
	 */
	private static String[] split(String inString, String delimeter) {
		String[] retAr = new String[0];

		try {
			Vector vec = new Vector();
			int indexA = 0;
			int indexB = inString.indexOf(delimeter);

			while (indexB != -1) {
				if (indexB > indexA) {
					vec.addElement(new String(inString.substring(indexA,
							indexB)));
				}

				indexA = indexB + delimeter.length();
				indexB = inString.indexOf(delimeter, indexA);
			}

			vec.addElement(new String(inString.substring(indexA, inString
					.length())));
			retAr = new String[vec.size()];

			for (int i = 0; i < vec.size(); i++) {
				retAr[i] = vec.elementAt(i).toString();
			}
		} catch (Exception e) {
			Log.d(DatabaseBase.class.getName(), "split", e);
		}
		return retAr;
	}

	/**
	 * Copies into an array one slot longer on each call.
	 */
	private static String[] addToArray(String[] strings, String string) {
		int n = strings.length;
		String[] string2 = new String[n + 1];
		System.arraycopy(strings, 0, string2, 0, n);
		string2[n] = string;
		return string2;
	}

	/**
	 * Check if the database exists or not
	 */
	public static boolean databaseExists(DataSourceInfo dsi) {
		try {
			ConnectionUtil.getConnection(dsi);
		} catch (ULjException e) {

			// Only these two error codes mean 'absent'. Any other ULjException still returns true,
			// and other exceptions propagate.
			if (e.getErrorCode() == -954 || e.getErrorCode() == -974) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Delete a local UltraLite persistence database.
	 */
	public static void deleteDatabase(DataSourceInfo dsi) {
		// Connections for dsi are closed and cleared before its database is dropped.
		ConnectionUtil.closeAll(dsi);
		ConnectionUtil.clearConnection(dsi);
		ConnectionUtil.dropDatabase(dsi);
		ConfigurationCreater.deleteAllDatabases();
	}

	/**
	 * Fetch username
	 * 
	 * @return username
	 */
	static public String getSyncUsername(ConnectionProfile cp) {
		String _syncUsername = cp.getUserName();

		// Only null is rejected, with code 22000. An empty name is returned as is.
		if (_syncUsername == null) {
			throw new LoginRequiredException(22000);
		}

		return _syncUsername;
	}

	public static void executeBatchSQLs(ConnectionWrapper _conn, StringList sqls) {
		// The lock is held for the whole batch, so other code synchronizing on the same wrapper
		// waits until every statement has run.
		synchronized (_conn) {
			PreparedStatement ps = null;
			try {

				boolean ifLog = false;

				for (String sql : sqls) {
					try {

						// The trace setting is read again for each statement.
						ifLog = SqlTrace.getEnabled((_conn
								.getConnectionProfile()));
						if (ifLog) {
							SqlTrace.log(_conn.getConnectionProfile(), sql);
						}

						ps = StatementUtil.prepareStatement(_conn, sql);
						ps.execute();

						// This runs after each statement, so statements that finished earlier are
						// not undone here when a later one fails.
						ConnectionUtil.autoCommit(_conn);
					} finally {
						if (ps != null) {
							StatementUtil.close(_conn.getConnectionProfile(),
									ps);

						}

					}
				}

			} catch (ULjException ex) {

				// The first failing statement stops the batch and is rethrown with code 21012.
				throw new PersistenceException(21012, ex.getMessage(), ex);

			}
		}

	}
}
