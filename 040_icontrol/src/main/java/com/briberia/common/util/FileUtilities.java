package com.briberia.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * File and library helpers shared by the parts.
 */
public class FileUtilities {

	private static final Logger log = Logger.getLogger(FileUtilities.class);

	/**
	 * Loads the native library of the given name from java.library.path.
	 */
	public static void loadLibrary(String name) {
		System.loadLibrary(name);
	}

	/** Copies the stream to its end into out; neither is closed. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) >= 0) {
			out.write(buf, 0, n);
		}
		out.flush();
	}

	/** Copies the file, creating the target's folders. */
	public static void copy(File source, File target) throws IOException {
		createParentPath(target);
		InputStream in = new BufferedInputStream(new FileInputStream(source));
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Copies in to out on a thread of its own, named threadName, until in ends or fails;
	 * each chunk is flushed as soon as it is read. Neither stream is closed.
	 */
	public static void backgroundCopy(final InputStream in, final OutputStream out, String threadName) {
		ThreadPool.start(new Runnable() {
			public void run() {
				byte[] buf = new byte[8192];
				try {
					int n;
					while ((n = in.read(buf)) >= 0) {
						out.write(buf, 0, n);
						out.flush();
					}
				} catch (IOException e) {
					log.debug("backgroundCopy - stopped: " + e);
				}
			}
		}, threadName);
	}

	/** Creates the folders above the file. */
	public static void createParentPath(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("can't create folder " + parent);
		}
	}

	/** A new empty folder under the system's temporary folder. */
	public static File createTempDir() throws IOException {
		File file = File.createTempFile("tmp", ".dir");
		if (!file.delete() || !file.mkdir()) {
			throw new IOException("can't create temporary folder " + file);
		}
		return file;
	}

	/** A new file of that prefix and suffix in the system's temporary folder. */
	public static File getUniqueTempFile(String prefix, String suffix) throws IOException {
		return File.createTempFile(prefix, suffix);
	}

	/** Deletes the folder and all it holds; a missing folder is no error. */
	public static void deleteDir(File dir) throws IOException {
		if (!dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].isDirectory()) {
				deleteDir(children[i]);
			} else if (!children[i].delete()) {
				throw new IOException("can't delete " + children[i]);
			}
		}
		if (!dir.delete()) {
			throw new IOException("can't delete " + dir);
		}
	}

	/** Deletes the files of the folder whose names match the regular expression. */
	public static void deleteFiles(File dir, String regex) throws IOException {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().matches(regex) && !files[i].delete()) {
				throw new IOException("can't delete " + files[i]);
			}
		}
	}

	/** The file's absolute path. */
	public static String getFullPath(File file) {
		return file.getAbsolutePath();
	}

	/** The folder the program runs in, with a separator at the end. */
	public static String getWorkingDirectory() {
		String dir = System.getProperty("user.dir");
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * The paths, relative to dir and written with '/', of the files under dir (and its
	 * folders) whose names end with suffix, each after prefix when one is given.
	 */
	public static List listDir(File dir, String prefix, String suffix) {
		List<String> result = new ArrayList<String>();
		listDir(dir, prefix == null ? "" : prefix, suffix, result);
		return result;
	}

	/** The paths of all the files under dir, as listDir(dir, prefix, null). */
	public static List listDir(File dir, String prefix) {
		return listDir(dir, prefix, null);
	}

	private static void listDir(File dir, String path, String suffix, Collection<String> result) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = path + "/" + files[i].getName();
			if (files[i].isDirectory()) {
				listDir(files[i], name, suffix, result);
			} else if (suffix == null || files[i].getName().endsWith(suffix)) {
				result.add(name);
			}
		}
	}

	public static byte[] loadBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return loadBytes(in);
		} finally {
			in.close();
		}
	}

	public static byte[] loadBytes(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			return loadBytes(in);
		} finally {
			in.close();
		}
	}

	private static byte[] loadBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	public static void storeBytes(byte[] data, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** Writes the text into the file in UTF-8. */
	public static void writeToFile(String text, File file) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write(text);
		} finally {
			out.close();
		}
	}

	/** Reads an object written by storeObject. */
	public static Object loadObject(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void storeObject(Serializable object, File file) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}
}
