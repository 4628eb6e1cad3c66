/*
 * Imports an NV9000 router configuration, either from a zipped local database or from a remote
 * database reached by IP address. It turns that configuration into a PhysicalRouterData and a
 * batch of label commands for a router manager. A successful import connects through an
 * NvControlSysDBProvider and fills in-memory tree maps of sources, destinations and levels, plus
 * multi-value maps linking devices and levels. mergeConfig then builds a new physical router from
 * those maps and compares its labels with any existing router of the same address, class and name
 * to collect SourceLabelCommandImpl and DestLabelCommandImpl commands. createPhysicalRouterData
 * writes the result into the router manager data. The maps keep their contents across imports
 * until reset is called.
 */
package com.briberia.icontrol.routers.nv9000virtual;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ZipUtilities;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.client.gui.ProtocolConfigReader;
import com.nvision.utils.db.NvControlSysDBProvider;
import com.nvision.utils.db.NvControlSysLocalDBProvider;
import com.nvision.utils.db.NvControlSysRemoteDBProvider;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class ImportNV9000RouterConfigurationImpl implements ImportRouterConfiguration {

	/**
	 * Number of alias slots kept per device. setAlias rejects any offset at or above it, and every
	 * alias array it creates has this length.
	 */
	private static final int NB_OF_NAME_SET = 16;
	private static final Logger log = Logger.getLogger(ImportNV9000RouterConfigurationImpl.class);
	
	/**
	 * Stored as the router class of the created physical router, and used to resolve the driver's
	 * config.xml.
	 */
	private static final String DRIVER_NAME="com.briberia.icontrol.routers.nv9000virtual.NV9000Virtual";
	private static final String LOCAL_DB_NAME="LOCAL_DB";

	/**
	 * Router names are built from this prefix plus an underscore and either the IP address or
	 * LOCAL_DB_NAME.
	 */
	private static final String ROUTER_NAME_NV9000 = "NV9000";
	
	/**
	 * Set by connectToLocalDatabase or connectToRemoteDatabase. The fetch methods read from it, so
	 * a connect must succeed before fetchData runs.
	 */
	private NvControlSysDBProvider db;
	private String ipAddress;
	private String routerClassNameRouterToImport;
	private String routerName;
	private RouterManagerData routerManagerData;
	
	private final int FREE_SOURCE_ID = -1;
	/**
	 * These map a router manager id, which is the position counter assigned in fetch order, to the
	 * same DeviceProperty objects stored in the device-id maps below. Because TreeMap iterates by
	 * key, walking these maps yields devices in position order, and that order becomes the port
	 * numbering of the labels.
	 */
	private TreeMap sourceRMMap = new TreeMap();
	private TreeMap destRMMap = new TreeMap();
	/**
	 * Maps router manager id to a DeviceProperty array of NB_OF_NAME_SET slots. The array is
	 * shared with aliasMap under the device id.
	 */
	private TreeMap aliasRMMap = new TreeMap();
	
	/**
	 * Maps level id, which is also used as the frame id, to its DeviceProperty.
	 */
	private TreeMap levelMap = new TreeMap();
	private TreeMap sourceMap = new TreeMap();
	private TreeMap destMap = new TreeMap();
	private TreeMap aliasMap = new TreeMap();
	/**
	 * Maps device id to the TreeSet of level ids it belongs to. Decorating with TreeSet.class
	 * makes repeated pairs collapse and keeps values in ascending order. Source and destination
	 * device ids share this map, so a source and a destination with the same id add to one set.
	 */
	private MultiValueMap deviceToLevelMappingMap = MultiValueMap.decorate(new TreeMap(),
			TreeSet.class);
	/**
	 * Maps level id to the destination device ids on that level. updateDestLabels uses it to tell
	 * destinations apart from sources in the shared device map.
	 */
	private MultiValueMap levelToDstDeviceMappingMap = MultiValueMap.decorate(new TreeMap(),
			TreeSet.class);
	/**
	 * Maps level id to the source device ids on that level. updateSrcLabels uses it in the same
	 * way.
	 */
	private MultiValueMap levelToSrcDeviceMappingMap = MultiValueMap.decorate(new TreeMap(),
			TreeSet.class);
	
	/**
	 * Holds the result of the last connect attempt; true means fetchData ran after that connect.
	 */
	private boolean hasFetchData=false;
	
	
	/**
	 * Stores the router identity. getPhysicalRouterData matches existing routers on ipAddress,
	 * routerClassNameRouterToImport and routerName.
	 */
	public ImportNV9000RouterConfigurationImpl(String ipAddress, String routerClassNameRouterToImport, String routerName, RouterManagerData routerManagerData) {
		
		if (log.isInfoEnabled()) {
			log.info("<init> - ipAddress: " + ipAddress + ", routerClassNameRouterToImport: "
					+ routerClassNameRouterToImport + ", routerName: " + routerName);
		}

		this.ipAddress = ipAddress;
		this.routerClassNameRouterToImport = routerClassNameRouterToImport;
		this.routerName = routerName;
		this.routerManagerData = routerManagerData;
	}
	
	/**
	 * For an address a, the router is named NV9000_ followed by a, with the default driver class.
	 */
	public ImportNV9000RouterConfigurationImpl(String ipAddress, RouterManagerData routerManagerData) {
		this(ipAddress, DRIVER_NAME, ROUTER_NAME_NV9000+"_"+ipAddress, routerManagerData);
		if (log.isInfoEnabled()) {
			log.info("<init> - ipAddress: " + ipAddress);
		}
	}
	
	//for local db
	public ImportNV9000RouterConfigurationImpl(RouterManagerData routerManagerData) {
		// Uses an empty address. createNewPhysicalRouterData treats "" as local, so the built
		// router gets the same NV9000_LOCAL_DB name, and its port's ipaddress property is "".
		this("", DRIVER_NAME,ROUTER_NAME_NV9000+"_"+LOCAL_DB_NAME, routerManagerData);
		log.info("<init>");
	}
	
	/**
	 * Unzips the archive into a fresh temporary directory, opens that directory as a local
	 * database and fetches from it. If unzipping fails, hasFetchData keeps its previous value.
	 * Fetched entries are added to the existing maps without clearing them, so call reset first to
	 * start from empty.
	 */
	public void importLocalConfiguration(String zipArchivePath) {

		log.info("importLocalConfiguration");

		
		File dirLocation=createTmpDirectory();
		
		boolean isUnzipOK=unzipZipArchive(zipArchivePath,dirLocation);
		if (isUnzipOK) {
			
			hasFetchData=connectToLocalDatabase(dirLocation.getPath());

			if (hasFetchData) {
				fetchData();
			} else {
				log.error("importLocalConfiguration - Unable to connect to database: "+zipArchivePath+", dirLocation: "+dirLocation.getPath());
			}
		
			
		} else {
			log.error("importLocalConfiguration - Unable to unzip file: "+zipArchivePath);
		}
		
	}
	
	/**
	 * Connects to the remote database at the stored ipAddress and fetches on success. Like the
	 * local import, it adds to the existing maps.
	 */
	public void importConfigurationFromIpAddress() {
		
	
		if (log.isInfoEnabled()) {
			log.info("importRemoteConfiguration - ");
		}

		hasFetchData=connectToRemoteDatabase(ipAddress);

		if (hasFetchData) {
			fetchData();
		} else {
			log.error("importRemoteConfiguration -  Unable to connect to database ip address: "+ipAddress);
		}
		
	}
	
	/**
	 * Sources and destinations each number their router manager ids from 0 on their own. Levels
	 * are keyed by their own ids, so no step reads what another step produced.
	 */
	private void fetchData() {
		if (log.isInfoEnabled()) {
			log.info("fetchData - ");
		}
		fetchSources();
		fetchDestinations();
		fetchLevels();
		fetchCategories();
	}
	
	/**
	 * Replaces db with a new local provider each time it is called.
	 */
	private boolean connectToLocalDatabase(String databasePath) {
		
		if (log.isInfoEnabled()) {
			log.info("connectToLocalDatabase - ");
		}

		db = new NvControlSysLocalDBProvider();
		boolean connected = db.connectToDatabase(databasePath);

		if (log.isInfoEnabled()) {
			log.info("connectToLocalDatabase - connected: " + connected);
		}

		return connected;
	}
	
	/**
	 * Replaces db with a new remote provider, connected to the given address.
	 */
	private boolean connectToRemoteDatabase(String ipAddress) {
		
		if (log.isInfoEnabled()) {
			log.info("connectToRemoteDatabase - ");
		}

		if (log.isInfoEnabled()) {
			log.info("connectToRemoteDatabase - need to import nv9000 configuration from: " + ipAddress);
		}
		db = new NvControlSysRemoteDBProvider();
		boolean connected = db.connectToDatabase(ipAddress);
		if (log.isInfoEnabled()) {
			log.info("connectToRemoteDatabase - connected: " + connected);
		}
		return connected;
	}
	
	/**
	 * Adds one level per entry of the provider's level map, keyed by level id. The input and
	 * output counts are only logged. A repeated level id replaces the earlier entry.
	 */
	private void fetchLevels() {
		if (log.isInfoEnabled()) {
			log.info("fetchLevels - ");
		}
		TreeMap levels = this.db.getLevelInformation();
		Iterator iterator = levels.entrySet().iterator();

		int routerManagerId = 0;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			NvControlSysDBProvider.RouterLevelDefinition level = (NvControlSysDBProvider.RouterLevelDefinition) entry.getValue();
			String levelName = level.getLevelName();
			int levelID = level.getLevelID();
			int numberOfInputs = level.getNumberOfInputs();
			int numberOfOutputs = level.getNumberOfOutputs();

			if (log.isInfoEnabled()) {
				log.info("fetchLevels - level id: " + levelID + ", level name: " + levelName + ", # of input: "
						+ numberOfInputs + ", # of output: " + numberOfOutputs);
			}			
			addLevel(levelID, levelName);
			routerManagerId++;
		}
	}
	
	/**
	 * Walks the provider's source map in key order. The n-th entry gets router manager id n-1, so
	 * the first source is 0 and the second is 1. Entries are keyed by getID in sourceMap. Two
	 * sources with the same getID leave only the later one in sourceMap, but both keep distinct
	 * router manager ids in sourceRMMap.
	 */
	private void fetchSources() {
		if (log.isInfoEnabled()) {
			log.info("fetchSources - ");
		}
		TreeMap sources =  db.getNV9000Sources();
		
		Iterator iterator = sources.entrySet().iterator();

		int routerManagerId = 0;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			NvControlSysDBProvider.RouterSrc source = (NvControlSysDBProvider.RouterSrc) entry.getValue();
			
			int deviceID = source.getID();
			int sourceID = source.getSourceID();
			String label = source.getLabel();
			String sourceName = source.getSourceName();
			
			
			if (log.isInfoEnabled()) {
				log.info("fetchSources - id: " + deviceID + ", source id: " + sourceID + ", label: " + label + ", source name: "
						+ sourceName);
			}			
			
			addSrc(deviceID,routerManagerId,label);
			
			routerManagerId++;

			// map the source to each of its levels
			Vector levels = source.getLevels();
			for (int i=0; i<levels.size(); i++) {
				Integer virtualLevelID = (Integer) levels.get(i);
				if (log.isInfoEnabled()) {
					log.info("fetchSources - level id: " + virtualLevelID + ", level label: " + virtualLevelID);
				}			
				addDeviceIdToLevel(deviceID,virtualLevelID);
				addLevelToSrcDeviceId(virtualLevelID, deviceID);
			}
		}
		
	}
	
	/**
	 * Mirrors fetchSources for destinations, with its own router manager ids starting at 0 and
	 * written to destMap and destRMMap.
	 */
	private void fetchDestinations() {
		if (log.isInfoEnabled()) {
			log.info("fetchDestinations - ");
		}
		
		TreeMap destinations =  db.getNV9000Destinations();
		
		Iterator iterator = destinations.entrySet().iterator();
		int routerManagerId = 0;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			NvControlSysDBProvider.RouterDst destination = (NvControlSysDBProvider.RouterDst) entry.getValue();
			
			int deviceID = destination.getID();
			int destinationID = destination.getDestinationID();
			String label = destination.getLabel();
			String destinationName = destination.getDestinationName();
			
			
			
			
			if (log.isInfoEnabled()) {
				log.info("fetchDestinations - id: " + deviceID + ", dest id: " + destinationID + ", label: " + label + ", dest name: "
						+ destinationName);
			}			
			
			addDst(deviceID,routerManagerId,label);
			
			routerManagerId++;

			// map the destination to each of its levels
			Vector levels = destination.getLevels();
			for (int i=0; i<levels.size(); i++) {
				Integer virtualLevelID = (Integer) levels.get(i);
				if (log.isInfoEnabled()) {
					log.info("fetchDestinations - level id: " + virtualLevelID + ", level label: " + virtualLevelID);
				}			
				addDeviceIdToLevel(deviceID,virtualLevelID);
				addLevelToDestDeviceId(virtualLevelID, deviceID);
			}
		}
	}
	
	/**
	 * Only logs; no category data is read or stored.
	 */
	private void fetchCategories() {
		
		if (log.isInfoEnabled()) {
			log.info("fetchCategories - ");
		}
		
	}
	
	

	
	/**
	 * Puts one DeviceProperty into both maps, so a change made through either lookup is visible
	 * through the other.
	 */
	public void addSrc(int deviceId, int routerManagerId, String mnemonic) {
		if (log.isInfoEnabled()) {
			log.info("addSrc - deviceId: " + deviceId + ", routerManagerId: " + routerManagerId + ", mnemonic: " + mnemonic);
		}

		DeviceProperty dp= createDeviceProperty(routerManagerId, deviceId, mnemonic);
		sourceMap.put(new Integer(deviceId), dp);
		sourceRMMap.put(new Integer(routerManagerId), dp);

	}

	/**
	 * Same as addSrc, but for the destination maps.
	 */
	public void addDst(int deviceId, int routerManagerId, String mnemonic) {

		if (log.isInfoEnabled()) {
			log.info("addDest - deviceId: " + deviceId + ", routerManagerId: " + routerManagerId + ", mnemonic: "
					+ mnemonic);
		}

		DeviceProperty dp= createDeviceProperty(routerManagerId, deviceId, mnemonic);
		destMap.put(new Integer(deviceId), dp);
		destRMMap.put(new Integer(routerManagerId), dp);
	}
	
	/**
	 * Uses the frame id as both the router manager id and the device id of the level's property.
	 * Adding the same id again replaces the earlier entry.
	 */
	public void addLevel(int physicalFrameId, String mnemonic) {
		if (log.isInfoEnabled()) {
			log.info("addLevel - virtualLevelId: " + physicalFrameId + ", mnemonic: " + mnemonic);
		}

		// levelId = physicalLevelId for nv9000
		DeviceProperty dp= createDeviceProperty(physicalFrameId, physicalFrameId, mnemonic);
		levelMap.put(new Integer(physicalFrameId), dp);
	}
	
	/**
	 * Offsets at or above NB_OF_NAME_SET are logged and ignored. Negative offsets are not checked
	 * and make the array store throw ArrayIndexOutOfBoundsException.
	 */
	public void setAlias(int deviceId, int routerManagerId, String mnemonic, int offset) {
		if (log.isInfoEnabled()) {
			log.info("setAlias - deviceId: " + deviceId + ", routerManagerId: " + routerManagerId + ", mnemonic: "
					+ mnemonic + ", offset: " + offset);
		}
		if (offset >= NB_OF_NAME_SET) {
			log.error("setAlias - invalid offset: " + offset);
			return;
		}
		// Reuses the device's existing array, so slots accumulate. For example, setAlias(5, 2,
		// "X", 3) then setAlias(5, 2, "Y", 0) leaves one array with slots 0 and 3 filled,
		// reachable from both maps.
		DeviceProperty[] deviceProperties=(DeviceProperty[])aliasMap.get(new Integer(deviceId));
		if (deviceProperties == null) {
			deviceProperties = new DeviceProperty[NB_OF_NAME_SET];
			
		}
		DeviceProperty dp= createDeviceProperty(routerManagerId, deviceId, mnemonic);
		deviceProperties[offset]=dp;
		aliasRMMap.put(new Integer(routerManagerId),deviceProperties);
		aliasMap.put(new Integer(deviceId),deviceProperties);
		
	}

	
	/**
	 * Because values are kept in a TreeSet, adding the same pair twice stores it once.
	 */
	public void addDeviceIdToLevel(int deviceId, int virtualLevelId) {

		if (log.isInfoEnabled()) {
			log.info("addDeviceIdToLevel - deviceId: " + deviceId + ", virtualLevelId: " + virtualLevelId);
		}

		deviceToLevelMappingMap.put(new Integer(deviceId), new Integer(virtualLevelId));
	}
	
	public void addLevelToDestDeviceId(int virtualLevelId, int deviceId) {

		if (log.isInfoEnabled()) {
			log.info("addLevelToDeviceId - deviceId: " + deviceId + ", virtualLevelId: " + virtualLevelId);
		}

		levelToDstDeviceMappingMap.put(new Integer(virtualLevelId), new Integer(deviceId));
	}
	
	public void addLevelToSrcDeviceId(int virtualLevelId, int deviceId) {

		if (log.isInfoEnabled()) {
			log.info("addLevelToDeviceId - deviceId: " + deviceId + ", virtualLevelId: " + virtualLevelId);
		}

		levelToSrcDeviceMappingMap.put(new Integer(virtualLevelId), new Integer(deviceId));
	}
	
	
	/**
	 * Clears every device, level and alias map. db and hasFetchData are left as they are.
	 */
	public void reset() {
		
		sourceMap.clear();
		destMap.clear();
		levelMap.clear();
		deviceToLevelMappingMap.clear();
		levelToDstDeviceMappingMap.clear();
		levelToSrcDeviceMappingMap.clear();
		
		sourceRMMap.clear();
		destRMMap.clear();
		aliasRMMap.clear();
		
		aliasMap.clear();
		
	}
	
	/**
	 * Counts distinct source device ids, which can be fewer than the router manager entries when
	 * ids repeat.
	 */
	public int getNbOfSources() {
		TreeMap sources = new TreeMap(sourceMap);
		return sources.size();
	}

	/**
	 * Returns a new TreeMap holding the same DeviceProperty objects. Callers can change its keys
	 * without touching the internal map.
	 */
	public TreeMap getSrcRMMap() {
		return new TreeMap(this.sourceRMMap);
	}

	
	public DeviceProperty getSrc(int deviceId) {
		return (DeviceProperty) sourceMap.get(new Integer(deviceId));
	}

	public DeviceProperty getSrcRM(int routerManagerId) {
		return (DeviceProperty) sourceRMMap.get(new Integer(routerManagerId));
	}

	
	public int getNbOfDestinations() {
		TreeMap destinations = new TreeMap(destMap);
		return destinations.size();
	}

	public TreeMap getDstRMMap() {
		return new TreeMap(this.destRMMap);
	}
	
	
	public DeviceProperty getDst(int deviceId) {
		return (DeviceProperty) destMap.get(new Integer(deviceId));
	}

	public DeviceProperty getDstRM(int routerManagerId) {
		return (DeviceProperty) destRMMap.get(new Integer(routerManagerId));
	}
	
	/**
	 * Returns an empty array for a device with no aliases. Otherwise it returns an array of length
	 * getMaxAliases, with "" for empty slots. With a maximum of 4 and slots 0 and 2 set to "A" and
	 * "C", the result is ["A","","C",""].
	 */
	public String[] getAliases(int deviceId) {
		DeviceProperty[] deviceProperties=(DeviceProperty[])aliasMap.get(new Integer(deviceId));
		
		String[] aliases={};
		if (deviceProperties != null) {
			int size=getMaxAliases();
			aliases = new String[size];
			for (int aliasNo=0; aliasNo<size; aliasNo++) {
				DeviceProperty dp=deviceProperties[aliasNo];
				if (dp != null) {
					aliases[aliasNo]=dp.getMnemonic();
				} else {
					aliases[aliasNo]="";
				}
			}
		}
		
		return aliases;
	}
	

	public DeviceProperty getLevel(int deviceId) {
		return (DeviceProperty) levelMap.get(new Integer(deviceId));
	}

	/**
	 * Returns the live internal map, not a copy.
	 */
	public MultiValueMap getDeviceToLevels() {
		return deviceToLevelMappingMap;
	}

	/**
	 * Number of source devices on the level, or 0 when the level has none.
	 */
	private int getSourceSize(int levelId) {
		TreeSet srcDeviceIdSet=(TreeSet)levelToSrcDeviceMappingMap.get(new Integer(levelId));
		boolean ok=false;
		if (srcDeviceIdSet != null) {
			return srcDeviceIdSet.size();
		}
		return 0;
	}
	
	/**
	 * Number of destination devices on the level, or 0 when the level has none.
	 */
	private int getDestinationSize(int levelId) {
		TreeSet dstDeviceIdSet=(TreeSet)levelToDstDeviceMappingMap.get(new Integer(levelId));
		boolean ok=false;
		if (dstDeviceIdSet != null) {
			return dstDeviceIdSet.size();
		}
		return 0;
	}
	
	
	/**
	 * Rebuilds the router name from ipAddress instead of the routerName field, so it agrees with
	 * routerName only for the two shorter constructors. The port gets the stored address, plus
	 * ipport only when the driver's config.xml defines it. The router and its levels are marked
	 * new.
	 */
	private PhysicalRouterData createNewPhysicalRouterData() {
		if (log.isInfoEnabled()) {
			log.info("createNewPhysicalRouterData");
		}
		
		String routerName = ROUTER_NAME_NV9000+(ipAddress.equals("") ? "_"+LOCAL_DB_NAME : "_"+ipAddress);
		PhysicalRouterData physicalRouterData = new PhysicalRouterData(routerName,
				DRIVER_NAME);
		Properties driverProperties = getDriverProperties();
		physicalRouterData.setPortType("tcp/ip");
		Properties portProperties = physicalRouterData.getPortProperties();
		portProperties.setProperty("ipaddress", this.ipAddress);
		if (driverProperties.getProperty("ipport") != null) {
			portProperties.setProperty("ipport", driverProperties.getProperty("ipport"));
		}

		addPhysicalLevelsData(physicalRouterData);

		physicalRouterData.setNew(true);
		physicalRouterData.setModified(true);

		if (log.isInfoEnabled()) {
			log.info("createNewPhysicalRouterData - physical router created: " + physicalRouterData);
		}
		return physicalRouterData;
	}

	/**
	 * Gives physical level ids starting at the router manager's unique id, counting up by one for
	 * each level in levelMap. Levels skipped for having no devices still use up an id: with a
	 * start of 10 and levels 1, 2 and 3 where level 2 has no devices, the added levels get 10 and
	 * 12.
	 */
	private void addPhysicalLevelsData(PhysicalRouterData physicalRouterData) {
		
		int nbOfSource = sourceMap.size();
		int nbOfDest = destMap.size();
		

		int levelID = routerManagerData.getUniquePhysicalLevelID();
		
		Iterator iterator = levelMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			Integer frameId = (Integer)entry.getKey();
			DeviceProperty dp=(DeviceProperty)entry.getValue();
			
			String levelName = dp.mnemonic;

			if (log.isInfoEnabled()) {
				log.info("addPhysicalLevelsData - nbOfSource: " + nbOfSource + " nbOfDest: " + nbOfDest);
			}
			// Every level gets the same frame type, sized from the total counts of distinct source
			// and destination device ids, not from the counts on that level.
			FrameType frameType = getFrameType(nbOfSource, nbOfDest);

			// Labels and aliases start empty here and are filled in by updateLabels and
			// updateAliases.
			PhysicalLevelData physicalLevelData = new PhysicalLevelData(levelName, levelID, new String[0], new String[0], frameId, 0, frameType, -1, new String[0][0],
					new String[0][0]
					);
			physicalLevelData.setNew(true);

			if (log.isInfoEnabled()) {
				log.info("addPhysicalLevelsData - creating physicalleveldata: " + physicalLevelData + " nbOfSource: "
						+ nbOfSource + " nbOfDest: " + nbOfDest + " levelID: " + levelID + " levelName: " + levelName
						+ " frameID: " + frameId); 
			}

			// Only a level with at least one mapped source or destination gets aliases and is
			// added to the router.
			boolean isLabelsUpdated = updateLabels(frameId, physicalLevelData);
			if (isLabelsUpdated) {
				
				if (log.isInfoEnabled()) {
					log.info("addPhysicalLevelsData - we have updated labels for level name: " + levelName);
				}
				
				updateAliases(frameId, physicalLevelData);
				physicalRouterData.getLevels().add(physicalLevelData);

			} else {
				
				if (log.isInfoEnabled()) {
					log.info("addPhysicalLevelsData - we have NO labels to update for level name: " + levelName);
				}
			}

			levelID++;
		}

	}

	/**
	 * Always uses frame type 2. The name is that type's name followed by the source and
	 * destination counts, for example the type name plus " 20x8" for 20 sources and 8
	 * destinations. A frame type already registered under that name is reused. A new one is not
	 * registered here; createPhysicalRouterData adds it later.
	 */
	private FrameType getFrameType(int nbOfSource, int nbOfDest) {

		int type=2;
		
		String frameName = FrameTypeImpl.getNameForType(type) + " " + nbOfSource + "x" + nbOfDest;

		FrameTypeImpl ft = (FrameTypeImpl) routerManagerData.getFrameTypes().get(frameName);
		
		if (ft != null) {

			return ft;

		} else {

			if (log.isInfoEnabled()) {
				log.info("adding frame type: " + frameName + " src:" + nbOfSource + " dst:" + nbOfDest + " type: "
						+ type);
			}

			ft = new FrameTypeImpl(frameName, nbOfSource, nbOfDest, type);
		}

		return ft;
	}
	
	/**
	 * Loads the driver's config.xml as a classpath resource. If the resource is missing, it logs a
	 * warning and returns empty Properties.
	 */
	private Properties getDriverProperties() {

		String configFile = ProtocolConfigReader.resolveFile(DRIVER_NAME, "config.xml");
		URL configFileURL = this.getClass().getResource(configFile);

		Properties properties = new Properties();
		if (configFileURL != null) {

			ProtocolConfigReader.read(configFileURL, properties);

		} else {

			log.warn("getDriverProperties - No default configuration found: " + configFile);

		}

		return properties;

	}
	
	/**
	 * Both label passes always run, so both label arrays are set even when one side has no
	 * devices. The result is true if either side found a device on this frame.
	 */
	private boolean updateLabels(int frameId, PhysicalLevelData physicalLevelData) {
		
		// will be set to true if we put at least 1 label to the level
		boolean weHaveAtLeastOneDeviceMapToLevel=false;
		
		boolean upgraded=updateDestLabels(frameId,physicalLevelData);
		if (upgraded) {
			weHaveAtLeastOneDeviceMapToLevel=true;
		}
		
		upgraded=updateSrcLabels(frameId,physicalLevelData,weHaveAtLeastOneDeviceMapToLevel);
		if (upgraded) {
			weHaveAtLeastOneDeviceMapToLevel=true;
		}
		
		return weHaveAtLeastOneDeviceMapToLevel;
	}
	
	/**
	 * Builds one label per source in router manager id order, so an entry's index is its port
	 * number. A source gets its mnemonic when it is mapped to this frame as a source, and ""
	 * otherwise. For example, RM 0 as device 7 on level 1 and RM 1 as device 9 on level 2 give,
	 * for frame 1, labels ["CAM1",""] and ids [7,9].
	 */
	private boolean updateSrcLabels(int frameId, PhysicalLevelData physicalLevelData, boolean weHaveAtLeastOneDeviceMapToLevel) {
		ArrayList srcList = new ArrayList();
		ArrayList srcDeviceIdList = new ArrayList();
		
		Iterator iterator = getSrcRMMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			DeviceProperty dp=(DeviceProperty)entry.getValue();
			int deviceId=dp.getDeviceId();
			
			TreeSet set = (TreeSet)getDeviceToLevels().get(new Integer(deviceId));
			
			boolean ok=false;
			if (set != null) {
				Iterator itr=set.iterator();
				while (itr.hasNext()) {
					int virtualLevelId=((Integer)itr.next()).intValue();
					
					// The containsValue check is needed because the device-to-level map is shared
					// with destinations: it keeps a destination with the same device id from
					// labeling a source port. Each set holds a level only once, so a device
					// matches at most once.
					if (frameId == virtualLevelId && levelToSrcDeviceMappingMap.containsValue(new Integer(frameId), new Integer(deviceId))) {
						srcList.add(dp.getMnemonic());
						srcDeviceIdList.add(new Integer(dp.getDeviceId()));
						weHaveAtLeastOneDeviceMapToLevel=true;
						ok=true;
					}
						
				}
			}
			// Unmatched sources still take a slot, so the arrays stay aligned with port numbers.
			if (!ok) {
				srcList.add("");
				srcDeviceIdList.add(new Integer(dp.getDeviceId()));
			}
			
			
			
		}

		String[] srcArray = (String[]) srcList.toArray(new String[srcList.size()]);
		physicalLevelData.setSourceLabels(srcArray);
				
		Integer[] srcDeviceIdArray = (Integer[]) srcDeviceIdList.toArray(new Integer[srcDeviceIdList.size()]);
		physicalLevelData.setSrcDeviceIds(ArrayUtils.toPrimitive(srcDeviceIdArray),srcDeviceIdList.size());
		
		return weHaveAtLeastOneDeviceMapToLevel;
	}
	
	/**
	 * Same as updateSrcLabels, but over destinations and the level-to-destination map. Its result
	 * is passed to updateSrcLabels.
	 */
	private boolean updateDestLabels(int frameId, PhysicalLevelData physicalLevelData) {
		// will be set to true if we put at least 1 label to the level
		boolean weHaveAtLeastOneDeviceMapToLevel=false;
		
		ArrayList destList = new ArrayList();
		ArrayList destDeviceIdList = new ArrayList();
		
		Iterator iterator = getDstRMMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			
			DeviceProperty dp=(DeviceProperty)entry.getValue();
			int deviceId=dp.getDeviceId();
			
			TreeSet set = (TreeSet)getDeviceToLevels().get(new Integer(deviceId));
			
			boolean ok=false;
			if (set != null) {
				Iterator itr=set.iterator();
				while (itr.hasNext()) {
					int virtualLevelId=((Integer)itr.next()).intValue();
					
					if (frameId == virtualLevelId && levelToDstDeviceMappingMap.containsValue(new Integer(frameId), new Integer(deviceId))) {
						destList.add(dp.getMnemonic());
						destDeviceIdList.add(new Integer(dp.getDeviceId()));
						weHaveAtLeastOneDeviceMapToLevel=true;
						ok=true;
					}
						
				}
			}
			if (!ok) {
				destList.add("");
				destDeviceIdList.add(new Integer(dp.getDeviceId()));
			}
			
		}

		String[] destArray = (String[]) destList.toArray(new String[destList.size()]);
		physicalLevelData.setDestLabels(destArray);

		
		Integer[] destDeviceIdArray = (Integer[]) destDeviceIdList.toArray(new Integer[destDeviceIdList.size()]);
		physicalLevelData.setDestDeviceIds(ArrayUtils.toPrimitive(destDeviceIdArray),destDeviceIdList.size());
		
		return weHaveAtLeastOneDeviceMapToLevel;
	}
	

	/**
	 * The alias tables are built from all sources and destinations and do not depend on frameId,
	 * so every added level gets the same tables.
	 */
	private void updateAliases(int frameId, PhysicalLevelData physicalLevelData) {
		
		String[][] srcAliases = getAllAliases(getSrcRMMap());
		
		physicalLevelData.setSrcAliases(srcAliases);
		if (log.isInfoEnabled()) {
			
			log.info("updateAliases - src aliases: " + ArrayUtils.toString( srcAliases));
			
		}
		
		String[][] dstAliases = getAllAliases(getDstRMMap());
		
		physicalLevelData.setDestAliases(dstAliases);
		if (log.isInfoEnabled()) {
			
			log.info("updateAliases - dest aliases: "  + ArrayUtils.toString(dstAliases));
			
		}
		
	}
	
	/**
	 * Has one row per device, in router manager id order. Each row is replaced by the result of
	 * getAliases, so a device without aliases gets a zero-length row, not a row of width max.
	 */
	private String[][] getAllAliases(TreeMap rmTreeMap) {
		// get max aliases
		int max=getMaxAliases();
		String[][] aliases = new String[rmTreeMap.size()][max];

		Iterator iterator = rmTreeMap.entrySet().iterator();
		
		int j=0;
		while (iterator.hasNext()) {
			
			Map.Entry entry = (Map.Entry) iterator.next();
			DeviceProperty dp = (DeviceProperty) entry.getValue();
			int deviceId = dp.getDeviceId();
			
			String[] deviceAliases = getAliases(deviceId);
			aliases[j++] = deviceAliases;
		}
		return aliases;
	}
	
	/**
	 * Returns the highest filled slot index plus one, across all alias arrays. Slots 0 and 5
	 * filled give 6; no aliases at all give 0.
	 */
	private int getMaxAliases() {
		int max = 0;
		for (Iterator iter = aliasRMMap.values().iterator(); iter.hasNext();) {
			// Every alias entry is counted, whatever its router manager id.
			DeviceProperty[] deviceProperties = (DeviceProperty[]) iter.next();
			if (deviceProperties != null) {
				for (int j = deviceProperties.length - 1; j >= 0; j--) {
					if (deviceProperties[j] != null) {
						max = Math.max(j + 1, max);
						break;
					}
				}
			}
		}
		return max;
	}
	

	private DeviceProperty createDeviceProperty(int routerManagerId, int deviceId, String mnemonic) {
		
		DeviceProperty deviceProperty=new DeviceProperty();
		deviceProperty.setRouterManagerId(routerManagerId);
		deviceProperty.setMnemonic(mnemonic);
		deviceProperty.setDeviceId(deviceId);

		return deviceProperty;
		

	}

	/**
	 * Plain holder of a device id, a router manager id and a mnemonic. The outer class also reads
	 * mnemonic directly.
	 */
	public static class DeviceProperty {
		private int routerManagerId;
		private String mnemonic;
		private int deviceId;

		public int getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}

		public int getRouterManagerId() {
			return routerManagerId;
		}

		public void setRouterManagerId(int routerManagerId) {
			this.routerManagerId = routerManagerId;
		}

		public String getMnemonic() {
			return mnemonic;
		}

		public void setMnemonic(String mnemonic) {
			this.mnemonic = mnemonic;
		}
	}
	
	/**
	 * Returns true only when ZipUtilities.unzip finishes without an IOException. Other exceptions
	 * propagate to the caller.
	 */
	private boolean unzipZipArchive(String zipArchivePath, File dirLocation) {
		
		if (log.isInfoEnabled()) {
			log.info("unzipZipArchive - ");
		}
		boolean noError=false;
		try {
			File file=new File(zipArchivePath);
			ZipUtilities.unzip(file, dirLocation.getAbsolutePath());
			
			if (log.isInfoEnabled()) {
				log.info("unzipZipArchive - file: "+file+", dirLocation: "+dirLocation.getAbsolutePath());
			}
			noError=true;
			
		} catch (IOException e1) {
			log.error("actionPerformed - ", e1);
			noError=false;
		}
		return noError;
	}

	/**
	 * Returns null when the temporary directory cannot be created.
	 */
	private File createTmpDirectory() {
		File dirLocation=null;
		try {
			dirLocation=FileUtilities.createTempDir();
		} catch (IOException e) {
			log.error("createTmpDirectory - ", e);
		}
		return dirLocation;
	}
	
	public boolean hasFetchData() {
		return hasFetchData;
	}

	/**
	 * Finds the position in the router manager's list of the first router whose ipaddress, class
	 * name and name equal those of the given router, or returns -1. Both addresses must be
	 * non-null to match.
	 */
	public int getPhysicalRouterDataIndex(PhysicalRouterData physicalRouterData) {
		
		String ipAddressRouterToImport=physicalRouterData.getPortProperties().getProperty("ipaddress");
		String routerClassNameRouterToImport = physicalRouterData.getRouterClassName();
		String routerName=physicalRouterData.getRouterName();
		
		int index=0;
		Iterator iter = routerManagerData.getPhysicalRouters().iterator();
		while (iter.hasNext()) {
			PhysicalRouterData rdata = (PhysicalRouterData) iter.next();
			
			Properties portProperties=rdata.getPortProperties();
			
			String ipAddress=portProperties.getProperty("ipaddress");
			String routerClassName=rdata.getRouterClassName();
						
			if (ipAddress != null && ipAddressRouterToImport != null && routerName != null && ipAddress.equals(ipAddressRouterToImport) &&
				routerClassName.equals(routerClassNameRouterToImport) && routerName.equals(rdata.getRouterName()) ) {
				
				if (log.isInfoEnabled()) {
					log.info("getPhysicalRouterDataIndex - index: "+index);
				}
				
				return index;
				
			}
			
			index++;
			
			
		}
		return -1;
	}
	
	/**
	 * Takes an index from getPhysicalRouterDataIndex. With -1 it appends; otherwise it replaces
	 * the router at that position. It then registers each level's frame type, because getFrameType
	 * may have created types that are not yet registered.
	 */
	public void createPhysicalRouterData(PhysicalRouterData physicalRouterData, int index) {
		
		if (index != -1) {
			if (log.isInfoEnabled()) {
				log.info("createPhysicalRouterData - override physical router data: "+physicalRouterData+", at index: "+index);
			}
			List physicalRouters=(ArrayList)routerManagerData.getPhysicalRouters();
			physicalRouters.set(index, physicalRouterData);
		} else {
			if (log.isInfoEnabled()) {
				log.info("createPhysicalRouterData - New physical router data: "+physicalRouterData);
			}
			routerManagerData.getPhysicalRouters().add(physicalRouterData);
		}
		
		Collection levels=physicalRouterData.getLevels();
		
		Iterator iterator=levels.iterator();
		while (iterator.hasNext()) {
			PhysicalLevelData levelData=(PhysicalLevelData)iterator.next();
			FrameType frameType=levelData.getFrameType();
			
			routerManagerData.addFrameType(frameType);
			
		}
		
		routerManagerData.setModified(true);
		
	}
	
	/**
	 * Looks up the existing router matching this importer's address, class and name, then compares
	 * against it. When no router matches, it compares against null, which emits a command for
	 * every non-null label.
	 */
	public MergeConfig mergeConfig() {
		
		if (log.isInfoEnabled()) {
			log.info("mergeConfig");
			
		}
		return createNewConfig(getPhysicalRouterData());
	}

	// keep the level ids of the old configuration for new levels with the same frame id
	private void updatePhysicalLevelIds(PhysicalRouterData oldConfig, PhysicalRouterData newConfig) {
		
		
		// Old levels with no new level on the same frame id are ignored. New levels without an old
		// counterpart keep the ids from addPhysicalLevelsData.
		Collection oldlevels=oldConfig.getLevels();
		Iterator iterator=oldlevels.iterator();
		while (iterator.hasNext()) {
			PhysicalLevelData oldPhysicalLevelData=(PhysicalLevelData)iterator.next();
			int oldFrameId=oldPhysicalLevelData.getFrameId();
			int oldLevelId=oldPhysicalLevelData.getLevelId();
			
			PhysicalLevelData newLevel=newConfig.getLevelForFrameID(oldFrameId);
			if (newLevel != null) {
				newLevel.setLevelId(oldLevelId);
			}
		}
		
	}
	
	/**
	 * Old level ids must be copied before the label comparison, because the commands carry
	 * newLevelData.getLevelId(). Each new level is compared with the old level on the same frame
	 * id, which may be null.
	 */
	public MergeConfig createNewConfig(PhysicalRouterData oldConfig) {
		
		PhysicalRouterData newConfig=createNewPhysicalRouterData();
		BatchLabels batchLabels=new BatchLabels();
		MergeConfig mergeConfig=new MergeConfig(newConfig,batchLabels);
		
		
		if (oldConfig != null) {
			
			// reuse the old physical level ids
			updatePhysicalLevelIds(oldConfig,newConfig);
		
			Collection newLevels=newConfig.getLevels();
			Iterator iterator=newLevels.iterator();
			while (iterator.hasNext()) {
				PhysicalLevelData newLevelData=(PhysicalLevelData)iterator.next();
				int newFrameId=newLevelData.getFrameId();
				PhysicalLevelData oldLevelData = oldConfig.getLevelForFrameID(newFrameId);
				
				// src
				updateSourceLabels(oldLevelData,newLevelData,batchLabels);
				
				// dst
				updateDestinationLabels(oldLevelData,newLevelData,batchLabels);
				
				if (log.isInfoEnabled()) {
					log.info("createNewConfig new frameId="+newFrameId);
				}
				
			}
			
			
		}
		
		return mergeConfig;
		
	}
	
	/**
	 * Compares each new port with the old port holding the same device id. A command is emitted
	 * when the old label is null and the new one is not, or when they differ. A device missing
	 * from the old level gets a command for any non-null label, "" included. For example, old ids
	 * [7,9] with ["A","B"] and new ids [9,7,4] with ["B","C","D"] give commands for port 1 "C" and
	 * port 2 "D".
	 */
	private void updateDestinationLabels(PhysicalLevelData oldLevelData, PhysicalLevelData newLevelData, BatchLabels batchLabels) {
		String[] newDestinationLabels=newLevelData.getDestLabels();
		int[] newDstDeviceIds=newLevelData.getDestDeviceIds();
		String[][] newAliases=newLevelData.getDestAliases();
		
		
		if (oldLevelData != null) {
			String[] oldDestinationLabels=oldLevelData.getDestLabels();
			int[] oldDstDeviceIds=oldLevelData.getDestDeviceIds();
			String[][] oldAliases=oldLevelData.getDestAliases();
			
			

			for (int destinationNo=0; destinationNo<newDstDeviceIds.length; destinationNo++) {
				int newDeviceId=newDstDeviceIds[destinationNo];
				
				int oldDestinationNo=findDeviceId(oldDstDeviceIds, newDeviceId);
				if (oldDestinationNo != -1) {
					
					
					if ((oldDestinationLabels[oldDestinationNo] == null && newDestinationLabels[destinationNo] != null) || 
						
							(oldDestinationLabels[oldDestinationNo] != null && !oldDestinationLabels[oldDestinationNo].equals(newDestinationLabels[destinationNo])
							)) {
					
						batchLabels.addDestLabelCmd(destinationNo, newLevelData.getLevelId(), newDestinationLabels[destinationNo]);
						
					} 
					
					
				} else {
					if (newDestinationLabels[destinationNo] != null) {
						batchLabels.addDestLabelCmd(destinationNo, newLevelData.getLevelId(), newDestinationLabels[destinationNo]);	
					}
				}
				
				
			}
				
			
		} else {
			// With no old level, every non-null label on the new level becomes a command.
			for (int destinationNo=0; destinationNo<newDstDeviceIds.length; destinationNo++) {
				if (newDestinationLabels[destinationNo] != null) {
					batchLabels.addDestLabelCmd(destinationNo, newLevelData.getLevelId(), newDestinationLabels[destinationNo]);	
				}
			}
		}

		
		
	}
	
	/**
	 * Same rules as updateDestinationLabels, applied to source labels and source device ids.
	 */
	private void updateSourceLabels(PhysicalLevelData oldLevelData, PhysicalLevelData newLevelData, BatchLabels batchLabels) {
		// src
		
		String[] newSourceLabels=newLevelData.getSourceLabels();
		int[] newSrcDeviceIds=newLevelData.getSrcDeviceIds();
		String[][] newAliases=newLevelData.getSrcAliases();
		
		
		if (oldLevelData != null) {
			
			String[] oldSourceLabels=oldLevelData.getSourceLabels();
			int[] oldSrcDeviceIds=oldLevelData.getSrcDeviceIds();
			String[][] oldAliases=oldLevelData.getSrcAliases();
			
			
			
			for (int sourceNo=0; sourceNo<newSrcDeviceIds.length; sourceNo++) {
				int newDeviceId=newSrcDeviceIds[sourceNo];
				
				int oldSourceNo=findDeviceId(oldSrcDeviceIds, newDeviceId);
				if (oldSourceNo != -1) {
					
									
					if ((oldSourceLabels[oldSourceNo] == null && newSourceLabels[sourceNo] != null) || 
							(oldSourceLabels[oldSourceNo] != null && !oldSourceLabels[oldSourceNo].equals(newSourceLabels[sourceNo])
							)) {
						
						batchLabels.addSrcLabelCmd(sourceNo, newLevelData.getLevelId(), newSourceLabels[sourceNo]);
						
					} 
					
					
				} else {
					if (newSourceLabels[sourceNo] != null) {
						batchLabels.addSrcLabelCmd(sourceNo, newLevelData.getLevelId(), newSourceLabels[sourceNo]);	
					}
				}
				
				
			}
				
			
		} else {
			for (int sourceNo=0; sourceNo<newSrcDeviceIds.length; sourceNo++) {
				if (newSourceLabels[sourceNo] != null) {
					batchLabels.addSrcLabelCmd(sourceNo, newLevelData.getLevelId(), newSourceLabels[sourceNo]);	
				}
			}
		}
		
		
	}
	
	/**
	 * Returns the first index holding the device id, or -1 when it is absent.
	 */
	private int findDeviceId(int[] oldDeviceIds, int newDeviceId) {
		int foundPort=-1;
		for (int portNo=0; portNo<oldDeviceIds.length; portNo++ ) {
			if (oldDeviceIds[portNo] == newDeviceId) {
				foundPort=portNo;
				break;
			}
		}
		return foundPort;
	}
	
	
	
	/**
	 * Returns the first router in the manager whose ipaddress, class name and name equal this
	 * importer's fields, or null when none matches.
	 */
	public PhysicalRouterData getPhysicalRouterData() {
		
		Iterator iter = routerManagerData.getPhysicalRouters().iterator();
		while (iter.hasNext()) {
			PhysicalRouterData rdata = (PhysicalRouterData) iter.next();
			
			Properties portProperties=rdata.getPortProperties();
			
			String ipAddress=portProperties.getProperty("ipaddress");
			String routerClassName=rdata.getRouterClassName();
						
			if (ipAddress != null && this.ipAddress != null && routerName != null && ipAddress.equals(this.ipAddress) &&
				routerClassName.equals(routerClassNameRouterToImport) && routerName.equals(rdata.getRouterName()) ) {
				
				return rdata;
				
			}
		}
		return null;
	}
	
	
	/**
	 * Pairs the newly built router with the label commands needed to bring the existing router's
	 * labels up to date.
	 */
	public static class MergeConfig {
		private BatchLabels batchLabels;
		private PhysicalRouterData physicalRouterData;
		
		public MergeConfig(PhysicalRouterData physicalRouterData, BatchLabels batchLabels) {
			this.physicalRouterData=physicalRouterData;
			this.batchLabels=batchLabels;
		}
		public BatchLabels getBatchLabels() {
			return batchLabels;
		}
		public PhysicalRouterData getPhysicalRouterData() {
			return physicalRouterData;
		}

	}
	
	
	/**
	 * Commands go into HashSets; any exception thrown while building a command is logged at debug
	 * level and that command is dropped.
	 */
	public static class BatchLabels {
		private Collection destLabels=new HashSet();
		private Collection srcLabels=new HashSet();
		
		/**
		 * Wraps one port, one level id and one mnemonic into a single-entry source label command.
		 */
		public void addSrcLabelCmd(int portNumber, int levelId, String mnemonic) {
			log.info("addSrcLabelCmd portNumber="+portNumber+" internal levelId="+levelId+" mnemonic="+mnemonic);
			try {
				srcLabels.add(new SourceLabelCommandImpl(new int[]{portNumber}, levelId, new String[]{mnemonic}));	
			} catch (Exception e) {
				log.debug("addSrcLabelCmd",e);
			}
			
		}
		
		/**
		 * Wraps one port, one level id and one mnemonic into a single-entry destination label
		 * command.
		 */
		public void addDestLabelCmd(int portNumber, int levelId, String mnemonic) {
			log.info("addDestLabelCmd portNumber="+portNumber+" internal levelId="+levelId+" mnemonic="+mnemonic);
			try {
				destLabels.add(new DestLabelCommandImpl(new int[]{portNumber}, levelId, new String[]{mnemonic}));	
			} catch (Exception e) {
				log.debug("addDestLabelCmd",e);
			}	
		}
		
		/**
		 * Returns the live set, not a copy.
		 */
		public Collection getDestLabels() {
			return destLabels;
		}
		
		public Collection getSrcLabels() {
			return srcLabels;
		}
	}
	
	
}
