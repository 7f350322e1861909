/*
 * Keeps one process-wide cache of profiles, keyed by the string form of their UUID, and mirrors
 * changes to the database through DBManager. getInstance creates the single instance lazily under
 * the class lock and hands it to DBManager.loadProfileManager. Deletes, saves and changes of the
 * last active profile each update both the in-memory state and DBManager, while lookups read only
 * the cache.
 */
package com.sybase.afx.ulj;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ProfileManager
{
	private static ProfileManager profileManager;
	/**
	 * The key is the profile id's toString value, and every put, get and remove in this class uses
	 * that same key.
	 */
	private Hashtable profiles = new Hashtable();
	private static final DBManager dbManager = DBManager.getInstance();

	private ProfileManager()
	{

	}

	public static synchronized ProfileManager getInstance()
	{
		if(profileManager == null)
		{
			profileManager = new ProfileManager();
			dbManager.loadProfileManager(profileManager);
		}
		return profileManager;
	}

	public void deleteProfile(Profile profile)
	{
		// The cache entry is removed before the database call, so if the database delete throws,
		// the profile is already gone from memory.
		profiles.remove(profile.getId().toString());
		if(activeProfile != null)
		{
			// The active profile is cleared only when its id matches the deleted profile's id.
			if(profile.getId().equals(activeProfile.getId()))
			{
				activeProfile = null;
			}
		}
		dbManager.deleteProfile(profile);
	}

	public Profile getProfile(String profileName)
	{
		// Linear scan that returns null when no name matches. If several profiles share a name,
		// the one returned depends on Hashtable enumeration order.
		for(Enumeration e = profiles.elements(); e.hasMoreElements();)
		{
			Profile profile = (Profile) e.nextElement();
			if(profile.getName().equals(profileName))
			{
				return profile;
			}
		}
		return null;
	}

	public Profile getProfile(UUID profileId)
	{
		return (Profile) profiles.get(profileId.toString());
	}

	public Profile[] getProfiles()
	{
		int size = profiles.size();
		// Snapshot array sized from the current count; later cache changes do not affect it.
		Profile[] ps = new Profile[size];
		int i = 0;
		for(Enumeration e = profiles.elements(); e.hasMoreElements();)
		{
			ps[i++] = (Profile) e.nextElement();
		}
		return ps;
	}

	void setProfiles(Profile[] ps)
	{
		if(profiles != null)
		{
			for(int i = 0; i < ps.length; i++)
			{
				// A profile whose id is already cached replaces the existing entry.
				profiles.put(ps[i].getId().toString(), ps[i]);
			}
		}
	}
	private Profile activeProfile;

	public Profile getLastActiveProfile()
	{
		return activeProfile;
	}

	public void setLastActiveProfile(Profile profile)
	{
		// The field is set before the database save, so it has already changed if the save throws.
		activeProfile = profile;
		dbManager.saveActiveProfile(profile);
	}

	/**
	 * Saves to the database first. If that throws, the cache is left unchanged and the error is
	 * rethrown.
	 */
	public void saveProfile(Profile profile)
	{
		if(profile == null)
		{
			throw new RuntimeException("Profile can not be null");
		}
		try
		{
			dbManager.saveProfile(profile);
			profiles.put(profile.getId().toString(), profile);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
