package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.protocol.IOControl;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

/**
 *  This class contains methods for downloading configuration files from 
 *  a device and loading them back to it.
 * 
 */
public class ConfigControl extends IOControl {
	private static final Logger log = Logger.getLogger(ConfigControl.class);

	/**
	 * OID prefix for the copy-stored-slot set; the SNMP interface number is appended to it, and
	 * the value set is the slot id.
	 */
	private static final String COPY_STORED_SLOT =
		".1.3.6.1.4.1.128.5.1.17.8.1.1.2.";

	public static final String KEY_CLASS = "CONFIG";

	public static String TMP_DIR = "/tmp/cdmp";
	public static String BIN_DIR = "/usr/local/iControl/bin";
	public static String BASE_DIR = "/usr/local/iControl/bin/conf/cdmp";

	private SNMPTarget m_SNMPTarget = null;
	private String m_IP = null;
	private String m_ConfDir = null;
	private HashMap m_ConfigFiles = new HashMap();
	/**
	 * Box type 0 gets a comma-separated query and raw downloads; any other value, including this
	 * default, gets a named query and gunzipped downloads.
	 */
	private int m_BoxType = 1;

	static {
		// Runs before any instance exists, so BASE_DIR is settled before createConfigDir builds
		// per-host paths from it.
		initBaseDir();
	}

	/**
	 * Creates the control, sets up the configuration directory for the
	 * target host and caches the configuration files found there.
	 *
	 * @param io The IO index
	 * @param ioControlMap The IO control maps
	 * @param snmpTarget The SNMP target to copy
	 */
	public ConfigControl(int io, HashMap[] ioControlMap, SNMPTarget snmpTarget) {
		super(io, KEY_CLASS, ioControlMap);
		installMethods(ConfigControl.class);
		m_SNMPTarget = new SNMPTarget(snmpTarget);
		m_IP = m_SNMPTarget.getTargetHost();
		createConfigDir();
		cacheConfigFiles();
	}

	/**
	 * A box can either be a SenNet or SubMan -
	 * 
	 * @param aBoxType The type of box - submman or sennet
	 */
	public void _setBoxType(int aBoxType) {
		// Only 0 is treated specially by getURL and setDownload; every other value behaves like
		// the default 1.
		m_BoxType = aBoxType;
	}

	/**
	 * Gets the key class. "CONFIG"
	 * @return The key
	 */
	public String getKeyClass() {
		return KEY_CLASS;
	}

	/**
	 * Gets the configuration directory.
	 * @return The name of the directory that holds the downloaded configuration files.
	 */
	public String getConfDir() {
		return m_ConfDir;
	}

	/**
	 * Gets the sennet IP.
	 * @return The IP of the sennet
	 */
	public String getIP() {
		return m_IP;
	}

	/**
	 * Logs the filename and slot of an upload request.
	 * @param args A two index array, filename and slot
	 * @return True if two arguments were given, false otherwise
	 */
	public boolean setUpload(Object[] args) {
		log.debug("setUploadFile");

		if (args.length != 2)
			return false;

		log.debug("Filename=" + args[0]);
		log.debug("Slot=" + args[1]);

		return true;
	}

	/**
	 * Downloads a configuration file to the local directory. 
	 * Can either be the binary GZip version viewed by the SenNet
	 * or an XML version.
	 * 
	 * @param args An array whose first element is a string of a filename in the configuration directory
	 * @return True if the method succeeds, false otherwise
	 */
	public boolean setDownload(Object[] args) {
		if (m_ConfDir == null) {
			log.error(
				"setDownload - Configuration directory is not initialized.");
			return false;
		}

		if (args == null || args.length == 0 || !(args[0] instanceof String)) {
			log.error("setDownload - Improper parameters.");
			return false;
		}

		// Used only in log messages; the bytes go to the resolved target below.
		String filename = m_ConfDir + "/" + ((String) args[0]).trim();
		File target = null;
		try {
			// Returns null for a name that escapes the configuration directory, such as
			// "../x.xml".
			target = resolveConfigFile(((String) args[0]).trim());
		} catch (IOException ioe) {
			log.error("setDownload - Unable to resolve " + filename, ioe);
			return false;
		}
		if (target == null) {
			log.error("setDownload - " + filename
				+ " is not inside the configuration directory.");
			return false;
		}

		// A non-numeric slot or stream in args makes this null.
		URL url = getURL(args, "downloadconfiguration");

		// getURL catches exceptions.
		if (url == null) {
			return false;
		}

		InputStream is = null;

		try {
			is = url.openStream();
		} catch (IOException ioe) {
			log.error(
				"setDownload - Unable to open remote configuration file",
				ioe);
			return false;
		}

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(target);
		} catch (IOException ioe) {
			log.error(
				"setDownload - Unable to open " + filename + " for writing.",
				ioe);
			return false;
		}

		byte[] data = new byte[1024];
		int len = 0;

		try {
			InputStream source;
			// Box type 0 sends the file as is; others send it gzip-compressed, so it is unpacked
			// before it is written.
			if (m_BoxType == 0) {
				source = is;
			} else {
				source = new GZIPInputStream(is);
			}

			while ((len = source.read(data, 0, 1024)) > 0) {
				fos.write(data, 0, len);
			}

		} catch (IOException ioe) {
			log.error(
				"setDownload - Failed to download " + args[0],
				ioe);
			return false;
		}

		try {
			is.close();
			fos.close();
		} catch (IOException ioe) {
		}

		return true;
	}

	/**
	 * Reloads the cache of downloaded files.
	 * 
	 * @return True if the method succeeds, false otherwise
	 */
	public boolean setReload() {
		return cacheConfigFiles();
	}

	/**
	 * Always null.
	 */
	public Object getDownload() {
		return null;
	}

	/**
	 * Always null.
	 */
	public Object getDescriptorTagNameMap() {
		return null;
	}

	/**
	 * Loads a configuration file to the sennet. One parameter is needed, the 
	 * name of the file. The file must exist in the iControl tree.
	 * 
	 * @param aFilename The name of a file to be uploaded
	 * @return True if the method succeeds, false otherwise
	 * @exception FileNotFoundException If the file does not exist in iControl
	 */
	public boolean setLoadFile(String aFilename)
		throws FileNotFoundException {
		return setLoadArgs(new Object[] { aFilename });
	}

	/**
	 * Loads a configuration file to the sennet. The first parameter is needed, the 
	 * name of the file. The file must exist in the iControl tree. Second and third
	 * parameters are optional. They cover slot and stream numbers.
	 * 
	 * @param args A one, two, or three element array. The first element is a string
	 * containing the filename of the configuration file to be loaded. The (optional)
	 * second element is the slot to be used. The (optional) third element is the stream 
	 * to be used.
	 * @return True if the method succeeds, false otherwise
	 * @exception FileNotFoundException If the file does not exist
	 */
	public boolean setLoadArgs(Object[] args)
		throws FileNotFoundException {
		if (args == null || args.length == 0 || !(args[0] instanceof String)) {
			log.error("setLoadArgs - Improper parameters.");
			return false;
		}

		String filename = ((String) args[0]).trim();

		log.debug("setLoadArgs - " + filename);

		URL url = getURL(args, "uploadconfiguration");

		// getURL catches exceptions.
		if (url == null) {
			return false;
		}

		log.debug("setLoadArgs - url=" + url);

		// Get the contents.
		boolean success = false;

		// Shares the lock with cacheConfigFiles, since both change the HashMap. The whole upload,
		// including the pause and SNMP set, runs under it, so loads through one control happen one
		// at a time.
		synchronized (this) {
			try {
				// Reload the requested configuration file.
				Object co = m_ConfigFiles.get(filename);
				if (co != null)
					m_ConfigFiles.remove(filename);
				
				File configPath = resolveConfigFile(filename);
				if (configPath != null)
					readConfigFile(configPath);
			} catch (Exception e) {
				log.error("setLoadArgs - Failed to read config file: " + filename, e);
			}

			ConfigFile configFile = (ConfigFile) m_ConfigFiles.get(filename);

			if (configFile == null || configFile.content == null) {
				log.error(
					"setLoadArgs - Config file " + filename + " does not exist.");
				throw new FileNotFoundException(filename);
			}

			String contents = configFile.content;
			if (log.isDebugEnabled()) log.debug("setLoadArgs - Configuration: " + contents);
			URLConnection urlconnection = null;
	
			// Write out the contents.
			try {
				StringReader strReader = new StringReader(contents);
				urlconnection = url.openConnection();
				urlconnection.setDoOutput(true);
				urlconnection.setDoInput(true);
	
				OutputStream os = urlconnection.getOutputStream();
	
				BufferedReader bufReader = new BufferedReader(strReader);
				BufferedWriter bufWriter = null;
				try {
					// "UTF8" is a Java alias for UTF-8; the fallback uses the platform default
					// charset.
					bufWriter =
						new BufferedWriter(new OutputStreamWriter(os, "UTF8"));
				} catch (UnsupportedEncodingException uee) {
					bufWriter = new BufferedWriter(new OutputStreamWriter(os));
				}
	
				String line;
				// Each line is rewritten with the platform line separator, and a separator is
				// always added after the last line.
				while ((line = bufReader.readLine()) != null) {
					bufWriter.write(line);
					bufWriter.newLine();
				}
	
				// Closing the writer flushes the buffered body before the response is requested.
				strReader.close();
				bufWriter.close();
				os.close();
	
				try {
					String retMsg = "";
					InputStream is = urlconnection.getInputStream();
					bufReader = new BufferedReader(new InputStreamReader(is));
					while ((line = bufReader.readLine()) != null) {
						log.debug("setLoadArgs - Response from load: " + line);
						retMsg = line;
					}
	
					// Only the last response line is checked, and it must end with "Upload OK".
					if (retMsg.endsWith("Upload OK")) {
						// Now copy the stored slot 1 to the actual slot.
						// get oid
						String oid =
							COPY_STORED_SLOT
								+ m_SNMPTarget.getIntNum();
						String slotId = "1";
						if (args.length >= 2) {
							// Same value getURL already parsed as an integer, so it is numeric
							// here.
							slotId = args[1].toString();
						}
						// short pause before the SNMP set
						Thread.sleep(500);
						// The result is only logged; success does not depend on it.
						String retVal = m_SNMPTarget.snmpSet(oid, slotId);
						log.debug(
							"setLoadArgs copyStoredSlot "
								+ oid
								+ " slotId="
								+ slotId
								+ " retVal="
								+ retVal);
						success = true;
					}
	
				} catch (Exception e) {
					log.error(
						"setLoadArgs - copyStoredSlot could not set var: oid="
							+ m_SNMPTarget.getObjectID(),
						e);
				}
			} catch (IOException ioe) {
				log.error(
					"setLoadArgs - Failed to upload : " + filename,
					ioe);
			}
		}
		return success;
	}

	/** 
	 * Reads through the configuration directory and caches
	 * the contents of that directory.
	 * 
	 * @return True if the method succeeds (a directory exists), false otherwise
	 */
	synchronized private boolean cacheConfigFiles() {
		if (m_ConfDir == null) {
			log.error("cacheConfigFiles - Configuration directory is not initialized.");
			return false;
		}

		File confDir = new File(m_ConfDir);
		if (!confDir.exists()) {
			log.error("cacheConfigFiles - Configuration directory does not exist.");
			return false;
		}

		File allFiles[] = confDir.listFiles();
		for (int i = 0; i < allFiles.length; i++) {
			readConfigFile(allFiles[i]);
		}
		return true;
	}

	/**
	 * Resolves a file name against the configuration directory.
	 *
	 * @param aName The name of the file
	 * @return The file, or null if it lies outside the configuration directory
	 * @throws IOException If the path cannot be resolved
	 */
	private File resolveConfigFile(String aName) throws IOException {
		File base = new File(m_ConfDir).getCanonicalFile();
		File file = new File(base, aName).getCanonicalFile();
		if (!file.getPath().startsWith(base.getPath() + File.separator))
			return null;
		return file;
	}

	/**
	 * Reads a file's contents into the cache of configuration files.
	 *
	 * @param aFile The File object to read
	 */
	private void readConfigFile(File aFile) {
		String filename = aFile.getName();

		// Case-sensitive suffix test with no dot required, so "notxml" is cached and "a.XML" is
		// not.
		if (!filename.endsWith("xml")) {
			return;
		}

		if (!aFile.canRead()) {
			log.error("readConfigFile - Cannot read file " + filename);
			return;
		}

		// Keyed by bare file name, the same key setLoadArgs looks up.
		ConfigFile configFile = (ConfigFile) m_ConfigFiles.get(filename);
		long lastModified = 0;

		try {
			lastModified = aFile.lastModified();
			// Skip files whose cached copy is still current.
			if (configFile != null
				&& configFile.lastModified == lastModified) {
				return;
			}
			log.info("readConfigFile - Read file " + filename);
		} catch (Exception e) {
			log.error("Problem checking if the file " + filename + " is modified.", e);
		}

		try {
			FileInputStream fis = new FileInputStream(aFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] data = new byte[1024];
			int len = 0;

			while ((len = fis.read(data, 0, 1024)) > 0) {
				baos.write(data, 0, len);
			}
			fis.close();

			// Decoded with the platform default charset, while setLoadArgs sends it as UTF-8.
			String content = baos.toString();
			if (configFile == null) {
				configFile = new ConfigFile(content, lastModified);
				m_ConfigFiles.put(filename, configFile);
			} else {
				// Updated in place, so the map entry keeps the same object.
				configFile.content = content;
				configFile.lastModified = lastModified;
			}
		} catch (Exception e) {
			log.error(
				"readConfigFile - Failed to cache contents of file " + filename,
				e);
		}
	}

	/**
	 * Constructs a java.net.URL that will download an entire SenNet configuration or send
	 * a configuration to a sennet.
	 *
	 * @param aParams Input parameters, an array containing names of the configuration file,
	 * the slot to be used, and the stream to be used.
	 * @param aConfigType The CGI command. Either downloadconfiguration or uploadconfiguration
	 * @return The URL for the request
	 */
	private URL getURL(Object[] aParams, String aConfigType) {
		// Defaults when the caller gives no slot or stream.
		int slot = 1;
		int stream = 1;

		if (aParams.length >= 2) {
			try {
				// A non-String argument fails the cast and is handled like an unparsable one.
				slot = Integer.parseInt((String) aParams[1]);
			} catch (Exception e) {
				log.error(
					"getURL - Slot could not convert to an integer ."
						+ aParams[1],
					e);
				return null;
			}
		}

		// Stream is read only when exactly three parameters are given.
		if (aParams.length == 3) {
			try {
				stream = Integer.parseInt((String) aParams[2]);
			} catch (Exception e) {
				log.error(
					"getURL - Stream could not convert to an integer ."
						+ aParams[2],
					e);
				return null;
			}
		}

		String urlString = "http://" + m_IP + "/cgi-bin/" + aConfigType + "?";
		if (m_BoxType == 0) {
			urlString = urlString + "" + stream + "," + slot;
		} else {
			urlString = urlString + "stream=" + stream + "&slot=" + slot;
		}

		try {
			return new URL(urlString);
		} catch (MalformedURLException mue) {
			log.error(
				"getURL - " + urlString + " malformed URL.",
				mue);
			return null;
		}
	}

	/**
	 * Creates the directory to store configuration files. The directory name is
	 * the IP address of the sennet.
	 */
	private void createConfigDir() {
		String errMsg = "createConfigDir - Cannot create a configuration directory";
		if (m_IP == null || m_IP.equals("")) {
			log.error(errMsg);
			return;
		}

		// One subdirectory per device IP. mkdir creates only the last level, so BASE_DIR must
		// already exist, and a false return is not reported.
		m_ConfDir = BASE_DIR + "/" + m_IP;
		File dir = new File(m_ConfDir);
		if (dir.exists())
			return;

		try {
			dir.mkdir();
		} catch (Exception e) {
			log.error(errMsg + " " + m_ConfDir, e);
		}
	}

	/**
	 * Creates the iControl base directory for storing configuration information
	 */
	private static void initBaseDir() {
		File dir = new File(BASE_DIR);

		if (dir.exists())
			return;

		// Fall back to a directory relative to the working directory
		BASE_DIR = "./conf";

		dir = new File(BASE_DIR);

		if (dir.exists())
			return;

		try {
			dir.mkdir();
		} catch (Exception e) {
			log.error(
				"initBaseDir - Failed to create directory " + BASE_DIR,
				e);
		}
	}

	/** 
	 * Internal class to represent a cache of a configuration file
	 */
	private static class ConfigFile {
		String content = null;
		long lastModified = 0;

		ConfigFile(String aContent, long aLastModified) {
			content = aContent;
			lastModified = aLastModified;
		}
	}
}
