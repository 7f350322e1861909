package com.sybase.afx;

import com.sybase.afx.ulj.ConfigurationCreater;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.afx.ulj.StatementUtil;
import com.sybase.collections.StringList;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LoginRequiredException;
import com.sybase.persistence.MobileBusinessObject;
import com.sybase.persistence.PersistenceException;

import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ULjException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The database base.
 */
public class DatabaseBase {

    /**
     * Gets the value based on the property name
     *
     * @param propName
     *            Property Name
     * @param connStr
     *            Connection String
     * @return Value
     */
    public static String extractValue(String propName, String connStr) {
        // Returns null when either argument is null or the text propName followed by '=' does not
        // occur; the first occurrence of that text is used.
        if (null == propName || null == connStr || connStr.indexOf(propName + "=") == -1) {
            return null;
        }

        String returnValue = null;
        // The value starts just after the '='; for "uid=dba;pwd=sql" and "pwd", the start is 8 + 4
        // = 12.
        int pStartIndex = connStr.indexOf(propName + "=") + (propName + "=").length();
        int pEndIndex = connStr.indexOf(';', pStartIndex);
        // The last property may have no trailing ';', so the value then runs to the end of the
        // string, giving "sql" in that example.
        if (-1 == pEndIndex) {
            returnValue = connStr.substring(pStartIndex);
        } else {
            returnValue = connStr.substring(pStartIndex, pEndIndex);
        }
        return returnValue;
    }


    /**
     * The submit pending operations list.
     *
     * @param mboList the mbo list.
     */
    public static void submitPendingOperationsList(List mboList) {
        // Every element must be a MobileBusinessObject, or the cast throws ClassCastException.
        for (int i = 0, sz = mboList.size(); i < sz; i++) {
            MobileBusinessObject mbo = (MobileBusinessObject)mboList.get(i);
            mbo.submitPending();
        }
    }

    /**
     * The get m b o names.
     *
     * @param publications
     *            A comma seperated list of publications.
     * @param pubsMap
     *            A name, value pair mapping publication names to dependent
     *            entities.
     * @return The collection of MBO(entity) names.
     */
    public static String[] getMBONames(String publications, Hashtable pubsMap) {
        // Every listed publication must be a key of pubsMap, since its Vector is used without a
        // null check. Names are kept in publication order, duplicates included.
        String[] pubs = split(publications, ",");
        String[] mboNames = new String[0];
        for (int i = 0; i < pubs.length; i++) {
            String pub = pubs[i];
            Vector v = (Vector)pubsMap.get(pub);
            for (Enumeration e = v.elements(); e.hasMoreElements();) {
                mboNames = addToArray(mboNames, (String)e.nextElement());
            }
        }

        return mboNames;
    }

    /**
     * The split.
     *
     * @param inString the in string.
     * @param delimeter the delimeter.
     * @return A String list.
     */
    private static String[] split(String inString, String delimeter) {
        // Empty pieces between delimiters are dropped, but the last piece is always added: "a,,b,"
        // gives ["a", "b", ""]. Any exception, such as from a null inString, leaves the empty
        // array as the result.
        String[] retAr = new String[0];
        boolean finished = false;

        try {
            Vector vec = new Vector();
            int indexA = 0;
            int indexB = 0;
            indexB = inString.indexOf(delimeter);
            while (indexB != -1) {
                if (indexB > indexA) {
                    vec.addElement(new String(inString.substring(indexA, indexB)));
                }
                indexA = indexB + delimeter.length();
                indexB = inString.indexOf(delimeter, indexA);
            }
            vec.addElement(new String(inString.substring(indexA, inString.length())));
            retAr = new String[vec.size()];
            for (int i = 0; i < vec.size(); i++) retAr[i] = vec.elementAt(i).toString();

        } catch (Exception ex) {
        }
        return retAr;
    }

    /**
     * The add to array.
     *
     * @param strings the strings.
     * @param string the string.
     * @return The array of strings.
     */
    private static String[] addToArray(String[] strings, String string) {
        // Each call copies the whole array into one a slot longer, so adding n names costs on the
        // order of n squared copies.
        int n = strings.length;
        String[] string2 = new String[n + 1];
        System.arraycopy(strings, 0, string2, 0, n);
        string2[n] = string;
        return string2;
    }
    
    /**
     * Only the two error codes below count as a missing database; a successful connect and any
     * other ULjException both return true.
     */
    public static boolean databaseExists(DataSourceInfo dsi){
    	try {
			ConnectionUtil.getConnection(dsi);
		} catch (ULjException e) {
			if (e.getErrorCode() == -954 || e.getErrorCode() == -974)
				return false;
		}
		return true;
    }
    
    /**
     * Connections are closed and the current one cleared before the drop, so no held connection
     * still refers to the dropped database.
     */
    public static void deleteDatabase(DataSourceInfo dsi){
    	ConnectionUtil.closeAll(dsi);
    	ConnectionUtil.clearConnection(dsi);
    	ConnectionUtil.dropDatabase(dsi);
    	ConfigurationCreater.deleteAllDatabases();
    }
	
	// get the username from ConnectionProfile
	public static String getSyncUsername(ConnectionProfile cp) {
		// A profile without a user name means the user has not logged in.
		String _syncUsername = cp.getUserName();
		if (_syncUsername == null)
			throw new LoginRequiredException();
		return _syncUsername;
	}

	public static void executeBatchSQLs(ConnectionWrapper _conn,
			StringList sqls) {
		PreparedStatement ps;
		// Holding the wrapper's monitor keeps other code that locks the same wrapper from
		// interleaving. Each statement is committed on its own, so a failure midway leaves the
		// earlier statements committed.
		synchronized (_conn) {
			try {
				for (String sql : sqls) {
					ps = StatementUtil.prepareStatement(_conn, sql);
					ps.execute();
					StatementUtil.close(ps);
					ConnectionUtil.autoCommit(_conn);
				}
			} catch (ULjException ex) {
				throw new PersistenceException(ex.getMessage(), ex);
			}

		}

	}

}
