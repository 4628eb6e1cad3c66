/*
 * Lists a folder's entries as absolute paths, returning an empty array with a warning when the
 * folder is missing or File.listFiles gives null (not a directory, or an I/O error);
 * subdirectories are included, in unspecified order.
 */
package com.briberia.monako.update.manager;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateHelper {
	
	private static final Log log = LogFactory.getLog(UpdateHelper.class);

	public static String[] getFiles(String folder) {
		File pacFolder = new File(folder);
		if (!pacFolder.exists()) {
			log.warn("PAC folder '" + folder + "' not found.");
			return new String[0];
		}

		File[] pacFiles = pacFolder.listFiles();
		if (pacFiles == null) {
			log.warn("No PAC files found in '" + folder + "'.");
			return new String[0];
		}

		String[] pacFileNames = new String[pacFiles.length];
		for (int x = 0; x < pacFiles.length; x++) {
			pacFileNames[x] = pacFiles[x].getAbsolutePath();
		}

		return pacFileNames;
	}
}
