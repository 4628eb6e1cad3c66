package com.briberia.icontrol.iautils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * Records a path at install time and deletes it at uninstall time. A path ending in a separator
 * removes the whole directory; otherwise the last segment filters the files in that directory.
 */
public class UninstallDeleteFile extends CustomCodeAction {
	private static final String INSTALL_MESSAGE = "";
	private static final String UNINSTALL_MESSAGE = "Removing files";
	private static final String ERR_MSG = "UninstallDeleteFile: no file specified.";
	private static final String FILE_VAR_NAME = "$UNINSTALL_FILE_TO_DELETE$";
	private String mDir = ".";

	public void install(InstallerProxy ip) throws InstallException {
		String file = ip.substitute(FILE_VAR_NAME);

		// Get the log output stream so we can store the path
		DataOutput dataOut = ip.getLogOutput();

		// Write the path into our custom uninstall log
		try {
			dataOut.writeUTF(file);
		} catch (IOException ioe) {
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		// Get the log input stream so we can read the path
		DataInput dataIn = up.getLogInput();
		String path = null;

		// Read the path string from the log
		try {
			// Reads the single string that install wrote, so each writeUTF there needs one
			// matching readUTF here.
			path = dataIn.readUTF();
		} catch (IOException ioe) {
		}

		int lastIndex = path.lastIndexOf("/");
		System.out.println("LastIndex of / is " + lastIndex);
		// Backslash is searched only when no forward slash appears, so a mixed path splits at the
		// last "/".
		if (lastIndex == -1) {
			lastIndex = path.lastIndexOf("\\");
			System.out.println("/ not found, so search for \\. LastIndex is " + lastIndex);
			if (lastIndex == -1)
				mDir = ".";
			else
				mDir = path.substring(0, lastIndex + 1);
		} else {
			mDir = path.substring(0, lastIndex + 1);
		}
		System.out.println("Directory is so " + mDir);
		// For "logs/app.txt", mDir is "logs/" and the filter is "app.txt". With no separator, the
		// whole path becomes the filter and mDir is ".".
		String fileFilter = path.substring(lastIndex + 1);
		System.out.println("And file filter " + fileFilter);

		if (path.length() == 0) {
			error(path);
		} else if (fileFilter.equals("")) {
			// No file filter given, so remove the whole directory
			try {
				deleteDirectory(new File(mDir));
			} catch (IOException ioe) {
				error(mDir);
			}
		} else {
			try {
				deleteFiles(fileFilter);
			} catch (IOException ioe) {
				// Throw a NonfatalInstallException indicating we
				// were unable to delete files but uninstall should proceed
				throw new NonfatalInstallException(ioe.getMessage());
			}
		}
	}

	public static void deleteFile(File file) throws IOException {
		// A file that does not exist is skipped without error.
		if (file.exists() == true) {
			if (file.isFile() == false) {
				throw new IOException("Couldn't delete file because file is a directory: " + file.getAbsolutePath());
			}

			if (file.delete() == false) {
				throw new IOException("Couldn't delete file: " + file.getAbsolutePath());
			}
		}

	}

	public static void deleteDirectory(File directory) throws IOException {
		File[] files = directory.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Children go first because File.delete removes only empty directories.
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}

		directory.delete();
	}

	/**
	 * Relies on mDir as set by uninstall.
	 */
	public void deleteFiles(String fileFilter) throws IOException {
		File dir = new File(mDir);

		File[] files = dir.listFiles(new IAFileFilter(fileFilter));
		// listFiles returns null when mDir is not a readable directory, so nothing is deleted.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			System.out.println("Try to delete the file: " + files[i]);
			deleteFile(files[i]);
		}
	}

	/**
	 * Write the error message.
	 * 
	 * @param path
	 *            Path string written to log file to specify where to delete
	 */
	private void error(String path) {
		System.err.println(ERR_MSG);
		System.err.println("Path: " + path);
	}

	/**
	 * Returns the message string displayed during the install process.
	 * 
	 * @return A String displayed during the install process.
	 */
	public String getInstallStatusMessage() {
		return INSTALL_MESSAGE;
	}

	/**
	 * Returns the message string displayed during the uninstall process.
	 * 
	 * @return A String displayed during the uninstall process.
	 */
	public String getUninstallStatusMessage() {
		return UNINSTALL_MESSAGE;
	}
}
