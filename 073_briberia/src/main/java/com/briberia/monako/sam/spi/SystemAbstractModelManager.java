package com.briberia.monako.sam.spi;

import com.briberia.monako.data.DeviceType;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.parser.CatalogParser;
import com.briberia.monako.sam.parser.EquipmentParser;
import com.briberia.monako.sam.parser.JavolutionXmlEquipmentParser;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.parser.ParserFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javolution.util.FastList;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The System Abstract Model Manager (SAM) is the central
 * access hub for all system model information.
 */
public class SystemAbstractModelManager {
	
	/**
	 * SAM name.
	 */
	public static final String COMPONENT_NAME = "SAM";
	
	/**
	 * Property file key for default frame file name.
	 */
	public static final String DEFAULT_FRAME_FILE_KEY = "files.frames.default";
	
	/**
	 * Default location for system model files.
	 */
	public static final String DEFAULT_RESOURCES_LOCATION = COMPONENT_NAME +
		Devices.PATH_SEPARATOR;
	
	/**
	 * Property file key for frame file name.
	 */
	public static final String FRAME_FILE_KEY = "files.frame";
	
	/**
	 * Equipment catalog property.
	 */
	public static final String EQUIPMENT_CATALOG_PROPERTY = "com.briberia.monako.sam.spi.propertyFile";
	
	/**
	 * System model property file name; can be overridden with the
	 * EQUIPMENT_CATALOG_PROPERTY system property.
	 */
	public static final String DEFAULT_PROPERTY_FILE = 
		System.getProperty(EQUIPMENT_CATALOG_PROPERTY, "monako-sam.properties");
	
	/**
	 * Default file type for system model resources.
	 */
	public static final String DEFAULT_FILE_TYPE = ".xml";
	
	/**
	 * Property file key for file type.
	 */
	public static final String FILE_TYPE_KEY = "files.type";
	
	/**
	 * Property file key for default location of device model files. 
	 */
	public static final String LOCATION_KEY = "files.location";
	
	/**
	 * Property file key for card file names.
	 */
	public static final String CARD_FILE_KEY = "files.card";
	
	/**
	 * Property file key for catalog file names.
	 */
	public static final String CATALOG_FILE_KEY = "files.catalog";
	
	/**
	 * Catalog file name prefix. Catalog file names must start with this prefix.
	 */
	public static final String CATALOG_PREFIX = "equipment-catalog";
	
	private static Log log = LogFactory.getLog(SystemAbstractModelManager.class);
	
	private URL url;
	private Configuration config;
	private volatile Catalog catalog;
	private final Object catalogLock = new Object();
	private String location; 
	private String resourcesLocation = DEFAULT_RESOURCES_LOCATION;
	private Devices devices;
	private String catalogFileName;
	private String defaultFrameFileName;
	private String[] cardFileNames;
	private String[] deviceFileNames;
	private String fileType = DEFAULT_FILE_TYPE;
	private String[] frameFileNames;
	private String[] defaultDeviceModelFiles;
	
	/**
	 * Only IllegalStateException is caught, e.g. when the property file is missing. In that case
	 * defaultDeviceModelFiles stays null and getEquipmentParser() falls back to the factory
	 * default.
	 */
	private SystemAbstractModelManager() {
		// Load static system model property file
		try {
			this.loadProperties();
		}
		catch (IllegalStateException e) {
			log.error(e);
		}
	}

	/**
	 * Inner class holding unique instance.
	 */
	private static class InstanceHolder {
		/**
		 * Built on the first getInstance call. Class initialisation makes that single construction
		 * thread-safe.
		 */
		private static SystemAbstractModelManager instance = new SystemAbstractModelManager();
	}
	
	/**
	 * Retrieve a frame using it's id.
	 * @param  theClusterId string id of the frame
	 * @return          the found frame - WARNING: if frame cannot be found null is returned
	 */
	public Equipment getFrame(String theClusterId) {
		// Checked only when assertions are on.
		assert NumberUtils.isNumber(theClusterId);
		Equipment result = null;
		// Candidates are found by file-name substring, so they may include other ids. The exact
		// cluster id test below picks the frame. Returns null if none matches.
		Equipment[] frames = this.getFrames(theClusterId);
		for (Equipment item : frames) {
			if(item.getCluster().getId().equals(theClusterId)) {
				result = item;
				break;
			}
		}
		return result;
	}

	/**
	 * Parse and return a frame entry from it's id. The device id must be a valid
	 * numerical string (e.g. 97).
	 * @param theId Device Id.
	 * @return Frame equipment.
	 * @throws ParserException In case of parsing problem.
	 */
	public Equipment retrieveFrameEquipment(String theId) throws ParserException {
		assert NumberUtils.isNumber(theId) : "The id argument must be a numerical value";
		
		return this.getFrame(theId);
	}

	/**
	 * Parse and return a card entry from it's id. The device id must be a valid
	 * numerical string (e.g. 97).
	 * @param theId Device Id.
	 * @return Card.
	 * @throws ParserException In case of parsing problem.
	 */
	public List<Card> retrieveCards(final String theId) throws ParserException {
		assert NumberUtils.isNumber(theId) : "The id argument must be a numerical value";
		// A numeric string that is not an int, e.g. "9.5", passes isNumber but throws
		// NumberFormatException here.
		final Equipment e = this.getEquipmentParser(DeviceType.CARD.getName(), Integer.parseInt(theId)).parse();
		return e.getCards();
	}
	
	/**
	 * Parse and return a device entry from it's id. The device id must be a valid
	 * numerical string (e.g. 97).
	 * @param theId Device Id.
	 * @return Devices.
	 * @throws ParserException In case of parsing problem.
	 */
	public List<Device> retrieveDevices(final String theId) throws ParserException {
		assert NumberUtils.isNumber(theId) : "The id argument must be a numerical value";
		final Equipment e = this.getEquipmentParser(DeviceType.DEVICE.getName(), Integer.parseInt(theId)).parse();
		return e.getDevices();
	}
		
	/**
	 * Retrieve the <code>SystemAbstractModelManager</code> singleton instance.
	 * @return SystemAbstractModelManager instance.
	 */
	public static SystemAbstractModelManager getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * Retrieve the parsers factory instance.
	 * @return Parsers factory.
	 */
	public ParserFactory getParserFactory() {
		return ParserFactory.getInstance();
	}
	
	/**
	 * Retrieve equipment parser using the system default files.
	 * @return Equipment model parser.
	 */
	public EquipmentParser getEquipmentParser() {
		if (this.defaultDeviceModelFiles == null) {
			return this.getParserFactory().getEquipmentParser();
		}
		return this.getParserFactory().getEquipmentParser(this.defaultDeviceModelFiles);
	}

	/**
	 * Retrieve equipment parser using a catalog entry.
	 * @param theCatalogEntry Catalog entry.
	 * @return Equipment model parser.
	 */
	public EquipmentParser getEquipmentParser(final Entry theCatalogEntry) {
		// The entry id must parse as an int.
		return this.getEquipmentParser(theCatalogEntry.getTag(), Integer.parseInt(theCatalogEntry.getId()));
	}

	/**
	 * Retrieve equipment parser using device information.
	 * @param theDeviceTypeTag String device type tag (must be valid device type).
	 * @param theDeviceId int device id (positive integer number).
	 * @return Equipment model parser.
	 */
	public EquipmentParser getEquipmentParser(final String theDeviceTypeTag, final int theDeviceId) {
		EquipmentParser result = null;
		assert DeviceType.getEnum(theDeviceTypeTag) != null : "Invalid device type tag " + theDeviceTypeTag;
		
		try {
			// Takes every file whose name starts with path + tag + "_" + id + "_". Building
			// Devices on first use may throw IllegalArgumentException.
			String[] fileNames = this.getDevices().findFileNames(theDeviceTypeTag, theDeviceId);
			if ( fileNames != null) {
				result = new JavolutionXmlEquipmentParser(fileNames);
			}
			return result;
		} catch (ConfigurationException e) {
			// A ConfigurationException means the property file could not be read.
			throw new IllegalArgumentException("Unable to get parser for device type " + theDeviceTypeTag + ", id " + theDeviceId + ": " + e.getMessage());
		}
	}
	
	/**
	 * Retrieve equipment parser using model files.
	 * @param aModelFileNames Model files to parse.
	 * @return Equipment model parser.
	 */
	public EquipmentParser getEquipmentParser(String[] aModelFileNames) {
		return this.getParserFactory().getEquipmentParser(aModelFileNames); 
	}
	
	/**
	 * Retrieve all frames from the frame model files.
	 * @return all frames
	 */
	public Equipment[] getFrames() {
		// Each frame file is parsed alone. The first failure aborts the whole call, and frames
		// parsed before it are discarded.
		List<Equipment> frames = new FastList<Equipment>();
		String[] frameFileNames = this.getFrameFileNames();
		String[] frameFile = new String[1];
		
		for(String frameFileName : frameFileNames) {
				frameFile[0] = frameFileName;
				try {
					Equipment frame = this.getEquipmentParser(frameFile).parse();
					frames.add(frame);
				} catch (ParserException e) {
					throw new IllegalArgumentException("Unable to parse frames " + e.getMessage());
				}
		}
		return frames.toArray(new Equipment[frames.size()]);
	}
	
	/**
	 * Retrieve the frame by its id using model files.
	 * @param  frameId frame id
	 * @return         found frames array
	 */
	public Equipment[] getFrames(String frameId) {
		
		// Substring match: id "9" also matches "frame_97...". getFrame filters on the exact
		// cluster id.
		String frameFilenamePatern = "frame_"+frameId;
		List<Equipment> frames = new ArrayList<Equipment>();
		String[] frameFileNames = this.getFrameFileNames();
		String[] frameFile = new String[1];
		
		for(String frameFileName : frameFileNames) {
			if (frameFileName.contains(frameFilenamePatern)){
				frameFile[0] = frameFileName;
				try {
					Equipment frame = this.getEquipmentParser(frameFile).parse();
					frames.add(frame);
				} catch (ParserException e) {
					throw new IllegalArgumentException("Unable to parse frames " + frameFileName, e);
				}
			}
		}
		
		return frames.toArray(new Equipment[frames.size()]);
	}
	
	/**
	 * Retrieve equipment parser using equipment model url(s).
	 * @param theEquipmentURLs Model URLs to parse.
	 * @return Equipment model parser.
	 */
	public EquipmentParser getEquipmentParser(final URL[] theEquipmentURLs) {
		return this.getParserFactory().getEquipmentParser(theEquipmentURLs);
	}
	
	/**
	 * Retrieve catalog parser using system default catalog file.
	 * @return Catalog model parser.
	 */
	public CatalogParser getCatalogParser() throws ParserException {
		// Falls back to the factory's own default when no catalog name could be formed.
		if ( this.getCatalogFileName() == null) {
			return this.getParserFactory().getCatalogParser();
		} else {
			return this.getParserFactory().getCatalogParser(this.getCatalogFileName());
		}
	}

	/**
	 * Returns the singleton Catalog instance.
	 * @return Catalog singleton.
	 */
	public Catalog getCatalog() {
		// Parsed once and then shared. A parse failure leaves the field null, so the next call
		// parses again.
		if ( this.catalog == null) {
			synchronized(this.catalogLock) {
				// Re-test as within synchronized block
				if ( this.catalog == null) {
					try {
						this.catalog = this.getCatalogParser().parse();
					} catch (ParserException e) {
						throw new IllegalStateException("Failed to parse and load the equipment catalog", e);
					}
				}
			}
		}
		return this.catalog;
	}

	/**
	 * Retrieve catalog parser using catalog resource.
	 * @param theCatalogSourceLocator Catalog URL to parse.
	 * @return Catalog model parser.
	 */
	public CatalogParser getCatalogParser(final URL theCatalogSourceLocator) throws ParserException {
		return this.getParserFactory().getCatalogParser(theCatalogSourceLocator);
	}

	/**
	 * Retrieve catalog parser using catalog file name.
	 * @param theCatalogSourceLocator Catalog file name to parse.
	 * @return Catalog model parser.
	 */
	public CatalogParser getCatalogParser(final String theCatalogSourceLocator) throws ParserException {
		return this.getParserFactory().getCatalogParser(theCatalogSourceLocator);
	}

	/**
	 * Load the system model reading the property file.
	 */
	private void loadProperties() {
			// Empty when no default frame is configured. Null only if the constructor caught a
			// failure.
			final List<String> models = new ArrayList<String>();
			if (this.getDefaultFrameFileName() != null) {
				models.add(this.getDefaultFrameFileName());
			}
			this.defaultDeviceModelFiles = models.toArray(new String[models.size()]);
	}

	/**
	 * Assemble the full system model resource file name (including path
	 * and file type).
	 * @param fileName Base file name.
	 * @return Complete file name.
	 */
	private String buildFileName(String fileName) {
		// Prefix and suffix come from the current fields: "SAM/" + "frame_1" + ".xml" gives
		// "SAM/frame_1.xml".
		final StringBuffer buffer = new StringBuffer(this.resourcesLocation);
		buffer.append(fileName);
		buffer.append(this.fileType);
		return buffer.toString();
	}
	
	/**
	 * Returns the card file names.
	 * @return Card file name.
	 */
	public String[] getCardFileNames() {
		// Cached after the first call and computed from the Devices lists at that time.
		if ( this.cardFileNames == null) {		
			try {
				final List<String> cards = this.getDevices().getCards();
				this.cardFileNames = cards.toArray(new String[cards.size()]);
			} catch (ConfigurationException e) {
				throw new IllegalStateException("Failed to load card file names: " + e.getMessage());
			}
		}
		return this.cardFileNames;
	}
	
	/**
	 * Returns the catalog file name.
	 * @return Catalog file name.
	 */
	public String getCatalogFileName() {
		
		// Stays null until the config is loaded. The name uses resourcesLocation as it stands now.
		// getDevices calls this before replacing resourcesLocation, so the name uses the earlier
		// location.
		if (this.catalogFileName==null && this.config != null) {
			final List catalogList = this.config.getList(CATALOG_FILE_KEY);
			if ( catalogList.size() > 1) {
				if ( log.isWarnEnabled()) {
					log.warn("loadProperties - The " + DEFAULT_PROPERTY_FILE + " file contains more then one catalog. Using first found");
				}
				catalogFileName = this.buildFileName((String) catalogList.get(0));
			} else if ( catalogList.size() < 1) {
				// With no catalog key the prefix is used, e.g. "SAM/equipment-catalog.xml" with
				// the defaults.
				catalogFileName = this.buildFileName(CATALOG_PREFIX);
			} else {
				catalogFileName = this.buildFileName((String) catalogList.get(0));
			}
			if (log.isInfoEnabled())
				log.info("Equipment catalog file name is: "+catalogFileName);
		}
		return this.catalogFileName;
	}
	
	/**
	 * @return the defaultDeviceModelFiles
	 */
	public String[] getDefaultDeviceModelFiles() {
		return defaultDeviceModelFiles;
	}

	/**
	 * Returns the default frame file name.
	 * @return Default frame file name.
	 */
	public String getDefaultFrameFileName() {
		
		if (this.defaultFrameFileName == null) {
			try {
				// Throws IllegalStateException if the property file is not on the class path.
				final List defaultFrames  = this.getConfig().getList(DEFAULT_FRAME_FILE_KEY);
				if (defaultFrames.size() > 0) {
					
					final String value = (String) defaultFrames.get(0);
										
					if (log.isWarnEnabled() && defaultFrames.size() > 1) {
						log.warn("loadProperties - The " + DEFAULT_PROPERTY_FILE + " file contains more then one default frame. Using first found: "+value);
					}
					
					this.defaultFrameFileName = this.buildFileName(value);
				} else {
					// With no default frame the field stays null, so the config is read again on
					// the next call.
					this.defaultFrameFileName = null;
				}
			} catch (ConfigurationException e) {
				throw new IllegalStateException("Unable to load default frame file name: " + e.getMessage());
			}
		}
		return this.defaultFrameFileName;
	}
	
	/**
	 * Returns the device file names.
	 * @return Device file names.
	 */
	public String[] getDeviceFileNames() {
		if ( this.deviceFileNames == null) {
			try {
				final Devices devices = this.getDevices();
				this.deviceFileNames = devices.getDevices().toArray(new String[devices.getDevices().size()]);
			} catch (ConfigurationException e) {
				throw new IllegalStateException("Unable to get devices: " + e.getMessage());
			}
		}
		return deviceFileNames;
	}
	
	/**
	 * Returns the url.
	 * @return URL.
	 */
	private URL getURL() {
		if ( this.url == null) {
			// The file name comes from a system property read once at class load, so later changes
			// to it are ignored.
			final URL url = this.getClass().getClassLoader().getResource(DEFAULT_PROPERTY_FILE);
			if ( url == null) {
				throw new IllegalStateException("Unable to find file '" + DEFAULT_PROPERTY_FILE + "' in application class path");
			}
			this.url = url;
		}
		return this.url;
	}
	
	/**
	 * Returns the configuration.
	 * @return Configuration.
	 */
	private Configuration getConfig() throws ConfigurationException {
		if ( this.config == null) {
			final URL url = this.getClass().getClassLoader().getResource(DEFAULT_PROPERTY_FILE);
			if ( url == null) {
				throw new IllegalStateException("Unable to find file '" + DEFAULT_PROPERTY_FILE + "' in application class path");
			}
			// The properties are read here, and any read failure surfaces as
			// ConfigurationException.
			this.config = new PropertiesConfiguration(url);
			this.fileType = this.config.getString(FILE_TYPE_KEY, DEFAULT_FILE_TYPE);
		}
		return config;
	}

	/**
	 * @return the location
	 */
	private String getLocation() {
		// Uses "SAM/" when no config is loaded yet or the key is absent.
		if ( this.location == null) {
			if ( this.config != null) {
				this.location = this.config.getString(LOCATION_KEY);
				if ( this.location == null) {
					this.location = DEFAULT_RESOURCES_LOCATION;
				}
			} else {
				this.location = DEFAULT_RESOURCES_LOCATION;
			}
		}
		return location;
	}

	/**
	 * Returns the device list.
	 * @return Devices list.
	 */
	private Devices getDevices() throws ConfigurationException {
		if (this.devices == null) {
			final URL url = this.getURL();
			// Loads the configuration before location and catalog are resolved
			this.getConfig();
			final String location = this.getLocation();
			final String type = this.getFileType();
			final String catalogFileName = this.getCatalogFileName();
			// Devices scans the URL's jar or folder in its constructor.
			this.devices = new Devices(url, catalogFileName, location, type);
			// The field is already set, so this call returns it without rebuilding. Later names
			// are built under the normalised path ending in "/".
			this.resourcesLocation = getDevices().getPath();
		}
		return this.devices;
	}
	
	/**
	 * Returns the file type.
	 * @return Configuration file type.
	 */
	private String getFileType() throws ConfigurationException {
		if ( this.fileType == null) {
			this.fileType = this.getConfig().getString(FILE_TYPE_KEY);
			if ( this.fileType == null) {
				this.fileType = DEFAULT_FILE_TYPE;
			}
		}
		return fileType;
	}
	
	/**
	 * Returns all frame file names.
	 * @return Frame file names.
	 */
	public String[] getFrameFileNames() {
		// Cached after the first call.
		if ( this.frameFileNames == null) {
			try {
				final Devices devices = this.getDevices();
				this.frameFileNames = devices.getFrames().toArray(new String[devices.getFrames().size()]);
			} catch (ConfigurationException e) {
				throw new IllegalStateException("Unable to get file names: " + e.getMessage());
			}
		}
		return frameFileNames;
	}
	
}
