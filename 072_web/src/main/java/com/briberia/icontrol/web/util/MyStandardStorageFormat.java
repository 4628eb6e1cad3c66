package com.briberia.icontrol.web.util;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.util.StandardStorageFormat;
import CH.ifa.draw.util.StorableInput;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 *         This is <FONT COLOR="#FF0000">basically the same</FONT> as the
 *         StandardStorageFormat class. The only difference is that files are
 *         saved, by default, with the '<code>icp</code>' extension. They can
 *         still be retrieved directly with the <code>restore(URL)</code>
 *         method.
 */
public class MyStandardStorageFormat extends StandardStorageFormat {

	/**
	 * Also stores "icp" as the extension that hasCorrectFileExtension checks.
	 */
	protected String createFileExtension() {
		setFileExtension("icp");
		return "icp";
	}

	public Drawing restore(String fileName) throws IOException {

		// A file with another extension gives null, not an exception.
		if (!hasCorrectFileExtension(fileName)) {
			return null;
		}
		FileInputStream stream = new FileInputStream(fileName);
		StorableInput input = new StorableInput(stream);
		Drawing d = (Drawing) input.readStorable();
		stream.close();
		return d;

	}

	public Drawing restore(URL url) throws IOException {

		// URL.getFile includes any query string, so a URL with a query fails this check.
		if (!hasCorrectFileExtension(url.getFile())) {
			return null;
		}

		InputStream stream = url.openStream();
		StorableInput input = new StorableInput(stream);
		Drawing d = (Drawing) input.readStorable();
		stream.close();
		return d;

	}

}
