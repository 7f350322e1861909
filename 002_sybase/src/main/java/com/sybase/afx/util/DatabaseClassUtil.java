package com.sybase.afx.util;

import com.sybase.afx.ulj.ConfigurationCreater;
import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.LoginRequiredException;
import com.sybase.persistence.MobileBusinessObject;

import ianywhere.ultralitej.ULjException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DatabaseClassUtil {

    // @return null if either argument is null or the property is not found in the target
    public static String extractValue(String property, String target) {
        if (property == null || target == null || target.indexOf(property + "=") == -1) {
            return null;
        }
        String value = null;
        // For example, "pwd" in "uid=a;pwd=b;x=c" gives "b". A value with no trailing ';' runs to
        // the end, and "pwd=" alone gives "".
        int start = target.indexOf(property + "=") + (property + "=").length();
        int end = target.indexOf(';', start);
        if (end == -1) {
            value = target.substring(start);
        }
        else {
            value = target.substring(start, end);
        }
        return value;
    }

    public static void submitPendingOperations(List mboList) {
        int sz = mboList.size();
        for (int i = 0; i < sz; ++i) {
            MobileBusinessObject mbo = (MobileBusinessObject)mboList.get(i);
            mbo.submitPending();
        }
    }

    /**
     * Every name in publications must be a key in pubsMap. A missing one gives a null Vector and a
     * NullPointerException. Names keep publication order, duplicates included.
     */
    public static String[] getMBONames(String publications, Hashtable pubsMap) {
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
     * Empty pieces between delimiters are dropped, but the last piece is always added, so "a,,b,"
     * gives ["a","b",""]. A null input returns an empty array.
     */
    private static String[] split(String inString, String delimeter) {
        String[] retAr = new String[0];

        int indexA = 0;
        int indexB = 0;

        boolean finished = false;

        try {
            Vector vec = new Vector();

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
            for (int i = 0; i < vec.size(); ++i) {
                retAr[i] = vec.elementAt(i).toString();
            }

        }
        catch (Exception e) {
        }
        return retAr;
    }


    /**
     * Copies the whole array on each add.
     */
    private static String[] addToArray(String[] strings, String string) {
        int n = strings.length;
        String[] string2 = new String[n + 1];
        System.arraycopy(strings, 0, string2, 0, n);
        string2[n] = string;
        return string2;
    }

    public static boolean databaseExists(DataSourceInfo dsi) {
        try {
            ConnectionUtil.getConnection(dsi);
        }
        catch (ULjException e) {
            // Only error code -954 means the database is missing. Any other ULjException is
            // treated as existing.
            if (e.getErrorCode() == -954) return false;
        }
        return true;
    }

    public static void deleteDatabase(DataSourceInfo dsi) {
        // Connections are closed and cleared before the database is dropped.
        ConnectionUtil.closeAll(dsi);
        ConnectionUtil.clearConnection(dsi);
        ConnectionUtil.dropDatabase(dsi);
        ConfigurationCreater.deleteAllDatabases();
    }
    
    public static String getSyncUsername(ConnectionProfile cp) {
        String _syncUsername = cp.getUserName();
        if (_syncUsername == null) {
            throw new LoginRequiredException();
        }
        return _syncUsername;
    }

}
