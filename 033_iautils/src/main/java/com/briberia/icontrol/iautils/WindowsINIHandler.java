/*
 * Keeps the key/value lines of one INI section in a hashtable: loadSection reads them from the
 * file, setProperty and removeProperty change the table, and saveSection rewrites the file with
 * the table as the section's body. The constructor creates the file if it is absent, so both
 * methods can open it. saveSection writes only table entries, so loadSection must run first if
 * existing entries should survive.
 */
package com.briberia.icontrol.iautils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class WindowsINIHandler {

	String mIniPath;

	String mSectionName;

	Hashtable mProperties;

	public WindowsINIHandler(String iniPath, String sectionName) {

		mIniPath = iniPath;

		mSectionName = sectionName;

		File ini = new File(mIniPath); // check the file

		// If creating the file fails, the failure is silently ignored.
		if (!ini.exists()) {

			try {
				ini.createNewFile();
			} catch (java.io.IOException e) {
			} // ignore

		}

		mProperties = new Hashtable();

	}

	/**
	 * Set a property.
	 * 
	 * @param name
	 *            Name of the property
	 * @param value
	 *            Value of the property
	 */
	public void setProperty(String name, String value) {

		mProperties.put(name, value);

	}

	/**
	 * Remove a property.
	 * 
	 * @param name
	 *            Name of the property to remove
	 */
	public void removeProperty(String name) {

		mProperties.remove(name);

	}

	/**
	 * Write the properties into the section of the ini file, going through a
	 * temporary copy that then replaces the original file.
	 */
	public void saveSection() {

		String separator = System.getProperties().getProperty("java.io.tmpdir");

		String tmp = mIniPath;

		if (tmp.lastIndexOf(java.io.File.separator) > -1)
			tmp = tmp.substring(tmp.lastIndexOf(java.io.File.separator) + 1, tmp.length());

		tmp = mIniPath + ".tmp";

		System.out.println(separator);

		BufferedReader buRead = null;

		BufferedWriter buWrite = null;

		boolean copied = false;

		try {

			String line = "";

			buWrite = new BufferedWriter(new FileWriter(tmp));

			buRead = new BufferedReader(new FileReader(mIniPath));

			try {
				// At end of file readLine returns null and indexOf throws NullPointerException,
				// caught below. If no line contains the section name, the whole file is copied and
				// the header is appended at the end.
				while ((line = buRead.readLine()).indexOf(mSectionName) < 0) {

					buWrite.write(line);

					buWrite.newLine();

				}
			} catch (NullPointerException e) {

			} // ignore

			buWrite.write(mSectionName);

			buWrite.newLine();

			Enumeration en = mProperties.keys();

			while (en.hasMoreElements()) {

				String key = en.nextElement().toString();

				String value = mProperties.get(key).toString();

				// The header itself is never written as an entry, even if it was stored as a key.
				if (!key.trim().equals(mSectionName.trim())) {

					buWrite.write(key + "=" + value);

					buWrite.newLine();

				}

			}

			// skip the old lines of the section up to the next section header
			try {
				// The old section lines are dropped, since the table now holds the section's
				// content. The next header line is written back.
				while ((line = buRead.readLine()).indexOf("[") < 0) {

				}

				buWrite.write(line);

				buWrite.newLine();
			} catch (NullPointerException e) {

			} // ignore

			while ((line = buRead.readLine()) != null) {

				buWrite.write(line);

				buWrite.newLine();

			}

			// copied is set only if every step finished without an IOException. Otherwise the
			// original file stays and the .tmp file is left behind.
			copied = true;

		} catch (IOException e) {

		} finally {

			try {

				buWrite.close();

				buRead.close();

				File f = new File(tmp);

				File ff = new File(mIniPath);

				if (copied) {
					ff.delete();

					boolean bFIletTransfered = f.renameTo(ff);
					System.out.println("SAVED SUCCESSFULLY: " + bFIletTransfered);
				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

		}

	}

	/**
	 * Load keys from the section.
	 */
	public void loadSection() {

		BufferedReader buffReadFile = null;

		try {

			buffReadFile = new BufferedReader(new FileReader(mIniPath));

			// A missing section ends in a NullPointerException and leaves the table unchanged.
			while (buffReadFile.readLine().indexOf(mSectionName) < 0) {

			}

			String line = "";

			while ((line = buffReadFile.readLine()).indexOf("[") == -1) {

				if (line.trim().length() > 0) {

					String key = "";

					String value = "";

					line = line.trim();

					if (line.indexOf("=") > -1) {

						// Only the whole line is trimmed, so "port = 80" gives key "port " and
						// value " 80". A line without "=" gives a key with an empty value.
						key = line.substring(0, line.indexOf("="));

						value = line.substring(line.indexOf("=") + 1, line.length());

					} else {

						key = line.trim();

					}

					// Duplicate keys keep the last value read. Entries from earlier loads or sets
					// are not cleared.
					mProperties.put(key, value);

				}

			}

		} catch (FileNotFoundException ioe) {

			System.err.println(ioe.getMessage());

		} catch (IOException ioException) {

			System.err.println(ioException.getMessage());

		} catch (NullPointerException npe) { // reached the end of the file

			System.err.println(npe.getMessage());

		} finally {

			try {

				buffReadFile.close();

			} catch (Exception ioe) {

				System.err.println(ioe.getMessage());

			}

		}

	}

}
