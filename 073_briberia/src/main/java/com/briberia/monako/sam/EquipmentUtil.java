/*
 * Flattens an equipment tree into a map from dotted paths to model nodes, and can invert that map
 * to find a node's path by identity. extractFlatHierarchy starts from the cluster, then takes each
 * card and device as its own root. The private helpers recurse through data groups, devices,
 * frames, entities, ports and heads. Each helper returns a fresh HashMap that its caller merges
 * with putAll. A key is the parent path, then ".", then the node's id, so property "p" in frame
 * "f1" under cluster "c1" becomes "c1.f1.p". An equal key overwrites the earlier entry.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public abstract class EquipmentUtil {
	public static final String PATH_SEPARATOR = ".";

	private EquipmentUtil() {
	}
	
	/**
	 * Returns the node's tag, except for a DataGroup with a non-null data type, where the name of
	 * that type's data class is used instead.
	 */
	public static String solveType(Model theModel){
		String type = theModel.getTag();
		if (theModel instanceof DataGroup){
			DataGroup dg = (DataGroup) theModel;
			DataClassEnum dt = dg.getDataType();
			if (dt != null){
				type = dt.getDataClass().getName();
			}
		}
		return type;
	}
	
	private static String createFullyQualifiedId(String parent, Model theModelNode) {
		String path = "";
		// A null, empty or whitespace-only parent makes the node a root, keyed by its id alone.
		if (StringUtils.isNotBlank(parent)) {
			path = parent + PATH_SEPARATOR + theModelNode.getId();
		} else {
			path = theModelNode.getId();
		}
		return path;
	}
	
	// Stores the model under its fully qualified id and returns that id
	private static String putModel(String theParent, Model theModel, Map theMap){
		String fqid = createFullyQualifiedId(theParent, theModel);
		theMap.put(fqid, theModel);
		return fqid;
	}
	
	private static Map extractPropertiesFlatHierarchy(String parent, Property[] props) {
		Map result = new HashMap();
		if (props != null) {
			for (int i = 0; i < props.length; i++) {
				putModel(parent, props[i], result);
			}
		}
		return result;
	}

	/**
	 * Every element is cast to DataGroup, so a non-DataGroup element throws ClassCastException.
	 */
	private static Map extractDataGroups(String parent, Object[] groups) {
		Map result = new HashMap();
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				result.putAll(extractDataGroup(parent, (DataGroup) groups[i]));
			}
		}
		return result;
	}

	private static Map extractEntities(String parent, Entity[] entities) {
		Map result = new HashMap();
		if (entities != null) {
			for (int i = 0; i < entities.length; i++) {
				Entity entity = entities[i];
				// The entity is first stored under parent plus its id. extractDataGroup then
				// stores it again under the same key and adds its properties below it.
				// Sub-entities hang under the entity's own path.
				String entityPath = putModel(parent, entity, result);
				// add entity properties
				result.putAll(extractDataGroup(parent, entity));
				// add subentities and their properties	
				List subs = entity.getSubEntities();
				Iterator iter = subs.iterator();
				while(iter.hasNext()) {
					SubEntity sub = (SubEntity) iter.next();
					result.putAll(extractDataGroup(entityPath, sub));
				}
			}
		}
		return result;
	}

	private static Map extractDataGroup(String parent, DataGroup theDataGroup) {
		Map result = new HashMap();
		if (theDataGroup != null) {
			String groupPath = putModel(parent, theDataGroup, result);
			Property[] props = theDataGroup.getPropertyArray();
			result.putAll(extractPropertiesFlatHierarchy(groupPath, props));
			// Devices add their options beside their properties, and frames add cardware and
			// slots, all keyed directly under the group path. Entities, ports and heads are then
			// expanded recursively beneath it.
			if (theDataGroup instanceof Device) {
				Device device = (Device) theDataGroup;
				Option[] options = device.getOptionsArray();
				result.putAll(extractPropertiesFlatHierarchy(groupPath, options));
				if (device instanceof Frame) {
					Frame frame = (Frame) device;
					Cardware[] cardware = frame.getCardwareArray();
					for (int i = 0; i < cardware.length; i++) {
						putModel(groupPath, cardware[i], result);
					}
					Slot[] slots = frame.getSlotArray();
					for (int i = 0; i < slots.length; i++) {
						Slot slot = slots[i];
						putModel(groupPath, slot, result);
					}
				}
				result.putAll(extractEntities(groupPath, device.getEntityArray()));
				result.putAll(extractDataGroups(groupPath, device.getPortArray()));
				result.putAll(extractDataGroups(groupPath, device.getHeadArray()));
			}
		}
		return result;
	}

	private static Map extractClusterFlatHierarchy(Cluster theCluster) {
		Map result = new HashMap();
		if (theCluster != null) {
			// The cluster starts its branch, so its path is just its id.
			String clusterPath = putModel(null, theCluster, result);
			Property[] props = theCluster.getPropertyArray();
			result.putAll(extractPropertiesFlatHierarchy(clusterPath, props));
			List frames = theCluster.getFrames();	
			Iterator iter = frames.iterator();
			while(iter.hasNext()) {
				Frame frame = (Frame) iter.next();
				result.putAll(extractDataGroup(clusterPath, frame));
			}
		}
		return result;
	}

	private static Map extractDeviceFlatHierarchy(String equipmentId, Device theDevice) {
		Map result = new HashMap();
		if (theDevice != null) {
			result.putAll(extractDataGroup(equipmentId, theDevice));
		}
		return result;
	}

	public static Map extractFlatHierarchy(Equipment theEquipment) {
		// A TreeMap keeps the result sorted by path. Cards and devices get no parent, so each
		// starts its own root next to the cluster.
		Map result = new TreeMap();
		if (theEquipment != null) {
			result.putAll(extractClusterFlatHierarchy(theEquipment.getCluster()));
			List cards = theEquipment.getCards();
			Iterator iter = cards.iterator();
			while (iter.hasNext()) {
				Card card = (Card) iter.next();
				result.putAll(extractDeviceFlatHierarchy(null, card));
			}
			List devices = theEquipment.getDevices();
			iter = devices.iterator();
			while (iter.hasNext()) {
				Device device = (Device) iter.next();
				result.putAll(extractDeviceFlatHierarchy(null, device));
			}
		}
		return result;
	}

	/**
	 * Returns an identity map of the provided Map interchanging keys and values.
	 * @param theFlatHierarchy
	 * @return
	 */
	public static Map revertFlatHierarchy(Map theFlatHierarchy) {
		// Keys are compared by reference, so distinct but equal models each keep their own path.
		// When one model sits under several paths, the path iterated last wins.
		Map result = new IdentityHashMap();
		if (theFlatHierarchy != null) {
			Set keys = theFlatHierarchy.keySet();
			Iterator iter = keys.iterator();
			while(iter.hasNext()) {
				String metaKey = (String) iter.next();
				Model m = (Model) theFlatHierarchy.get(metaKey);	
				result.put(m, metaKey);
			}
		}
		
		return result;
	}
}
