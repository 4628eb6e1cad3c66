package com.briberia.monako.sam.spi;

import com.briberia.monako.sam.catalog.CardEntry;
import com.briberia.monako.sam.catalog.DeviceEntry;
import com.briberia.monako.sam.catalog.FrameEntry;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class representing device type file names.
 */
final class Devices {

	private static Log log = LogFactory.getLog(Devices.class);
	
	/**
	 * Jar protocol
	 */
	public static final String JAR_PROTOCOL = "jar";
	
	/**
	 * File protocol
	 */
	public static final String FILE_PROTOCOL = "file";
	
	/**
	 * Supported protocols.
	 */
	public static final String[] SUPPORTED_PROTOCOLS = new String[] {
		JAR_PROTOCOL, FILE_PROTOCOL
	};
	
	/**
	 * List of supported protocols
	 */
	public static final List<String> SUPPORTED_PROTOCOLS_LIST = Arrays.asList(SUPPORTED_PROTOCOLS);
	
	/**
	 * Path separator
	 */
	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * Type separator.
	 */
	public static final String TYPE_SEPARATOR = ".";
	
	/**
	 * Device type and numerical identifier separator.
	 */
	public static final String DEVICE_NUMERICAL_ID_SEPARATOR = "_";
	
	private final URL url;
	private final String path;
	private final String fileType;
	private final String framePath;
	private final String cardPath;	
	private final String devicePath;
	private final String catalog;	
	private final List<String> entries = new ArrayList<String>();
	private final List<String> frames = new ArrayList<String>();
	private final List<String> cards = new ArrayList<String>();
	private final List<String> devices = new ArrayList<String>();
	
	/**
	 * Class constructor.
	 * @param theURL Root URL to scan for auto-detection.
	 * @param theCatalogName Catalog name.
	 * @param thePath Path to scan (under root).
	 * @param theFileType File type for auto-detection.
	 */	
	public Devices(URL theURL, String theCatalogName, String thePath, String theFileType) {
		// Checked only when assertions are on. Otherwise another protocol goes on to
		// openConnection.
		assert SUPPORTED_PROTOCOLS_LIST.contains(theURL.getProtocol()) : "The property file URL is not compliant to a supported protocol - wrong value is '" + theURL.getProtocol() +"'";
		
		// The path always ends in "/", so prefix tests stop at a folder edge: "SAM" becomes
		// "SAM/". Null means the root, "".
		if ( thePath == null) {
			path = "";
		} else {
			if ( thePath.endsWith(PATH_SEPARATOR)) {
				path = thePath;
			} else {
				path = thePath + PATH_SEPARATOR;
			}
		}
		if ( theFileType == null) {
			this.fileType = "";
		} else {
			// The type always starts with a dot: "xml" becomes ".xml". Null gives "", which
			// matches every name.
			if ( theFileType.startsWith(TYPE_SEPARATOR)) {
				this.fileType = theFileType;
			} else {
				this.fileType = TYPE_SEPARATOR + theFileType;
			}
		}
		
		this.catalog = theCatalogName;
		
		// Type prefixes are built under the normalised path and used by addEntry to sort entries
		// by type.
		this.framePath = this.path + FrameEntry.DEVICE_TYPE.getName();
		
		this.cardPath = this.path + CardEntry.DEVICE_TYPE.getName();
		
		this.devicePath = this.path + DeviceEntry.DEVICE_TYPE.getName();
		
		this.url = theURL;
		
		try {
			// Attempt opening connection for given URL
			URLConnection connection = this.url.openConnection();

			// Attempt processing jar connection
			if ( connection instanceof JarURLConnection) {
				JarFile jarFile = ((JarURLConnection) connection).getJarFile();
				this.loadEntries(jarFile);
			} else {
				// Attempt opening file connection
				File file;
				try {
					file = new File(connection.getURL().toURI());
					this.loadEntries(file);
				} catch (URISyntaxException e) {
					// A URL that cannot become a URI is reported as an unsupported connection
					// type.
					throw new IllegalArgumentException("Got wrong type of URL connection; expecting a jar or file type");
				}
			}
		} catch (IOException e) {
			// Opening failures reach callers as IllegalArgumentException, not IOException.
			throw new IllegalArgumentException("Unable to open connection with URL=" + this.url + "; cause: " + e.getMessage());
		}
	}
	
	/**
	 * Load entries from file system.
	 * @param theFile Directory/file from which to extract devices information.
	 */
	private final void loadEntries(File theFile) {

			// Get file directory
			final File directory = theFile.getParentFile();
			
			// Names ending in "patch.xml" are left out even when they carry the right suffix.
			final IOFileFilter filter = new AndFileFilter(
					// Select only files with the correct suffix
					new SuffixFileFilter(this.fileType),
					// Reject files with patch.xml
					new NotFileFilter(new SuffixFileFilter("patch.xml")));
			
			// Walks every subfolder of the folder that holds the URL target.
			final Collection<File> files = FileUtils.listFiles(directory, filter, TrueFileFilter.INSTANCE);
			
			for(File file: files){
				// Only the file's own folder name is kept, e.g. "/a/b/SAM/x.xml" becomes
				// "SAM/x.xml". This matches the relative names found in a jar.
				String parent = file.getParentFile().getName();
				addEntry(parent+"/"+file.getName());
			}
			
			// Frames are added first, then cards, then devices. findFileNames returns matches in
			// this order.
			this.entries.addAll(frames);
			this.entries.addAll(cards);
			this.entries.addAll(devices);
		}
	
	/**
	 * Load entries from a Jar file.
	 * @param theJarFile Jar file from which to extract devices information.
	 */
	private final void loadEntries(JarFile theJarFile) {
		Enumeration<JarEntry> jarEntries = theJarFile.entries();
		while ( jarEntries.hasMoreElements()) {
			final JarEntry entry = jarEntries.nextElement();
			// Only file entries are sorted; folder entries are skipped.
			if ( entry.isDirectory()) {
				continue;
			}
			addEntry(entry.getName());
		}

		this.entries.addAll(this.frames);
		this.entries.addAll(this.cards);
		this.entries.addAll(this.devices);
		
		jarEntries = null;
	}

	/**
	 * Add the file entry to the proper list
	 * @param entry
	 */
	private void addEntry(final String entry) {
		// The catalog file under the path is never listed as a device file.
		if (entry.startsWith(this.path + "equipment-catalog")) {
			/*
			 * Skip the equipment catalog
			 */
			return;
		}
		// A name is kept only if it lies under the path and ends with the file type. The first
		// type prefix that matches wins: frame, then card, then device.
		if (!this.entries.contains(entry) 
				// Select only entries starting with the proper path
				&& entry.startsWith(this.path)
				// Select only files with the correct suffix
				&& entry.endsWith(this.fileType)) {
			if (entry.startsWith(this.framePath)) {
				this.frames.add(entry);
			} else if (entry.startsWith(this.cardPath)) {
				this.cards.add(entry);
			} else if ( entry.startsWith(this.devicePath)) {
				this.devices.add(entry);
			} else {
				// Names under the path that match no type prefix are logged and dropped.
				if ( log.isErrorEnabled()) {
					log.error("Found an unknown type entry in model resource file: " + entry);
				}
			}
		}
	}
	
	/**
	 * Find and return the file names for the given device information.
	 * @param theDeviceTypeTag Device Type tag (must be a valid device type)
	 * @param theDeviceId Device identifier.
	 * @return File paths for the given device information; empty if not found.
	 */
	final String[] findFileNames(final String theDeviceTypeTag, final int theDeviceId) {
		// With path "SAM/", tag "t" and id 97 the prefix is "SAM/t_97_". The trailing "_" stops id
		// 9 from matching "SAM/t_97_...".
		final String criterion = this.path + theDeviceTypeTag + DEVICE_NUMERICAL_ID_SEPARATOR + theDeviceId + DEVICE_NUMERICAL_ID_SEPARATOR;
		final List<String> found = new ArrayList<String>();
		final int count = this.entries.size();
		for ( int i=0; i < count; i++) {
			final String entry = this.entries.get(i);
			if (entry.startsWith(criterion)) {
				found.add(entry);
			}
		}
		// Returns an empty array, never null, when nothing matches.
		return found.toArray(new String[found.size()]);
	}
	
	final String getCardPath() {
		return cardPath;
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	final List<String> getCards() {
		return cards;
	}

	final List<String> getDevices() {
		return devices;
	}

	final List<String> getEntries() {
		return entries;
	}

	final String getFramePath() {
		return framePath;
	}

	final List<String> getFrames() {
		return frames;
	}

	final String getPath() {
		return path;
	}

	final URL getUrl() {
		return url;
	}

	String getFileType() {
		return fileType;
	}

	String getCatalog() {
		return catalog;
	}
	
}
