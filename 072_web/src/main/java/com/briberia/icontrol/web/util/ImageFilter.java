package com.briberia.icontrol.web.util;

import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

/**
 * A filter for image files, returns all files supported by registered imageio readers
 */ 
public class ImageFilter extends FileFilter {
	/**
	 * Single shared instance, so the description is built only once.
	 */
	private static final ImageFilter INSTANCE = new ImageFilter();

	private String description;

	public static ImageFilter getInstance() {
		return INSTANCE;
	}

	// Accept all directories and all files whose extension is a registered imageio reader format.
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension = Utils.getExtension(f);
		if (extension == null)
			return false;
		String[] formatNames = ImageIO.getReaderFormatNames();
		for (int i = 0; i < formatNames.length; i++) {
			// equals is case-sensitive, so an extension matches only if its exact spelling is
			// among the reader format names.
			if (extension.equals(formatNames[i]))
				return true;
		}

		return false;
	}

	// The description of this filter
	public synchronized String getDescription() {
		// Built on first use and cached. Names are sorted, so {"png", "gif"} gives "Images files
		// (*.gif, *.png)".
		if (description == null) {
			String[] formatNames = ImageIO.getReaderFormatNames();
			Arrays.sort(formatNames);
			StringBuffer buf = new StringBuffer("Images files (*.");
			buf.append(formatNames[0]);
			for (int i = 1; i < formatNames.length; i++) {
				buf.append(", *.").append(formatNames[i]);
			}
			buf.append(')');
			description = buf.toString();
		}

		return description;
	}
}
