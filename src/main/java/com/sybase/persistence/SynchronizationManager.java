package com.sybase.persistence;

import com.sybase.afx.ulj.Profile;
import com.sybase.afx.ulj.ProfileManager;

/**
 * <b>Synchronization Manager </b>
 * <p>
 * This is the SynchronizationManager class that is the entry point for synchronization actions.
 * The getInstance() method returns the singleton instance of the SynchronizationManager to allow
 * the developer to call the synchronizeApplication or synchronizeApplications methods.
 * </p>
 */


public class SynchronizationManager {

	/**
	 * Created lazily by getInstance and only read or written inside that synchronized method.
	 */
	private static SynchronizationManager sm = null;

	/**
	   * Provides access to the SynchronizationManager. The synchronizationManager is then used to call the
	   * synchronizeApplication or synchronizeApplications methods.
	   * 
	   * @return SynchronizationManager object
	   */

	public synchronized static SynchronizationManager getInstance() {
		// The class-level lock makes the check and the creation one step, so concurrent first
		// callers all get the same instance.
		if (sm == null) { //if there is no instance available... create new one     
			sm = new SynchronizationManager();     
		}
		return sm; 
	}


	/**
	 * Replaces spaces, dots and colons with underscores and lower-cases the result.
	 *
	 * @param packageName
	 * @return package name
	 */
	public static String formmatPackageName(String packageName) {

		// Example: "My App.v1:2" becomes "my_app_v1_2". The result is used as the package that the
		// SynchronizationDelegator class is loaded from.
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < packageName.length(); i++) {
			char ch = packageName.charAt(i);

			if (ch == ' ') {
				str.append('_');
			} else if (ch == '.') {
				str.append('_');
			} else if (ch == ':') {
				str.append('_');
			} else {
				str.append(ch);
			}
		}

		return str.toString().toLowerCase();
	}

	/**
	 * <p> <i>synchronizeApplication</i> synchronizes using the given connection.
	 * @param connection connection used for synchronization; if null, the default connection is used
	 * @param mobileBusinessObjectName
	 */



	public void synchronizeApplication(Connection connection, String mobileBusinessObjectName) {
		// The single-name overloads wrap the name in a one-element array. They default to no push
		// configuration and playback on, unless the caller passes those values.
		synchronizeApplications(connection, new String[]{mobileBusinessObjectName}, null, true, null);
	}

	/**
	 * <p> <i>synchronizeApplication</i> synchronizes using the given connection.
	 * @param connection connection used for synchronization; if null, the default connection is used
	 * @param mobileBusinessObjectName
	 * @param statusListener
	 */



	public void synchronizeApplication(Connection connection,
			String mobileBusinessObjectName,
			SyncStatusListener statusListener) {
		synchronizeApplications(connection, new String[]{mobileBusinessObjectName}, null, true, statusListener);
	}

	/**
	 * <p> <i>synchronizeApplication</i> synchronizes using the given connection.</p>
	 *
	 * @param connection
	 * @param mobileBusinessObjectName
	 * @param pushConfig -- object for notification and sync triggers
	 * @param doPlayback -- true for playback, false for non-playback
	 *
	 * 
	 * @throws SUPClientException for any error.
	 */

	public void synchronizeApplication(Connection connection,
			String mobileBusinessObjectName, PushConfiguration pushConfig, boolean doPlayback) {
		synchronizeApplications(connection, new String[]{mobileBusinessObjectName}, pushConfig, doPlayback, null);
	}

	/**
	 * <p> <i>synchronizeApplication</i> synchronizes using the given connection.</p>
	 *
	 * <i>pushConfig</i> -- object for <i>notification</i> and <i>sync triggers</i>
	 * <i>doPlayback</i> -- <i>true</i> for playback, <i>false</i> for non-playback
	 * <i>statusListener</i> -- <i>reference</i> to the SyncStatusListener object that you want called.
	 *
	 * @param connection
	 * @param mobileBusinessObjectName
	 * @param pushConfig
	 * @param doPlayback
	 * @param statusListener
	 * 
	 * @throws SUPClientException for any error.
	 */

	public void synchronizeApplication(Connection connection, 
			String mobileBusinessObjectName, PushConfiguration pushConfig, boolean doPlayback,
			SyncStatusListener statusListener) {
		synchronizeApplications(connection, new String[]{mobileBusinessObjectName}, pushConfig, doPlayback, statusListener);
	}

	/**
	 * <p> <i>synchronizeApplications</i> synchronizes using the given connection.</p>
	 *
	 * @param connection
	 * @param mobileBusinessObjectNames
	 * @throws SUPClientException for any error.
	 */

	public void synchronizeApplications(Connection connection, String[] mobileBusinessObjectNames) {
		// Same defaults as the single-name overloads: no push configuration, playback on, no
		// listener.
		synchronizeApplications(connection, mobileBusinessObjectNames, null, true, null);
	}

	/**
	 * <p> <i>synchronizeApplications</i> synchronizes using the given connection.</p>
	 *
	 * @param connection
	 * @param mobileBusinessObjectNames
	 * @param statusListener
	 * @throws SUPClientException for any error.
	 */

	public void synchronizeApplications(Connection connection, String[] mobileBusinessObjectNames,
			SyncStatusListener statusListener) {
		synchronizeApplications(connection, mobileBusinessObjectNames, null, true, statusListener);
	}

	/**
	 * <p>
	 * <i>synchronizeApplications</i> loads the SynchronizationDelegator of the connection's package
	 * and synchronizes with the connection's MobiLink host and credentials.
	 * If the connection is null, the default connection is used.</p>
	 *
	 * @param connection
	 * @param mobileBusinessObjectNames
	 * @param pushConfig
	 * @param doPlayback
	 * @param statusListener
	 * @throws SUPClientException for any error.
	 */

	public void synchronizeApplications(Connection connection, 
			String[] mobileBusinessObjectNames, PushConfiguration pushConfig, boolean doPlayback,
			SyncStatusListener statusListener) {
		// Checked before the connection, so a false flag throws even when the connection is
		// usable.
		if (doPlayback == false) {
			throw new SUPClientException("Non-playback is not supported in R2.", -1);
		}

		Profile profile = null;

		// A null connection needs a last active profile. Without one the call fails before the
		// default connection is fetched or any class is loaded.
		if (connection == null) {
			profile = ProfileManager.getInstance().getLastActiveProfile();
			if (profile == null) {
				throw new SUPClientException("No default connection provided.", -1);
			}
		} else {
			profile = ProfileManager.getInstance().getProfile(connection.getName());
		}

		// Replaced only after the profile check, so a missing profile reports its own message.
		if (connection ==null) {
			connection = ConnectionManager.getInstance().getDefaultConnection();
		}

		ISyncDelegator sdel = null;
		try {
			// The delegator is found by name at run time: formatted package plus
			// ".SynchronizationDelegator". It needs a public no-argument constructor and must
			// implement ISyncDelegator.
			sdel = (ISyncDelegator)Class.forName(formmatPackageName(connection.getPackage())+ ".SynchronizationDelegator").newInstance();
			sdel.synchronize("default",connection.getMobiLinkHost(), connection.getMobiLinkPort(),connection.getUserName(),connection.getPassword(),statusListener);

		} catch (Exception e) {		

			// Any failure is rethrown as SUPClientException with only the original's toString text
			// and code -1. This covers a missing class, a failed cast, or an error from
			// synchronize.
			throw new SUPClientException(e.toString(), -1);


		} 		

	} // end of-synchronizeApplications

	
    /**
     * Unlike the overload above, this one takes host, port and credentials from the profile, not
     * from a Connection. It never fetches the default connection.
     */
    public void synchronizeApplications(SynchronizationParameters syncParameters)
    {
        if (syncParameters.getDoPlayback() == false) { throw new SUPClientException("Non-playback is not supported in R2.", -1); }

        Profile _profile;
        if (syncParameters.getConnection() == null)
        {
            _profile = ProfileManager.getInstance().getLastActiveProfile();
            // This path throws RuntimeException rather than SUPClientException.
            if (_profile == null) { throw new RuntimeException("No default connection provided."); }
        }
        else
        {
            _profile = ProfileManager.getInstance().getProfile(syncParameters.getConnection().getName());
        }

        ISyncDelegator sdel = null;
        try
        {
        // If the profile is null here, the resulting exception is caught below and rethrown as
        // SUPClientException.
        sdel = (ISyncDelegator) Class.forName(formmatPackageName(_profile.getPackage()) + ".SynchronizationDelegator").newInstance();
        sdel.synchronize("default", _profile.getServerName(), _profile.getServerPort(), _profile.getUnwiredAcceleratorUserName(), _profile.getUnwiredAcceleratorPassword(), syncParameters.getSyncStatusListener());
        }
        catch (Exception e){
            throw new SUPClientException(e.toString(),-1);

        }

    } // end of-synchronizeApplications

	



} // end of-class SynchronizationManager
