/*
 * Process-wide registry, parsed from an XML file, that maps each node name to its model and view
 * class settings. The first getInstance call chooses the stream, parses it and caches the result;
 * later calls return that cached object whatever they are passed. Models are then created by node
 * name, and views by matching a model's runtime class to a configured model class.
 */
package com.briberia.icontrol.web.mvcFigures.config;

import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.view.InitializableUI;
import com.briberia.icontrol.web.site.Site;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ViewerConfig {

	private static final Logger log = Logger.getLogger(ViewerConfig.class);

	private static final String VIEWER_PROP = "com.briberia.icontrol.web.viewer.FileName";

	private static final String DEFAULT_CFG_FILE = "viewer.xml";

	private static final String NODE_CHILD = "node";

	private static ViewerConfig theInstance = null;

	/**
	 * Maps node name to NodeConfig; a later node with the same name replaces an earlier one.
	 */
	private Map nodeConfigs;

	private ViewerConfig() {
		nodeConfigs = new HashMap();
	}

	private void loadRootConfig(Element aElement) throws InvalidConfigException {

		// Load for each node child.
		int length = aElement.getChildNodes().getLength();
		Node child = null;
		for (int i = 0; i < length; i++) {

			child = aElement.getChildNodes().item(i);
			if (child.getNodeName().equals(NODE_CHILD)) {
				NodeConfig nodeConfig = new NodeConfig(child);
				nodeConfigs.put(nodeConfig.getNodeName(), nodeConfig);
			}
		}
	}

	private void load(InputStream aInputStream) throws InvalidConfigException {

		Document document = null;
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			// Entity references stay as nodes in the tree rather than being expanded into their
			// content.
			factory.setExpandEntityReferences(false);
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();

			document = documentBuilder.parse(aInputStream);

		} catch (Exception e) {
			// Setup and parse failures alike are logged and rethrown wrapped, so callers see only
			// InvalidConfigException.
			log.error("Invalid configuration", e);
			throw new InvalidConfigException("Invalid configuration", e);
		}

		loadRootConfig(document.getDocumentElement());
	}

	public static synchronized ViewerConfig getInstance() throws InvalidConfigException {

		if (theInstance != null) {
			return theInstance;
		}
		InputStream istream = null;

		try {

			// The resource name comes from the system property when it is set, otherwise
			// viewer.xml, and is looked up through the thread's context class loader.
			String viewerFile = System.getProperty(VIEWER_PROP, DEFAULT_CFG_FILE);
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			istream = loader.getResourceAsStream(viewerFile);

		} catch (Exception e) {
		}

		// If the lookup fails or finds nothing, istream is null, and the call below caches an
		// empty configuration that stays for the life of the process.
		return getInstance(istream);
	}

	public static synchronized ViewerConfig getInstance(InputStream aInputStream) throws InvalidConfigException {

		// A stream passed once an instance exists is ignored and left unread.
		if (theInstance == null) {
			ViewerConfig config = new ViewerConfig();
			if (aInputStream != null) {
				config.load(aInputStream);
			}
			theInstance = config;
		}
		return theInstance;
	}

	public GenericModel createContentModel(String aConfigName, Node aNode) throws Exception {

		GenericModel model = null;
		NodeConfig nodeConfig = (NodeConfig) nodeConfigs.get(aConfigName);
		// Returns null for an unknown name; a known node must have had a model child, since its
		// content settings are used directly.
		if (nodeConfig != null) {
			model = nodeConfig.getContentConfig().createContentModel(aNode);
		}
		return model;
	}

	public GenericModel createContentModel(String aConfigName, Node aNode, Site aSite) throws Exception {

		GenericModel model = null;
		NodeConfig nodeConfig = (NodeConfig) nodeConfigs.get(aConfigName);
		if (nodeConfig != null) {
			model = nodeConfig.getContentConfig().createContentModel(aNode, aSite);
		}
		return model;
	}

	public GenericModel createContentModel(String aNodeName) throws Exception {

		GenericModel model = null;
		NodeConfig nodeConfig = (NodeConfig) nodeConfigs.get(aNodeName);
		if (nodeConfig != null) {
			model = nodeConfig.getContentConfig().createContentModel();
		}
		return model;

	}

	public InitializableUI createContentUI(GenericModel aModel) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		InitializableUI result = null;
		Iterator it = nodeConfigs.values().iterator();
		NodeConfig nodeConfig = null;
		String className = aModel.getClass().getName();

		// Scans every node without stopping, so when several nodes name the same model class, the
		// last one in map iteration order supplies the view; returns null when none match.
		while (it.hasNext()) {
			nodeConfig = (NodeConfig) it.next();
			if (nodeConfig.getContentConfig().getClassName().equals(className)) {
				result = nodeConfig.getUiConfig().createContentUI();
			}
		}

		return result;
	}

	public List getNames() {

		// Returns a new list, so callers may change it without touching the registry; its order
		// follows HashMap iteration and is not fixed.
		List names = new ArrayList();
		names.addAll(nodeConfigs.keySet());
		return names;
	}
}
