package com.sybase.afx.ulj;

import ianywhere.ultralitej.Configuration;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes the Configuration of each local database file and remembers the names, so that
 * deleteAllDatabases can remove those databases.
 */
public abstract class ConfigurationCreater {
	private static final Set<String> _names = new LinkedHashSet<String>();

	/**
	 * A relative name is taken in the working directory.
	 */
	public static synchronized Configuration createConfiguration(String name) {
		_names.add(name);
		return new Configuration(name);
	}

	public static synchronized void deleteAllDatabases() {
		for (String name : _names) {
			delete(new File(name));
		}
		_names.clear();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
