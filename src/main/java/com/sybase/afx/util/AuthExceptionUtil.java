/*
 * Turns an authentication value returned after a sync into a PersistenceException. Each of the
 * codes 3000, 3001 and 3002 maps to a fixed message, and any other value returns without effect.
 */
package com.sybase.afx.util;

import com.sybase.persistence.PersistenceException;

public abstract class AuthExceptionUtil {

    public static final int PACKAGE_DISABED_CODE = 3000;
    public static final int UPGRADE_NOT_FINISH_CODE = 3001;
    public static final int PV_NOT_COMPATIBLE_CODE = 3002;

    public static final String PACKAGE_DISABLED_MSG = "Package is disabled on server.";
    public static final String UPGRADE_NOT_FINISH_MSG = "The server is not started completely or upgrade is not finished.";
    public static final String PV_NOT_COMPATIBLE_MSG = "The client's protocol version is bigger than the server's protocol version";

    /**
     * The sync exception is handed to the PersistenceException along with the message. Example:
     * authValue 3001 throws with the upgrade message, while 0 returns normally.
     */
    public static void checkAuthValueAfterSync(int authValue, Exception syncEx) {
        String exMsg = null;
        switch (authValue) {
            case PACKAGE_DISABED_CODE:
                exMsg = PACKAGE_DISABLED_MSG;
                break;
            case UPGRADE_NOT_FINISH_CODE:
                exMsg = UPGRADE_NOT_FINISH_MSG;
                break;
            case PV_NOT_COMPATIBLE_CODE:
                exMsg = PV_NOT_COMPATIBLE_MSG;
                break;
            default:
                break;
        }
        // exMsg stays null only for values outside the three codes, so the default case ends in a
        // normal return.
        if (exMsg != null) {
            throw new PersistenceException(exMsg, syncEx);
        }
    }

}
