/*
 * Reads one node element: its required name attribute, plus the class settings in its model and ui
 * children. ViewerConfig keys these objects by name and uses them to create the matching model and
 * view.
 */
package com.briberia.icontrol.web.mvcFigures.config;

import org.w3c.dom.Node;

public class NodeConfig {

	private static final String NAME_ATTRIB = "name";

	private static final String CONTENT_CHILD = "model";

	private static final String UI_CHILD = "ui";

	private String nodeName;

	private ContentConfig contentConfig;

	private UIConfig uiConfig;

	public NodeConfig(Node aNode) throws InvalidConfigException {
		load(aNode);
	}

	public void load(Node aNode) throws InvalidConfigException {

		// Load name attrib.
		Node nameAttrib = aNode.getAttributes().getNamedItem(NAME_ATTRIB);
		if (nameAttrib == null) {
			throw new InvalidConfigException("Attribute name not found");
		}
		nodeName = nameAttrib.getNodeValue();

		// Load content & ui.
		int length = aNode.getChildNodes().getLength();
		Node child = null;
		// Only direct children are examined. If a child name repeats, the last one wins. A missing
		// child leaves its field null on first load, or keeps the earlier value when load is
		// called again.
		for (int i = 0; i < length; i++) {

			child = aNode.getChildNodes().item(i);
			if (child.getNodeName().equals(CONTENT_CHILD)) {
				contentConfig = new ContentConfig(child);
			} else if (child.getNodeName().equals(UI_CHILD)) {
				uiConfig = new UIConfig(child);
			}
		}
	}

	public String getNodeName() {
		return nodeName;
	}

	public ContentConfig getContentConfig() {
		return contentConfig;
	}

	public UIConfig getUiConfig() {
		return uiConfig;
	}
}
