/*
 * Static helpers for a local UltraLite database: reading one value from a 'key=value;' string,
 * submitting pending MBO operations, listing the MBO names of comma-separated publications,
 * checking for or deleting the database, and reading the sync user name. No fields are kept, so
 * each method works only on its arguments and the ConnectionUtil and ConfigurationCreater calls it
 * makes.
 */
package com.sybase.afx.util;

import android.util.Log;

import ianywhere.ultralitej.ULjException;
import com.sybase.afx.ulj.ConfigurationCreater;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.LoginRequiredException;
import com.sybase.persistence.MobileBusinessObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DatabaseClassUtil {

	/**
	 * Same parsing as DatabaseBase.extractValue: the first 'key=' that begins the text or follows
	 * a ';', up to the next ';', or null when absent.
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
	 * Calls submitPending on each list element in order. An element that is not a
	 * MobileBusinessObject throws at the cast, and the remaining elements are not submitted.
	 */
	public static void submitPendingOperations(List mboList) {

		int sz = mboList.size();
		for (int i = 0; i < sz; i++) {
			MobileBusinessObject mbo = (MobileBusinessObject) mboList.get(i);
			mbo.submitPending();
		}
	}

	/**
	 * Collects the MBO names of the given comma-separated publications.
	 */
	public static String[] getMBONames(String publications, Hashtable pubsMap) {
		String[] pubs = split(publications, ",");
		String[] mboNames = new String[0];
		for (int i = 0; i < pubs.length; i++) {
			// Names are used untrimmed, so 'a, b' looks up ' b'. Names are also not deduplicated,
			// so an MBO listed under two publications appears twice.
			String pub = pubs[i];
			Vector v = (Vector) pubsMap.get(pub);
			for (Enumeration e = v.elements(); e.hasMoreElements();) {
				String mbo = (String) e.nextElement();
				mboNames = addToArray(mboNames, mbo);
			}
		}
		return mboNames;
	}

	/**
	 * Splits on a literal delimiter and skips empty pieces between delimiters, though the final
	 * piece is always kept. A null input is caught, logged, and gives an empty array.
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

			// The text after the last delimiter is added even when empty, e.g. 'a,' gives 'a' and
			// ''.
			vec.addElement(new String(inString.substring(indexA, inString
					.length())));
			retAr = new String[vec.size()];

			for (int i = 0; i < vec.size(); i++) {
				retAr[i] = vec.elementAt(i).toString();
			}
		} catch (Exception e) {
			Log.d(DatabaseClassUtil.class.getName(), "split", e);
		}
		return retAr;
	}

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
			// Every connection failure is logged, but only error code -954 counts as 'no
			// database'. Any other ULjException still returns true.
			Log.d(DatabaseClassUtil.class.getName(), "databaseExists", e);
			if (e.getErrorCode() == -954) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Delete a local UltraLite persistence database.
	 */
	public static void deleteDatabase(DataSourceInfo dsi) {
		ConnectionUtil.closeAll(dsi);
		// The cached connection for dsi is cleared after closing and before the drop.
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

		// Only a null name raises LoginRequiredException with code 22000. An empty string is
		// returned unchanged.
		if (_syncUsername == null) {
			throw new LoginRequiredException(22000);
		}

		return _syncUsername;
	}
}
