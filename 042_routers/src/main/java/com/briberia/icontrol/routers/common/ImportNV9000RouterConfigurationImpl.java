/*
 * Collects an NV9000 router's sources, destinations, levels, per-device aliases and
 * device-to-level mappings through add and set calls, and builds a PhysicalRouterData from them.
 * Sources, destinations and levels are each stored twice, keyed by device id and by router manager
 * id. Aliases are stored as a 16-slot array per device. createNewPhysicalRouterData turns the
 * current contents of these maps into one PhysicalLevelData per level that has at least one mapped
 * device, so the maps must be filled before mergeConfig is called; reset empties them.
 * getPhysicalRouterDataIndex and createPhysicalRouterData then place the result in the shared
 * RouterManagerData. The private merge helpers copy labels level by level into an existing config
 * and record each changed label in BatchLabels.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ZipUtilities;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.client.gui.ProtocolConfigReader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.log4j.Logger;

public class ImportNV9000RouterConfigurationImpl {

	/**
	 * Number of alias slots per device. setAlias rejects any offset of 16 or more, so slots 0 to
	 * 15 can be filled.
	 */
	private static final int NB_OF_NAME_SET = 16;

	private static final Logger log = Logger.getLogger(ImportNV9000RouterConfigurationImpl.class);

	private static final String DRIVER_NAME = "com.briberia.icontrol.routers.nv9000virtual.NV9000Virtual";
	private static final String LOCAL_DB_NAME = "LOCAL_DB";
	private static final String ROUTER_NAME_NV9000 = "NV9000";
	
	private String routerClassNameRouterToImport;
	private String ipAddress;
	private String routerName;
	private RouterManagerData routerManagerData;
	
	/**
	 * Passed as the free source id of every PhysicalLevelData built in addPhysicalLevelsData.
	 */
	private final int FREE_SOURCE_ID = -1;

	//	level
	private TreeMap levelRMMap = new TreeMap();
	
	//	source
	private TreeMap sourceRMMap = new TreeMap();
	//	destination
	private TreeMap destRMMap = new TreeMap();
	//	alias
	private TreeMap aliasRMMap = new TreeMap();
	
	//	level
	private TreeMap levelMap = new TreeMap();
	//	source
	private TreeMap sourceMap = new TreeMap();
	//	destination
	private TreeMap destMap = new TreeMap();
	//	aliases
	private TreeMap aliasMap = new TreeMap();
	//	device to levels
	private MultiValueMap deviceToLevelMappingMap = MultiValueMap.decorate(new TreeMap(), TreeSet.class);

	/**
	 * The address, router class name and router name stored here are the keys
	 * getPhysicalRouterData matches against existing routers.
	 */
	public ImportNV9000RouterConfigurationImpl(String ipAddress, String routerClassNameRouterToImport, String routerName, RouterManagerData routerManagerData) {
		if (log.isInfoEnabled()) log.info("ImportNV9000RouterConfigurationImpl - ipAddress: " + ipAddress+", routerClassNameRouterToImport: " + routerClassNameRouterToImport+", routerName: " + routerName);
		this.ipAddress = ipAddress;
		this.routerClassNameRouterToImport = routerClassNameRouterToImport;
		this.routerName = routerName;
		this.routerManagerData = routerManagerData;
	}
	
	/**
	 *  @param ipAddress: - "" for local config
	 *  */
	public ImportNV9000RouterConfigurationImpl(String ipAddress, RouterManagerData routerManagerData) {
		// The router name is derived from the address, so an address a gives NV9000_a with the
		// NV9000 virtual driver class.
		this(ipAddress, DRIVER_NAME, ROUTER_NAME_NV9000+"_"+ipAddress, routerManagerData);
		if (log.isInfoEnabled()) log.info("ImportPhysicalRouterConfigurationImpl - ipAddress: " + ipAddress);
	}
	
	/**
	 *  create a localdb nv9000 physical router config
	 */
	public ImportNV9000RouterConfigurationImpl(RouterManagerData routerManagerData) {
		// An empty address gives the name NV9000_LOCAL_DB, the same name
		// createNewPhysicalRouterData derives when ipAddress is empty, so the lookups and the
		// built router agree.
		this("", DRIVER_NAME, ROUTER_NAME_NV9000+"_"+LOCAL_DB_NAME, routerManagerData);
		log.info("ImportPhysicalRouterConfigurationImpl");
	}
	
	private void fetchCategories() {
		log.info("fetchCategories");
	}
	
	/**
	 * One DeviceProperty object is stored in both maps. A repeated deviceId replaces only the
	 * by-device entry, and a repeated routerManagerId replaces only the by-router-manager entry,
	 * so the two maps can then hold different objects.
	 */
	public void addSrc(int deviceId, int routerManagerId, String mnemonic) {
		if (log.isInfoEnabled()) log.info("addSrc - deviceId: " + deviceId+", routerManagerId: " + routerManagerId+", mnemonic: " + mnemonic);
		DeviceProperty createDeviceProperty = createDeviceProperty(routerManagerId, deviceId, mnemonic);
		sourceMap.put(new Integer(deviceId), createDeviceProperty);
		sourceRMMap.put(new Integer(routerManagerId), createDeviceProperty);
	}

	public void addDst(int deviceId, int routerManagerId, String mnemonic) {
		if (log.isInfoEnabled()) log.info("addDest - deviceId: " + deviceId+", routerManagerId: " + routerManagerId+", mnemonic: " + mnemonic);
		DeviceProperty createDeviceProperty = createDeviceProperty(routerManagerId, deviceId, mnemonic);
		destMap.put(new Integer(deviceId), createDeviceProperty);
		destRMMap.put(new Integer(routerManagerId), createDeviceProperty);
	}

	/**
	 * The level's device id, which addPhysicalLevelsData later uses as the frame id, keys both
	 * maps and is also stored as the router manager id. The routerManagerId argument is only
	 * logged.
	 */
	public void addLevel(int deviceId, int routerManagerId, String mnemonic) {
		if (log.isInfoEnabled()) log.info("addLevel - deviceId: " + deviceId+", routerManagerId: " + routerManagerId+", mnemonic: " + mnemonic);
		DeviceProperty createDeviceProperty = createDeviceProperty(deviceId, deviceId, mnemonic);
		levelMap.put(new Integer(deviceId), createDeviceProperty);
		levelRMMap.put(new Integer(deviceId), createDeviceProperty);
	}
	
	/**
	 * Each device has one 16-slot array, referenced from both aliasMap and aliasRMMap. For
	 * example, setAlias(7, 30, "CAM", 2) puts "CAM" in slot 2 of device 7's array, and
	 * getAliases(7) then returns "", "", "CAM" when no device uses a higher slot.
	 */
	public void setAlias(int deviceId, int routerManagerId, String mnemonic, int offset) {
		if (log.isInfoEnabled()) log.info("setAlias - deviceId: " + deviceId+", routerManagerId: " + routerManagerId+", mnemonic: " + mnemonic+", offset: " + offset);
		if (offset>=NB_OF_NAME_SET) {
			log.error("setAlias - invalid offset: "+offset);
			return;
		}
			
		// The array is looked up by device id, so a second alias for the same device fills another
		// slot of the existing array instead of starting a new one.
		DeviceProperty[] deviceProperties = (DeviceProperty[]) aliasMap.get(new Integer(deviceId));
		if (deviceProperties==null) {
			deviceProperties = new DeviceProperty[NB_OF_NAME_SET];
		}
		DeviceProperty createDeviceProperty = createDeviceProperty(routerManagerId, deviceId, mnemonic);
		deviceProperties[offset] = createDeviceProperty;
		aliasRMMap.put(new Integer(routerManagerId), deviceProperties);
		aliasMap.put(new Integer(deviceId), deviceProperties);
	}

	/**
	 * Values are gathered in a TreeSet per device. A level id given twice for one device is
	 * therefore kept once, and the ids iterate in ascending order in updateLabels.
	 */
	public void addLevelToDeviceId(int deviceId, int virtualLevelId) {
		if (log.isInfoEnabled()) log.info("addLevelToDeviceId - deviceId: " + deviceId+", virtualLevelId: " + virtualLevelId);
		deviceToLevelMappingMap.put(new Integer(deviceId), new Integer(virtualLevelId));
	}
	
	/**
	 * Empties all nine maps, so the next import starts from nothing.
	 */
	public void reset() {
		sourceMap.clear();
		destMap.clear();
		levelMap.clear();
		deviceToLevelMappingMap.clear();
		sourceRMMap.clear();
		destRMMap.clear();
		levelRMMap.clear();
		aliasRMMap.clear();
		aliasMap.clear();
	}
	
	//	source
	public TreeMap getSrcMap() {
		// Returns a copy of the map, so callers cannot add or remove entries. The DeviceProperty
		// values are the same objects that are stored here.
		return new TreeMap(sourceMap);
	}
	public TreeMap getSrcRMMap() {
		return new TreeMap(sourceRMMap);
	}
	
	/**
	 *  @param deviceId
	 *  @return DeviceProperty
	 */
	public DeviceProperty getSrc(int deviceId) {
		return (DeviceProperty)sourceMap.get(new Integer(deviceId));
	}
	/**
	 *  @param routerManagerId
	 *  @return DeviceProperty
	 */
	public DeviceProperty getSrcRM(int routerManagerId) {
		return (DeviceProperty)sourceRMMap.get(new Integer(routerManagerId));
	}

	//	destination
	public TreeMap getDstMap() {
		return new TreeMap(destMap);
	}
	public TreeMap getDstRMMap() {
		return new TreeMap(destRMMap);
	}
	/**
	 *  @param deviceId
	 *  @return DeviceProperty
	 */
	public DeviceProperty getDst(int deviceId) {
		return (DeviceProperty)destMap.get(new Integer(deviceId));
	}
	/**
	 *  @param routerManagerId
	 *  @return DeviceProperty
	 */
	public DeviceProperty getDstRM(int routerManagerId) {
		return (DeviceProperty)destRMMap.get(new Integer(routerManagerId));
	}
	/**
	 * The row width comes from getMaxAliases over every device, not from this device's own slots,
	 * so all rows share one width; empty slots become "". A device with no aliases gets a
	 * zero-length array. For example, if one device uses slots 0 and 3, every device with aliases
	 * gets 4 entries.
	 */
	public String[] getAliases(int deviceId) {
		DeviceProperty[] deviceProperties = (DeviceProperty[]) aliasMap.get(new Integer(deviceId));
		String[] aliases = new String[0];
		if (deviceProperties!=null) {
			int size = getMaxAliases();
			aliases = new String[size];
			for (int t = 0; t < size; t++) {
				DeviceProperty dp = deviceProperties[t];
				if (dp!=null)
					aliases[t]= dp.getMnemonic();
				else
					aliases[t]= "";
			}
		}
		return aliases;
	}

	//	level
	public TreeMap getLevelMap() {
		return new TreeMap(levelMap);
	}
	public TreeMap getLevelRMMap() {
		return new TreeMap(levelRMMap);
	}
	/**
	 *  @param deviceId
	 *  @return DeviceProperty
	 */
	public DeviceProperty getLevel(int deviceId) {
		return (DeviceProperty)levelMap.get(new Integer(deviceId));
	}
	/**
	 *  @param routerManagerId
	 *  @return DeviceProperty
	 */
	public DeviceProperty getLevelRM(int routerManagerId) {
		return (DeviceProperty)levelRMMap.get(new Integer(routerManagerId));
	}
	
	//	device to levels mapping
	public MultiValueMap getDeviceToLevels() {
		// Unlike the other getters, this returns the live map rather than a copy.
		return deviceToLevelMappingMap;
	}

	/**
	 *  create new physical router data instance
	 */
	private PhysicalRouterData createNewPhysicalRouterData() {
		log.info("createNewPhysicalRouterData");
    	
    	// The name is rebuilt from ipAddress rather than taken from the routerName field, giving
    	// NV9000_LOCAL_DB for an empty address and NV9000_ followed by the address otherwise.
    	String routerName = ROUTER_NAME_NV9000 + (ipAddress.equals("")?"_"+LOCAL_DB_NAME: "_" + ipAddress);
    	PhysicalRouterData physicalRouterData = new PhysicalRouterData(routerName, DRIVER_NAME);
    	Properties driverProperties = getDriverProperties();
		// The ipaddress port property is set even when it is empty, because getPhysicalRouterData
		// and getPhysicalRouterDataIndex compare against it.
		physicalRouterData.setPortType("tcp/ip");
	    Properties portProperties = physicalRouterData.getPortProperties();
	    portProperties.setProperty("ipaddress", ipAddress);
	    // The port comes from the driver's config.xml; with no file the Properties are empty.
	    if (driverProperties.getProperty("ipport") != null) {
	    	portProperties.setProperty("ipport", driverProperties.getProperty("ipport"));
	    }
	    // Levels and labels are built from the current maps, so anything added after this call is
	    // not included.
	    addPhysicalLevelsData(physicalRouterData);

		physicalRouterData.setNew(true);
		physicalRouterData.setModified(true);
		
		if (log.isInfoEnabled()) log.info("createNewPhysicalRouterData - physical router created: " + physicalRouterData);
    	return physicalRouterData;
    }
	
	/**
	 * Level ids start at the manager's next unique id and go up by one for every level in
	 * ascending frame-id order, including levels that are skipped. For example, with a start id of
	 * 5 and frames 1, 2 and 3, where frame 2 has no mapped device, frame 1 gets id 5 and frame 3
	 * gets id 7. Every level gets the same frame type, sized from the total source and destination
	 * counts.
	 */
	private void addPhysicalLevelsData(PhysicalRouterData physicalRouterData) {
		int nbOfSource = sourceMap.size();
		int nbOfDest = destMap.size();
		if (log.isInfoEnabled()) log.info("addPhysicalLevelsData - nbOfSource: "+nbOfSource+" nbOfDest: "+nbOfDest);
		int levelID = routerManagerData.getUniquePhysicalLevelID();
		for (Iterator frameIdItr = levelMap.entrySet().iterator(); frameIdItr.hasNext();) {
			Map.Entry entry1 = (Map.Entry) frameIdItr.next();
			Integer frameId = (Integer) entry1.getKey();
			DeviceProperty dp = (DeviceProperty) entry1.getValue();
			String levelName = dp.mnemonic;
			FrameType frameType = getFrameType(nbOfSource, nbOfDest);
			PhysicalLevelData physicalLevelData = new PhysicalLevelData(levelName, levelID, new String[0], new String[0], frameId.intValue(), 0, frameType, FREE_SOURCE_ID, new String[0][0], new String[0][0]);
			physicalLevelData.setNew(true);
			if (log.isInfoEnabled()) log.info("addPhysicalLevelsData - creating physicalleveldata: " +physicalLevelData+" nbOfSource: "+nbOfSource+" nbOfDest: "+nbOfDest+" levelID: "+levelID+" levelName: "+levelName+" frameID: "+frameId.intValue());

			// updateLabels always writes label arrays, but only a level with at least one mapped
			// device gets aliases and is added to the router.
			boolean isLabelsUpdated = updateLabels(frameId, physicalLevelData);
			if (isLabelsUpdated) {
				if (log.isInfoEnabled()) log.info("addPhysicalLevelsData - we have updated labels for level name: "+levelName);
				updateAliases(frameId, physicalLevelData);
				physicalRouterData.getLevels().add(physicalLevelData);
			}
			else {
				if (log.isInfoEnabled()) log.info("addPhysicalLevelsData - we have NO labels to update for level name: "+levelName);
			}
			levelID++;
		}
	}
	
	/**
	 * Frame type 2 is named from its type name plus the source and destination counts, for example
	 * "<name> 4x3" for 4 sources and 3 destinations. An existing frame type with that name is
	 * reused. A new one is not registered here; createPhysicalRouterData registers the frame types
	 * of the added levels.
	 */
	private FrameType getFrameType(int nbOfSource, int nbOfDest) {
		int type = 2;
		String frameName = FrameTypeImpl.getNameForType(type) + " " + nbOfSource + "x" + nbOfDest;
		FrameTypeImpl ft = (FrameTypeImpl) routerManagerData.getFrameTypes().get(frameName);
		if (ft != null) {
			return ft;
		}
		if (log.isInfoEnabled()) log.info("adding frame type: " + frameName + " src:" + nbOfSource + " dst:" + nbOfDest + " type: " + type);
		ft = new FrameTypeImpl(frameName, nbOfSource, nbOfDest, type);
		return ft;
	}

	/**
	 * Loads the driver's config.xml as a class-path resource. If it is not found, a warning is
	 * logged and empty Properties are returned.
	 */
	private Properties getDriverProperties() {
    	String configFile = ProtocolConfigReader.resolveFile(DRIVER_NAME, "config.xml");
    	URL configFileURL = getClass().getResource(configFile);
    	Properties properties = new Properties();
    	if (configFileURL != null) { 
    		ProtocolConfigReader.read(configFileURL, properties);
		}
		else {
			log.warn("getDriverProperties - No default configuration found: " + configFile);
		}
		return properties;
    }

	/**
	 * Each destination and each source gets exactly one entry, in router manager id order: its
	 * mnemonic if the device maps to this frame, otherwise "". A TreeSet holds each level id at
	 * most once, so a device matches at most once. For example, with destinations device 1 on
	 * level 1 and device 2 on level 2, frame 1 gets labels "A" and "" and device ids 1 and 2.
	 * Returns true if any source or destination matched.
	 */
	private boolean updateLabels(int frameId, PhysicalLevelData physicalLevelData) {
		boolean weHaveAtLeastOneDeviceMapToLevel = false;
		ArrayList destList = new ArrayList();
		ArrayList destDeviceIdList = new ArrayList();
		TreeMap dstRMMap = getDstRMMap();
		for (Iterator iter = dstRMMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			DeviceProperty dp = (DeviceProperty) entry.getValue();
			int deviceId = dp.getDeviceId();
			TreeSet set = (TreeSet) getDeviceToLevels().get(new Integer(deviceId));
			boolean ok = false;
			if (set != null) {
				for (Iterator itr = set.iterator(); itr.hasNext();) {
					int virtualLevelId = ((Integer) itr.next()).intValue();
					if (frameId==virtualLevelId) {
						destList.add(dp.getMnemonic());
						destDeviceIdList.add(new Integer(dp.getDeviceId()));
						weHaveAtLeastOneDeviceMapToLevel = true;
						ok = true;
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
		// The device id array has the same length and order as the label array, so index i in both
		// refers to the same device.
		physicalLevelData.setDestDeviceIds(org.apache.commons.lang.ArrayUtils.toPrimitive(destDeviceIdArray), destDeviceIdList.size());
		
		ArrayList srcList = new ArrayList();
		ArrayList srcDeviceIdList = new ArrayList();
		// The source pass works the same way as the destination pass and also sets the shared
		// match flag.
		TreeMap srcRMMap = getSrcRMMap();
		for (Iterator iter = srcRMMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			DeviceProperty dp = (DeviceProperty) entry.getValue();
			int deviceId = dp.getDeviceId();
			TreeSet set = (TreeSet) getDeviceToLevels().get(new Integer(deviceId));
			boolean ok = false;
			if (set != null) {
				for (Iterator itr = set.iterator(); itr.hasNext();) {
					int virtualLevelId = ((Integer) itr.next()).intValue();
					if (frameId==virtualLevelId) {
						srcList.add(dp.getMnemonic());
						srcDeviceIdList.add(new Integer(dp.getDeviceId()));
						weHaveAtLeastOneDeviceMapToLevel = true;
						ok = true;
					}
				}
			}
			if (!ok) {
				srcList.add("");
				srcDeviceIdList.add(new Integer(dp.getDeviceId()));
			}
		}	
		String[] srcArray = (String[]) srcList.toArray(new String[srcList.size()]);
		physicalLevelData.setSourceLabels(srcArray);
		Integer[] srcDeviceIdArray = (Integer[]) srcDeviceIdList.toArray(new Integer[srcDeviceIdList.size()]);
		physicalLevelData.setSrcDeviceIds(org.apache.commons.lang.ArrayUtils.toPrimitive(srcDeviceIdArray), srcDeviceIdList.size());
		return weHaveAtLeastOneDeviceMapToLevel;
	}
	

	/**
	 * frameId is not used. The alias rows cover every source and destination in router manager id
	 * order, which matches the label order from updateLabels, so row i lines up with label i.
	 */
	private void updateAliases(int frameId, PhysicalLevelData physicalLevelData) {
		String[][] srcAliases = getAllAliases(getSrcRMMap());
		physicalLevelData.setSrcAliases(srcAliases);
		if (log.isInfoEnabled()) log.info("updateAliases - src aliases: "+org.apache.commons.lang.ArrayUtils.toString(srcAliases));
		String[][] dstAliases = getAllAliases(getDstRMMap());
		physicalLevelData.setDestAliases(dstAliases);
		if (log.isInfoEnabled()) log.info("updateAliases - dest aliases: "+org.apache.commons.lang.ArrayUtils.toString(dstAliases));
	}
	
	/**
	 * Rows are allocated with width max and then replaced by the arrays from getAliases. A device
	 * without aliases therefore gets a zero-length row instead of a row of width max.
	 */
	private String[][] getAllAliases(TreeMap rmTreeMap) {
		int max = getMaxAliases();
		String[][] aliases = new String[rmTreeMap.size()][max];
		int j =0;
		for (Iterator iter = rmTreeMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			DeviceProperty dp = (DeviceProperty) entry.getValue();
			int deviceId = dp.getDeviceId();
			String[] a = getAliases(deviceId);
			aliases[j]=a;
			j++;
		}
		return aliases;
	}
	
	/**
	 * Takes the highest filled slot plus one over all alias arrays, scanning each array from its
	 * end. For example, slots 0 and 5 filled gives 6. No aliases gives 0.
	 */
	private int getMaxAliases() {
		int max = 0;
		for (Iterator iter = aliasRMMap.values().iterator(); iter.hasNext();) {
			// Every alias entry is counted, whatever its router manager id.
			DeviceProperty[] deviceProperties = (DeviceProperty[]) iter.next();
			if (deviceProperties!=null) {
				for (int j = deviceProperties.length-1; j >=0; j--) {
					if (deviceProperties[j]!=null) {
						max = Math.max(j+1, max);
						break;
					}
				}
			}
		}
		return max;
	}

	/**
	 * The router manager id comes first in the parameter list. addLevel passes the device id in
	 * both positions.
	 */
	private DeviceProperty createDeviceProperty(int routerManagerId,int deviceId, String mnemonic) {
		DeviceProperty deviceProperty = new DeviceProperty();
		deviceProperty.setRouterManagerId(routerManagerId);
		deviceProperty.setMnemonic(mnemonic);
		deviceProperty.setDeviceId(deviceId);
		return deviceProperty;
	}

	/**
	 * Holds one device's router manager id, mnemonic and device id. The same instance can be
	 * referenced from several maps.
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
	 * Returns true once the archive is unzipped into the directory. On an IOException it logs the
	 * error and returns false.
	 */
	private boolean unzipZipArchive(String zipArchivePath, File dirLocation) {
		if (log.isInfoEnabled()) log.info("unzipZipArchive - ");
       	try {
       		File file = new File(zipArchivePath);
			ZipUtilities.unzip(file, dirLocation.getAbsolutePath());
			if (log.isInfoEnabled()) log.info("unzipZipArchive - file: "+file+", dirLocation: "+dirLocation.getAbsolutePath());
			return true;
		}
		catch (IOException e1) {
			log.error("actionPerformed - ", e1);
			return false;
		}
	}
	
	/**
	 * Returns null if the temporary directory cannot be created, so callers must check for null.
	 */
	private File createTmpDirectory() {
		try {
			return FileUtilities.createTempDir();
		} catch (IOException e) {
			log.error("createTmpDirectory", e);
			return null;
		}
	}

	/**
	 * Returns the position of the first router whose ipaddress property, class name and router
	 * name all equal those of the given data, or -1 if none does. A null address on either side
	 * never matches.
	 */
	public int getPhysicalRouterDataIndex(PhysicalRouterData physicalRouterData) {
		String ipAddressRouterToImport = physicalRouterData.getPortProperties().getProperty("ipaddress");
		String routerClassNameRouterToImport = physicalRouterData.getRouterClassName();
		String routerName = physicalRouterData.getRouterName();
		int index = 0;
		// index is advanced in the loop header, so it counts every router visited.
		for (Iterator iter = routerManagerData.getPhysicalRouters().iterator(); iter.hasNext(); index++) {
			PhysicalRouterData rdata = (PhysicalRouterData) iter.next();
			Properties portProperties = rdata.getPortProperties();
			String ipAddress = portProperties.getProperty("ipaddress");
			String routerClassName = rdata.getRouterClassName();
			if (ipAddress!=null && ipAddressRouterToImport!=null && routerName!=null && 
					ipAddress.equals(ipAddressRouterToImport) && 
					routerClassName.equals(routerClassNameRouterToImport) && 
					routerName.equals(rdata.getRouterName())) {
				if (log.isInfoEnabled()) log.info("getPhysicalRouterDataIndex - index: "+index);
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Pass -1 to append; any other index replaces the router at that position. getPhysicalRouters
	 * must return an ArrayList, or the cast fails on the replace path. Each level's frame type is
	 * then registered with the manager, which is where new frame types from getFrameType become
	 * known.
	 */
	public void createPhysicalRouterData(PhysicalRouterData physicalRouterData, int index) {
		if (index!=-1) {
			if (log.isInfoEnabled()) log.info("createPhysicalRouterData - override physical router data: "+physicalRouterData+", at index: "+index);
			List physicalRouters = (ArrayList) routerManagerData.getPhysicalRouters();
			physicalRouters.set(index, physicalRouterData);
		}
		else {
			if (log.isInfoEnabled()) log.info("createPhysicalRouterData - New physical router data: "+physicalRouterData);
			routerManagerData.getPhysicalRouters().add(physicalRouterData);
		}
		Collection levels = physicalRouterData.getLevels();
		for (Iterator iterator2 = levels.iterator(); iterator2.hasNext();) {
			PhysicalLevelData levelData = (PhysicalLevelData) iterator2
					.next();
			FrameType frameType = levelData.getFrameType();
			routerManagerData.addFrameType(frameType);
		}
		routerManagerData.setModified(true);
	}

	/**
	 * Builds router data from the current maps and returns it with a null BatchLabels.
	 */
	public MergeConfig mergeConfig() {
		if (log.isInfoEnabled()) log.info("mergeConfig");

		BatchLabels batchLabels = null;
		PhysicalRouterData oldConfig = createNewPhysicalRouterData();
		
		return new MergeConfig(oldConfig, batchLabels);
	}
	
	/**
	 * Builds a fresh config from the maps. For each of its levels, the level is added to oldConfig
	 * if no level there has the same frame id, and then every source and destination label is
	 * assigned by device id. batchLabels must not be null, because every assignment records a
	 * command on it.
	 */
	private void mergeAllLabelsFromNewConfigToOldConfig(PhysicalRouterData oldConfig, BatchLabels batchLabels) {
		if (log.isInfoEnabled()) log.info("mergeAllLabelsFromNewConfigToOldConfig");
		PhysicalRouterData newConfig = createNewPhysicalRouterData();
		
		Collection levels = newConfig.getLevels();
		for (Iterator iterator = levels.iterator(); iterator.hasNext();) {
			PhysicalLevelData physicalLevelData = (PhysicalLevelData) iterator.next();
			int frameId = physicalLevelData.getFrameId();
			if (log.isInfoEnabled()) log.info("mergeAllLabelsFromNewConfigToOldConfig new frameId="+frameId);
			LevelData level = oldConfig.getLevelForFrameID(frameId);
			if (level==null) {
				if (log.isInfoEnabled()) log.info("mergeAllLabelsFromNewConfigToOldConfig no level with this FrameID="+frameId);
				oldConfig.addLevel(physicalLevelData);
			}

			String[] sourceLabels = physicalLevelData.getSourceLabels();
			int[] srcDeviceIds = physicalLevelData.getSrcDeviceIds();
			String[][] srcAliases = physicalLevelData.getSrcAliases();
			// Labels, device ids and alias rows are parallel arrays from updateLabels and
			// updateAliases, so index i refers to the same device in all three.
			for (int i = 0; i < srcDeviceIds.length; i++) {
				assignNewSrcLabelToOldConfig(oldConfig, frameId, srcDeviceIds[i], sourceLabels[i], srcAliases[i], batchLabels);
			}
			
			String[] destLabels = physicalLevelData.getDestLabels();
			int[] destDeviceIds = physicalLevelData.getDestDeviceIds();
			String[][] destAliases = physicalLevelData.getDestAliases();
			for (int i = 0; i < destDeviceIds.length; i++) {
				assignNewDestLabelToOldConfig(oldConfig, frameId, destDeviceIds[i], destLabels[i], destAliases[i], batchLabels);
			}
		}
	}
	
	/**
	 * Keeps each level's array lengths and positions but sets every label to "" and every alias
	 * row to an empty array, so device-id positions stay valid for later assignments.
	 */
	private void clearAllLabelsFromOldConfig(PhysicalRouterData oldConfig) {
		Collection levels = oldConfig.getLevels();
		for (Iterator iterator = levels.iterator(); iterator.hasNext();) {
			PhysicalLevelData physicalLevelData = (PhysicalLevelData) iterator.next();
			int length = physicalLevelData.getSourceLabels().length;
			String[] emptyArray = getEmptyArrayString(length);
			physicalLevelData.setSourceLabels(emptyArray);
			for (int i = 0; i < length; i++) {
				physicalLevelData.setSrcAliases(i, new String[0]);
			}
			length = physicalLevelData.getDestLabels().length;
			emptyArray = getEmptyArrayString(length);
			physicalLevelData.setDestLabels(emptyArray);
			for (int i = 0; i < length; i++) {
				physicalLevelData.setDestAliases(i, new String[0]);
			}
		}
	}
	
	private String[] getEmptyArrayString(int length) {
		String[] emptyArray = new String[length];
		Arrays.fill(emptyArray, "");
		return emptyArray;
	}
	
	/**
	 * For every level with this frame id, each slot holding deviceId gets the label, and its
	 * aliases are replaced only when the label is not "". An unmapped device therefore keeps its
	 * old aliases. If the device is not in the level, it is appended with its label and aliases,
	 * and the frame type is resized to one more source.
	 */
	private void assignNewSrcLabelToOldConfig(PhysicalRouterData oldConfig, int frameId, int deviceId, String label, String[] aliases, BatchLabels batchLabels) {
		Collection levels = oldConfig.getLevels();
		for (Iterator iterator = levels.iterator(); iterator.hasNext();) {
			boolean addingDeviceId = true;
			PhysicalLevelData physicalLevelData = (PhysicalLevelData) iterator.next();
			if (frameId==physicalLevelData.getFrameId()) {
				int[] srcDeviceIds = physicalLevelData.getSrcDeviceIds();
				for (int i = 0; i < srcDeviceIds.length; i++) {
					if (srcDeviceIds[i]==deviceId) {
						batchLabels.addSrcLabelCmd(i, physicalLevelData.getLevelId(), label);
						physicalLevelData.setSourceLabel(i, label);
						if (!label.equals(""))
							physicalLevelData.setSrcAliases(i, aliases);
						addingDeviceId = false;
					}
				}
				if (log.isInfoEnabled()) log.info("assignNewSrcLabelToOldConfig: frameId:" + frameId+" deviceId: "+deviceId+" label: "+label);
				// addingDeviceId is reset for each level, so each level with a matching frame id
				// appends the device on its own.
				if (addingDeviceId) {
					// adding device with associated label

					String[] sourceLabels = physicalLevelData.getSourceLabels();
					String[][] srcAliases = physicalLevelData.getSrcAliases();
					String[] destLabels = physicalLevelData.getDestLabels();
					String[][] destAliases = physicalLevelData.getDestAliases();
					int[] destDeviceIds = physicalLevelData.getDestDeviceIds();
					int nbOfSource= sourceLabels.length+1;


					if (log.isInfoEnabled()) log.info("assignNewSrcLabelToOldConfig: nbOfSource:" + nbOfSource);
					// For example, a level with 8 sources and 4 destinations moves to the "<name>
					// 9x4" frame type.
					physicalLevelData.setFrameType(getFrameType(nbOfSource, destLabels.length));
					if (log.isInfoEnabled()) log.info("assignNewSrcLabelToOldConfig: adding Device to physicalleveldata deviceId:" + deviceId+" label:"+label);

					// ArrayUtils.add returns a new array one element longer, so each result must
					// be set back on the level for the change to take effect.
					int[] deviceIds = org.apache.commons.lang.ArrayUtils.add(srcDeviceIds, deviceId);
					physicalLevelData.setSrcDeviceIds(deviceIds);
					String[] labels = (String[]) org.apache.commons.lang.ArrayUtils.add(sourceLabels, label);
					physicalLevelData.setSourceLabels(labels);
					String[][] aliases1 = (String[][]) org.apache.commons.lang.ArrayUtils.add(srcAliases, aliases);
					physicalLevelData.setSrcAliases(aliases1);
					physicalLevelData.setDestAliases(destAliases);
					physicalLevelData.setDestDeviceIds(destDeviceIds);
					physicalLevelData.setDestLabels(destLabels);
					batchLabels.addSrcLabelCmd(nbOfSource, physicalLevelData.getLevelId(), label);
				}
			}
		}
	}
	
	/**
	 * Works like assignNewSrcLabelToOldConfig but on destinations: matching slots are relabelled,
	 * aliases are replaced only for a non-empty label, and a missing device is appended with the
	 * frame type resized to one more destination.
	 */
	private void assignNewDestLabelToOldConfig(PhysicalRouterData oldConfig, int frameId, int deviceId, String label, String[] aliases, BatchLabels batchLabels) {
		Collection levels = oldConfig.getLevels();
		for (Iterator iterator = levels.iterator(); iterator.hasNext();) {
			boolean addingDeviceId = true;
			PhysicalLevelData physicalLevelData = (PhysicalLevelData) iterator.next();
			if (frameId==physicalLevelData.getFrameId()) {
				int[] destDeviceIds = physicalLevelData.getDestDeviceIds();
				for (int i = 0; i < destDeviceIds.length; i++) {
					if (destDeviceIds[i]==deviceId) {
						batchLabels.addDestLabelCmd(i, physicalLevelData.getLevelId(), label);
						physicalLevelData.setDestLabel(i, label);
						if (!label.equals(""))
							physicalLevelData.setDestAliases(i, aliases);
						addingDeviceId = false;
					}
				}
				if (addingDeviceId) {
					// adding device with associated label

					String[] destLabels = physicalLevelData.getDestLabels();
					String[][] destAliases = physicalLevelData.getDestAliases();
					String[] srcLabels = physicalLevelData.getSourceLabels();
					String[][] srcAliases = physicalLevelData.getSrcAliases();
					int[] srcDeviceIds = physicalLevelData.getSrcDeviceIds();
					int nbOfDest= destLabels.length+1;


					if (log.isInfoEnabled()) log.info("assignNewDestLabelToOldConfig: nbOfDest:" + nbOfDest);
					// The source count stays as it is; only the destination count grows by one.
					physicalLevelData.setFrameType(getFrameType(srcLabels.length, nbOfDest));
					if (log.isInfoEnabled()) log.info("assignNewDestLabelToOldConfig: adding Device to physicalleveldata deviceId:" + deviceId+" label:"+label);

					int[] deviceIds = org.apache.commons.lang.ArrayUtils.add(destDeviceIds, deviceId);
					physicalLevelData.setDestDeviceIds(deviceIds);
					String[] labels = (String[]) org.apache.commons.lang.ArrayUtils.add(destLabels, label);
					physicalLevelData.setDestLabels(labels);
					String[][] aliases1 = (String[][]) org.apache.commons.lang.ArrayUtils.add(destAliases, aliases);
					physicalLevelData.setDestAliases(aliases1);
					
					physicalLevelData.setSrcAliases(srcAliases);
					physicalLevelData.setSrcDeviceIds(srcDeviceIds);
					physicalLevelData.setSourceLabels(srcLabels);
					batchLabels.addDestLabelCmd(nbOfDest, physicalLevelData.getLevelId(), label);
				}
			}
		}
	}
	
	/**
	 * Uses the same match as getPhysicalRouterDataIndex, but against this importer's own address,
	 * class name and router name. Returns the first match or null. With an empty address, it
	 * matches routers whose ipaddress property is also "".
	 */
	public PhysicalRouterData getPhysicalRouterData() {
		for (Iterator iter = routerManagerData.getPhysicalRouters().iterator(); iter.hasNext();) {
			PhysicalRouterData rdata = (PhysicalRouterData) iter.next();
			Properties portProperties = rdata.getPortProperties();
			String ipAddress = portProperties.getProperty("ipaddress");
			String routerClassName = rdata.getRouterClassName();
			if (ipAddress!=null && this.ipAddress!=null && routerName!=null && 
					ipAddress.equals(this.ipAddress) && 
					routerClassName.equals(routerClassNameRouterToImport) && 
					routerName.equals(rdata.getRouterName())) {
				return rdata;
			}
		}
		return null;
	}
	
	/**
	 * Pairs the built router data with the label commands collected for it. Either value may be
	 * null.
	 */
	public static class MergeConfig {
		
		private BatchLabels batchLabels;
		private PhysicalRouterData physicalRouterData;
		
		public MergeConfig(PhysicalRouterData physicalRouterData, BatchLabels batchLabels) {
			this.physicalRouterData = physicalRouterData;
			this.batchLabels = batchLabels;
		}
		
		public BatchLabels getBatchLabels() {
			return batchLabels;
		}

		public PhysicalRouterData getPhysicalRouterData() {
			return physicalRouterData;
		}
	}
	
	
	/**
	 *  keep all labels in one batch to compute final batch
	 * */
	public static class BatchLabels {
		
		/**
		 * Indexed as [levelId][portNumber] and compared with new mnemonics, so that only changed
		 * labels produce commands.
		 */
		private String[][] originalSrcLabels;
		private String[][] originalDestLabels;
		
		private Collection destLabels = new HashSet();
		private Collection srcLabels = new HashSet();
		
		
		public BatchLabels(String[][] originalSrcLabels, String[][] originalDestLabels) {
			this.originalSrcLabels = originalSrcLabels;
			this.originalDestLabels = originalDestLabels;
		}

		/**
		 * Adds a source label command only when the mnemonic differs from the original at that
		 * level and port. Any exception, such as an index out of range, missing arrays or a null
		 * original label, is logged at debug level, and no command is added.
		 */
		public void addSrcLabelCmd(int portNumber, int levelId, String mnemonic) {
			try {
				String oriLabel = originalSrcLabels[levelId][portNumber];
				if (!oriLabel.equals(mnemonic)) {
					srcLabels.add(new SourceLabelCommandImpl(new int[] {portNumber}, levelId, new String[] { mnemonic }));
				}
			}
			catch (Exception e) {
				if (log.isDebugEnabled()) log.debug("addSrcLabelCmd - e="+e);
			}
		}

		/**
		 * Works the same way as addSrcLabelCmd for destinations, using originalDestLabels.
		 */
		public void addDestLabelCmd(int portNumber, int levelId, String mnemonic) {
			try {
				String oriLabel = originalDestLabels[levelId][portNumber];
				if (!oriLabel.equals(mnemonic)) {
					destLabels.add(new DestLabelCommandImpl(new int[] {portNumber}, levelId, new String[] { mnemonic }));
				}
			}
			catch (Exception e) {
				if (log.isDebugEnabled()) log.debug("addDestLabelCmd - e="+e);
			}
		}
		
		/**
		 * Returns the live set, so commands added later still appear in it.
		 */
		public Collection getDestLabels() {
			return destLabels;
		}
		
		public Collection getSrcLabels() {
			return srcLabels;
		}

	}

}
