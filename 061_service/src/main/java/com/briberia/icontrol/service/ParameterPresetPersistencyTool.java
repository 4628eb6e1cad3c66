/*
 * Saves and loads lists of parameter presets as text files, one directory per card token under the
 * directory named by the system property icontrol.services.metadataPersistenceDirectory. Call
 * createDirectoryForCard before writeData, because writeData does not create the directory and
 * returns false without it. readPresistantData parses the line format that writeData produces.
 * Failures are logged and reported as false or null rather than thrown.
 */
package com.briberia.icontrol.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ParameterPresetPersistencyTool
 */
public class ParameterPresetPersistencyTool {
	private static final Logger log = Logger.getLogger(ParameterPresetPersistencyTool.class);

	/**
	 * Suffix for each card's directory name, so token T maps to the directory T_PRESETS under the
	 * persistence directory.
	 */
	private final static String PRESESTS = "_PRESETS";

	/**
	 * createDirectoryForCard to create a directory for the card inside the
	 * persistence directory
	 * 
	 * @param tokenID
	 * @return true if the directory exists or was created
	 */
	public static boolean createDirectoryForCard(String tokenID) {
		boolean ret = false;
		try {
			// mkdir creates only this last level, so the persistence directory must already exist
			// or the result is false.
			File f = new File (getPersistenceDir(), tokenID + PRESESTS);
			if (f.exists()) {
				ret = true;
			} else {
				ret = f.mkdir();
			}
		} catch (Exception e) {
			log.error("createDirectoryForCard", e);
		}
		return ret;
	}

	/**
	 * writeData
	 * 
	 * @param tokenID
	 *            String
	 * @param fileName
	 *            String
	 * @param data
	 *            Vector
	 * @return boolean
	 */
	public static boolean writeData(String tokenID, String fileName, Vector data) {
		boolean ret = false;
		try {
			File f = new File(getPersistenceDir(), tokenID + PRESESTS);
			if (!f.exists()) {
				return false;
			}
			// FileOutputStream replaces any existing file of this name, so each call rewrites the
			// whole preset list in the platform default charset.
			FileOutputStream fos = new FileOutputStream(new File(f, fileName));
			BufferedWriter bufW = new BufferedWriter(new OutputStreamWriter(fos));
			for (int i = 0; i < data.size(); i++) {
				ParameterMap pm = (ParameterMap)data.get(i);
				// Each line is name&key$value#key$value#… with a trailing & when the preset is
				// current; for example name A with {gain=5}, marked current, gives A&gain$5#&.
				// Pairs appear in the map's key iteration order.
				StringBuffer sb = new StringBuffer();
				sb.append(pm.name);
				sb.append("&");
				Iterator it = pm.mapContents.keySet().iterator();
				while (it.hasNext()) {
					String key = (String)it.next();
					Integer val = (Integer)pm.mapContents.get(key);
					sb.append(key);
					sb.append("$");
					sb.append(val.intValue());
					sb.append("#");
				}
				if (pm.isCurrent) {
					sb.append("&");
				}
				bufW.write(sb.toString() + "\n");
			}
			bufW.flush();
			try {
				bufW.close();
				fos.close();
			} catch (IOException ioe) {
				log.error("writeData", ioe);
			}
			ret = true;
		} catch (Exception e) {
			log.error("writeData", e);
		}
		return ret;
	}

	/**
	 * readPresistantData
	 * 
	 * @param tokenID
	 *            String
	 * @param fileName
	 *            String
	 * @return Vector
	 */
	public static Vector readPresistantData(String tokenID, String fileName) {
		Vector ret = null;
		try {
			File f = new File(getPersistenceDir(), tokenID + PRESESTS);
			if (!f.exists()) {
				return null;
			}
			File f2 = new File(f, fileName);
			if (!f2.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(f2);
			BufferedReader bufR = new BufferedReader(new InputStreamReader(fis));
			ret = new Vector();
			String line;
			// Reading A&gain$5#&: the first & at index 1 ends the name A, the $ at 6 ends the key
			// gain, the # at 8 ends the value 5, no further $ is found, and the & at 9 after the
			// last # sets isCurrent. An empty file yields an empty Vector.
			while ((line = bufR.readLine()) != null) {
				ParameterMap pm = new ParameterMap();
				int idxStart = line.indexOf('&');
				pm.name = line.substring(0, idxStart);
				int idxDiese = idxStart;
				int idx$;
				while ((idx$ = line.indexOf('$', idxDiese + 1)) != -1) {
					String p = line.substring(idxDiese + 1, idx$);
					idxDiese = line.indexOf('#', idx$ + 1);
					Integer val = new Integer(line.substring(idx$ + 1, idxDiese));
					pm.mapContents.put(p, val);
				}
				if (line.indexOf('&', idxDiese + 1) != -1) {
					pm.isCurrent = true;
				}
				ret.add(pm);
			}
			try {
				bufR.close();
				fis.close();
			} catch (IOException ioe) {
				log.error("readPresistantData", ioe);
			}
		} catch (Exception e) {
			// Any exception here, including a line with no & (substring(0, -1) throws), discards
			// everything read so far and returns null.
			log.error("readPresistantData", e);
			ret = null;
		}
		return ret;
	} 
	/**
	 * If the property is unset this returns null, and java.io.File then treats the child name
	 * alone as a path relative to the working directory.
	 */
	private static String getPersistenceDir(){
		return System.getProperty("icontrol.services.metadataPersistenceDirectory");
	}

}
