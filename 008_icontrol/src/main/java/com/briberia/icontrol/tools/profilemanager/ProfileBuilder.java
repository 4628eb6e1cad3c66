/*
 * Converts between profile-manager directory nodes, ProfileEntry objects and zipped bundle files.
 * Saving runs createBundleLocal, then createBundle, which stamps the version, owner and date, then
 * createBundleFile. That last step serializes each entry's loaded preset data into a temp
 * directory, in a subdirectory named after the entry type. It then writes a profile-index.xml
 * built with DOM, zips the directory and copies the archive to the target. Loading reverses this:
 * createBundleFromFile unzips into a temp directory, parses the index, builds one entry per entry
 * element and reads back the preset files. Writer and reader must agree on subdirectory and file
 * naming for this round trip to find the data.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.XmlUtil;
import com.briberia.common.util.ZipUtilities;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.NetworkPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Supports various conversions involving profile nodes, entries and bundle files.
 */
public class ProfileBuilder {

	// Constants - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 

    private static final Logger log  = Logger.getLogger(ProfileBuilder.class);

	/**
	 * Boolean.getBoolean is true only when the system property equals "true", ignoring case.
	 * Absent or any other text gives false. The value becomes the default selected flag of each
	 * MetaInfo made by createProfileEntry(node).
	 */
	public final static boolean META_SELECTED = Boolean.getBoolean("icontrol.profilemanager.metadataSeleted");
	
	public final static String DATE_STRING_PATTERN_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Used only by createBundle to format the creation time stored as the bundle's dateString
	 * attribute.
	 */
	public final static String DATE_STRING_PATTERN = 
		System.getProperty("icontrol.profilemanager.dateStringPattern", DATE_STRING_PATTERN_DEFAULT);

	public final static String EXT_BUNDLE = ".pf";
	/**
	 * Suffix of the temporary archive that createBundleFile builds inside its work directory
	 * before copying it to the target.
	 */
	public final static String EXT_ZIP = ".zip";
	/**
	 * Suffix of each per-preset data file, giving names of the form id.preset.dat.
	 */
	public final static String EXT_DATA = ".dat";
	
	/**
	 * Lives at the archive root: createIndexFile writes it into the work directory and
	 * createBundleFromFile expects it directly under the unzip directory.
	 */
	public final static String INDEX_NAME = "profile-index.xml";
	
	public final static String NODE_PROFILE = "profile";
	public final static String NODE_DESCRIPTION = "description";
	public final static String NODE_ENTRY = "entry";
	public final static String NODE_META = "meta";
	public final static String NODE_PARAM = "param";
	
	public final static String A_NAME = "name";
	public final static String A_VALUE = "value";
	public final static String A_SELECTED = "selected";
	public final static String A_OWNER = "owner";
	public final static String A_APP_VERSION = "appVersion";
	public final static String A_DESCRIPTION = "description";
	public final static String A_DATE_STRING = "dateString";
	public final static String A_ID = "id";
	public final static String A_TYPE = "type";
	public final static String A_SUB_TYPE = "subType";
	public final static String A_MODEL = "model";
	public final static String A_CONTENT_TYPE = "contentType";
	public final static String A_HANDLER_CLASS = "handlerClass";
	public final static String A_FIRMWARE = "firmware";
	public final static String A_PRESET = "preset";

	/**
	 * Only these attributes of an entry element are copied onto a ProfileEntry when reading. Each
	 * name must match a bean property that BeanUtils can set, or that attribute is logged and
	 * skipped.
	 */
	public final static String[] ENTRY_ATTRIBUTES = { 
		A_ID, A_TYPE, A_SUB_TYPE, A_MODEL, A_CONTENT_TYPE, A_HANDLER_CLASS, A_FIRMWARE, A_PRESET
	};

	// Public Methods  - - - - - - - - - - - - - - - - - - - - - - - - - 

	public static DirectoryNode toDirectoryNode(ProfileEntry e) {
		// Rebuilds a node from the meta params that createProfileEntry(node) writes, so the param
		// keys here must match those. The entry must carry a MetaInfo, since it is dereferenced at
		// once.
		MetaInfo meta = e.getMetaInfo();
		DirectoryNode node = new DirectoryNode();
		node.id = new MirandaLongID(e.getId());
		node.type = e.getModel();
		node.shortID = meta.getParamValueString("shortID");
		node.name = meta.getParamValueString("name");
		node.shortLabel = meta.getParamValueString("shortLabel");
		node.sourceID = meta.getParamValueString("sourceID");
		node.comments = meta.getParamValueString("comments");
		node.serviceNameInfo = meta.getParamValueString("serviceNameInfo");
		node.frame = meta.getParamValueString("frame");
		node.rack = meta.getParamValueString("rack");
		// A non-numeric slot value makes toInteger throw, which aborts the whole conversion.
		node.setSlot(toInteger(meta.getParamValueString("slot")));
		node.address = meta.getParamValueString("address");
		// Boolean.valueOf(String) yields false for null or anything but "true", so a missing param
		// reads as not a reference.
		node.reference = Boolean.valueOf(meta.getParamValueString("reference"));
		String value = null;
		value = meta.getParamValueString("logicalPath");
		node.logicalPath = (value != null) ? new LogicalPath(value) : null;
		value = meta.getParamValueString("networkPath");
		node.networkPath = (value != null) ? new NetworkPath(value) : null;
		String major = meta.getParamValueString("serviceID-major");
		String minor = meta.getParamValueString("serviceID-minor");
		// NumberUtils.toLong gives 0 for null or unparseable text. For example, major "12" with no
		// minor yields ServiceID(12, 0), and no params at all yields ServiceID(0, 0).
		ServiceID sid = new ServiceID(NumberUtils.toLong(major), NumberUtils.toLong(minor));
		// The item has no service object and no attributes. It exists only to carry the id, which
		// toServiceIdParts reads back when an entry is created from this node.
		node.si = new ServiceItem(sid, null, new Entry[0]);
		return node;
	}

	/** Creates a node with proper profile manager specific data. */
	
	public static ProfileManagerDirectoryNode toProfileManagerNode(ProfileEntry e) {
		// The base node is built first so that the firmware, preset list and preset data are laid
		// over the fields restored from meta.
		ProfileManagerDirectoryNode node = new ProfileManagerDirectoryNode(toDirectoryNode(e));
		node.setFirmware(e.getFirmware());
		node.setPresetList(e.getLoadedPresets());
		node.setPreset(e.getPreset());
		copyEntryPresetData(e, node);
		return node;
	}

	/**
	 * Result order follows the collection's iteration order, and every element must be a
	 * ProfileEntry or the cast throws.
	 */
	public static ProfileManagerDirectoryNode[] toProfileManagerNodes(Collection entries) {
		ArrayList list = new ArrayList();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			ProfileEntry e = (ProfileEntry) iter.next();
			list.add(toProfileManagerNode(e));
		}
		return (ProfileManagerDirectoryNode[]) list.toArray(
			new ProfileManagerDirectoryNode[list.size()]);
	}
	
	public static ProfileManagerDirectoryNode copyEntryPresetData(
		ProfileEntry e, ProfileManagerDirectoryNode node) {
		// Every loaded preset is copied, and its data is cast to MTProfileData, so other data
		// types fail here.
		Integer[] presets = e.getLoadedPresets();
		for (int i=0; i<presets.length; ++i) {
			Integer p = presets[i];
			node.setPresetData(p, (MTProfileData) e.getData(p));
		}
		return node;
	}

	public static ProfileEntry copyNodePresetData(
		ProfileManagerDirectoryNode node, ProfileEntry e) {
		// Walks the node's preset list rather than the entry's. A null list copies nothing, and
		// presets whose data is null are still passed to setData.
		Integer[] presets = node.getPresetList();
		if (presets != null) {
			for (int i=0; i<presets.length; ++i) {
				Integer p = presets[i];
				e.setData(p, node.getPresetData(p));
			}
		}
		return e;
	}

	/**
	 * Inverse of toDirectoryNode: every field it reads back is stored here under the same meta
	 * key.
	 */
	public ProfileEntry createProfileEntry(ProfileManagerDirectoryNode node) {
		String id = node.id.longId;
		MetaInfo meta = new MetaInfo();
		meta.setDefaultSelected(META_SELECTED);
		meta.setParamValue("id", id);
		meta.setParamValue("shortID", node.shortID);
		meta.setParamValue("name", node.name);
		meta.setParamValue("shortLabel", node.shortLabel);
		meta.setParamValue("sourceID", node.sourceID);
		meta.setParamValue("comments", node.comments);
		meta.setParamValue("serviceNameInfo", node.serviceNameInfo);
		meta.setParamValue("frame", node.frame);
		meta.setParamValue("rack", node.rack);
		meta.setParamValue("slot", node.slot);
		meta.setParamValue("address", node.address);
		meta.setParamValue("reference", node.reference);
		meta.setParamValue("logicalPath", (node.logicalPath == null) ? null : node.logicalPath.logicalPath);
		meta.setParamValue("networkPath", (node.networkPath == null) ? null : node.networkPath.networkPath);
		// Both parts are null when the node has no service item or id. A later toDirectoryNode
		// then turns the null params into ServiceID(0, 0).
		Long[] sidParts = toServiceIdParts(node);
		meta.setParamValue("serviceID-major", sidParts[0]);
		meta.setParamValue("serviceID-minor", sidParts[1]);
		ProfileEntry e = new ProfileEntry(id);
		e.setMetaInfo(meta);
		// The fixed type "device" makes storeEntryData and loadEntryData keep this entry's data
		// files in a "device" subdirectory.
		e.setType("device");
		e.setSubType(node.serviceNameInfo);
		e.setModel(node.type);
		// Firmware is stored as text such as "3.1.12", or null when the node has no firmware data.
		e.setFirmware(toFirmwareString(node.getFwData()));
		e.setPreset(node.getPreset());
		// ObjectUtils.toString turns a null content type into an empty string.
		e.setContentType(ObjectUtils.toString(node.getContentDataType())); 
		copyNodePresetData(node, e);
		return e;
	}
	
	private ProfileEntry createProfileEntry(Node eNode) {
		ProfileEntry e = new ProfileEntry();
		// Only whitelisted attributes are copied. Preset data is not read here; loadEntryData
		// loads it afterwards from the unzipped files.
		copyXmlProperties(eNode, e, ENTRY_ATTRIBUTES);
		NodeList subNodeList = eNode.getChildNodes();
		int eCount = subNodeList.getLength();
		for (int j=0; j<eCount; ++j) {
			Node subNode = subNodeList.item(j);
			String nodeName = subNode.getNodeName();
			// If several meta children exist, the last one wins. With none, no MetaInfo is set.
			if (NODE_META.equals(nodeName)) {
				MetaInfo meta = createMetaInfo(subNode);
				e.setMetaInfo(meta);
			}
		}
		return e;
	}

	private MetaInfo createMetaInfo(Node metaNode) {
		MetaInfo meta = new MetaInfo();
		NodeList pNodeList = metaNode.getChildNodes();
		int paramCount = pNodeList.getLength();
		for (int p=0; p<paramCount; ++p) {
			Node node = pNodeList.item(p);
			// child nodes without a name attribute are skipped
			String name = XmlUtil.getAttributeValue(node, A_NAME);
			if (name == null) continue;
			String value = XmlUtil.getAttributeValue(node, A_VALUE);
			// The flag is true only for "true", ignoring case. A missing attribute means not
			// selected, matching addParamNode, which writes the attribute only when it is true.
			boolean selected = Boolean.valueOf(XmlUtil.getAttributeValue(node, A_SELECTED)).booleanValue();
			meta.setParamValue(name, value, selected);
		}
		return meta;
	}
	
	private ProfileBundle createBundle(String name, Collection entries) {
		ProfileBundle bundle = new ProfileBundle(name);
		// Every new bundle is stamped with the fixed version "3.30" and the current user id.
		bundle.setAppVersion("3.30");
		bundle.setOwner(PrivilegeManager.getInstance().getUID());
		bundle.setDateString(DateFormatUtils.format(new Date(), DATE_STRING_PATTERN));
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			ProfileEntry e = (ProfileEntry) iter.next();
			// addEntry throws on an entry with a null id and logs and skips duplicates, so the
			// bundle can hold fewer entries than were passed.
			bundle.addEntry(e);
		}
		return bundle;
	}
	
	/**
	 * Creates a bundle from the given entries and saves it to the target file.<p>
	 * @param	targetFile	the profile bundle
	 * @param	entries		the entries currently selected
	 * @return	the constructed profile bundle
	 */
	public ProfileBundle createBundleLocal(File targetFile, Collection entries) {
		// The bundle takes the target file's name, and any write failure surfaces as the
		// RuntimeException from createBundleFile.
		ProfileBundle bundle = createBundle(targetFile.getName(), entries);
		createBundleFile(bundle, targetFile);
		return bundle;
	}
	
	/** 
	 * Returns a bundle created from the given (bundle) file. 
	 * Ids of entries that could not be loaded are added to failedNames.
	 */
	public ProfileBundle createBundleFromFile(File sourceFile, Collection failedNames) 
		throws IOException, ParserConfigurationException, SAXException {
		ProfileBundle bundle = new ProfileBundle(sourceFile.getName());
		// Entries are read from a fresh temp directory, and loadEntryData resolves data files
		// relative to it.
		File workDir = FileUtilities.createTempDir();
		ZipUtilities.unzip(sourceFile, workDir.getAbsolutePath());
		File indexFile = new File(workDir, INDEX_NAME);
		Document doc = XmlUtil.parseFile(indexFile);
		Element root = doc.getDocumentElement();
		// The root attributes are copied unfiltered, so a name attribute in the index replaces the
		// file name set by the constructor. Owner, appVersion and dateString are copied the same
		// way.
		ProfileBuilder.copyXmlProperties(root, bundle);
		NodeList dataNodes = root.getChildNodes();
		int count = dataNodes.getLength();
		for (int i=0; i<count; ++i) {
			Node eNode = dataNodes.item(i);
			String eName = eNode.getNodeName();
			if (NODE_DESCRIPTION.equals(eName)) {
				bundle.setDescription(eNode.getNodeValue());
			}
			if (NODE_ENTRY.equals(eName)) {
				ProfileEntry e = null;
				// Each entry is isolated: any failure is logged and its id is recorded, and the
				// loop goes on with the rest, but the failed entry is not added.
				try {
					e = createProfileEntry(eNode);
					loadEntryData(e, workDir);
					bundle.addEntry(e);
				}
				catch (Exception x) {
					// When parsing itself failed there is no entry yet, so the child index is
					// used. That index counts every child node, text nodes included.
					String id = (e == null) ? "entry #" + i : e.toString();
					log.warn("createBundleFromFile - failed at " + id, x);
					failedNames.add(id);
				}	
			}
		}
		// This is a diagnostic dump of the parsed index, printed only when the system property is
		// true.
		if (Boolean.getBoolean("icontrol.profilemanager.import.printDocument")) {
			XmlUtil.printDocumentToOutput(root, 2, System.out);
		}
		// A cleanup failure is only logged; the loaded bundle is still returned.
		try {
			FileUtilities.deleteDir(workDir);
		} catch (IOException x) {
			log.warn("createBundleFromFile - cleanup failed", x);
		}
		return bundle;
	}
	
	/**
	 * Saves the bundle with its entries as a zipped bundle file.<p>
	 * @param	bundle	the bundle to save locally
	 * @param	targetFile	the file to write the bundle to
	 * @return	the saved bundle file 
	 */
	public File createBundleFile(ProfileBundle bundle, File targetFile) {
		String fileName = bundle.getName();
		// The name is required because createIndexDocument writes it as the root name attribute.
		if (fileName == null) {
			throw new IllegalStateException("invalid bundle name: " + fileName);
		}
		try {
			File workDir = FileUtilities.createTempDir();
			List elist = bundle.getEntries();
			Iterator iter = elist.iterator();
			while (iter.hasNext()) {
				ProfileEntry e = (ProfileEntry) iter.next();
				// Data files are written before the index so the work directory holds everything
				// that must be zipped.
				storeEntryData(e, workDir);
			}
			createIndexFile(workDir, createIndexContents(bundle));
			File zipFile = new File(workDir, workDir.getName() + EXT_ZIP);
			// listFiles is evaluated before zip runs, so the archive being written is not part of
			// its own input. The files are added relative to the work directory's top level,
			// matching how the reader resolves them.
			ZipUtilities.zip(zipFile, workDir.listFiles());
			FileUtilities.copy(zipFile, targetFile);
			return targetFile;
		}
		catch (Exception x) {
			// Every failure, including I/O and XML errors, is wrapped, so callers see one
			// unchecked exception.
			throw new RuntimeException("failed to created profile bundle", x);
		}
	}


	// Private Methods  - - - - - - - - - - - - - - - - - - - - - - - - -

	private static void storeEntryData(ProfileEntry e, File workDir) 
			throws FileNotFoundException, IOException {
		String type = StringUtils.trimToNull(e.getType());
		// A null or blank type puts the files straight into workDir. loadEntryData makes the same
		// choice, so both sides agree.
		File subDir = (type != null) ? new File(workDir, type) : workDir;
		// A failure to create the directory is only logged; storeObject then fails and
		// createBundleFile wraps that.
		if ( ! subDir.exists() && ! subDir.mkdirs()) {
			log.warn("storeEntryData - failed to create subdir: " + subDir);
		}
		Integer[] presets = e.getLoadedPresets();
		for (int i=0; i<presets.length; ++i) {
			Object data = e.getData(presets[i]);
			// Presets without data are skipped. Others must be Serializable or the cast throws.
			if (data != null) {
				String name = getFileNameForEntry(e, presets[i]);
				File efile = new File(subDir, name);
				FileUtilities.storeObject((Serializable) data, efile);
			}
		}
	}

	private static void loadEntryData(ProfileEntry e, File workDir) 
			throws FileNotFoundException, IOException, ClassNotFoundException {
		String type = StringUtils.trimToNull(e.getType());
		File subDir = (type != null) ? new File(workDir, type) : workDir;
		// Every known preset is probed rather than a list from the index. Missing files are
		// skipped, so exactly the presets that have files become loaded.
		Integer[] presets = PresetUtils.ALL_PRESETS;
		for (int i=0; i<presets.length; ++i) {
			String name = getFileNameForEntry(e, presets[i]);
			File file = new File(subDir, name);
			if (file.exists()) {
				// Each file must hold an MTProfileData object, or the cast throws and
				// createBundleFromFile records the entry as failed.
				MTProfileData data = (MTProfileData) FileUtilities.loadObject(file);
				e.setData(presets[i], data);
			}
		}
		if (log.isInfoEnabled()) log.info("loadEntryData - loaded presets: " + ArrayUtils.toString(e.getLoadedPresets()));
	}
	
	private static String getFileNameForEntry(ProfileEntry e, Integer p) {
		// For example, an entry with id "1234" and preset 2 gives "1234.2.dat".
		StringBuffer buf = new StringBuffer(e.getId());
		buf.append('.').append(p).append(EXT_DATA);
		String name = buf.toString();
		return name;
	}

	private File createIndexFile(File parent, String contents) throws IOException {
		File indexFile = new File(parent, INDEX_NAME);
		FileUtilities.writeToFile(contents, indexFile);
		return indexFile;
	}
	
	private String createIndexContents(ProfileBundle bundle) 
			throws ParserConfigurationException, TransformerException {
		Document doc = createIndexDocument(bundle);
		TransformerFactory fac = TransformerFactory.newInstance();
		Transformer trans = fac.newTransformer();
		// Indentation only affects readability; the reader walks child nodes and ignores any
		// whitespace text between elements.
		trans.setOutputProperty(OutputKeys.INDENT, "yes");		
		StringWriter writer = new StringWriter();
		trans.transform(new DOMSource(doc), new StreamResult(writer));
		String contents = writer.toString();
		return contents;
	}

	/**
	 * Builds the root profile element carrying the bundle header attributes, with one entry
	 * element per bundle entry in list order.
	 */
	private Document createIndexDocument(ProfileBundle bundle) 
			throws ParserConfigurationException {
		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = fac.newDocumentBuilder();
		Document doc = builder.newDocument();
		Element root = doc.createElement(NODE_PROFILE);
		doSetAttribute(root, A_NAME, bundle.getName());
		doSetAttribute(root, A_OWNER, bundle.getOwner());
		doSetAttribute(root, A_APP_VERSION, bundle.getAppVersion());
		doSetAttribute(root, A_DATE_STRING, bundle.getDateString());
		List elist = bundle.getEntries();
		Iterator iter = elist.iterator();
		while (iter.hasNext()) {
			ProfileEntry e = (ProfileEntry) iter.next();			
			Element eNode = createEntryNode(doc, e);
			root.appendChild(eNode);			
		}
		doc.appendChild(root);
		return doc;
	}
	
	private Element createEntryNode(Document doc, ProfileEntry e) {
		Element node = doc.createElement(NODE_ENTRY);
		// Null properties are omitted by doSetAttribute, so they are absent from the file and stay
		// unset on reload.
		doSetAttribute(node, A_ID, e.getId());
		doSetAttribute(node, A_TYPE, e.getType());
		doSetAttribute(node, A_SUB_TYPE, e.getSubType());
		doSetAttribute(node, A_MODEL, e.getModel());
		doSetAttribute(node, A_CONTENT_TYPE, e.getContentType());
		doSetAttribute(node, A_HANDLER_CLASS, e.getHandlerClass());
		doSetAttribute(node, A_FIRMWARE, e.getFirmware());
		doSetAttribute(node, A_PRESET, e.getPreset());
		Element metaNode = createMetaNode(doc, e.getMetaInfo());
		if (metaNode != null) {
			node.appendChild(metaNode);
		}
		return node;		
	}
	
	private Element createMetaNode(Document doc, MetaInfo meta) {
		Element node = null;
		// A null MetaInfo gives a null element, and createEntryNode then writes the entry without
		// a meta child.
		if (meta != null) {
			node = doc.createElement(NODE_META);
			MetaInfo.MetaParam[] allParams = meta.getParams();
			for (int i=0; i<allParams.length; ++i) {
				addParamNode(doc, node, allParams[i]);
			}
		}
		return node;		
	}
	
	private Element addParamNode(Document doc, Node node, MetaInfo.MetaParam param) {
		return addParamNode(doc, node, param.getName(), param.getValue(), param.isSelected());
	}

	private Element addParamNode(Document doc, Node node, String name, Object value, boolean selected) {
		Element param = null;
		// A param with a null value is not written at all, so on reload that key is missing from
		// the MetaInfo rather than present with a null value.
		if (value != null) {
			param = doc.createElement(NODE_PARAM);
			doSetAttribute(param, A_NAME, name);
			doSetAttribute(param, A_VALUE, value);
			if (selected) {
				param.setAttribute(A_SELECTED, Boolean.TRUE.toString());
			}
			node.appendChild(param);
		}
		return param;
	}

	/**
	 * Files are written by name only and other values by toString. A null value sets no attribute
	 * and returns null.
	 */
	private static String doSetAttribute(Element elem, String name, Object value) {
		String str = null;
		if (value != null) {
			if (value instanceof File) {
				str = ((File) value).getName();
			} else {
				str = value.toString();
			}
			elem.setAttribute(name, str);
		}
		return str;
	}
	
	/** 
	 * Copies the top element attributes to the given bean and its properties. 
	 */		
	public static void copyXmlProperties(Node root, Object bean) {
		copyXmlProperties(root, bean, null);
	}

	/** 
 	 * Copies the top element attributes to the given bean and its properties,
 	 * limited to attNames when given.
 	 */		
	public static void copyXmlProperties(Node root, Object bean, String[] attNames) {
		// The attributes come back as Properties, so the copy order follows its key iteration
		// order, not document order.
		Properties rootAtts = XmlUtil.getAttributes(root);
		Iterator iter = rootAtts.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			// A null filter copies every attribute, which is how bundle root attributes are read.
			if (attNames != null && ! ArrayUtils.contains(attNames, name)) continue;
			String value = rootAtts.getProperty(name);
			try {
				// BeanUtils converts the text to the property's type. An unknown property or a
				// failed conversion is logged and skipped, so one bad attribute does not abort the
				// rest.
				BeanUtils.setProperty(bean, name, value);
			}
			catch (Exception x) {
				log.warn("copyXmlProperties - failed at " + name, x);
			}
		}
	}

	public static Integer toInteger(Object obj) {
		// Numbers are truncated, so 3.7 becomes 3. Other objects are parsed from their text, where
		// non-numeric text throws NumberFormatException. Null gives null.
		if (obj instanceof Number) return new Integer(((Number) obj).intValue());
		if (obj != null) return NumberUtils.createInteger(obj.toString());
		return null;
	}

	
	public static Long[] toServiceIdParts(DirectoryNode node) {
		Long[] parts = new Long[2];
		// Both parts stay null unless the node has a service item with a service id.
		if (node.si != null && node.si.serviceID != null) {
			parts[0] = new Long(node.si.serviceID.getMostSignificantBits());
			parts[1] = new Long(node.si.serviceID.getLeastSignificantBits());
		}
		return parts;
	}
	
	public static String toFirmwareString(MTFirmwareData fw) {
		if (fw != null) {
			int[] nums = { fw.major, fw.middle, fw.minor };
			// The three numbers are joined with dots, so major 3, middle 1, minor 12 gives
			// "3.1.12".
			return StringUtils.join(ArrayUtils.toObject(nums), '.');
		}
		return null;		
	}
	
}
